/*
 * Backs a pinned-section list where each question has a pinned header row and a detail row, both
 * read from the same QualityCheckBean. The header shows a select button, a number, a shortened
 * description, a status and an expand toggle. Its clicks flip the bean's show or select flag and
 * call notifyDataSetChanged, so both rows redraw from the new state. When expanded, the detail row
 * lists the question's fields, found by reflecting over QuestionFiled annotations. Picture fields
 * get a nested AttachmentGridAdapter, editable only if the question is not pending upload, the
 * adapter is not view-only, and the helper allows uploading. Every row is inflated fresh, and
 * convertView is never reused.
 */
package com.alrebex.cooperate.ui.qualitycheck.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.ui.finishapply.view.SimpleCircleTv;
import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcQuesion;
import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;
import com.alrebex.cooperate.ui.qualitycheck.helper.BeanReflect;
import com.alrebex.cooperate.ui.qualitycheck.helper.QualityCheckHelper;
import com.alrebex.cooperate.ui.qualitycheck.model.PinnedItem;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;
import com.alrebex.cooperate.widget.PinnedSectionListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查问题
 */
public class QualityCheckAdapter3 extends BaseAdapter implements PinnedSectionListView.PinnedViewTypeChecker {
    private final Context context;
    private final QualityCheckCallback listener;
    /**
     * This is the caller's list: replaceItems clears and refills this same object rather than
     * replacing it.
     */
    private final List<PinnedItem> items;
    /**
     * 只读标志,为true时不可编辑,不可修改
     */
    private boolean viewOnly = false;
    /**
     * Longer descriptions keep the first and last 13 characters around "...". For example, a
     * 40-character text shows as 13 + 3 + 13 = 29 characters.
     */
    private final static int MAX_PREVIEW_LENGTH = 30;

    public QualityCheckAdapter3(Context context, List<PinnedItem> items, @NonNull QualityCheckCallback listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Header and detail rows both read this bean, which is why a toggle on the header shows up
        // in the detail row after the refresh.
        final QualityCheckBean item = items.get(position).getData();
        //获取对应类型的布局
        if (getItemViewType(position) == PinnedItem.HEADER) {
            // It is inflated with no parent, so convertView is ignored and the layout's root
            // layout attributes are not applied.
            final View titleView = LayoutInflater.from(context).inflate(R.layout.item_quality_check_title, null); // 标题
            Button selBtn = (Button) titleView.findViewById(R.id.bt_item_quality_check_select);
            TextView numLab = (TextView) titleView.findViewById(R.id.tv_item_quality_check_num);
            TextView contentLab = (TextView) titleView.findViewById(R.id.tv_item_quality_check_content); //问题描述
            TextView stateLab = (TextView) titleView.findViewById(R.id.tv_item_quality_check_status);
            ImageButton collApplyBtn = (ImageButton) titleView.findViewById(R.id.ib_showDetail);
            LinearLayout showDetailLayout=(LinearLayout) titleView.findViewById(R.id.ll_item_quality_check_title);

            // Tapping anywhere on the title strip does the same as the expand button: it flips
            // show for this bean and redraws.
            showDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setShow(!item.isShow());
                    QualityCheckAdapter3.this.notifyDataSetChanged();
                }
            });

            //如果是只读模式, 需要隐藏选择项
            if (viewOnly) {
                selBtn.setVisibility(View.GONE);
            } else {

                // There are three icon states: check_icon_s when selected, check_icon_n when
                // selectable but unselected, and check_icon_x when the item cannot be selected or
                // is pending upload.
                selBtn.setVisibility(View.VISIBLE);
                //可勾选，不为下发整改的 则可编辑
                if (item.isCanSelect() && !item.isNeedUpload()) {
                    selBtn.setClickable(true);
                    if (item.isSelect()) {
                        selBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_s, 0, 0, 0);
                    } else {
                        selBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_n, 0, 0, 0);
                    }
                } else {
                    selBtn.setClickable(false);
                    selBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_icon_x, 0, 0, 0);
                }


            }
            // Toggling select redraws the list before telling the listener, so onSelect sees the
            // new flag on the bean.
            selBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item.setSelect(!item.isSelect());
                    QualityCheckAdapter3.this.notifyDataSetChanged();
                    listener.onSelect();
                }
            });
            // setOnClickListener makes a view clickable again, so this line reapplies the real
            // rule afterwards; without it, disabled or view-only buttons would accept taps.
            selBtn.setClickable(!viewOnly && item.isCanSelect() && !item.isNeedUpload());
            // This numbering assumes header and detail rows alternate in pairs: a header at
            // position 0 shows 1, and one at position 2 shows 2.
            numLab.setText(String.valueOf(position / 2 + 1));
            //问题描述
            if (!TextUtils.isEmpty(item.getRectifyContent()) && item.getRectifyContent().length() > MAX_PREVIEW_LENGTH) {
                String str = item.getRectifyContent();
                // The 17 is subtracted from the 30 limit on both ends, giving the 13-character
                // head and tail.
                contentLab.setText(str.substring(0, MAX_PREVIEW_LENGTH - 17) + "..." + str.substring(str.length() - (MAX_PREVIEW_LENGTH - 17), str.length()));
            } else {
                contentLab.setText(item.getRectifyContent());
            }
            //设置标签
            if(item.isNeedUpload()){
                // A pending upload overrides the bean's own status text with "处理中".
                stateLab.setText("处理中");
            }else{
                stateLab.setText(item.getStatusStr());
            }
            // The icon is chosen from the current show flag, so it always matches whether the
            // detail row is visible.
            collApplyBtn.setImageResource(item.isShow() ? R.drawable.icon_collapse : R.drawable.icon_expand);
            collApplyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setShow(!item.isShow());
                    QualityCheckAdapter3.this.notifyDataSetChanged();
                }
            });

            return titleView;
        } else {
            final View contentView = LayoutInflater.from(context).inflate(R.layout.item_quality_check_content, null);
            // The detail row always exists in the list. When collapsed it is only hidden with GONE
            // and its fields are not built.
            contentView.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
            // 详情
            if (item.isShow()) {
                LinearLayout detailContainer = (LinearLayout) contentView.findViewById(R.id.ll_detail);

                // 获取所属模块
                if (item.getQuestionInfo() != null && item.getQuestionInfo().getClass().getAnnotation(QcQuesion.class) != null) {
                    // Questions pending upload get a grey foreground over the whole detail block.
                    if (item.isNeedUpload()) {
                        detailContainer.setForeground(context.getResources().getDrawable(R.color.gray_bg_a80));
                    } else {
                        detailContainer.setForeground(null);
                    }
                    detailContainer.removeAllViews();


                    // The module line always comes first, before the reflected fields.
                    View buss = View.inflate(context, R.layout.item_quality_check_detail_line, null);
                    detailContainer.addView(buss);


                    TextView busName = (TextView) buss.findViewById(R.id.tv_item_quality_check_detail_line_name);
                    busName.setText("所属模块：");

                    TextView busValue = (TextView) buss.findViewById(R.id.tv_item_quality_check_detail_line_value);
                    busValue.setText(item.getBusType().description);

                    SimpleCircleTv circleTv = (SimpleCircleTv) buss.findViewById(R.id.tv_item_quality_check_detail_line_img);
                    circleTv.setText(item.getBusType().shortDesc);
                    circleTv.setBackgroundColor(Color.parseColor(item.getBusType().color));
                    circleTv.setVisibility(View.VISIBLE);
                    // The static marker always shows for ZDWT. For ZLJC it shows only when the
                    // question's isImportantProblem equals "X", and that case casts the question
                    // info to QualitycheckQuestion. All other types hide it.
                    if (item.getBusType() == BusType.ZDWT) {
                        buss.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.VISIBLE);
                    } else if (item.getBusType() == BusType.ZLJC) {
                        if ("X".equals(((QualitycheckQuestion) item.getQuestionInfo()).getIsImportantProblem())) {
                            buss.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.VISIBLE);
                        } else {
                            buss.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.GONE);
                        }
                    } else {
                        buss.findViewById(R.id.tv_item_quality_check_detail_line_img_static).setVisibility(View.GONE);

                    }

                    // Fields come from BeanReflect, and any field without a QuestionFiled
                    // annotation is skipped again here.
                    for (Field field : BeanReflect.annotatedFields(item.getQuestionInfo().getClass())) {
                        QuestionFiled anno = field.getAnnotation(QuestionFiled.class);
                        if (anno == null) {
                            continue;
                        }
                        if (anno.isPic()) { // 附件
                            // Picture fields the helper does not allow for editing are left out
                            // entirely, with no label and no grid.
                            if (!QualityCheckHelper.getInstance().canEditPicture(item, field.getName())) {
                                continue;
                            }
                            // The label is added before the getter runs, so if the getter returns
                            // null the label stays with an empty grid that has no adapter.
                            View detailLinePic = View.inflate(context, R.layout.item_quality_check_detail_pic, null);
                            detailContainer.addView(detailLinePic);

                            TextView attName = (TextView) detailLinePic.findViewById(R.id.tv_item_quality_check_detail_pic_name);
                            attName.setText(anno.fieldName() + "：");

                            List<AttachmentInfo> attachments = new ArrayList<>();

                            try {
                                // If the getter throws, the empty ArrayList above stays in place
                                // and the grid shows no images.
                                attachments = (List<AttachmentInfo>) BeanReflect.invokeGetter(item.getQuestionInfo(), field.getName());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (attachments == null) {
                                continue;
                            }
                            final GridView gridView = (GridView) detailLinePic.findViewById(R.id.gv_item_quality_check_detail_pic);
                            // 判断图片是否可编辑
                            if (!item.isNeedUpload() && !viewOnly && QualityCheckHelper.getInstance().canUploadPicture(item, field.getName())) {
                                final AttachmentGridAdapter gridAdapter;
                                // The getter's list is handed to the grid adapter by reference, so
                                // deletions made in the grid act on that same list.
                                gridView.setAdapter(gridAdapter = new AttachmentGridAdapter(context, attachments, listener, item, true));

                                ImageView takePhoto = (ImageView) detailLinePic.findViewById(R.id.iv_take_photo);
                                takePhoto.setVisibility(View.VISIBLE);
                                // The bean and the grid view are passed to toTakePhoto so the
                                // caller can attach the photo to the right field's grid.
                                takePhoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 拍摄照片
                                        listener.toTakePhoto(item, gridView);
                                    }
                                });
                            } else {
                                // This is a read-only grid: no delete crosses, and the take-photo
                                // button keeps its layout default visibility.
                                gridView.setAdapter(new AttachmentGridAdapter(context, attachments, listener, item, false));
                            }

                        } else {
                            // Fields marked onlyHistory appear only in view-only mode.
                            if (!viewOnly && anno.onlyHistory()) {
                                continue;
                            }
                            View detailLine = View.inflate(context, R.layout.item_quality_check_detail_line, null);
                            detailContainer.addView(detailLine);

                            TextView name = (TextView) detailLine.findViewById(R.id.tv_item_quality_check_detail_line_name);
                            name.setText(anno.fieldName() + "：");

                            TextView value = (TextView) detailLine.findViewById(R.id.tv_item_quality_check_detail_line_value);
                            String valueS = "";
                            try {
                                // If the getter throws or returns null, the exception is caught
                                // and the value stays "".
                                valueS = BeanReflect.invokeGetter(item.getQuestionInfo(), field.getName()).toString();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            value.setText(valueS);
                        }
                    }
                }
            }
            return contentView;
        }
    }

    public void replaceItems(List<PinnedItem> items) {
        // The caller's list is cleared and refilled in place, then the list is redrawn.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 设置是否为只读模式
     *
     * @param viewOnly true: 只读模式, false: 可编辑模式
     */
    public void setViewOnly(boolean viewOnly) {
        // This does not redraw; rows already on screen keep the old mode until the next
        // notifyDataSetChanged.
        this.viewOnly = viewOnly;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row kinds, header and detail. getItemViewType must return one of those two
        // values.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the PinnedItem itself, not from the position, although numbering
        // still assumes header and detail rows alternate.
        return items.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stick to the top while the list scrolls.
        return PinnedItem.HEADER == viewType;
    }

}
