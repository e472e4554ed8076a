/*
 * Stores floor-plan and unit-layout image records from server JSON. The type given to the second
 * constructor selects which array key is read and which isfloor value each parsed image receives.
 * addOrUpdate parses with getList, then for each image either updates the stored row that matches
 * both id and zbslc or inserts a new one. Deletion by bucket and object name is forwarded to
 * OssImageDao.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.common.database.dao.OssImageDao;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.model.OssImage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层图/户型图
 */
public class OssImageMgr extends BaseMgr<OssImage> {
    /**
     * Null when built with the context-only constructor, in which case getList leaves isfloor as
     * Gson parsed it.
     */
    private OSS_IMAGE_TYPE mImageType;

    public OssImageMgr(Context context) {
        super(context);

        dao = new OssImageDao(context);
    }
    
    public OssImageMgr(Context context, OSS_IMAGE_TYPE type) {
        super(context);
        
        this.mImageType = type;

        jsonKey = type.getType();

        dao = new OssImageDao(context);
    }


    @Override
    public void addOrUpdate(Context context, JSONObject jsonObject) {
        List<OssImage> list = getList(jsonObject);
        //先去数据库中取得类似的ID的image 如果重复 就设置image的数据
        for (OssImage image : list) {
            // Matching on id and zbslc together means the same id with a different zbslc is kept
            // as a separate record; getList replaces an empty zbslc with a placeholder, so this
            // lookup has a non-empty value to match.
            OssImage imageTemp = dao.findByKeyValues("id", image.getId(), "zbslc", image.getZbslc());
            if (imageTemp != null) {
                // Only these four fields are copied onto the stored row; other fields of the
                // freshly parsed image are not written.
                imageTemp.setBucket(image.getBucket());
                imageTemp.setIsfloor(image.getIsfloor());
                imageTemp.setObjectName(image.getObjectName());
                imageTemp.setObjectPath(image.getObjectPath());
                dao.update(imageTemp);
            } else {
                dao.addOrUpdate(image);
            }
        }
    }

    @Override
    public List<OssImage> getList(JSONObject jsonObject) {
        List<OssImage> list = new ArrayList<OssImage>();
        try {
            JSONArray Jsonarray = jsonObject.getJSONArray(jsonKey);
            OssImage ossImage;
            JSONObject objItem;
            for (int i = 0; i < Jsonarray.length(); i++) {
                objItem = Jsonarray.getJSONObject(i);
                ossImage = new Gson().fromJson(objItem.toString(), OssImage.class);

                // 添加img的相对路径
                ossImage.setObjectPath(AppConfig.StoragePaths.imagesDir + ossImage.getObjectName());

                //赋值 isfloor 楼层/户型
                if (mImageType == OSS_IMAGE_TYPE.LC) {
                    ossImage.setIsfloor("1");
                } else if (mImageType == OSS_IMAGE_TYPE.HX) {
                    ossImage.setIsfloor("0");
                }
                //zbslc 为空时设默认值
                if (TextUtils.isEmpty(ossImage.getZbslc())) {
                    ossImage.setZbslc("zbslc");
                }

                list.add(ossImage);
            }
        } catch (JSONException | Error e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public boolean deleteByBucketAndObjecct(String bucket, String objectName) {
        return ((OssImageDao)dao).deleteByBucketAndObjecct(bucket, objectName);
    }

    /**
     * 户型楼层
     */
    public enum OSS_IMAGE_TYPE {
        LC("lcimgList"),//楼层
        HX("hximgList");//户型
        private final String mType;

        OSS_IMAGE_TYPE(String mType) {
            this.mType = mType;
        }

        public String getType() {
            return mType;
        }

    }
}
