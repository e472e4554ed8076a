package com.alrebex.cooperate.adapter.recycleAdapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.util.image.ImageLoader;

import java.io.File;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;
    private final SparseArray<View> views;
    private final Context context;

    public static CommonViewHolder create(ViewGroup parent, Context context, int layoutId) {
        // Inflates without attaching, because RecyclerView attaches item views itself.
        View rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(rootView, context);
    }

    private CommonViewHolder(View rootView, Context context) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        this.views = new SparseArray<>();
    }

    /**
     * 获取根视图
     *
     * @return View
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 通过id进行动态findViewById的方法。
     * 找到的view会被缓存，以避免随后的findViewById调用。
     *
     * @param viewId the viewID to search for
     *
     * @return View
     */
    public <T> T getView(int viewId) {
        // A found view is cached by its id. An id that is not found yields null, and it is looked
        // up again on each call.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type throws ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    /**
     * 设置文本视图内容的方法
     *
     * @param view view 展示文字view
     * @param content  要显示的字符串
     */
    public void setText(TextView view, String content) {
        // A null view or null content leaves the current text unchanged.
        if (view != null && content != null) {
            view.setText(content);
        }
    }

    /**
     * 通过url加载图片的方法
     *
     * @param imageView view
     * @param url       the url
     */
    public void loadImage(ImageView imageView, String url) {
        // The holder's context is passed to ImageLoader for every load.
        ImageLoader.loadAsBitmap(context, url, imageView);
    }

    /**
     * 通过文件对象加载图片的方法
     *
     * @param imageView view
     * @param imageFile 需要展示图片的文件对象
     */
    public void loadImageFile(ImageView imageView, File imageFile) {
        ImageLoader.loadFile(context, imageFile, imageView);
    }

    /**
     * 通过资源id加载图片的方法
     *
     * @param imageView view
     * @param resourceId 需要加载的资源id
     */
    public void loadImageRes(ImageView imageView, int resourceId) {
        ImageLoader.loadResource(context, resourceId, imageView);
    }

    /**
     * 通过url加载图片的另一种方式
     *
     * @param imageView view
     * @param url       图片的网址
     */
    public void loadImageCropped(ImageView imageView, String url) {
        ImageLoader.loadCircle(context, url, imageView);
    }
}
