package com.alrebex.cooperate.camera;

import com.alrebex.sdk.camera.callback.PhotoSelectCallback;
import com.alrebex.sdk.camera.model.PhotoInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Class 照片选择的统一回调接口
 * </p>
 */
public abstract class PhotoCallback implements PhotoSelectCallback {
    /**
     * 只有 拍摄照片，相册选择1张照片的时候，回调此方法
     *
     * @param photoPath
     */
    public void onPhotoSelected(String photoPath) {

    }

    /**
     * 选择多张照片的时候，回调此方法
     *
     * @param imgPathLists
     */
    public void onPhotoPathsSelected(List<String> imgPathLists) {


    }

    /**
     * 高清相册，如果存在本地大图，需回调此方法
     *
     * @param ossPhotoList
     */
    public void onHDPhotosSelected(ArrayList<PhotoInterface> ossPhotoList) {


    }
}
