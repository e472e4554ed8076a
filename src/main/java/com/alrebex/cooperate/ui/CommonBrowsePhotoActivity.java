/*
 * Shows a full-screen, swipeable gallery of images passed in through the launching Intent, with a
 * title reading the current page over the total. initData reads the item list, the start index and
 * the photo type from the Intent, and initView then builds the pager from those fields, so
 * initData must have run first. The nested adapter makes one zoomable view per item up front and,
 * each time a page is instantiated, picks the image source from the item's runtime type.
 * onPageSelected keeps the title in step with swiping.
 */
package com.alrebex.cooperate.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.model.gson.QualityCheck;
import com.alrebex.cooperate.model.gson.QualityImportantProblem;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.photoview.PhotoView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CommonBrowsePhotoActivity extends HeaderActivity implements ViewPager.OnPageChangeListener {

    private int totalCount;
    /**
     * Items may be of mixed types; the adapter tells them apart with instanceof, so an item of any
     * type it does not check shows a blank page.
     */
    private ArrayList<Serializable> beans;
    private int currentPosition;

    // 图片类型（网络、本地）
    private int photoType;
    public static final int TYPE_HTTP = 1;
    public static final int TYPE_LOCAL = 2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbrowsephoto);
        initView();
    }

    @Override
    protected void initData() {
        beans = (ArrayList<Serializable>) getIntent().getSerializableExtra("extraBean");
        // totalCount is read once here and never updated, so the title assumes the list does not
        // change while the screen is open.
        totalCount = beans.size();
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        // 获取图片类型（网络、本地）
        photoType = getIntent().getIntExtra("photoType",TYPE_HTTP);
    }

    @Override
    protected void initView() {
        // The title is set here because setCurrentItem below runs before the listener is added, so
        // onPageSelected is not called for the starting page.
        updateIndicator( currentPosition);
        ViewPager pager = (ViewPager) findViewById(R.id.activity_newbrowseimage_vp);

        // Both known types get the same adapter, which chooses the source per item; any other
        // photoType value leaves the pager without an adapter.
        switch (photoType){
            case TYPE_HTTP:
                pager.setAdapter(new PhotoPagerAdapter(this, beans));
                break;
            case TYPE_LOCAL:
                pager.setAdapter(new PhotoPagerAdapter(this, beans));
                break;
        }
        pager.setCurrentItem(currentPosition);
        pager.addOnPageChangeListener(this);
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    private void updateIndicator(int position) {
        // Pages are zero-based, so position 0 of 5 items reads "1/5".
        titleTv.setText((position + 1) + "/" + totalCount);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator( position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Holds a fixed list of views, one per item, built in the constructor, so the view for a given
     * position is the same object every time that page is shown.
     */
    static final class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<Serializable> items = new ArrayList<>();
        private final ArrayList<ImageView> views;

        public PhotoPagerAdapter(Context context, ArrayList<Serializable> items) {
            this.views = new ArrayList<>();
            this.items = items;

            for (int i = 0; i < items.size(); i++) {
                // Each PhotoView is created only once here; FIT_CENTER scales the whole image to
                // fit inside the view.
                ImageView view = new PhotoView(context);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                views.add(view);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return v == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pre-built view is attached again and its image reloaded on every instantiation,
            // because destroyItem only detaches it.
            final ImageView view = views.get(position);
            container.addView(view);

            //重检相关图片显示
            if (items.get(position) instanceof QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean) {
                final QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean bean = (QualityImportantProblem.DataBeanX.DataBean.RecheckPicInfosBean) items.get(position);
                ImageLoader.loadAsBitmap(view.getContext(), bean.getUrl(), view);
            } else if (items.get(position) instanceof CommonFilesBean) {
                //附件相关图片显示
                boolean usedLocalFile = false;
                // The local copy is used only if the path is non-empty, the file exists and it is
                // longer than 50 bytes; otherwise the file is deleted and the image comes from the
                // DMS view URL, e.g. a 30-byte file is removed and the remote image loads.
                final CommonFilesBean bean = (CommonFilesBean) items.get(position);

                if (!TextUtils.isEmpty(bean.getLocalSavePath())) {
                    File localSaveFile = new File(bean.getLocalSavePath());
                    if (localSaveFile.exists() && localSaveFile.length() > 50) {
                        usedLocalFile = true;
                        // 直接加载本地已存在图片
                        Logger.debug("lq", this + " show localPath==" + localSaveFile.getAbsolutePath());
                        ImageLoader.loadAsBitmap(view.getContext(), bean.getLocalSavePath(), view);
                    } else {
                        localSaveFile.delete();
                    }
                }
                if (!usedLocalFile) {
                    // 从dms加载图片
                    String dmsUrl = ApiUrls.buildDmsViewUrl(bean.getBussiness(), bean.getId());
                    Logger.debug("lq", this + " show dmsUrl==" + dmsUrl);
                    ImageLoader.loadAsBitmap(view.getContext(), dmsUrl, view);
                }
            } else if (items.get(position) instanceof String) {
                //图片地址
                ImageLoader.loadAsBitmap(view.getContext(), (String) items.get(position), view);
            } else if (items.get(position) instanceof QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean) {
                //质量检查相关图片显示
                final QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean bean = (QualityCheck.DataBeanX.DataBean.OneProjectCheckPointAccessoryListBean) items.get(position);
                ImageLoader.loadAsBitmap(view.getContext(), bean.getUrl(), view);
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added; it stays in views so it can be
            // attached again later.
            container.removeView(views.get(position));
        }

        // notifyDataSetChanged 时重新生成所有 Item
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
