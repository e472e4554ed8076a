/*
 * Renders approval flow steps as rows with a step name, a date, an optional approver name in
 * parentheses and a progress image. The name comes from the step's status and request type. The
 * image and the name colour depend on the row's place in the list (first, last or middle) and on
 * whether the result code is 100, 200 or 300.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.ZtspsSpData;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批流程适配器
 */
public class ZtspsSpAdapter extends BaseListAdapter<ZtspsSpData>
{
    public ZtspsSpAdapter(Context context, ArrayList<ZtspsSpData> list, int res, int total)
    {
        super(context, list, res, total);
    }

    public ZtspsSpAdapter(Context context, ArrayList<ZtspsSpData> list, int res)
    {
        super(context, list, res);
    }

    @Override
    public void convert(ViewHolder holder, ZtspsSpData data, int position, List<ZtspsSpData> listData)
    {
        TextView name = (TextView) holder.findView(R.id.item_name);
        TextView time = (TextView) holder.findView(R.id.item_time);
        ImageView progress = (ImageView) holder.findView(R.id.item_progress);
        TextView spry = (TextView) holder.findView(R.id.item_spry);
        
        name.setText(getStatusText(data));

        // An eight-character string abcdefgh becomes abcd-ef-gh. A shorter or null value makes
        // substring throw, and the catch leaves the value unchanged.
        String date = data.getZsprq();
        try 
        {
            date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        } 
        catch (Exception e)
        {
        }
        
        time.setText(date);
        
        // Visibility is set in both branches so that a reused row does not keep the approver of a
        // previous step.
        if(TextUtils.isEmpty(data.getZspry()))
            spry.setVisibility(View.GONE);
        else
        {
            spry.setVisibility(View.VISIBLE);
            spry.setText("(" + data.getZspry() + ")");
        }

        // Result codes 100, 200 and 300 give the red name colour and the second image of each
        // position group. Example: with three steps, position 0 uses FIT_END, position 2 uses
        // FIT_START and position 1 uses FIT_CENTER; a single-step list takes only the first
        // branch. getCount() is read at bind time, so the last-row look follows the current list
        // size.
        if (position == 0)
        {
            // first
            if ("100".equals(data.getZspjg()) || "200".equals(data.getZspjg()) || "300".equals(data.getZspjg()))
            {
                progress.setImageResource(R.drawable.approval_five);
                name.setTextColor(context.getResources().getColor(R.color.main_red));
            }
            else
            {
                progress.setImageResource(R.drawable.approval_two);
                name.setTextColor(context.getResources().getColor(R.color.common_black_text));
            }
            // The scale type is set together with the image in every branch, so a reused ImageView
            // does not keep the alignment of another position.
            progress.setScaleType(ImageView.ScaleType.FIT_END);
        }
        else if (position == getCount() - 1)
        {
            // last
            if ("100".equals(data.getZspjg()) || "200".equals(data.getZspjg()) || "300".equals(data.getZspjg()))
            {
                progress.setImageResource(R.drawable.approval_four);
                name.setTextColor(context.getResources().getColor(R.color.main_red));
            }
            else
            {
                progress.setImageResource(R.drawable.approval_one);
                name.setTextColor(context.getResources().getColor(R.color.common_black_text));
            }
            progress.setScaleType(ImageView.ScaleType.FIT_START);
        }
        else
        {
            // mid
            if ("100".equals(data.getZspjg()) || "200".equals(data.getZspjg()) || "300".equals(data.getZspjg()))
            {
                progress.setImageResource(R.drawable.approval_six);
                name.setTextColor(context.getResources().getColor(R.color.main_red));
            }
            else
            {
                progress.setImageResource(R.drawable.approval_three);
                name.setTextColor(context.getResources().getColor(R.color.common_black_text));
            }
            progress.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
       
    }

    /**
     * Status 100 names the request by type A, B or C, with a fallback for other types. Statuses
     * 200 to 500 join a fixed role title with getZspjgStr(). Any other status, including null,
     * gives "-".
     */
    private String getStatusText(ZtspsSpData data)
    {
        if (data == null)
            return "";

        if ("100".equals(data.getZspzt()))
        {
            if ("A".equals(data.getZsqlx()))
                return "注册";
            else if ("B".equals(data.getZsqlx()))
                return "修改手机号";
            else if ("C".equals(data.getZsqlx()))
                return "权限变更";
            else
                return "未起草";
        }
        else if ("200".equals(data.getZspzt()))
            return "施工单位项目经理" + data.getZspjgStr();
        else if ("300".equals(data.getZspzt()))
            return "工程部关键用户" + data.getZspjgStr();
        else if ("400".equals(data.getZspzt()))
            return "工程部项目经理" + data.getZspjgStr();
        else if ("500".equals(data.getZspzt()))
            return "工程部经理" + data.getZspjgStr();
        else
            return "-";
    }
}
