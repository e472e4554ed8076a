/*
 * Shows a read-only list of photos loaded from DMS view URLs. getView builds each URL from a
 * business type and the item's id, then loads it as a bitmap into the cell's icon. The delete
 * button is hidden for every cell the holder creates. setFiles replaces the backing list without
 * redrawing.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommonFilesBeanPhotoAdapter extends AbstractAdapter {


    public CommonFilesBeanPhotoAdapter(Context context, List<CommonFilesBean> list) {
        super(context, list, R.layout.adapter_commonshowphoto);
    }

    public CommonFilesBeanPhotoAdapter(Context context) {
        super(context, new ArrayList<CommonFilesBean>(), R.layout.adapter_commonshowphoto);
    }

    public void setFiles(List<CommonFilesBean> files) {
        // Stores the given list itself; the caller must refresh the adapter to see the change.
        this.items = files;
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new FilesPhotoHolder(root);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder viewHolder) {
        FilesPhotoHolder holder = (FilesPhotoHolder) viewHolder;

        Object object = items.get(position);
        String id = "";
        String businessType = "";
        // Only CommonFilesBean items get the "visa" business type and their id. Any other item
        // leaves both as empty strings for the URL builder.
        if (object instanceof CommonFilesBean) {
            CommonFilesBean filesBean = (CommonFilesBean) object;
            businessType = "visa";
            id = filesBean.getId();
        }
        String url = ApiUrls.buildDmsViewUrl(businessType, id);
        ImageLoader.loadAsBitmap(convertView.getContext(), url, holder.icon);
        // Logs each position with the URL it requested.
        Logger.log("lq", "position---" + position + ",imgUrl---" + url);
        return convertView;
    }

    private static class FilesPhotoHolder extends ViewHolder {

        ImageView icon;

        public FilesPhotoHolder(View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_icon_iv);
            // Hidden with GONE, so this adapter never offers removal and the button takes no
            // space.
            root.findViewById(R.id.adapter_commonshowphoto_delete_btn).setVisibility(View.GONE);
        }
    }
}
