/*
 * Builds a vertical stack of attribute rows from a list of beans and keeps that list index-aligned
 * with its children, so bean i belongs to child i. setupAttrs fills in linked request parameters
 * (project number on every bean, contract id on the usage-part bean); the update and refresh
 * methods swap or patch beans by id and redraw the matching row; validate checks every bean before
 * submission. The static helpers scan a list for a contract bean valued "暂无合同".
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.List;

public class MultiAttrLinerLayout extends LinearLayout {

    private List<DataCheckAttr.DataBean.ListBean> attrs;

    private boolean edit = true;

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public MultiAttrLinerLayout(Context context) {
        super(context);
    }

    public MultiAttrLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupAttrs(List<DataCheckAttr.DataBean.ListBean> attrs, String projectId) {
        this.attrs = attrs;
        // A null or empty list returns before removeAllViews, so rows from an earlier call stay on
        // screen while attrs now holds the new list.
        if (this.attrs == null || this.attrs.isEmpty()) {
            return;
        }
        removeAllViews();
        setOrientation(VERTICAL);

        //自动设置联动参数
        String contractNo = null;
        // Order matters: contractNo only reflects "合同" beans placed before a "使用部位" bean, the last
        // one winning, and a value of "暂无合同" forces "". E.g. [合同 with atta ids [c1], 使用部位] gives
        // the usage bean "c1"; reversed, it gets null.
        for (DataCheckAttr.DataBean.ListBean attr : this.attrs) {
            attr.getParams().put("projectNo", projectId);//补充项目id参数
            if (attr.getMatAttrName().equals("合同")) {
                List<String> attaIds = attr.getAttaIds();
                if (attaIds.size() > 0) {
                    contractNo = attaIds.get(0);
                }
                if ("暂无合同".equals(attr.getAppValue())) {
                    contractNo = "";
                }
            }

            if (attr.getMatAttrName().equals("使用部位")) {
                attr.getParams().put("contractNo", contractNo);//补充合同id参数
            }
            View child = AttrLayoutFactory.createLayout(getContext(), attr, edit);
            if (child == null) {
                // Hidden placeholder keeps index i in attrs matching getChildAt(i).
                child = new View(getContext());
                child.setVisibility(GONE);
            }
            addView(child);
        }
    }

    /**
     * 联动改变持久化数据
     */
    public void updateAttr(DataCheckAttr.DataBean.ListBean attr) {
        if (attrs == null || attr == null) {
            return;
        }
        // Only the first bean with an equal id is handled: select rows keep their bean and take
        // the new value, skip rows receive the passed bean itself, and any other row type is left
        // untouched.
        for (int i = 0; i < attrs.size(); i++) {
            if (TextUtils.equals(attr.getId(), attrs.get(i).getId())) {
                AbsAttrLayout absAttrLayout = (AbsAttrLayout) getChildAt(i);
                if (absAttrLayout instanceof SelectAttrLayout) {
                    attrs.get(i).setAppValue(attr.getAppValue());
                    absAttrLayout.setupData(attrs.get(i));
                } else if (absAttrLayout instanceof SkipLayout) {
                    attrs.set(i, attr);
                    attrs.get(i).setAppValue(attr.getAppValue());
                    absAttrLayout.setupData(attrs.get(i));
                }
                break;
            }
        }
    }

    /**
     * 更新合同改变使用部位的值
     */
    public void updateContract(DataCheckAttr.DataBean.ListBean attr) {
        if (attrs == null || attr == null) {
            return;
        }

        // The passed bean must carry a "contractNo" param; "暂无合同" is turned into an empty string,
        // matching how setupAttrs fills the usage part.
        String contractNo = attr.getParams().get("contractNo").toString();//合同id
        if ("暂无合同".equals(contractNo)) {
            contractNo = "";
        }
        for (int i = 0; i < attrs.size(); i++) {
            if (TextUtils.equals(attr.getId(), attrs.get(i).getId())) {
                AbsAttrLayout absAttrLayout = (AbsAttrLayout) getChildAt(i);
                if (absAttrLayout instanceof SkipLayout) {
                    attrs.set(i, attr);
                    attrs.get(i).setAppValue(attr.getAppValue());
                    absAttrLayout.setupData(attrs.get(i));
                }
            } else {
                if (attrs.get(i).getMatAttrName().equals("使用部位")) {
                    DataCheckAttr.DataBean.ListBean usePartAttr = attrs.get(i);
                    Object useParContractNo = usePartAttr.getParams().get("contractNo");

                    // A changed contract clears the usage part's value and attachment ids, which
                    // belonged to the old contract. Example: stored "c1", new "c2" gives param
                    // "c2" and value "". An equal contract leaves it unchanged.
                    if (useParContractNo == null || !useParContractNo.toString().equals(contractNo)) {
                        usePartAttr.getParams().put("contractNo", contractNo);
                        usePartAttr.setAppValue("");
                        usePartAttr.getAttaIds().clear();
                        AbsAttrLayout absAttrLayout = (AbsAttrLayout) getChildAt(i);
                        if (absAttrLayout instanceof SkipLayout) {
                            absAttrLayout.setupData(usePartAttr);
                        }
                    }
                    break;
                }
            }
        }
    }

    public void refreshAttr(DataCheckAttr.DataBean.ListBean attr) {
        if (attrs == null || attr == null) {
            return;
        }
        // Unlike updateAttr there is no break, so every bean with that id is replaced, and only
        // skip rows react.
        for (int i = 0; i < attrs.size(); i++) {
            if (TextUtils.equals(attr.getId(), attrs.get(i).getId())) {
                AbsAttrLayout absAttrLayout = (AbsAttrLayout) getChildAt(i);
                if (absAttrLayout instanceof SkipLayout) {
                    attrs.set(i, attr);
                    attrs.get(i).setAppValue(attr.getAppValue());
                    absAttrLayout.setupData(attrs.get(i));
                }
            }
        }
    }

    /**
     * 验证数据是否上传全
     */
    public boolean validate() {
        if (attrs == null || attrs.isEmpty()) {
            ToastUtil.show(getContext(), "材料属性未配置，请联系管理员");
            return false;
        }
        // Stops at the first failing bean, so the user sees one toast at a time. Type "4" beans
        // need at least one attachment; all others need a non-empty app value, even beans whose
        // row is a hidden placeholder.
        for (int i = 0; i < attrs.size(); i++) {
            DataCheckAttr.DataBean.ListBean attr = attrs.get(i);
            if (TextUtils.equals(attr.getType(), "4")) {
                //图片
                if (attr.getAttaList() == null || attr.getAttaList().isEmpty()) {
                    ToastUtil.show(getContext(), "请上传" + attr.getMatAttrName() + "照片");
                    return false;
                }
            } else {
                //非图片的属性
                if (TextUtils.isEmpty(attr.getAppValue())) {
                    ToastUtil.show(getContext(), attr.getMatAttrName() + "不能为空");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否有暂无合同属性
     */
    public static boolean hasNoContract(List<DataCheckAttr.DataBean.ListBean> attrs) {
        if (attrs == null || attrs.isEmpty()) {
            return false;
        }
        // Any "合同" bean valued "暂无合同" returns true; findNoContract below applies the same test but
        // returns the first such bean.
        for (DataCheckAttr.DataBean.ListBean attr : attrs) {
            if (attr.getMatAttrName().equals("合同")) {
                if ("暂无合同".equals(attr.getAppValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回暂无合同属性
     */
    public static DataCheckAttr.DataBean.ListBean findNoContract(List<DataCheckAttr.DataBean.ListBean> attrs) {
        if (attrs == null || attrs.isEmpty()) {
            return null;
        }
        for (DataCheckAttr.DataBean.ListBean attr : attrs) {
            if (attr.getMatAttrName().equals("合同") && "暂无合同".equals(attr.getAppValue())) {
                return attr;
            }
        }
        return null;
    }

}
