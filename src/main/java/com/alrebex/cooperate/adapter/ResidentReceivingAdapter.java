/*
 * Binds delivery receipt rows to cards that show the delivery order code, project, supplier, sign
 * date and an attachment name. The attachment name becomes a clickable span. A tap builds a
 * download URL for the row's PDF object from the stored token and user id, then opens it in
 * PDFViewActivity. The adapter keeps the given row list by reference.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.bean.ResidentReceivingModel;
import com.alrebex.cooperate.http.manager.impl.AllMaterialHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.allmaterialsdelivery.PDFViewActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.EllipsizeTextView;

import java.util.List;

public class ResidentReceivingAdapter extends RecyclerView.Adapter<ResidentReceivingAdapter.ReceivingViewHolder> {

    private final List<ResidentReceivingModel.DataBean.RowsBean> rows;
    private final Context context;

    public ResidentReceivingAdapter(List<ResidentReceivingModel.DataBean.RowsBean> rows, Context context) {

        this.rows = rows;
        this.context = context;
    }

    @NonNull
    @Override
    public ReceivingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the item the parent's layout parameters
        // without attaching it; RecyclerView attaches it itself.
        return new ReceivingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_residentreceiving, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ReceivingViewHolder holder, int position) {

        holder.numView.setText(rows.get(position).getDeliveryOrder());
        holder.projectView.setText(rows.get(position).getProjectName());
        holder.produceView.setText(rows.get(position).getSupplierName());
        holder.dateView.setText(rows.get(position).getSignDate());
        // A missing or empty PDF name becomes an empty string, so the span below covers zero
        // characters and nothing can be tapped.
        SpannableString string = new SpannableString(TextUtils.isEmpty(rows.get(position).getPdfName()) ? "" : rows.get(position).getPdfName());
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The click reads the row at the position captured when this holder was bound. If
                // that row has no PDF object, it shows a toast and opens nothing.
                if (TextUtils.isEmpty(rows.get(position).getPdf())) {
                    ToastUtil.show(context, "空的pdf文件");
                    return;
                }
                String d = rows.get(position).getPdf();
                // The token is URI-encoded before it goes into the query string, so characters
                // reserved in URLs cannot break the parameter; the object name and user id are
                // inserted as they are.
                String token = Uri.encode(SpMgr.getToken());
                String param = String.format("objectName=%s&token=%s&uid=%s", d, token, SpMgr.getUserId());
                // AllMaterialHttp builds the full address from the download path and this query.
                String url = AllMaterialHttp.INSTANCE.getDdfUrl("/dfs/download?", param);
                PDFViewActivity.startActivity(context, url, false);

            }

        }, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.accessoryView.setText(string);
        // The TextView passes taps on to the ClickableSpan only when LinkMovementMethod is set.
        holder.accessoryView.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Looks up the five text views once per inflated item, so each bind only sets text.
     */
    static class ReceivingViewHolder extends RecyclerView.ViewHolder {


        private final TextView numView;
        private final TextView projectView;
        private final TextView produceView;
        private final TextView dateView;
        private final EllipsizeTextView accessoryView;

        public ReceivingViewHolder(View itemView) {

            super(itemView);
            numView = itemView.findViewById(R.id.tv_num);   //交货单编码
            projectView = itemView.findViewById(R.id.tv_project);//项目
            produceView = itemView.findViewById(R.id.tv_produce);//生产商
            dateView = itemView.findViewById(R.id.tv_date);//签收日期
            accessoryView = itemView.findViewById(R.id.tv_accessory);//附件

        }
    }
}
