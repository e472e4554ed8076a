/*
 * Renders an approval history as a vertical timeline. Each EtSgrysp row gets a status line built
 * from zspzt, zsqlx and zspjgStr, a reformatted zsprq, and an optional zspry in parentheses. It
 * also gets a progress image chosen by where the row sits in the list. The first, last and middle
 * rows each use their own image and scale type. Each of those has a second image, with red text,
 * when zspjg is 100, 200 or 300. getCount() from the base adapter decides which row is last, so it
 * has to agree with the bound list.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.EtSgrysp;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApprovalRecordAdapter extends BaseListAdapter<EtSgrysp> {

    public ApprovalRecordAdapter(Context context, ArrayList<EtSgrysp> datas, int itemResourceId, int emptyResId) {
        super(context, datas, itemResourceId, emptyResId);
    }

    public ApprovalRecordAdapter(Context context, ArrayList<EtSgrysp> datas, int itemResourceId) {
        super(context, datas, itemResourceId);
    }

    @Override
    public void bindView(ViewHolder holder, EtSgrysp item, int position, List<EtSgrysp> datas) {
        TextView nameTv = holder.findView(R.id.item_name);
        TextView timeTv = holder.findView(R.id.item_time);
        TextView spryTv = holder.findView(R.id.item_spry);
        ImageView progressIv = holder.findView(R.id.item_progress);

        nameTv.setText(buildStatusText(item));

        String zsprq = item.getZsprq();
        // Turns an eight-character compact value into dashed form, so "12345678" becomes
        // "1234-56-78". The whole right side is evaluated before the assignment. If zsprq is null
        // or shorter than 8 characters, the exception leaves zsprq as it came, and that raw value
        // is shown.
        try {
            zsprq = zsprq.substring(0, 4) + "-" + zsprq.substring(4, 6) + "-" +zsprq.substring(6, 8);
        } catch (Exception e) {
        }
        timeTv.setText(zsprq);

        // An empty or null zspry hides the cell rather than showing empty parentheses.
        if (TextUtils.isEmpty(item.getZspry())) {
            spryTv.setVisibility(View.GONE);
        } else {
            spryTv.setVisibility(View.VISIBLE);
            spryTv.setText("(" + item.getZspry() + ")");
        }

        // Position 0 is tested before the last position, so a list with a single row uses the
        // first-row images.
        if (position == 0) { // 第一个
            if ("100".equals(item.getZspjg()) || "200".equals(item.getZspjg()) || "300".equals(item.getZspjg())) {
                progressIv.setImageResource(R.drawable.approval_five);
                nameTv.setTextColor(context.getResources().getColor(R.color.main_red));
            }else {
                progressIv.setImageResource(R.drawable.approval_two);
                nameTv.setTextColor(context.getResources().getColor(R.color.common_black_text));
            }
            // FIT_END, FIT_START and FIT_CENTER align the image to the end, start or centre of its
            // bounds for the first, last and middle rows respectively.
            progressIv.setScaleType(ImageView.ScaleType.FIT_END);
        } else if (position == getCount() - 1) { // 最后一个
            if ("100".equals(item.getZspjg()) || "200".equals(item.getZspjg()) || "300".equals(item.getZspjg())) {
                progressIv.setImageResource(R.drawable.approval_four);
                nameTv.setTextColor(context.getResources().getColor(R.color.main_red));
            }else {
                progressIv.setImageResource(R.drawable.approval_one);
                nameTv.setTextColor(context.getResources().getColor(R.color.common_black_text));
            }
            progressIv.setScaleType(ImageView.ScaleType.FIT_START);
        } else {
            if ("100".equals(item.getZspjg()) || "200".equals(item.getZspjg()) || "300".equals(item.getZspjg())) {
                progressIv.setImageResource(R.drawable.approval_six);
                nameTv.setTextColor(context.getResources().getColor(R.color.main_red));
            }else {
                progressIv.setImageResource(R.drawable.approval_three);
                nameTv.setTextColor(context.getResources().getColor(R.color.common_black_text));
            }
            progressIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

    }

    /**
     * Returns "" for a null item. A zspzt of 100 picks a label from zsqlx A, B or C, with a
     * fallback label for any other zsqlx. Each zspzt from 200 to 500 puts a fixed role label
     * before getZspjgStr(). Any other zspzt, including null, yields "-".
     */
    private String buildStatusText(EtSgrysp item) {

        if (item == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if ("100".equals(item.getZspzt())) {
            if ("A".equals(item.getZsqlx())) {
                sb.append("注册");
            } else if ("B".equals(item.getZsqlx())) {
                sb.append("修改手机号");
            } else if ("C".equals(item.getZsqlx())) {
                sb.append("权限变更");
            } else {
                sb.append("未起草");
            }
        } else if ("200".equals(item.getZspzt())) {
            sb.append("施工单位项目经理").append(item.getZspjgStr());
        }

        else if ("300".equals(item.getZspzt())) {
            sb.append("工程部关键用户").append(item.getZspjgStr());
        } else if ("400".equals(item.getZspzt())) {
            sb.append("工程部项目经理").append(item.getZspjgStr());
        } else if ("500".equals(item.getZspzt())) {
            sb.append("工程部经理").append(item.getZspjgStr());
        }else{
            sb.append("-");
        }
        return sb.toString();
    }
}
