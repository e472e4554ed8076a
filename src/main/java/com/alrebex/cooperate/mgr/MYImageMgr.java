/*
 * Manages floor-plan and unit-type image records. The image type chosen at construction sets the
 * JSON key to read from. It also decides how getList marks each image: floor or not, placeholder
 * values for the fields of the other type, and a local path under the images directory built from
 * the encrypted overview value.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.MYImageDao;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.util.security.Encryptor;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MYImageMgr extends BaseMgr<MYImage>{
	/**
	 * Null when the one-argument constructor is used; getList then leaves records as parsed and
	 * jsonKey is not set here.
	 */
	private MY_IMAGE_TYPE mImageType;

	public MYImageMgr(Context context) {
		super(context);
		dao=new MYImageDao(context);
	}

	public MYImageMgr(Context context,MY_IMAGE_TYPE type) {
		super(context);
		mImageType = type;
		jsonKey=type.getType();
		dao=new MYImageDao(context);
	}

	@Override
	public List<MYImage> getList(JSONObject obj){
		List<MYImage> list=new ArrayList<MYImage>();
		try {
			// getJSONArray throws JSONException when the key is missing, which gives an empty
			// list.
			JSONArray array=obj.getJSONArray(jsonKey);
			Gson gson=new Gson();
			for (int i=0;i<array.length();i++){
				MYImage t=gson.fromJson(array.getJSONObject(i).toString(),MYImage.class);
				// LC images get isfloor "1" and fixed placeholder strings for the hx fields; HX
				// images do the reverse with isfloor "0".
				if (mImageType == MY_IMAGE_TYPE.LC) {
					t.setIsfloor("1");
					t.setHxOv("hxOv");
					t.setZhxNo("zhxNo");
					t.setLocalPath(AppConfig.StoragePaths.imagesDir + File.separator + Encryptor.getInstance().encrypt(t.getLcOv()));
				} else if (mImageType == MY_IMAGE_TYPE.HX) {
					t.setIsfloor("0");
					t.setLcOv("lcOv");
					t.setZlcNo("zlcNo");
					t.setLocalPath(AppConfig.StoragePaths.imagesDir + File.separator + Encryptor.getInstance().encrypt(t.getHxOv()));
				}

				list.add(t);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each constant carries the JSON array key its images are read from.
	 */
	public static enum MY_IMAGE_TYPE {
		LC("lcimgList") , HX("hximgList");
		private final String mType;

		private MY_IMAGE_TYPE(String type) {
			this.mType = type;
		}

		public String getType() {
			return mType;
		}
	}
}
