/*
 * Shows a problem's photos for one stage as a grid and lets the user open, download or delete
 * them. Each stage field holds ";"-separated "bucket,objectName" entries. The constructor fills
 * two lists from these fields. images holds the single stage chosen by problemType (1 before, 2
 * after, 3 review) and backs the grid. allImages joins before, after and, when checkType is 2,
 * review images, and it is what the image browser receives. beforeCount and afterCount let a
 * tapped grid position be shifted into allImages. Deleting rewrites the field, saves the problem,
 * drops the stored image record and rebuilds allImages so these offsets stay in step.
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
import com.alrebex.cooperate.mgr.ProblemMgr;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.ToBeConfirmProblem;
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

public class ProblemImageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * getCount compares against this value, but both branches there return images.size().
     */
    private final int maxImageCount = 8;

    private final Context context;
    private final Problem problem;
    private final int problemType;
    private final int checkType;

    /**
     * Kept between calls: when the selected stage field is empty, loadImages reuses whatever was
     * split last time. On the first call it is still null, so images stays empty.
     */
    private String[] imageUrls;
    private ArrayList<ProblemImage> images = new ArrayList<>();
    private ArrayList<ProblemImage> allImages = new ArrayList<>();
    /**
     * Number of entries in the before field. In onClick, types 2 and 3 add it to a grid position
     * to find the same image inside allImages.
     */
    private int beforeCount;
    /**
     * Number of entries in the after field. It is added together with beforeCount when the review
     * images follow both groups in allImages.
     */
    private int afterCount;

    ImageUploader<ProblemImage> imageUploader = new ImageUploader<>();
    private final ProblemMgr problemMgr;
    ProblemImageMgr imageMgr;
    private final ProblemClickCallback listener;

    /**
     * Both constructors must set problem, imageMgr and checkType before the two load calls.
     * buildImageList reads imageMgr, and loadAllImages reads checkType.
     */
    public ProblemImageAdapter(Context context, Problem problem, ProblemClickCallback listener, int problemType, int checkType) {
        this.context = context;
        this.problem = problem;
        problemMgr = new ProblemMgr(context);
        imageMgr = new ProblemImageMgr(context);
        this.listener = listener;
        this.problemType = problemType;
        this.checkType = checkType;
        loadImages(problem, this.problemType);
        loadAllImages(problem);
    }

    public ProblemImageAdapter(Context context, ToBeConfirmProblem tp, ProblemClickCallback listener, int problemType, int checkType) {
        this.context = context;
        // Only id, check date, check item, position and the before-image field are copied. The
        // after, review and status fields are left as a fresh Problem holds them.
        this.problem = convertProblem(tp);
        problemMgr = new ProblemMgr(context);
        imageMgr = new ProblemImageMgr(context);
        this.listener = listener;
        this.problemType = problemType;
        this.checkType = checkType;
        loadImages(problem, this.problemType);
        loadAllImages(problem);
    }

    private Problem convertProblem(ToBeConfirmProblem tp) {
        Problem problem = new Problem();
        problem.setId(tp.getId());
        problem.setCheckDate(tp.getCheckDate());
        problem.setCheckitem(tp.getCheckitem());
        problem.setPosition(tp.getPosition());
        problem.setImagebefor(tp.getImagebefor());
        return problem;
    }

    private void loadImages(Problem problem, int problemType) {
        if (images == null) {
            images = new ArrayList<>();
        }
        images.clear();

        if (problemType == 1) {
            if (!TextUtils.isEmpty(problem.getImagebefor())) {
                imageUrls = problem.getImagebefor().split(";");
            }
        } else if (problemType == 2) {
            if (!TextUtils.isEmpty(problem.getImageafter())) {
                imageUrls = problem.getImageafter().split(";");
            }
        } else if (problemType == 3) {
            if (!TextUtils.isEmpty(problem.getImagefc())) {
                imageUrls = problem.getImagefc().split(";");
            }
        }
        // The empty tip string means grid items carry no label; only the entries in allImages are
        // labelled per group.
        images.addAll(buildImageList(imageUrls, "", problem));
    }

    private void loadAllImages(Problem problem) {
        if (allImages == null) {
            allImages = new ArrayList<>();
        }
        allImages.clear();
        // The counts are reset before the rebuild, so an empty field counts as zero rather than
        // keeping an old value.
        beforeCount = 0;
        afterCount = 0;
        if (!TextUtils.isEmpty(problem.getImagebefor())) {
            String[] beforeUrls = problem.getImagebefor().split(";");
            beforeCount = beforeUrls.length;
            allImages.addAll(buildImageList(beforeUrls, "整改前图片", problem));
        }
        if (!TextUtils.isEmpty(problem.getImageafter())) {
            String[] afterUrls = problem.getImageafter().split(";");
            afterCount = afterUrls.length;
            allImages.addAll(buildImageList(afterUrls, "整改后图片", problem));
        }
        // Review images are added last and only for checkType 2. This matches the offset branch in
        // onClick that adds both beforeCount and afterCount.
        if (!TextUtils.isEmpty(problem.getImagefc()) && checkType == 2) {
            String[] fcUrls = problem.getImagefc().split(";");
            // The review count is computed but not stored, because no offset ever needs to skip
            // past the review group.
            int fcCount = fcUrls.length;
            allImages.addAll(buildImageList(fcUrls, "复查图片", problem));
        }
    }

    /**
     * Turns raw entries into ProblemImage objects. Only entries that split on "," into exactly two
     * parts are used. For example, "b1,x.jpg;bad;b2,y.jpg" gives two images. A stored record
     * matching bucket and objectName is reused; otherwise a new one points to
     * problemDir/objectName on local storage.
     */
    private ArrayList<ProblemImage> buildImageList(String[] array, String msg, Problem problem) {
        ArrayList<ProblemImage> list = new ArrayList<>();
        if (array != null && array.length > 0) {
            for (String str : array) {
                String[] bl = str.split(",");
                if (bl != null && bl.length == 2) {
                    ProblemImage image = imageMgr.findByKeyValue("bucket", bl[0], "objectName", bl[1]);
                    if (image == null) {
                        image = new ProblemImage();
                        image.setId(problem.getId());
                        image.setBucket(bl[0]);
                        image.setObjectName(bl[1]);
                        image.setObjectPath(AppConfig.StoragePaths.problemDir + File.separator + bl[1]);
                    }
                    // The tip is set on every image, including a reused stored record, so the last
                    // list built decides its label.
                    image.setImgTips(msg);
                    list.add(image);
                }
            }
        }
        return list;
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
        // lint warning is suppressed. The tap handlers are set again each time.
        convertView = View.inflate(context, R.layout.item_problem_image, null);
        final ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
        View cutView = convertView.findViewById(R.id.cut);
        // The delete button appears for after-images only when the problem status is "2", and
        // always for review images. Its tag carries the ProblemImage that showDeleteDialog
        // removes.
        if ("2".equals(problem.getStatus()) && problemType == 2) {
            cutView.setVisibility(View.VISIBLE);
            cutView.setTag(images.get(position));
            cutView.setOnClickListener(this);
        } else if (problemType == 3) {
            cutView.setVisibility(View.VISIBLE);
            cutView.setTag(images.get(position));
            cutView.setOnClickListener(this);
        } else {
            cutView.setVisibility(View.GONE);
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // If the local file already exists it is shown directly. Otherwise only this one image is
        // downloaded, and the callbacks close over item and image from this call.
        if (!StringUtils.isBlank(images.get(position).getObjectPath())
                && FileUtils.isFileExists(images.get(position).getObjectPath())) {
            ImageLoader.loadWithLog((Activity) context, images.get(position).getObjectPath(), image);
        } else {
            List<ProblemImage> list = new ArrayList<>();
            final ProblemImage item = images.get(position);
            list.add(item);
            imageUploader.downloadAll(list, new ImageUploader.TaskCallback<ProblemImage>() {
                @Override
                public void onSuccess() {
                    try {
                        ImageLoader.loadWithLog((Activity) context, item.getObjectPath(), image);
                        // After a download succeeds, the listener is told the data changed so the
                        // owner can refresh.
                        listener.notifyDataChanged();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure() {
                    try {
                        // Any partial file at the target path is removed, so the next getView
                        // tries the download again instead of finding a broken file.
                        FileUtils.deleteFileByPath(item.getObjectPath());
                    } catch (Exception e) {
                    }
                    ToastUtil.show(context, "下载失败，请重新打开页面试试");
                }

                @Override
                public void onResult(List<ProblemImage> list) {
                    // Downloaded records are saved, so later calls to buildImageList find them
                    // through findByKeyValue.
                    imageMgr.addOrUpdate(context, list);
                }

                @Override
                public void onProgress(String str) {

                }
            });
        }
        // The grid position stored here is read back in onClick and turned into an index into
        // allImages.
        convertView.setTag(position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Replaces the grid list only. allImages and the two counts are left as they were.
     */
    public void setImages(ArrayList<ProblemImage> images) {
        this.images = images;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cut:
                showDeleteDialog((ProblemImage) v.getTag());
                break;
            // The tag is the position within the current stage. The offsets below move it to the
            // same image in allImages. For example, with 3 before-images, tapping after-image 1
            // (type 2) opens position 4.
            case R.id.problem_image_item:
                int position = 0;
                if (problemType == 1) {
                    position = Integer.parseInt(v.getTag().toString());
                } else if (problemType == 2){
                    position = Integer.parseInt(v.getTag().toString()) + beforeCount;
                } else if (problemType == 3 && checkType == 1) {
                    position = Integer.parseInt(v.getTag().toString());
                } else {
                    position = Integer.parseInt(v.getTag().toString()) + beforeCount + afterCount;
                }
                Intent intent = new Intent(context, BrowseImageActivity.class);
                intent.putExtra("url", allImages);
                intent.putExtra("position", position);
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
                // The image is removed from the grid list by object identity, using the instance
                // taken from the delete button's tag.
                images.remove(image);
                // checkType 1 edits the after-image field and checkType 2 edits the review field,
                // dropping the ";" entry equal to "bucket,objectName". Any other checkType leaves both
                // fields unchanged.
                if (checkType == 1) {
                    String imageafterUrl = problem.getImageafter();
                    // With no ";" the field holds at most one entry, so it is cleared whether or
                    // not that entry matches the deleted image.
                    if (imageafterUrl.contains(";")) {
                        String[] array = imageafterUrl.split(";");
                        String url = "";
                        for (String str : array) {
                            if (!str.equals(image.getBucket() + "," + image.getObjectName())) {
                                url += str + ";";
                            }
                        }
                        // The trailing ";" is cut off; if every entry matched, the empty string is
                        // stored instead.
                        problem.setImageafter(url.isEmpty() ? url : url.substring(0, url.length() - 1));
                    } else {
                        problem.setImageafter("");
                    }
                } else if (checkType == 2) {
                    String imagefcUrl = problem.getImagefc();
                    if (imagefcUrl.contains(";")) {
                        String[] array = imagefcUrl.split(";");
                        String url = "";
                        for (String str : array) {
                            if (!str.equals(image.getBucket() + "," + image.getObjectName())) {
                                url += str + ";";
                            }
                        }
                        problem.setImagefc(url.isEmpty() ? url : url.substring(0, url.length() - 1));
                    } else {
                        problem.setImagefc("");
                    }
                }
                // The problem is saved first and then the image record is deleted, so a later
                // rebuild does not find the removed image again.
                problemMgr.addOrUpdate(problem);
                imageMgr.deleteByBucketAndObjecct(image.getBucket(), image.getObjectName());
                // allImages and the counts are rebuilt from the edited fields so the next tap
                // offset points at the right image.
                loadAllImages(problem);
                notifyDataSetChanged();
                listener.onProblemStateUpdate();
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
