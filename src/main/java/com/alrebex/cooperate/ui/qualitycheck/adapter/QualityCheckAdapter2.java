/*
 * Renders quality-check problem rows, each with a selection toggle, a running number, a shortened
 * content text, a status and an expandable detail block. The detail block is filled by reflection
 * from the annotated fields of the bean's question object. Selection and expand state live on the
 * beans, and click handlers flip them in place. Detail lines are kept in the row's detailLayout,
 * tagged with the bean they were built for, and are rebuilt only when the layout is empty, belongs
 * to another bean, or forceRebuild is set. The hidden flag hides selection, turns off photo upload
 * and shows onlyHistory fields.
 */
package com.alrebex.cooperate.ui.qualitycheck.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.ui.finishapply.view.SimpleCircleTv;
import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;
import com.alrebex.cooperate.ui.qualitycheck.helper.BeanReflect;
import com.alrebex.cooperate.ui.qualitycheck.helper.QualityCheckHelper;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 质量检查Adapter
 */
public class QualityCheckAdapter2 extends BaseListAdapter<QualityCheckBean> {

    /**
     * Content longer than this is shown as its first 13 chars, "..." and its last 13 chars; a
     * 40-char text becomes 13+3+13 = 29 chars.
     */
    public final static int MAX_CONTENT_LENGTH = 30;

    /**
     * Used for all inflation, because super(items) leaves the base class context unset.
     */
    private final Context context2;
    private final QualityCheckCallback callback;
    /**
     * Read on every bind; setHidden does not refresh the list, so the caller must trigger a
     * rebind.
     */
    private boolean hidden = false;

    private boolean forceRebuild = false;//为true时每次绑定都重建详情视图

    public QualityCheckAdapter2(Context context, List<QualityCheckBean> items, @NonNull QualityCheckCallback callback) {
        super(items);
        this.context2 = context;
        this.callback = callback;
    }

    public List<QualityCheckBean> getQualityItems() {
        return items;
    }

    /**
     * Clears and refills the same list instance the base class holds, which is the list given to
     * the constructor when that list was non-null.
     */
    public void replaceItems(List<QualityCheckBean> qips){
        items.clear();
        items.addAll(qips);
        notifyDataSetChanged();
    }

    @Override
    public CachedViewHolder createViewHolder(ViewGroup parent, int itemViewType) {
        final View view = View.inflate(context2, R.layout.item_quality_check, null);
        return new ItemViewHolder(view);
    }


    public void setForceRebuild(boolean force){
        forceRebuild = force;
    }

    /**
     * 是否隐藏勾选按钮（隐藏时不可拍照，并显示仅历史字段）
     *
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * 绑定展示内容
     *
     * @param viewHolder ViewHolder
     * @param position position
     */
    @Override
    public void bindViewHolder(CachedViewHolder viewHolder, int position) {
        // The cast holds because createViewHolder always returns an ItemViewHolder.
        final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
        final QualityCheckBean bean = items.get(position);
        //选中按钮
        //不可选或待上传时，不可选中
        if(hidden){
            itemHolder.selectButton.setVisibility(View.GONE);
        } else {
            itemHolder.selectButton.setVisibility(View.VISIBLE);
            // Icons: check_icon_s means selected, check_icon_n means selectable but unselected,
            // and check_icon_x means not selectable.
            if (bean.isCanSelect() && !bean.isNeedUpload()) {
                itemHolder.selectButton.setClickable(true);
                if (bean.isSelect()) {
                    itemHolder.selectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_s, 0, 0, 0);
                } else {
                    itemHolder.selectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_n, 0, 0, 0);
                }
            } else {
                itemHolder.selectButton.setClickable(false);
                itemHolder.selectButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_x, 0, 0, 0);
            }
        }
        // The listener is set even when the button is hidden, and it repeats the selectable check,
        // so a tap on a row whose bean has since become non-selectable or pending upload is
        // ignored.
        itemHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.isCanSelect() || bean.isNeedUpload()) {
                    return;
                }
                bean.setSelect(!bean.isSelect());
                // notifyDataSetChanged rebinds the rows so the new icon shows, and only then is
                // the host told through onSelect.
                notifyDataSetChanged();
                callback.onSelect();
            }
        });

        //序号
        itemHolder.numText.setText(String.valueOf(position + 1));

        //标题
        if(!TextUtils.isEmpty(bean.getRectifyContent())&&bean.getRectifyContent().length()>MAX_CONTENT_LENGTH){
            // For example, a 35-char text keeps chars 0 to 12 and 22 to 34, joined by "...".
            String content = bean.getRectifyContent();
            StringBuilder contents = new StringBuilder(content.substring(0,13)+"...");
            contents.append(content.substring(content.length()-13,content.length()));
            itemHolder.contentText.setText(contents.toString());
        }else {
            itemHolder.contentText.setText(bean.getRectifyContent());
        }
        //状态
        if(bean.isNeedUpload()){
            // A pending upload always shows a fixed in-progress label instead of the bean's own
            // status text.
            itemHolder.statusText.setText("处理中");
        }else {
            itemHolder.statusText.setText(bean.getStatusStr());
        }

        if(bean.isShow()) {
            // Detail lines are built once per item shown in a row view and then kept across
            // rebinds, unless forceRebuild asks for a rebuild on every bind.
            if(itemHolder.detailLayout.getChildCount()<1||forceRebuild||itemHolder.detailLayout.getTag()!=bean) {
                //详情内容
                bindDetailFields(bean, itemHolder.detailLayout, itemHolder.shadeView, position);
            }
        }
        //详情控件
        itemHolder.detailLayout.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        // Visibility and icon are refreshed on every bind, even when the cached detail lines are
        // reused.
        itemHolder.showDetailButton.setImageResource(bean.isShow() ? R.drawable.icon_collapse : R.drawable.icon_expand);

        //展开详情事件
        itemHolder.showDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding always rebuilds the detail lines, even if the cached ones belong to
                // this bean, while collapsing only hides them. The change is applied to this row
                // directly, without notifyDataSetChanged.
                bean.setShow(!bean.isShow());
                if(bean.isShow()){
                    bindDetailFields(bean, itemHolder.detailLayout, itemHolder.shadeView,position);
                }
                itemHolder.detailLayout.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
                itemHolder.showDetailButton.setImageResource(bean.isShow() ? R.drawable.icon_collapse : R.drawable.icon_expand);
            }
        });

        // The title row toggles the detail exactly as the expand button does.
        itemHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setShow(!bean.isShow());
                if(bean.isShow()){
                    bindDetailFields(bean, itemHolder.detailLayout, itemHolder.shadeView, position);
                }
                itemHolder.detailLayout.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
                itemHolder.showDetailButton.setImageResource(bean.isShow() ? R.drawable.icon_collapse : R.drawable.icon_expand);
            }
        });

    }

    /**
     * Shows the shade for pending uploads, clears the layout and tags it with the bean. It then
     * adds a module line, followed by one picture block or text line per QuestionFiled-annotated
     * field of the question object.
     */
    @SuppressLint("NewApi")
    private void bindDetailFields(final QualityCheckBean bean, final LinearLayout detailLayout,
                                  View shadeView, final int position) {
        // On this early return nothing is cleared or tagged. The layout keeps its old content, and
        // the tag check in bindViewHolder tries again on the next bind.
        if (bean.getQuestionInfo() == null || bean.getQuestionInfo().getClass().getAnnotation(QcQuesion.class) == null) {
            return;
        }
        if(bean.isNeedUpload()){
            shadeView.setVisibility(View.VISIBLE);
        }else {
            shadeView.setVisibility(View.GONE);
        }
        detailLayout.removeAllViews();
        // This tag is what bindViewHolder compares against to decide whether the cached lines
        // still fit the bean.
        detailLayout.setTag(bean);

        //所属模块
        View busLineView = View.inflate(context2, R.layout.item_quality_check_detail_line, null);
        detailLayout.addView(busLineView);
        ((TextView)busLineView.findViewById(R.id.tv_item_quality_check_detail_line_name)).setText("所属模块：");
        ((TextView)busLineView.findViewById(R.id.tv_item_quality_check_detail_line_value)).setText(bean.getBusType().description);
        SimpleCircleTv siv = (SimpleCircleTv) busLineView.findViewById(R.id.tv_item_quality_check_detail_line_img);
        siv.setText(bean.getBusType().shortDesc);
        // Color.parseColor throws IllegalArgumentException if the bus type's color string cannot
        // be parsed.
        siv.setBackgroundColor(Color.parseColor(bean.getBusType().color));
        siv.setVisibility(View.VISIBLE);
        // The important-problem marker is always shown for ZDWT, shown for ZLJC only when the flag
        // is "X", and hidden for every other type.
        if(bean.getBusType() == BusType.ZDWT){
            busLineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.VISIBLE);
        }else if(bean.getBusType() == BusType.ZLJC){
            // Assumes a ZLJC bean's question info is a QualitycheckQuestion; any other type fails
            // this cast.
            String s = ((QualitycheckQuestion) bean.getQuestionInfo()).getIsImportantProblem();
            if ("X".equals(s)) {
                busLineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.VISIBLE);
            } else {
                busLineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.GONE);
            }
        }else{
            busLineView.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.GONE);
        }

        //field detail control
        for (Field field : BeanReflect.annotatedFields(bean.getQuestionInfo().getClass())) {
            final QuestionFiled questionFiled = field.getAnnotation(QuestionFiled.class);

            // Fields without the QuestionFiled annotation produce no line.
            if(questionFiled == null){
                continue;
            }

            if (questionFiled.isPic()) {
                // Picture fields that the helper does not allow for this bean are skipped
                // entirely.
                if (!QualityCheckHelper.getInstance().canEditPicture(bean, field.getName())) {
                    continue;
                }
                View busDescView = View.inflate(context2, R.layout.item_quality_check_detail_pic, null);
                detailLayout.addView(busDescView);
                ((TextView)busDescView.findViewById(R.id.tv_item_quality_check_detail_pic_name)).setText(questionFiled.fieldName() + "：");

                List<AttachmentInfo> attachmentF = new ArrayList<>();
                try {
                    // A failing getter, or a null list reaching size(), throws inside the try. The
                    // exception is printed and the grid gets only the attachments collected so
                    // far, which is none if the list was never read.
                    List<AttachmentInfo> srcLists = (List<AttachmentInfo>) BeanReflect.invokeGetter(bean.getQuestionInfo(), field.getName());
                    for (int i = 0; i < srcLists.size(); i++) {
                        AttachmentInfo attachmentInfo = srcLists.get(i);
                        if(!attachmentInfo.isDelete()){
                            attachmentF.add(attachmentInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final GridView gridView = (GridView)busDescView.findViewById(R.id.gv_item_quality_check_detail_pic);
                // Pending upload, hidden mode or a helper refusal give a read-only grid. Otherwise
                // the grid is editable and a photo button hands the bean and grid to the callback.
                if (bean.isNeedUpload() || hidden || !QualityCheckHelper.getInstance().canUploadPicture(bean, field.getName())) {
                    gridView.setAdapter(new AttachmentGridAdapter(context2, attachmentF, callback, bean, false));
                } else {
                    AttachmentGridAdapter gridAdapter = new AttachmentGridAdapter(context2, attachmentF, callback, bean, true);
                    gridView.setAdapter(gridAdapter);
                    ImageView toTakePhoto = (ImageView) busDescView.findViewById(R.id.iv_take_photo);
                    toTakePhoto.setVisibility(View.VISIBLE);
                    toTakePhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.toTakePhoto(bean, gridView);
                        }
                    });
                }
                // Picture fields never fall through to the text-line path below.
                continue;
            }

            // onlyHistory fields appear only in hidden mode.
            if (!hidden && questionFiled.onlyHistory()) {
                continue;
            }
            // For SgbyQuestion, the measured-value field is shown only when getZsfclz returns "X".
            if (bean.getQuestionInfo() instanceof SgbyQuestion &&
                    "测量值".equals(questionFiled.fieldName()) &&
                    !"X".equals(((SgbyQuestion) bean.getQuestionInfo()).getZsfclz())) {
                continue;
            }

            View detailLineView = View.inflate(context2, R.layout.item_quality_check_detail_line, null);

            TextView name = (TextView) detailLineView.findViewById(R.id.tv_item_quality_check_detail_line_name);
            String nameStr = questionFiled.fieldName() + "：";
            name.setText(nameStr);


            TextView value = (TextView) detailLineView.findViewById(R.id.tv_item_quality_check_detail_line_value);
            // Stays empty when the getter fails or returns null.
            String valueStr = "";
            try {
                Object temp = BeanReflect.invokeGetter(bean.getQuestionInfo(), field.getName());

                if (temp != null) {
                    valueStr = temp.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(nameStr.equals("检查楼层：")&&!TextUtils.isEmpty(valueStr)){
                // The floor gets an "F" suffix, so "3" is shown as "3F"; an empty value gets no
                // suffix.
                valueStr +="F";
            }


            value.setText(valueStr);

            // These four location lines are left out when empty; every other line is added even
            // with an empty value.
            if("检查主体：".equals(nameStr)||"检查部位：".equals(nameStr)||"检查房号：".equals(nameStr)||"检查楼层：".equals(nameStr)) {
                if (!TextUtils.isEmpty(valueStr)) {
                    detailLayout.addView(detailLineView);
                }
            }else {
                detailLayout.addView(detailLineView);
            }
        }

    }


    /**
     * Views are looked up once here and kept in fields, instead of going through findView each
     * bind.
     */
    private static class ItemViewHolder extends CachedViewHolder {
        Button selectButton;
        TextView numText;
        TextView contentText;
        LinearLayout titleLayout;
        TextView statusText;
        ImageButton showDetailButton;
        LinearLayout detailLayout;
        View shadeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectButton = (Button) itemView.findViewById(R.id.bt_item_quality_check_select);
            numText = (TextView) itemView.findViewById(R.id.tv_item_quality_check_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_quality_check_content);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_quality_check_status);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_quality_check_title);
            showDetailButton = (ImageButton) itemView.findViewById(R.id.ib_showDetail);
            shadeView = itemView.findViewById(R.id.vShade);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail);
        }
    }
}
