/*
 * Lists receipt notices, one row per DeliveryGoodsBillModel, showing the receipt number, project,
 * supplier and signing date, with header support inherited from HeaderRecyclerAdapter. When a
 * model has a file id, the attachment area is shown, and tapping its icon opens
 * FileDisplayActivity on the server URL joined with that id, as a pdf.
 */
package com.alrebex.cooperate.adapter.delivery;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.HeaderRecyclerAdapter;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.model.DeliveryGoodsBillModel;
import com.alrebex.cooperate.ui.FileDisplayActivity;

/**
 * @Description:收货通知单 适配器
 */

public class DeliveryGoodsBillAdapter extends HeaderRecyclerAdapter<DeliveryGoodsBillModel> {

    /**
     * Used to inflate rows and as the starting Activity passed to FileDisplayActivity.show.
     */
    private final Activity activity;

    public DeliveryGoodsBillAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_delivery_goods_bill, parent, false);
        return new DeliveryGoodsBillHolder(itemView);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position, final DeliveryGoodsBillModel model) {
        if (holder instanceof DeliveryGoodsBillHolder) {
            // Receipt number, project and supplier are set as given. A null or empty signing date
            // is shown as an empty string.
            DeliveryGoodsBillHolder realHolder = (DeliveryGoodsBillHolder) holder;
            //单据编号
            realHolder.orderNoText.setText(model.getSiteReceiptNo());
            //项目名称
            realHolder.projectNameText.setText(model.getProjectName());
            //材料供应商
            realHolder.materialCompanyText.setText(model.getSupplier());
            //日期
            realHolder.dateText.setText(TextUtils.isEmpty(model.getSigningDate()) ? "" : model.getSigningDate());
            //附件
            if (!TextUtils.isEmpty(model.getFileId())) {
                // Rows are recycled, so both branches are needed: a row whose model has no file id
                // must hide an attachment area that an earlier model may have shown.
                realHolder.pdfLayout.setVisibility(View.VISIBLE);
                realHolder.enclosureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The server URL is read when the icon is tapped, not when the row is
                        // bound, and it is joined to the file id by plain concatenation with no
                        // separator added.
                        String pdfPath = AppConfig.ServerConfig.currentServerUrl + model.getFileId();
                        FileDisplayActivity.show(activity, pdfPath, "pdf");
                    }
                });
            } else {
                realHolder.pdfLayout.setVisibility(View.GONE);
            }
        }
    }

    static class DeliveryGoodsBillHolder extends HeaderViewHolder {

        View rootView;
        //单据编号
        TextView orderNoText;
        //项目名称
        TextView projectNameText;
        //材料供应商
        TextView materialCompanyText;
        //日期
        TextView dateText;
        //附件
        ImageView enclosureImage;
        //附件层
        LinearLayout pdfLayout;

        public DeliveryGoodsBillHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            bindViews();
        }

        /**
         * Looks up every child view once per row view, so binds do not repeat findViewById calls.
         */
        private void bindViews() {
            orderNoText = rootView.findViewById(R.id.tv_order_no);
            projectNameText = rootView.findViewById(R.id.tv_pro_name);
            materialCompanyText = rootView.findViewById(R.id.tv_material_company);
            dateText = rootView.findViewById(R.id.tv_date);
            enclosureImage = rootView.findViewById(R.id.img_enclosure);
            pdfLayout = rootView.findViewById(R.id.ll_pdf);
        }
    }
}
