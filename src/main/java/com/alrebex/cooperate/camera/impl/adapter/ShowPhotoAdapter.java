/*
 * Adapter for a photo grid where each row shows an image and a delete button. An item is either a
 * plain path or URL loaded as is, or an uploaded entry made of a key, UPLOAD_SEPARATOR and a file
 * name, which is loaded from the view URL built out of the key and file name. Delete asks the
 * server to remove the file as an evidences item and drops the row locally.
 */
package com.alrebex.cooperate.camera.impl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.AbstractAdapter;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.impl.DmsFileHttp;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.util.List;

public class ShowPhotoAdapter extends AbstractAdapter<String> {

	// 已上传的项以 "key + 分隔符 + 文件名" 的形式保存
	public static final String UPLOAD_SEPARATOR = "--ZnGpDtePMx0KrHh_G0X99Yef9r8JZsRJSXC";
	public static final String TYPE_VISA = "visa";
	public static final String TYPE_EVIDENCES = "evidences";
	public static final String TYPE_NONE = "none";

	public ShowPhotoAdapter(Context context, List<String> list) {
		super(context, list, R.layout.adapter_commonshowphoto);
	}

	@Override
	public View getView(final int position, View convertView, AbstractAdapter.ViewHolder holder) {
		PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
		final String item = dataList.get(position);
		// For example, "k1" + UPLOAD_SEPARATOR + "a.jpg" splits into key "k1" and file name
		// "a.jpg"; String.split treats the separator as a regular expression.
		if (item.contains(UPLOAD_SEPARATOR)) {
			String[] split = item.split(UPLOAD_SEPARATOR);
			String key = split[0];
			String fileName = split[1];
			ImageLoader.loadAsBitmap(convertView.getContext(), ApiUrls.buildDmsViewUrl(key, fileName), viewHolder.icon);
		} else {
			ImageLoader.loadAsBitmap(convertView.getContext(), item, viewHolder.icon);
		}

		// The row position travels in the view tag so one shared listener can serve every row.
		viewHolder.deleteButton.setTag(position);
		viewHolder.deleteButton.setOnClickListener(deleteClickListener);
		return convertView;
	}

	static final class PhotoViewHolder extends AbstractAdapter.ViewHolder {
		ImageView icon;
		ImageView deleteButton;

		public PhotoViewHolder(View item) {
			super(item);

			icon = (ImageView) item.findViewById(R.id.adapter_commonshowphoto_icon_iv);
			deleteButton = (ImageView) item.findViewById(R.id.adapter_commonshowphoto_delete_btn);
		}
	}

	private final View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			deleteItem((int) v.getTag());
		}
	};

	/**
	 * 删除一项
	 */
	private void deleteItem(int position) {
		// Guards against a tag left over from a row that was showing when the list was longer.
		if (position >= dataList.size()) {
			return;
		}
		// The server delete is sent before the local removal, and the local row is dropped without
		// waiting for the server's answer.
		deleteFromServer(dataList.get(position));
		dataList.remove(position);
		notifyDataSetChanged();
	}

	private void deleteFromServer(String url) {
		String fileName = url;
		// A plain item has no key part, so the whole string is sent as the file name.
		if (url.contains(UPLOAD_SEPARATOR)) {
			String[] split = url.split(UPLOAD_SEPARATOR);
			fileName = split[1];
		}

		DmsFileHttp.INSTANCE.postDelete(context, fileName, TYPE_EVIDENCES);
	}

	@Override
	public AbstractAdapter.ViewHolder createViewHolder(View view) {
		return new PhotoViewHolder(view);
	}
}
