/*
 * Binds the permit rows of XmjlPermitChangeActivity and keeps each row's editable state in its
 * Permit item, so recycled views show it again. A row whose qxsqlx is "1" gets a gray editable
 * look. When a listener is set, its contract, construction-type and building cells also open the
 * listener's pickers. Any other row shows its jzrq, plus a toggle that flips qxsqlx between "2"
 * and "" when its contract has no zxthtbh. Select mode reveals a select button on each row, and
 * the delete icon removes the row after a confirmation dialog.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.XmjlPermitChangeActivity;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;
import com.alrebex.cooperate.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class PermitChangeAdapter extends BaseListAdapter<XmjlPermitChangeActivity.Permit> {

    /**
     * Read on every bind, so a caller that changes it has to refresh the list before rows show or
     * hide the select area.
     */
    private boolean selectMode = false;
    private PermitChangeListener listener;


    public PermitChangeAdapter(Context context, ArrayList<XmjlPermitChangeActivity.Permit> list, int layoutId) {
        super(context, list, layoutId);
    }

    public PermitChangeAdapter(Context context, ArrayList<XmjlPermitChangeActivity.Permit> list, int layoutId, int emptyResId) {
        super(context, list, layoutId, emptyResId);
    }

    @Override
    public void bindView(ViewHolder holder, XmjlPermitChangeActivity.Permit item, final int position, final List<XmjlPermitChangeActivity.Permit> list) {
        if (selectMode) {
            holder.findView(R.id.rl_select).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.rl_select).setVisibility(View.GONE);
        }
        TextView tvContract = holder.findView(R.id.tv_xmjl_permit_contract);
        tvContract.setText(item.contract);
        TextView tvConstructionType = holder.findView(R.id.tv_xmjl_permit_construction_type);
        tvConstructionType.setText(item.constructionType);
        TextView tvBuild = holder.findView(R.id.tv_xmjl_permit_build);
        tvBuild.setText(item.building);

        // Both branches set all three cell backgrounds and the jzrq row's visibility, so a
        // recycled view never keeps the look of a row with another qxsqlx.
        if ("1".equals(item.qxsqlx)) {
            holder.findView(R.id.rl_xmjl_permit_jzrq).setVisibility(View.GONE);
            holder.findView(R.id.tv_xmjl_permit_contract).setBackgroundResource(R.drawable.common_edittext_radius_gray);
            holder.findView(R.id.tv_xmjl_permit_construction_type).setBackgroundResource(R.drawable.common_edittext_radius_gray);
            holder.findView(R.id.tv_xmjl_permit_build).setBackgroundResource(R.drawable.common_edittext_radius_gray);
        } else {
            holder.findView(R.id.tv_xmjl_permit_contract).setBackgroundResource(R.drawable.common_radius_rect_light_gray_fill);
            holder.findView(R.id.tv_xmjl_permit_construction_type).setBackgroundResource(R.drawable.common_radius_rect_light_gray_fill);
            holder.findView(R.id.tv_xmjl_permit_build).setBackgroundResource(R.drawable.common_radius_rect_light_gray_fill);
            holder.findView(R.id.rl_xmjl_permit_jzrq).setVisibility(View.VISIBLE);
            TextView tvJzrq = holder.findView(R.id.tv_xmjl_permit_jzrq);
            tvJzrq.setText(item.jzrq);

            // 合同没有zxthtbh时才显示xq开关
            if (TextUtils.isEmpty(item.ht.getZxthtbh())) {
                holder.findView(R.id.ll_xmjl_permit_xq).setVisibility(View.VISIBLE);
                final Button btnChange = holder.findView(R.id.bt_xmjl_permit_xq);
                // The icon shows open only for qxsqlx "2"; "" or any other value that is not "1"
                // shows closed.
                if ("2".equals(item.qxsqlx)) {
                    btnChange.setBackgroundResource(R.drawable.icon_open);
                } else {
                    btnChange.setBackgroundResource(R.drawable.icon_close);
                }
                btnChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is told before the item changes, so during onChangeXq it
                        // still reads the old qxsqlx. The toggle goes to "" rather than back to
                        // "1", so the row stays in this branch.
                        listener.onChangeXq(position);
                        if ("2".equals(item.qxsqlx)) {
                            item.qxsqlx = "";
                            v.setBackgroundResource(R.drawable.icon_close);
                        } else {
                            item.qxsqlx = "2";
                            v.setBackgroundResource(R.drawable.icon_open);
                        }
                    }
                });

            } else {
                holder.findView(R.id.ll_xmjl_permit_xq).setVisibility(View.GONE);
            }


        }

        ImageButton selectBtn = holder.findView(R.id.bt_select);
        // Selection lives in item.select, so it survives recycling. A click flips the item and
        // updates only this button, without refreshing the list.
        if (item.select) {
            selectBtn.setImageResource(R.drawable.common_icon_choice_s);
        } else {
            selectBtn.setImageResource(R.drawable.common_icon_choice_n);
        }
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.select = !item.select;
                if (item.select) {
                    ((ImageButton) v).setImageResource(R.drawable.common_icon_choice_s);
                } else {
                    ((ImageButton) v).setImageResource(R.drawable.common_icon_choice_n);
                }
            }
        });

        // Pickers are wired only for rows with qxsqlx "1" and a listener set. Otherwise the
        // handlers are cleared, so a recycled view from a "1" row does not keep them.
        if (listener != null && "1".equals(item.qxsqlx)) {
            holder.findView(R.id.tv_xmjl_permit_contract).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectContract(position, item);
                }
            });
            holder.findView(R.id.tv_xmjl_permit_construction_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectConstruction(position, item);
                }
            });
            holder.findView(R.id.tv_xmjl_permit_build).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelectBuild(position, item);
                }
            });
        } else {
            holder.findView(R.id.tv_xmjl_permit_contract).setOnClickListener(null);
            holder.findView(R.id.tv_xmjl_permit_construction_type).setOnClickListener(null);
            holder.findView(R.id.tv_xmjl_permit_build).setOnClickListener(null);
        }


        holder.findView(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog. Confirm removes the element at this position
                // from the bound list and refreshes the adapter.
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("温馨提示").setMessage("是否删除该合同权限？");
                builder.setNegativeButton(R.string.cancel,
                        (dialog, which) -> dialog.dismiss()).setPositiveButton("确认",
                        (dialog, which) -> {
                            list.remove(position);
                            PermitChangeAdapter.this.notifyDataSetChanged();
                            dialog.dismiss();

                        });
                CustomDialog dialog = builder.create();
                // The title bar is looked up after create() and left-aligned before the dialog is
                // shown.
                LinearLayout llTitle = dialog.findViewById(R.id.ll_title);
                llTitle.setGravity(Gravity.LEFT);
                dialog.show();
            }
        });
    }

    /**
     * Must be set before an xq toggle is tapped, because that click calls the listener directly.
     * The picker cells are wired only while a listener is set.
     */
    public void setListener(@NonNull PermitChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * The select methods receive the row position and its Permit, while onChangeXq receives only
     * the position.
     */
    public interface PermitChangeListener {
        public void onSelectBuild(int index, XmjlPermitChangeActivity.Permit p);

        public void onSelectContract(int index, XmjlPermitChangeActivity.Permit p);

        public void onSelectConstruction(int index, XmjlPermitChangeActivity.Permit p);

        public void onChangeXq(int index);
    }
}
