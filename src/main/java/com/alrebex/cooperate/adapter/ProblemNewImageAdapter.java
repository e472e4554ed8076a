/*
 * Shows a newer-style problem's before-images as a grid with an optional delete button on each.
 * loadImages splits the ";"-separated "bucket,objectName" field into ProblemImage objects, reusing
 * stored records when they exist. It runs from the constructor and again from setProblem. Tapping
 * an item opens the image browser at that position. Missing files are downloaded one at a time
 * from getView. Deleting removes the entry from the in-memory list and field, marks the problem
 * edited and tells the listener.
 */
package com.alrebex.cooperate.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.ProblemImageMgr;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.ui.BrowseImageActivity;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProblemNewImageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * getCount compares against this value, but both branches there return images.size().
     */
    private final int maxImageCount = 8;

    private final Context context;
    /**
     * Reset to null when the field is empty, so an empty field always gives an empty list rather
     * than reusing earlier entries.
     */
    private String[] imageBeforeUrls;
    private ArrayList<ProblemImage> images = new ArrayList<>();
    /**
     * Decides for every item whether the delete button is shown. It is fixed at construction.
     */
    private final boolean editable;

    ImageUploader<ProblemImage> imageUploader = new ImageUploader<ProblemImage>();
    ProblemImageMgr imageMgr;
    private final ProblemAppNewClickCallback listener;
    private ProblemAppNew problem;

    public ProblemNewImageAdapter(Context context, ProblemAppNew problem, ProblemAppNewClickCallback listener, boolean editable) {
        this.context = context;
        this.problem = problem;
        imageMgr = new ProblemImageMgr(context);
        this.listener = listener;
        this.editable = editable;
        loadImages(problem);
    }

    private void loadImages(ProblemAppNew problem) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.clear();

        //加载待整改图片
        if (!TextUtils.isEmpty(problem.getImagebefor())) {
            imageBeforeUrls = problem.getImagebefor().split(";");
        } else {
            imageBeforeUrls = null;
        }
        if (imageBeforeUrls != null && imageBeforeUrls.length > 0) {
            for (String str : imageBeforeUrls) {
                String[] bl = str.split(",");
                // Entries that do not split into exactly two parts on "," are skipped. New records
                // point to problemDir/objectName on local storage.
                if (bl != null && bl.length == 2) {
                    ProblemImage image = imageMgr.findByKeyValue("bucket", bl[0], "objectName", bl[1]);
                    if (image == null) {
                        image = new ProblemImage();
                        image.setId(problem.getId());
                        image.setBucket(bl[0]);
                        image.setObjectName(bl[1]);
                        image.setObjectPath(AppConfig.StoragePaths.problemDir + File.separator + bl[1]);
                    }
                    images.add(image);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return images.size() == maxImageCount ? maxImageCount : images.size();
    }

    @Override
    public Object getItem(int position) {
         if (images != null && images.size() == maxImageCount - 1) {
            return images.get(position);
        } else if (images != null && position >= 0 && position <= images.size()) {
            return images.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, with no recycling, which is why the ViewHolder
        // lint warning is suppressed.
        convertView = View.inflate(context, R.layout.item_problemappnew_image, null);
        final ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
        View cutView = convertView.findViewById(R.id.cut);
        if (editable) {
            cutView.setVisibility(View.VISIBLE);
            cutView.setTag(images.get(position));
            cutView.setOnClickListener(this);
        } else {
            cutView.setVisibility(View.GONE);
        }

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!StringUtils.isBlank(images.get(position).getObjectPath())
                && FileUtils.isFileExists(images.get(position).getObjectPath())) {
            ImageLoader.loadWithLog((Activity) context, images.get(position).getObjectPath(), image);
        } else {
            List<ProblemImage> list = new ArrayList<>();
            final ProblemImage item = images.get(position);
            list.add(item);
            // The callbacks use the image captured when the download starts, so later changes to
            // the list do not affect them. Any exception in a callback is caught and dropped.
            imageUploader.downloadAll(list, new ImageUploader.TaskCallback<ProblemImage>() {
                @Override
                public void onSuccess() {
                    try {
                        // Unlike the stage adapter, a successful download only loads the image
                        // into this view and does not notify the listener.
                        ImageLoader.loadWithLog((Activity) context, item.getObjectPath(), image);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure() {
                    try {
                        // Any partial file is deleted so the next getView starts the download
                        // again.
                        FileUtils.deleteFileByPath(item.getObjectPath());
                    } catch (Exception e) {
                    }
                    ToastUtil.show(context, "下载失败，请重新打开页面试试");
                }

                @Override
                public void onResult(List<ProblemImage> list) {
                    // Downloaded records are saved, so the next loadImages finds them through
                    // findByKeyValue.
                    imageMgr.addOrUpdate(context, list);
                }

                @Override
                public void onProgress(String str) {

                }
            });
        }
        convertView.setTag(position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Rebuilds images from the new problem but does not call notifyDataSetChanged. The caller has
     * to do that for the grid to redraw.
     */
    public void setProblem(ProblemAppNew problem) {
        this.problem = problem;
        loadImages(problem);
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut:
                showDeleteDialog((ProblemImage) v.getTag());
                break;
            // Here the grid list and the browser list are the same, so the tag's position is
            // passed on without any offset.
            case R.id.problem_image_item:
                Intent intent = new Intent(context, BrowseImageActivity.class);
                intent.putExtra("url", images);
                intent.putExtra("position", Integer.parseInt(v.getTag().toString()));
                context.startActivity(intent);
                break;
        }
	}

	/*
	 * 删除图片
     */
	private void showDeleteDialog(final ProblemImage image) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("温馨提示").setMessage("是否删除该图片？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                // Drops every ";" entry equal to the image's "bucket,objectName" and trims the trailing
                // separator. For example, deleting a.jpg from "b,a.jpg;b,c.jpg" leaves "b,c.jpg".
                // When the field holds a single entry without ";", it is cleared.
                images.remove(image);
                String imagebeforeUrl = problem.getImagebefor();
                if (imagebeforeUrl.contains(";")) {
                    String[] array = imagebeforeUrl.split(";");
                    String url = "";
                    for (String str : array) {
                        if (!str.equals(image.getBucket() + "," + image.getObjectName())) {
                            url += str + ";";
                        }
                    }
                    problem.setImagebefor(url.isEmpty() ? url : url.substring(0, url.length() - 1));
                } else {
                    problem.setImagebefor("");
                }
                // The edit is made only on the in-memory problem; no manager call is made in this
                // method, and editStatus 1 records that it changed.
                problem.setEditStatus(1);
                // The list was already changed in place above, so notifying redraws the grid
                // without that image.
                notifyDataSetChanged();
                listener.onProblemNewStateUpdate();
				dialog.dismiss();
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The dialog is created before it is styled, because its title and message views can only
		// be found once it exists.
		CustomDialog dialog = builder.create();
		LinearLayout ll_title = (LinearLayout) dialog.findViewById(R.id.ll_title);
		ll_title.setGravity(Gravity.LEFT);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);
		TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
		ViewGroup.LayoutParams params = tv_message.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		tv_message.setLayoutParams(params);
		tv_message.setGravity(Gravity.CENTER);
		dialog.show();
	}

}
