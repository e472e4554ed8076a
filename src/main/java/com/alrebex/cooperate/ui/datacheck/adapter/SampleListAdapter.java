/*
 * Binds each sample of an acceptance batch to a row showing its optional name, its category value,
 * a four-column grid of its attached photos and, when present, a nested vertical list of its
 * actual-sampling records. The batch given to the constructor is not used by the row itself; it is
 * only handed to each nested SampleActualAdapter. Tapping a photo opens the image browser on the
 * sample's attachment list at the tapped index.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.alrebex.cooperate.util.RouteHelper;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SampleListAdapter extends CommonRvAdapter<DataCheckDetail.DataBean.SetsChksBean.SampleListBean> {

    private final DataCheckDetail.DataBean.SetsChksBean setsChk;//配套验收批次

    public SampleListAdapter(Context context, DataCheckDetail.DataBean.SetsChksBean setsChk) {
        super(context);
        this.setsChk = setsChk;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_samplelist_photo;
    }

    @Override
    protected void bindView(ViewHolder holder, DataCheckDetail.DataBean.SetsChksBean.SampleListBean sampleListBean, int position) {
        // Both branches set visibility explicitly because row views are recycled; a row reused
        // from a named sample would otherwise keep its name showing.
        if (TextUtils.isEmpty(sampleListBean.getName())) {
            holder.getView(R.id.adapter_samplelist_photo_name_tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.adapter_samplelist_photo_name_tv).setVisibility(View.VISIBLE);
            holder.setText(R.id.adapter_samplelist_photo_name_tv,sampleListBean.getName());
        }
        holder.setText(R.id.adapter_adapter_samplelist_matacptsetschkcatvalue_tv,sampleListBean.getMatAcptSetsChkCatValue());
        RecyclerView samplePhotoRv = holder.getView(R.id.adapter_samplelist_photo_rv);
        // A fresh layout manager and photo adapter are made on every bind, so nothing from the
        // sample previously bound to this recycled row survives, and the click listener captures
        // this bind's sampleListBean.
        samplePhotoRv.setLayoutManager(new GridLayoutManager(context, 4));
        DataCheckOssPhotoAdapter dataCheckOssPhotoAdapter = new DataCheckOssPhotoAdapter(context);
        samplePhotoRv.setAdapter(dataCheckOssPhotoAdapter);
        dataCheckOssPhotoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //打开图片查看器
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, sampleListBean.getAttaList(), false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        dataCheckOssPhotoAdapter.setData(sampleListBean.getAttaList());
        dataCheckOssPhotoAdapter.notifyDataSetChanged();
        //显示有实抽信息
        if (sampleListBean.getActualList() != null && sampleListBean.getActualList().size() > 0) {
            holder.getView(R.id.adapter_adapter_samplelist_actual_ll).setVisibility(View.VISIBLE);
            RecyclerView samplePhotoRv2 = holder.getView(R.id.adapter_samplelist_actual_rv);
            samplePhotoRv2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            SampleActualAdapter SampleActualAdapter=new SampleActualAdapter(context,setsChk);
            samplePhotoRv2.setAdapter(SampleActualAdapter);
            SampleActualAdapter.setData(sampleListBean.getActualList());
            SampleActualAdapter.notifyDataSetChanged();
        } else {
            holder.getView(R.id.adapter_adapter_samplelist_actual_ll).setVisibility(View.GONE);
        }
    }
}
