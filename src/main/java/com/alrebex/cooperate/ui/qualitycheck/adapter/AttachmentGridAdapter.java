/*
 * Shows attachment images in a grid, loading each cell from a resolved path, and opens a
 * full-screen preview of every path when a cell is tapped. When delete crosses are on, a
 * confirmation dialog removes local attachments from the list and deletes their stored record.
 * Remote attachments stay in the list but are flagged as deleted, and their stored record is
 * updated. Stored-record work runs on a thread pool. The list change, the refresh and the
 * callback's onProblemStateUpdate run in the dialog click. The list passed in is held and changed
 * in place, so the caller's list sees removals.
 */
package com.alrebex.cooperate.ui.qualitycheck.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.mgr.AttachmentInfoMgr;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.ui.qualitycheck.ShowImageActivity;
import com.alrebex.cooperate.ui.qualitycheck.helper.AttachmentImageLoader;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.sdk.camera.utils.LogUtil;

import java.util.List;

/**
 * 附件图片展示区适配器
 */
public class AttachmentGridAdapter extends BaseAdapter {
    private final Context context;
    ImageUploader<AttachmentInfo> attachmentCache = new ImageUploader<AttachmentInfo>();
    /**
     * Held by reference, not copied; confirmDelete removes from it directly and setAttachments
     * swaps it.
     */
    private List<AttachmentInfo> attachments;
    /**
     * The constructor sets this, but setAttachments always forces it to true.
     */
    private boolean showDelete = false; //是否显示删除叉
    private final QualityCheckCallback listener;


    /**
     * The list must be non-null because getCount and getView call it without checks.
     */
    public AttachmentGridAdapter(Context context, @NonNull List<AttachmentInfo> attachments, @NonNull QualityCheckCallback listener, QualityCheckBean item, boolean isShowDelete) {
        this.context = context;
        this.listener = listener;
        this.showDelete = isShowDelete;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int i) {
        return getAttachment(i);
    }

    public AttachmentInfo getAttachment(int index) {
        // The index must lie in 0..size-1, otherwise List.get throws IndexOutOfBoundsException.
        return attachments.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after a local attachment is removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled cell already carries its ViewHolder in its tag, so the child lookups run only
        // once per inflated view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_quality_check_question_image, viewGroup, false);
            viewHolder.image = (ImageView) view.findViewById(R.id.item_grid_image);
            viewHolder.container = (RelativeLayout) view.findViewById(R.id.problem_image_item);
            viewHolder.deleteButton = view.findViewById(R.id.cut);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final AttachmentInfo bm = getAttachment(i);
        // Both branches set visibility and the click target explicitly, because a recycled cell
        // may still show another attachment's cross or listener.
        if (showDelete) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setTag(bm);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete(bm);
                }
            });
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        // 加载图片
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // resolvePath may give null or an empty string, and TextUtils.isEmpty covers both.
        String path = AttachmentImageLoader.resolvePath(bm);
        // When no path can be resolved for the attachment, the image is cleared instead.
        if (!TextUtils.isEmpty(path)) {
           ImageLoader.loadAsBitmap(context, path, viewHolder.image);
        } else {
           // Without this, a recycled cell would keep showing the bitmap of the attachment it held
           // before.
           viewHolder.image.setImageDrawable(null);
        }
        // The captured position i is passed on, so the preview opens on this cell's entry in the
        // path array.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(i);
            }
        });
        return view;
    }

    /**
     * Holds the child views found once at inflate time and stored in the cell's tag.
     */
    static class ViewHolder {
        ImageView image;
        View deleteButton;
        RelativeLayout container;
    }

    public List<AttachmentInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentInfo> attachments) {
        // Swapping the list here also turns delete crosses on for every cell, whatever the
        // constructor was given.
        this.attachments = attachments;
        this.showDelete = true;
        LogUtil.log("adapter===" + attachments.toString());
        notifyDataSetChanged();
    }

    /**
     * 打开预览
     *
     * @param index 当前图片位置
     */
    private void openPreview(int index) {
        // The array runs parallel to the list, so the tapped index picks the same attachment. For
        // three attachments where the second has no path, it becomes [pathA, "", pathC] and opens
        // at the tapped index.
        String[] attachmentArray = new String[this.attachments.size()];
        for (int i = 0; i < attachmentArray.length; i++) {
            attachmentArray[i] = AttachmentImageLoader.resolvePath(getAttachment(i));
            // Null paths become "" so the preview never receives a null entry.
            if (attachmentArray[i] == null) {
                attachmentArray[i] = "";
            }
        }
        ShowImageActivity.startShowImageActivity(context, attachmentArray, index);
    }

    /**
     * 显示删除确认弹框
     *
     * @param bm 要删除的附件
     */
    private void confirmDelete(final AttachmentInfo bm) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("温馨提示").
                setMessage("是否删除该图片？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Local attachments leave the list entirely. Remote ones stay and only
                        // carry deletion flags for a later sync.
                        if (bm.isLocal()) {
                            // The background task keeps its own reference to bm, so removing it
                            // from the list right after does not affect the record deletion.
                            syncAttachment(bm, true);
                            attachments.remove(bm);
                        } else {
                            bm.setDelete(true);
                            bm.setDeleteFlag(true);
                            // Remote deletions are set to needUpload "0" and then written back
                            // through addOrUpdate.
                            bm.setNeedUpload("0");
                            syncAttachment(bm, false);
                        }
                        // The refresh runs before the callback, so the listener receives the
                        // already-shortened list.
                        notifyDataSetChanged();
                        listener.onProblemStateUpdate(attachments);
                        dialog.dismiss();
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog is created before show so its title and message views can be restyled: the
        // title goes left-aligned with the warn icon, and the message goes full width and centred.
        CustomDialog customDialog = builder.create();
        LinearLayout titleLayout = (LinearLayout) customDialog.findViewById(R.id.ll_title);
        titleLayout.setGravity(Gravity.LEFT);
        TextView titleTextView = (TextView) customDialog.findViewById(R.id.tv_title);
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);
        TextView tv_message = (TextView) customDialog.findViewById(R.id.tv_message);
        ViewGroup.LayoutParams vLayoutParams = tv_message.getLayoutParams();
        vLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tv_message.setLayoutParams(vLayoutParams);
        tv_message.setGravity(Gravity.CENTER);

        customDialog.show();
    }

    /**
     * 在后台同步附件的本地记录
     *
     * @param attachment 要同步的附件
     * @param flag       true: 删除本地记录, false: 更新本地记录
     */
    private void syncAttachment(final AttachmentInfo attachment, final boolean flag) {
        // This is fire-and-forget on the shared pool, so the UI does not wait for it and failures
        // are only printed.
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The stored record is looked up by id. If none exists, nothing is deleted or
                    // written, so an attachment without a stored record is never added here.
                    AttachmentInfo deleteAttachment = AttachmentInfoMgr.i().findById(attachment.getId());
                    if (deleteAttachment != null) {
                        if (flag) {
                            AttachmentInfoMgr.i().delete(deleteAttachment);
                        } else {
                            // The in-memory attachment, carrying its new flags, is written rather
                            // than the copy just loaded.
                            AttachmentInfoMgr.i().addOrUpdate(attachment);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
