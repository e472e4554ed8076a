/*
 * Shows a photo attribute as a four-column grid of its attachments, with a take-photo button in
 * edit mode that adds selected photos to the attribute's attachment list, capped at 20. Tapping a
 * photo opens the image browser at that index. showValue points the grid at the bean's list; the
 * button callback appends to that list and refreshes the grid.
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.DataCheckOssPhotoAdapter;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public class PhotoAttrLayout extends AbsAttrLayout {

    private DataCheckOssPhotoAdapter photoAdapter;

    public PhotoAttrLayout(Context context) {
        super(context);
    }

    public PhotoAttrLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multiitem_attr_photo;
    }

    @Override
    protected void initViews() {
        attrNameView = (TextView) findViewById(R.id.multiitem_attr_photo_attrname_tv);
        RecyclerView photoGridView = (RecyclerView) findViewById(R.id.multiitem_attr_photo_gv);
        photoGridView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // initViews runs from the base constructor before edit can be set, so edit is false here;
        // deletion is switched on later by setShowDelete in setListeners.
        photoAdapter = new DataCheckOssPhotoAdapter(getContext(),edit);
        photoAdapter.setEditable(false);
        photoGridView.setAdapter(photoAdapter);
    }

    @Override
    protected void setListeners() {
        // Runs once during construction with edit false and again from setEdit; each run replaces
        // the click listeners rather than adding more. The button is only ever made visible here,
        // never hidden.
        photoAdapter.setShowDelete(edit);
        if(edit){
            findViewById(R.id.multiitem_attr_photo_takephoto_btn).setVisibility(VISIBLE);
        }
        findViewById(R.id.multiitem_attr_photo_takephoto_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap counts photos already attached: with 15 present the dialog may return up
                // to 20 - 15 = 5 more, and with 20 a tap only shows a toast. The dialog opens on
                // the app's current activity, which must be a BaseActivity.
                if (attr.getAttaList().size() >= 20) {
                    ToastUtil.show(getContext(), "最多只能上传20张照片");
                    return;
                }
                ((BaseActivity)AppManager.getInstance().getCurrentActivity()).showPhotoDialog(true, true, false, 20 - attr.getAttaList().size(), new PhotoSelectCallback() {
                    @Override
                    public void onPhotosSelected(List<String> list) {
                        for(String ossPath:list){
                            CommonFilesBean attaListBean=new CommonFilesBean();
                            // Each returned path becomes a new attachment with no business value,
                            // filled from the path by fillOssValue.
                            attaListBean.setBussiness(null);
                            attaListBean.fillOssValue(ossPath);
                            attr.getAttaList().add(attaListBean);
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RouteHelper.INSTANCE.gotoOssBrowseImageActivity(view.getContext(), position, attr.getAttaList(), false);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void showValue(DataCheckAttr.DataBean.ListBean attr) {
        photoAdapter.setData(attr.getAttaList());
        photoAdapter.notifyDataSetChanged();
    }
}
