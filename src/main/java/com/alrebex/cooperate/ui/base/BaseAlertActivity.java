/*
 * Gives activities a shared way to list "other" attachments and open them in FileDisplayActivity.
 * setAdapterAndTv splits the files, fills the adapter and the count label, and installs a click
 * listener. A click on an ordinary row goes straight to openAttachment. A source-3 row opens
 * directly when it is the only such file, and otherwise shows one of two dialogs that lead to
 * openAttachment or openVisaAttachment. Both open paths pick the URL in the same order: the OSS
 * address first, then the local path, then a server URL.
 */
package com.alrebex.cooperate.ui.base;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ListView;

import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.FileDisplayActivity;
import com.alrebex.cooperate.util.AttachmentUtil;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CommonExpandCheckBox;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.VisaApplyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类：BaseAlertActivity
 */

public abstract class BaseAlertActivity extends HeaderActivity {
    /**
     * 显示附件对话框
     */
    protected void showAttachmentOptions(final List<CommonFilesBean> attachments) {
        // Choosing 显示 opens the first file whose showPmName is "1", and 不显示 opens the first whose
        // flag is "0". If no file carries the chosen flag, the dialog just closes and nothing
        // opens.
        CustomDialog.Builder b = new CustomDialog.Builder(mContext);
        b.setTitle("查看选项").setMessage("是否需要显示施工单位项目经理姓名");
        b.setPositiveButton("显示", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (CommonFilesBean file : attachments) {
                    if (TextUtils.equals(file.getShowPmName(), "1")) {
                        openAttachment(file);
                        break;
                    }
                }
                dialog.dismiss();
            }
        });
        b.setNegativeButton("不显示", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (CommonFilesBean file : attachments) {
                    if (TextUtils.equals(file.getShowPmName(), "0")) {
                        openAttachment(file);
                        break;
                    }
                }
                dialog.dismiss();
            }
        });
        CustomDialog d = b.create();
        d.show();
    }

    /**
     * Only the first file of the list goes into the merge URL, together with the name and duty
     * typed in the dialog. setAdapterAndTv calls this only when there are two or more source-3
     * files, so get(0) has an element there.
     */
    protected void showVisaApplyDialog(final List<CommonFilesBean> attachments) {
        VisaApplyDialog.Builder b = new VisaApplyDialog.Builder(BaseAlertActivity.this);
        b.setCallback(new VisaApplyDialog.ApplyCallback() {
            @Override
            public void onApply(String name, String duty) {
                openVisaAttachment(attachments.get(0), name, duty);
            }
        });
        VisaApplyDialog d = b.create();
        d.show();
    }

    /**
     * The URL is the OSS URL when the file is flagged OSS and has one. Otherwise it is the local
     * save path, but only for a file without an id. If that is still empty, it is a DMS view URL
     * built from the business and id. The viewer type comes from the file name via AttachmentUtil.
     */
    protected void openAttachment(CommonFilesBean file) {
        String url = "";
        AttachmentUtil.AttachmentType type = AttachmentUtil.getType(file.getFileName());
        if (file.isOss() && !TextUtils.isEmpty(file.getOssUrl())) {
            url = file.getOssUrl();
        } else {
            if (TextUtils.isEmpty(file.getId())) {
                url = file.getLocalSavePath();
            }

            if (TextUtils.isEmpty(url)) {
                url = ApiUrls.buildDmsViewUrl(file.getBussiness(), file.getId());
            }
        }
        FileDisplayActivity.show(BaseAlertActivity.this, url, type.getTypeName());
    }


    /**
     * Uses the same URL order as openAttachment, except that the server fallback is a
     * merge-download URL that also carries the business id, duty and name.
     */
    private void openVisaAttachment(CommonFilesBean file, String name, String duty) {
        String url = "";
        AttachmentUtil.AttachmentType type = AttachmentUtil.getType(file.getFileName());
        if (file.isOss() && !TextUtils.isEmpty(file.getOssUrl())) {
            url = file.getOssUrl();
        } else {
            if (TextUtils.isEmpty(file.getId())) {
                url = file.getLocalSavePath();
            }

            if (TextUtils.isEmpty(url)) {
                url = ApiUrls.buildMergeDownloadUrl(file.getBussiness(), file.getId(), file.getBussinessId(), duty, name);
            }
        }
        Logger.debug(url);
        FileDisplayActivity.show(BaseAlertActivity.this, url, type.getTypeName());
    }


    /**
     * Source-3 files collapse into one row: the first of them stands in the list, and all of them
     * go to visaList. For sources [1,3,3,2] the table gets three rows (1, the first 3, and 2) and
     * visaList gets two files. The label then reads 附件：共3个, and tapping the 3 row opens a dialog.
     */
    public void setAdapterAndTv(ListView lvOtherAttachment, CommonAttachmentOtherAdapter adapter, List<CommonFilesBean> mAttachmentOtherList,
                                CommonExpandCheckBox tvOtherAttachment, boolean mIsDahang) {
        List<CommonFilesBean> tableList = new ArrayList<>();
        // The click listener captures this list, so every later click sees the whole source-3
        // group gathered here.
        final List<CommonFilesBean> visaList = new ArrayList<>();
        boolean hasAdded = false;
        for (CommonFilesBean file : mAttachmentOtherList) {
            if (file.getSource() == 3) {
                if (!hasAdded) {
                    tableList.add(file);
                    hasAdded = true;
                }
                visaList.add(file);
            } else {
                tableList.add(file);
            }
        }
        adapter.setItems(OssHelper.INSTANCE.getOssOtherAttachment(tableList));
        lvOtherAttachment.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonAttachmentOtherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommonFilesBean file) {
                if (file.getSource() == 3) {
                    if (visaList.size() == 1) {
                        openAttachment(file);
                    } else {
                        // mIsDahang selects the name-and-duty dialog. Otherwise the user chooses a
                        // copy by its showPmName flag.
                        if (mIsDahang) {
                            showVisaApplyDialog(visaList);
                        } else {
                            showAttachmentOptions(visaList);
                        }
                    }
                } else {
                    openAttachment(file);
                }
            }
        });
        adapter.notifyDataSetChanged();
        // The label counts tableList, where all source-3 files count as one. It is skipped when no
        // label view is passed.
        if (tvOtherAttachment != null) {
            if (tableList.size() == 0) {
                tvOtherAttachment.setText("附件：暂无");
            } else {
                tvOtherAttachment.setText("附件：共" + tableList.size() + "个");
            }
        }
    }
}
