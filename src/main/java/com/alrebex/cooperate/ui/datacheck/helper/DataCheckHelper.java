/*
 * Static helpers for material check screens. They turn attachment entries into a JSON array,
 * gather the files of entries whose type is "4", pick out files that have no server id, and keep
 * only the detail sets flagged for display. They also keep a search history as a Gson JSON string
 * in ObjectStore under the key "dataType". addSearchHistory reads that string, puts the new word
 * first without duplicates, caps the list at ten words and writes it back.
 */
package com.alrebex.cooperate.ui.datacheck.helper;

import android.text.TextUtils;

import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.ObjectStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataCheckHelper {

    /**
     * 将附件列表转成JSONArray，每项包含appValue、id及attaIds
     */
    public static JSONArray toAttachmentJson(List<DataCheckAttr.DataBean.ListBean> maps) {
        JSONArray jsonArray = new JSONArray();
        // Null or empty input gives an empty array, never null.
        if (maps == null || maps.isEmpty()) {
            return jsonArray;
        }
        for (DataCheckAttr.DataBean.ListBean listBean : maps) {
            JSONObject jsonObject = new JSONObject();
            JsonUtils.putJsonValue(jsonObject, "appValue", listBean.getAppValue());
            JsonUtils.putJsonValue(jsonObject, "id", listBean.getId());
            // Ids are taken from attaList first, skipping files without an id. If every entry
            // lacks an id, the array built here is empty.
            if (listBean.getAttaList() != null && !listBean.getAttaList().isEmpty()) {
                JSONArray jsonArray1 = new JSONArray();
                for (CommonFilesBean atta : listBean.getAttaList()) {
                    if (!TextUtils.isEmpty(atta.getId())) {
                        jsonArray1.put(atta.getId());
                    }
                }
                JsonUtils.putJsonValue(jsonObject, "attaIds", jsonArray1);
            }
            // The attaIds string list is used only when the first step added no attaIds key, for
            // example when attaList is null or empty.
            if (!jsonObject.has("attaIds")) {
                if (listBean.getAttaIds() != null && !listBean.getAttaIds().isEmpty()) {
                    JSONArray jsonArray1 = new JSONArray();
                    for (String attaIds : listBean.getAttaIds()) {
                        jsonArray1.put(attaIds);
                    }
                    JsonUtils.putJsonValue(jsonObject, "attaIds", jsonArray1);
                }
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 获取attachments下type==4
     * <p>
     * 每个type==4对应多个附件CommonFileBean
     */
    public static List<CommonFilesBean> getType4Attachments(List<DataCheckAttr.DataBean.ListBean> attachments) {
        // Null or empty input returns null, while input with no type "4" entry returns an empty
        // list. Callers must handle both results.
        if (attachments == null || attachments.isEmpty()) {
            return null;
        } else {
            List<CommonFilesBean> photos = new ArrayList<>();
            for (DataCheckAttr.DataBean.ListBean listBean : attachments) {
                // The type is compared as a string, so only the exact text "4" matches.
                if (TextUtils.equals(listBean.getType(), "4")) {
                    if (listBean.getAttaList() != null && listBean.getAttaList() != null) {
                        photos.addAll(listBean.getAttaList());
                    }
                }
            }
            return photos;
        }
    }

    /**
     * 获取attachments下type==4
     * <p>
     * 每个type==4对应多个附件CommonFileBean
     * 只保留无ID的附件
     */
    public static List<CommonFilesBean> collectType4Attachments(List<DataCheckAttr.DataBean.ListBean> attachments) {
        // Works like getType4Attachments but keeps only files whose id is empty, using
        // filterMissingAttachments on each entry's list. It also returns null for null or empty
        // input.
        if (attachments == null || attachments.isEmpty()) {
            return null;
        } else {
            List<CommonFilesBean> selectedAttachments = new ArrayList<>();
            for (DataCheckAttr.DataBean.ListBean listBean : attachments) {
                if (TextUtils.equals(listBean.getType(), "4")) {
                    if (listBean.getAttaList() != null) {
                        List<CommonFilesBean> tmpList = filterMissingAttachments(listBean.getAttaList());
                        if (tmpList != null) {
                            selectedAttachments.addAll(tmpList);
                        }
                    }
                }
            }
            return selectedAttachments;
        }
    }

    /**
     * 获取缺失的attachments(遍历attachmentsList)
     * <p>
     * 文件虽有，但是attachmentId为空
     */
    public static List<CommonFilesBean> filterMissingAttachments(List<CommonFilesBean>... attachmentsList) {

        // Null inner lists are skipped, and the result is an empty list rather than null. A file
        // is added again each time it appears across the given lists.
        List<CommonFilesBean> missingAttachments = new ArrayList<>();
        // 不存在列表，返回空列表
        if (attachmentsList == null) {
            return missingAttachments;
        }
        for (List<CommonFilesBean> attachments : attachmentsList) {
            if (attachments != null && !attachments.isEmpty()) {
                for (CommonFilesBean commonFilesBean : attachments) {
                    if (TextUtils.isEmpty(commonFilesBean.getId())) {
                        missingAttachments.add(commonFilesBean);
                    }
                }
            }
        }
        return missingAttachments;
    }

    /**
     * 获取未上传的图片
     */
    public static List<CommonFilesBean> getUnuploadedPhotos(List<DataCheckAttr.DataBean.ListBean> attachments) {
        List<CommonFilesBean> unuploadedPhotos = new ArrayList<>();
        // 获取附件type==4的CommonFileBeans
        List<CommonFilesBean> selectedPhotoAttachments = collectType4Attachments(attachments);
        // Guards against the null that collectType4Attachments returns for null or empty input.
        if (selectedPhotoAttachments == null || selectedPhotoAttachments.isEmpty()) {
            return unuploadedPhotos;
        }
        // 判断哪些未上传
        for (CommonFilesBean attachment : selectedPhotoAttachments) {
            //如果该照片无ID且未提交java，则判定为没有上传。
            if (TextUtils.isEmpty(attachment.getId()) && !attachment.isPhotoIsPostToJava()) {
                unuploadedPhotos.add(attachment);
            }
        }
        return unuploadedPhotos;
    }

    /**
     * Keeps only the sets whose display flag is exactly "1", in input order. Null or empty input
     * gives an empty list.
     */
    public static List<DataCheckDetail.DataBean.SetsChksBean> filterDisplayedSets(List<DataCheckDetail.DataBean.SetsChksBean> sets) {
        List<DataCheckDetail.DataBean.SetsChksBean> separateSets = new ArrayList<>();
        if (sets == null || sets.isEmpty()) {
            return separateSets;
        }
        for (DataCheckDetail.DataBean.SetsChksBean setsBean : sets) {
            if (TextUtils.equals(setsBean.getDetailsDisplayFlg(), "1")) {
                separateSets.add(setsBean);
            }
        }
        return separateSets;
    }

    //region 搜索历史记录
    public static List<String> getSearchHistory() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        // Returns null when nothing was stored or the stored string is empty.
        String strHistory = ObjectStore.getString(baseApplication, "dataType", null);
        if (TextUtils.isEmpty(strHistory)) {
            return null;
        } else {
            // The string is parsed with the raw List type, so the element types are whatever Gson
            // builds from the JSON values; saveSearchHistory writes only string lists.
            return new Gson().fromJson(strHistory, List.class);
        }
    }

    public static boolean saveSearchHistory(List<String> searchHistory) {
        // A null or empty list is not written and returns false, so this method cannot clear a
        // stored history.
        if (searchHistory == null || searchHistory.isEmpty()) {
            return false;
        }
        String strHistory = new Gson().toJson(searchHistory);
        BaseApplication baseApplication = BaseApplication.getInstance();
        ObjectStore.put(baseApplication, "dataType", (Object) strHistory);
        return true;
    }

    public static boolean addSearchHistory(String searchWord) {
        if (TextUtils.isEmpty(searchWord)) {
            return false;
        }
        List<String> existed = getSearchHistory();
        // A duplicate word is moved to the front. With history ["a","b","c"], adding "b" gives
        // ["b","a","c"].
        if (existed != null && !existed.isEmpty()) {
            if (existed.contains(searchWord)) {
                existed.remove(searchWord);
            }
            // The cap is ten words. With ten stored and a new word, subList(0, 9) keeps the first
            // nine and the add at index 0 puts the new word before them in that view. The ten-word
            // view is then saved, so the oldest word drops off the end.
            if (existed.size() >= 10) {
                List<String> newHistory = existed.subList(0, 9);
                newHistory.add(0, searchWord);
                saveSearchHistory(newHistory);
            } else {
                existed.add(0, searchWord);
                saveSearchHistory(existed);
            }
        } else {
            // With no stored history, the new word is saved as a one-word list.
            List<String> singleList = new ArrayList<>();
            singleList.add(searchWord);
            saveSearchHistory(singleList);
        }
        return true;
    }
    //endregion
}
