/*
 * Builds the launch Intent for TakePhotoActivity. with(activity) creates the builder, setOptions
 * can replace the default Options, and start(requestCode) picks a save folder and starts the
 * activity for a result. Of the Options fields, start puts only useFrontCamera and photoInstance
 * into the Intent, along with the save folder as an absolute path.
 */
package com.alrebex.sdk.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alrebex.sdk.camera.model.PhotoInterface;
import com.alrebex.sdk.camera.ui.TakePhotoActivity;

import java.io.File;
import java.io.Serializable;

/**
 * Starts the camera for a result: the photo comes back as an ArrayList of copies of the
 * options' photo instance under "RETURN_PHOTOS".
 */
public class EGCamera {
    private final Activity activity;
    /**
     * Used when setOptions is never called; this default has no photo instance, so a null extra is
     * sent.
     */
    private Options options = new Options();

    private EGCamera(Activity activity) {
        this.activity = activity;
    }

    public static EGCamera with(Activity activity) {
        return new EGCamera(activity);
    }

    public EGCamera setOptions(Options options) {
        // Replaces the whole object. It must not be null, because start reads its fields.
        this.options = options;
        return this;
    }

    public void start(int requestCode) {
        // The app's external Pictures folder, or null when external storage is unavailable; in
        // that case a Pictures folder under the internal files dir is used.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(TakePhotoActivity.EXTRA_SAVE_DIR, dir.getAbsolutePath());
        intent.putExtra(TakePhotoActivity.EXTRA_FRONT_CAMERA, options.useFrontCamera);
        // The cast throws ClassCastException when the instance is not Serializable; null passes
        // through.
        intent.putExtra(TakePhotoActivity.EXTRA_PHOTO_INSTANCE, (Serializable) options.photoInstance);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Camera settings. The photo instance must be Serializable; each returned photo is a copy of
     * it with path and name set.
     */
    public static class Options {
        /**
         * Fields are package-private; every setter returns this for chaining.
         */
        boolean editAble;
        boolean shootMode;
        boolean showTimestamp;
        boolean showWeather;
        boolean useFrontCamera;
        boolean fromPhotoAlbum;
        /**
         * Defaults are one photo and a 4:3 length-to-width ratio.
         */
        int maxPhotoCount = 1;
        int lengthRatio = 4;
        int widthRatio = 3;
        PhotoInterface photoInstance;

        public Options setEditAble(boolean editAble) {
            this.editAble = editAble;
            return this;
        }

        public Options setShootMode(boolean shootMode) {
            this.shootMode = shootMode;
            return this;
        }

        public Options setShowTimestamp(boolean showTimestamp) {
            this.showTimestamp = showTimestamp;
            return this;
        }

        public Options setShowWeather(boolean showWeather) {
            this.showWeather = showWeather;
            return this;
        }

        public Options setUseFrontCamera(boolean useFrontCamera) {
            this.useFrontCamera = useFrontCamera;
            return this;
        }

        public Options setFromPhotoAlbum(boolean fromPhotoAlbum) {
            this.fromPhotoAlbum = fromPhotoAlbum;
            return this;
        }

        public Options setMaxPhotoCount(int maxPhotoCount) {
            this.maxPhotoCount = maxPhotoCount;
            return this;
        }

        /**
         * Stores the two parts of the ratio separately, e.g. (16, 9) for 16:9.
         */
        public Options setLen2wid(int length, int width) {
            this.lengthRatio = length;
            this.widthRatio = width;
            return this;
        }

        public Options setPhotoInstance(PhotoInterface photoInstance) {
            this.photoInstance = photoInstance;
            return this;
        }
    }
}
