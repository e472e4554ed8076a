/*
 * Keeps attachment metadata in the local database, grouped by business id and business type.
 * Server JSON is parsed by the overridden getList. It drops photos of rectifications whose
 * question has status "1" and gives id-less entries a generated id. addOrUpdate then removes every
 * stored attachment of each incoming business pair and writes the new list in a transaction.
 * Because parsing reads AcceptanceQuestionMgr's singleton, what that table holds decides which
 * photos get saved. getInstance and i share one lazily created instance.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.common.database.dao.AttachmentInfoDao;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentInfoMgr extends BaseMgr<AttachmentInfo> {

    private static AttachmentInfoMgr mAttachmentInfoMgr;

    public static AttachmentInfoMgr getInstance() {
        return i();
    }

    public static AttachmentInfoMgr i() {
        if (mAttachmentInfoMgr == null) {
            mAttachmentInfoMgr = new AttachmentInfoMgr();
        }
        return mAttachmentInfoMgr;
    }
    public AttachmentInfoMgr() {
        this(BaseApplication.getInstance());
    }

    public AttachmentInfoMgr(Context context) {
        super(context);
        jsonKey = "files";
        dao = new AttachmentInfoDao(context);
    }

    @Override
    public AttachmentInfo findById(String planId) {
        return dao.findByKeyValues("id", planId);
    }

    public List<AttachmentInfo> findUploadAttachs() {
        // The cast relies on dao still being the AttachmentInfoDao set in the constructor, since
        // the ordered queries are only called through that type.
        return ((AttachmentInfoDao) dao).findListByKeyValueOrdered("needUpload", "1");
    }

    public List<AttachmentInfo> findByBussinessIdAndFileType(String bussinessId, String fileType) {
        return ((AttachmentInfoDao) dao).findListByKeyValuesOrdered("bussinessId", bussinessId, "fileType", fileType);
    }

    public List<AttachmentInfo> findByBussiness(String bussinessId, String bussiness) {
        // A null or empty id or type returns a new empty list without querying.
        if (TextUtils.isEmpty(bussinessId) || TextUtils.isEmpty(bussiness)) {
            return new ArrayList<>();
        }
        return ((AttachmentInfoDao) dao).findListByKeyValuesOrdered("bussinessId", bussinessId, "bussiness", bussiness);
    }

    public boolean deleteByBussinessId(String bussinessId) {
        // A null or empty id reports false. An id with no attachments reports true without calling
        // del. Any exception reports false.
        if (TextUtils.isEmpty(bussinessId)) {
            return false;
        }
        try {
            List<AttachmentInfo> list = dao.findListByKeyValues("bussinessId", bussinessId);
            if (list.size() == 0) {
                return true;
            }
            return dao.del(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void addOrUpdate(Context context, JSONObject object) {
        // 需要删除的本地旧附件
        List<AttachmentInfo> deleteList = new ArrayList<>();

        // All old rows are collected in the loop and deleted only afterwards, so every lookup
        // still sees the table as it was before this call.
        List<AttachmentInfo> list = getList(object);
        for (int i = 0; i < list.size(); i++) {
            AttachmentInfo attachmentInfo = list.get(i);
            String bussiness = attachmentInfo.getBussiness();
            String bussinessId = attachmentInfo.getBussinessId();
            // The match needs both bussinessId and bussiness, so local rows of the same id under
            // another business type are kept.
            List<AttachmentInfo> attachmentInfos = dao.findListByKeyValues("bussinessId", bussinessId, "bussiness", bussiness);
            // 更新服务器的文件，先删除本地的
            if (attachmentInfos.size() > 0) {
                deleteList.addAll(attachmentInfos);
            }
        }
        // 删除本地文件
        dao.delete(deleteList);
        // 添加文件
        dao.addOrUpdateTransaction(list);
    }

    @Override
    public List<AttachmentInfo> getList(JSONObject object) {
        List<AttachmentInfo> list = new ArrayList<>();
        try {
            // A missing "files" key throws JSONException, which is caught and leaves the list
            // empty; addOrUpdate then deletes nothing and writes an empty list.
            JSONArray jsonArray = object.getJSONArray(jsonKey);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                String objStr = jsonArray.getJSONObject(i).toString();
                AttachmentInfo info = gson.fromJson(objStr, AttachmentInfo.class);
                // 如果是添加已经通过的不合格问题的照片，则不进行添加
                if ("problemRectify".equals(info.getBussiness())
                        && !TextUtils.isEmpty(info.getBussinessId())) {
                    // The question is looked up by problemRectifyId. The photo is skipped only
                    // when that question exists and its status is "1"; a missing question keeps
                    // the photo.
                    AcceptanceQuestion question = AcceptanceQuestionMgr.i().findByProblemRectifyId(info.getBussinessId());
                    if (question != null && "1".equals(question.getStatus())) {
                        continue;
                    }
                }
                // 如果没id则自己生成
                if (TextUtils.isEmpty(info.getId())) {
                    // The random UUID's 36 characters lose their four hyphens, giving 32 uppercase
                    // hex characters.
                    info.setId(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
                }
                list.add(info);
            }
        } catch (JSONException | Error e) {
            // On a JSONException or an Error the loop stops, and the attachments parsed before the
            // failure are still returned.
            e.printStackTrace();
        }
        return list;
    }
}
