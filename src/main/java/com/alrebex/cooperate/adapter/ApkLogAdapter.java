/*
 * Binds one update-log entry to a list row: the name cell wraps the APK name in a fixed prefix and
 * suffix, and the time cell shows a shortened creation date.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.ApkLogs;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApkLogAdapter extends BaseListAdapter<ApkLogs> {

    public ApkLogAdapter(Context context, ArrayList<ApkLogs> datas, int itemResourceId, int emptyResId) {
        super(context, datas, itemResourceId, emptyResId);
    }

    public ApkLogAdapter(Context context, ArrayList<ApkLogs> datas, int itemResourceId) {
        super(context, datas, itemResourceId);
    }

    @Override
    public void bindView(ViewHolder holder, ApkLogs item, int position, List<ApkLogs> datas) {
        TextView nameTv = holder.findView(R.id.item_name);
        nameTv.setText("示例施工单位协同平台" + item.getApkName()+"主要更新");
        TextView timeTv = holder.findView(R.id.item_time);
        try {
            // Keeps only the first 11 characters of the creation date, so a 19-character value
            // shows characters 0 to 10. A value shorter than 11 characters, or null, throws here,
            // and the catch shows it unchanged.
            timeTv.setText(item.getCreateDate().substring(0,11));
        }catch (Exception e){
            timeTv.setText(item.getCreateDate());
        }

    }
}
