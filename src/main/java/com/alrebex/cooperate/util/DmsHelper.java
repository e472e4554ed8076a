/*
 * Works on lists of CommonFilesBean, where a non-empty id marks a file already stored and an empty
 * id marks a local file identified by its localSavePath. It collects stored ids, lists the local
 * paths still to upload, writes ids and business type back after a DmsPhotoUploadEvent, and splits
 * pictures from other attachments. The varargs methods skip null or empty lists, and the
 * single-list methods vary in whether they accept null.
 */
package com.alrebex.cooperate.util;

import android.text.TextUtils;

import com.alrebex.cooperate.event.DmsPhotoUploadEvent;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public enum DmsHelper {
    INSTANCE;

    //获取dms的所有附件id字符串数组
    public JSONArray getAllPostAttachmentsJSONArray(List<CommonFilesBean>... lists) {
        JSONArray array = new JSONArray();
        Set<String> idList = new HashSet<>();
        if (lists == null) return array;
        for (List<CommonFilesBean> list : lists) {
            if (list == null || list.isEmpty()) continue;
            for (CommonFilesBean bean : list) {
                if (!TextUtils.isEmpty(bean.getId()) && !idList.contains(bean.getId())) {
                    idList.add(bean.getId());
                    array.put(bean.getId());
                }
            }
        }
        return array;
    }

    /**
     * Returns local paths of beans without an id; unlike getAllUploadFiles it keeps duplicates and
     * requires a non-null list.
     */
    public List<String> getUploadPhotos(List<CommonFilesBean> beanList) {
        List<String> uploadPhotos = new ArrayList<>();
        for (CommonFilesBean bean : beanList) {
            if (TextUtils.isEmpty(bean.getId())) {
                uploadPhotos.add(bean.getLocalSavePath());
            }
        }
        return uploadPhotos;
    }

    /**
     * Gathers local paths of beans without an id across all lists, each path once, in first-seen
     * order.
     */
    public List<String> getAllUploadFiles(List<CommonFilesBean>... lists) {
        List<String> uploads = new ArrayList<>();
        if (lists == null) return uploads;
        Set<String> containers = new HashSet<>();
        for (List<CommonFilesBean> list : lists) {
            if (list == null || list.isEmpty()) continue;
            for (CommonFilesBean bean : list) {
                if (!TextUtils.isEmpty(bean.getId())) continue;
                if (!containers.contains(bean.getLocalSavePath())) {
                    containers.add(bean.getLocalSavePath());
                    uploads.add(bean.getLocalSavePath());
                }
            }
        }
        return uploads;
    }

    /**
     * Mutates beans in place: each bean the event contains gets its id from the params entry keyed
     * by its local path and its business from the "bussinessType" entry.
     */
    public void notifyDmsPhotoDataChanged(DmsPhotoUploadEvent dmsPhotoUploadEvent, List<CommonFilesBean> beanList) {
        Map<String, String> params = dmsPhotoUploadEvent.getParams();
        for (int i = 0; i < beanList.size(); i++) {
            CommonFilesBean bean = beanList.get(i);
            if (dmsPhotoUploadEvent.containsFile(bean)) {
                beanList.get(i).setId(params.get(bean.getLocalSavePath()));
                beanList.get(i).setBussiness(params.get("bussinessType"));
            }
        }
    }

    public void notifyAllDmsFilesDataChanged(DmsPhotoUploadEvent dmsPhotoUploadEvent, List<CommonFilesBean>... lists) {
        if (lists == null) return;
        for (List<CommonFilesBean> list : lists) {
            if (list == null || list.isEmpty()) continue;
            notifyDmsPhotoDataChanged(dmsPhotoUploadEvent, list);
        }
    }

    /**
     * True as soon as any bean lacks an id; null or empty input counts as nothing to upload.
     */
    public boolean hasUploadPhoto(List<CommonFilesBean> beanList) {
        if (beanList == null || beanList.isEmpty()) return false;
        for (CommonFilesBean bean : beanList) {
            if (TextUtils.isEmpty(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<CommonFilesBean> getDmsPhotoAttachment(List<CommonFilesBean> beanList) {
        ArrayList<CommonFilesBean> photos = new ArrayList<>();
        if (beanList == null || beanList.isEmpty()) return photos;
        for (CommonFilesBean bean : beanList) {
            if (isDmsPicture(bean)) photos.add(bean);
        }
        return photos;
    }

    public ArrayList<CommonFilesBean> getDmsOtherAttachment(List<CommonFilesBean> beanList) {
        ArrayList<CommonFilesBean> others = new ArrayList<>();
        if (beanList == null || beanList.isEmpty()) return others;
        for (CommonFilesBean bean : beanList) {
            if (!isDmsPicture(bean))
                others.add(bean);
        }
        return others;
    }

    /**
     * Collects non-picture beans from all lists with no deduplication, so a bean present in two
     * lists is added twice.
     */
    public ArrayList<CommonFilesBean> getAllDmsOtherAttachment(List<CommonFilesBean>... lists) {
        ArrayList<CommonFilesBean> attachments = new ArrayList<>();
        if (lists == null) return attachments;
        for (List<CommonFilesBean> list : lists) {
            if (list == null || list.isEmpty()) continue;
            for (CommonFilesBean bean : list) {
                if (!isDmsPicture(bean)) {
                    attachments.add(bean);
                }
            }
        }
        return attachments;
    }

    /**
     * Either picture flag decides first; otherwise fileType must be non-null and is matched by
     * case-sensitive substring, so "image/png" counts while "PNG" does not.
     */
    public boolean isDmsPicture(CommonFilesBean bean) {
        if (bean.isPicture() || bean.isIsPicture()) return true;

        String fileType = bean.getFileType();
        return fileType.contains("jpg") || fileType.contains("jpeg") || fileType.contains("png") || fileType.contains("tif") || fileType.contains("gif");
    }
}
