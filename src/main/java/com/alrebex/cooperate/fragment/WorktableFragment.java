/*
 * Builds the work-table screen: a grid of menu items, each with a title, an icon and an Intent to
 * open, plus a banner carousel above it. initListeners reads the current user from MainActivity,
 * creates the adapter over the shared menuItems list and builds the items, enabling each one by
 * the user's roles and permissions. loadData fires requests through CommonHttp for to-do tips,
 * banners and counts; the results come back later as events in handleEvent, which sets the badge
 * counts on items found by title and refreshes the grid. Returning from the 开停复工令 screen asks
 * again for that item's count.
 */
package com.alrebex.cooperate.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.WorkTableAdapter;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.TipEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.event.BannerEvent;
import com.alrebex.cooperate.event.CountUpdateEvent;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.impl.CommonHttp;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.Banner;
import com.alrebex.cooperate.model.gson.Count;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.gson.common.Tip;
import com.alrebex.cooperate.ui.AcceptanceAndRectifyActivity;
import com.alrebex.cooperate.ui.AccountManageActivity;
import com.alrebex.cooperate.ui.BuildingSelectActivity;
import com.alrebex.cooperate.ui.CompletedApplyActivity;
import com.alrebex.cooperate.ui.MainActivity;
import com.alrebex.cooperate.ui.NoticeActivity;
import com.alrebex.cooperate.ui.ProgressApplyActivity;
import com.alrebex.cooperate.ui.VisaApplyActivity;
import com.alrebex.cooperate.ui.VisaNativeNoteActivity;
import com.alrebex.cooperate.ui.WebActivity;
import com.alrebex.cooperate.ui.WorkLetterActivity;
import com.alrebex.cooperate.ui.WorkingTransferSelectorActivity;
import com.alrebex.cooperate.ui.allmaterialsdelivery.MaterialsDelivery;
import com.alrebex.cooperate.ui.base.BaseNewFragment;
import com.alrebex.cooperate.ui.constructioninspection.CIApplyInspectionActivity2;
import com.alrebex.cooperate.ui.datacheck.DataCheckActivity;
import com.alrebex.cooperate.ui.finishapply.FinishApplyActivity;
import com.alrebex.cooperate.ui.workitem.WorkItemActivity;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.widget.IndicationGroup;
import com.alrebex.cooperate.widget.loopview.LoopAdapter;
import com.alrebex.cooperate.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Title: WorktableFragment <br/>
 * Description: 工作台切换Fragment <br/>
 */

public class WorktableFragment extends BaseNewFragment {

    /**
     * 工作台公告滚动广告
     */
    private LoopView bannerLoopView;
    /**
     * Shows one dot per banner; showBanners sets the dot count and moves the current dot as the
     * carousel changes page.
     */
    private IndicationGroup dotIndicator;
    private TextView textView;

    private GridView gridView;
    private WorkTableAdapter adapter;
    /**
     * Holds the grid's items and is the same list the adapter was built with. The badge updaters
     * find items in it by title, so renaming a title in initMenuItems also breaks its badge and
     * click handling.
     */
    private final List<WorkTableAdapter.WorkTableItem> menuItems = new ArrayList<>();
    /**
     * Taken from MainActivity in initListeners; it may be null, and the permission checks and
     * tryLoadData treat null as having no permissions and sending no count request.
     */
    private User user;

    /**
     * Request code for starting the 开停复工令 screen, so onActivityResult can tell that screen's
     * return apart from others.
     */
    private static final int REQUEST_CODE_STOP_REWORK = 100;

    @Override
    protected boolean useLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_worktable;
    }

    @Override
    protected void initViews(View v) {
        bannerLoopView = (LoopView) v.findViewById(R.id.fragment_worktable_loopview);
        dotIndicator = (IndicationGroup) v.findViewById(R.id.fragment_worktable_dot_panel);

        gridView = (GridView) v.findViewById(R.id.fragment_worktable_gridview);
    }

    @Override
    protected void initListeners() {
        // The user and adapter are first set here; the click listener, badge updaters and
        // permission checks all use them, so this has to run before those.
        user = ((MainActivity) activity).mCurUser;
        adapter = new WorkTableAdapter(getContext(), menuItems);
        gridView.setAdapter(adapter);
        // Builds the items after the adapter exists, because initMenuItems ends by pushing the
        // list into the adapter.
        initMenuItems();
    }

    @Override
    protected void initAfterViews() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (AppUtils.isFastClick()) { // 快速点击判断，响应首次点击
                    return;
                }

                // Skips a null entry in the adapter's list so the getTitle and getIntent calls
                // below are never made on it.
                if (adapter.getItems().get(position) == null) {
                    return;
                }

                // 开停复工令 is the only item started for a result, so that its badge can be asked for
                // again when the user comes back.
                if (!adapter.getItems().get(position).getTitle().equals("开停复工令")) {
                    Intent intent = adapter.getItems().get(position).getIntent();
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        // An item built with a null Intent, such as 合同台帐 or 相册, opens the photo
                        // dialog instead of an activity.
                        activity.showPhotoDialog(false, false, false, -1, null);
                    }
                } else {
                    startActivityForResult(
                            adapter.getItems().get(position).getIntent(),
                            REQUEST_CODE_STOP_REWORK);
                }
            }
        });
    }

    /**
     * 大轮播点击广告跳转
     */
    private void gotoBannerDetail(Banner.DataBean dataBean) {

        // TextUtils.isEmpty is true for both null and "", so a banner with no link does nothing
        // when tapped.
        if (TextUtils.isEmpty(dataBean.getHtmlurl())) {
            return;
        }
        try {
            Log.i("lq", "gotoBannerWebViewDetailActivity bannerBean=" + dataBean);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Hands the link to whatever app handles ACTION_VIEW for that Uri.
            intent.setData(Uri.parse(dataBean.getHtmlurl()));
            startActivity(intent);
        } catch (Exception ex) {
            // If no app can open the Uri, startActivity throws; the error is logged here rather
            // than ending the tap in a crash.
            Log.i("lq", "gotoBannerWebViewDetailActivity error=" + ex);
        }
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadData() {
        // With no network none of the four requests is sent, so the badges and banner keep
        // whatever they showed before.
        if (!checkNetwork()) return;
        loadTodoTips();
        loadBanner();
        tryLoadData();
        lazyLoadIfVisible();
    }

    private void lazyLoadIfVisible() {
        // Asks for the 开停复工令 counts with 502; updateTodoCounts sets that item's badge only when
        // the event's count equals this same value.
        CommonHttp.INSTANCE.requestKtfglCount(502);
    }

    private void tryLoadData() {

        // The count request needs the user's getZmansionnos value, so with no user it is skipped
        // and no CountUpdateEvent is handled.
        if (user != null) {
            CommonHttp.INSTANCE.requestCount(getActivity(),
                    user.getZmansionnos(),
                    601);
        }
    }

    private void loadBanner() {
        CommonHttp.INSTANCE.requestBanner(
                getActivity(),
                null,
                10010);
    }

    /**
     * Kept as a field so the carousel's click listener can look up the banner for the tapped
     * position after showBanners returns.
     */
    private List<Banner.DataBean> banners;

    @Override
    protected void handleEvent(BaseEvent event) {
        // Only a banner event with EVENT_CODE_10010 that did not fail is shown; other banner
        // events are ignored.
        if (event instanceof BannerEvent && event.getCount() == BannerEvent.EVENT_CODE_10010
                && event.getResult() != EventResult.FAILED) {
            showBanners((BannerEvent) event);
        }

        if (event instanceof TipEvent) {
            if (event.getResult() == EventResult.FAILED) {
                // This return ends handleEvent as a whole, not just this branch, so a failed tip
                // event also skips the checks below.
                return;
            }
            // The event's count is passed on as the type, which updateTodoCounts compares with
            // 502.
            updateTodoCounts(((TipEvent) event).getTipData(),
                    event.getCount());
        }
        if (event instanceof CountUpdateEvent) {
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            updateCounts((List<Count.DataBean>) event.getDataList());
        }

        if (event instanceof PagedEvent
                && event.getCount() == PagedEvent.EVENT_CODE_100004
                && event.getResult() != EventResult.FAILED) {
            // A non-failed PagedEvent with EVENT_CODE_100004 causes the to-do tips to be requested
            // again, so their badges can catch up.
            loadTodoTips();
        }
    }

    private void updateCounts(List<Count.DataBean> counts) {
        // Gathers the counts by business type first and then copies them onto items by title.
        // Entries whose type is not "8", "13" or "16" are ignored; a title whose type never came
        // back gets whatever DataCount holds by default.
        Count.DataCount dataCount = new Count.DataCount();
        for (Count.DataBean dataBean : counts) {
            if ("8".equals(dataBean.getBusiness_type())) {
                dataCount.setFinishApply(dataBean.getNum());
            } else if ("13".equals(dataBean.getBusiness_type())) {
                dataCount.setDataCheck(dataBean.getNum());
            } else if ("16".equals(dataBean.getBusiness_type())) {
                dataCount.setCiApplyInspection(dataBean.getNum());
            }
        }
        for (WorkTableAdapter.WorkTableItem item : menuItems) {
            if ("竣工申请".equals(item.getTitle())) {
                item.setBadgeCount(dataCount.getFinishApply());
            } else if ("材料验收".equals(item.getTitle())) {
                item.setBadgeCount(dataCount.getDataCheck());
            } else if ("施工报验".equals(item.getTitle())) {
                item.setBadgeCount(dataCount.getCiApplyInspection());
            }
        }
        // The list passed in is the one the adapter already holds; notifyDataSetChanged is what
        // makes the grid redraw with the new badges.
        adapter.setItems(menuItems);
        adapter.notifyDataSetChanged();
    }

    private void showBanners(BannerEvent event) {
        banners = event.getDataList();
        List<Object> objs = new ArrayList<Object>();
        // A null or empty banner list leaves objs empty, so the carousel is given no images.
        if (banners != null && !banners.isEmpty()) {
            for (Banner.DataBean banner : banners) {
                objs.add(ApiUrls.getBannerUrl(banner));
            }
        }

        // The dot count follows the banner list, so with banners null it becomes 0 and no dots
        // show.
        dotIndicator.setDotCount(banners == null ? 0 : banners.size());
        dotIndicator.setCurrentPosition(0);

        // A new LoopAdapter is made on every banner event and replaces the previous one in the
        // carousel.
        LoopAdapter adapter = new LoopAdapter(getActivity());
        adapter.setData(objs);
        adapter.setImageLoader(new com.superleeq.loopview.AbstractLoopViewImageLoader() {
            @Override
            public void displyImage(String url, ImageView imageView) {
                // DiskCacheStrategy.NONE keeps banner images out of Glide's disk cache, so each
                // one is loaded from its URL again; the loading drawable serves both as
                // placeholder and as the error image.
                Glide.with(imageView.getContext())
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.home_banner_loading)
                        .error(R.drawable.home_banner_loading)
                        .into(imageView);
            }
        });
        bannerLoopView.setAdapter(adapter);
        bannerLoopView.setILoopViewListener(new LoopView.LoopViewListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the banners field as it was at the last showBanners call,
                // in the same order as the URLs in objs.
                gotoBannerDetail(banners.get(position));
            }

            @Override
            public void onItemSelected(int position) {
                dotIndicator.setCurrentPosition(position);
            }
        });
    }

    private void loadTodoTips() {
        CommonHttp.INSTANCE.requestTodoTips(getContext(), new JSONObject(),
                501);
    }

    private void updateTodoCounts(Tip.DataBean dataBean, int type) {

        // A tip event with no data changes no badge.
        if(dataBean == null) return;

        for (WorkTableAdapter.WorkTableItem item : menuItems) {

            if ("工作函".equals(item.getTitle())) {
                item.setBadgeCount(dataBean.getWorkLetter());
            } else if ("签证原始记录".equals(item.getTitle())) {
                item.setBadgeCount(dataBean.getEvidences());
            } else if ("完工申请".equals(item.getTitle())) {
                item.setBadgeCount(dataBean.getComplete());
            } else if ("签证申请".equals(item.getTitle())) {
                item.setBadgeCount(dataBean.getVisak());
            } else if ("进度申报".equals(item.getTitle())) {
                // A zero progress count leaves the badge as it was instead of setting it to 0.
                // That item exists only when isTestEnv is set; otherwise no title matches and
                // nothing happens.
                if (dataBean.getProjectProgress() > 0) {
                    item.setBadgeCount(dataBean.getProjectProgress());
                }
            } else if ("核价申请".equals(item.getTitle())) {
                item.setBadgeCount(dataBean.getCheckprice());
            } else if ("开停复工令".equals(item.getTitle())) {
                // Here the badge is the sum of five counts, e.g. 1 + 0 + 2 + 0 + 1 gives 4, and it
                // is set only for the tip event tagged 502.
                if(type == 502) {
                    item.setBadgeCount(dataBean.getCommencementWorkCount() + dataBean.getEnterConfirmCount() +
                            dataBean.getResumptionWorkCount() + dataBean.getShutDownNoticeCount() +
                            dataBean.getExitNoticeCount());
                }
            }
        }

        adapter.setItems(menuItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化gridview数据
     */
    private void initMenuItems() {

        WorkTableAdapter.WorkTableItem noticeItem = new WorkTableAdapter.WorkTableItem("公告", R.drawable.selector_worktableitem_notice,
                new Intent(getContext(), NoticeActivity.class));
        menuItems.add(noticeItem);

        WorkTableAdapter.WorkTableItem workLetterItem = new WorkTableAdapter.WorkTableItem("工作函", R.drawable.selector_worktableitem_workletter,
                new Intent(getContext(), WorkLetterActivity.class));
        menuItems.add(workLetterItem);


        WorkTableAdapter.WorkTableItem ledgerItem = new WorkTableAdapter.WorkTableItem("合同台帐", R.drawable.selector_worktableitem_agreement, null);
        menuItems.add(ledgerItem);

        WorkTableAdapter.WorkTableItem originalNoteItem = new WorkTableAdapter.WorkTableItem("签证原始记录", R.drawable.selector_worktableitem_nativenote,
                new Intent(getContext(), VisaNativeNoteActivity.class));
        menuItems.add(originalNoteItem);

        WorkTableAdapter.WorkTableItem completedApplyItem = new WorkTableAdapter.WorkTableItem("完工申请", R.drawable.selector_worktableitem_completedapply,
                new Intent(getContext(), CompletedApplyActivity.class));
        menuItems.add(completedApplyItem);

        WorkTableAdapter.WorkTableItem visaApplyItem = new WorkTableAdapter.WorkTableItem("签证申请", R.drawable.selector_worktableitem_visaapply,
                new Intent(getContext(), VisaApplyActivity.class));
        menuItems.add(visaApplyItem);

        WorkTableAdapter.WorkTableItem acceptanceItem = new WorkTableAdapter.WorkTableItem("整改验收", R.drawable.selector_worktableitem_editcheck,
                new Intent(getContext(), AcceptanceAndRectifyActivity.class));
        menuItems.add(acceptanceItem);

        // Starts with no target class; if none of the three checks below passes, it is left that
        // way, and the enable check further down disables the item in that same case.
        Intent intent = new Intent();
        // Checked first because a user with both ZhuTi and ZhuangXiu would also pass
        // hasZhuTiPermission; in the other order they would go straight to BuildingSelectActivity
        // and never reach the selector.
        if (hasZhuTiAndZhuangXiuPermission()) {
            //主体和装修权限都有，进行类型选择
            intent.setClass(getContext(), WorkingTransferSelectorActivity.class);
        } else if (hasZhuTiPermission()) {
            //主体权限
            intent.setClass(getContext(), BuildingSelectActivity.class);
            intent.putExtra("module_type", 2);
            intent.putExtra("page_type", 1);
        } else if (hasConstructionPermission()) {
            //装修权限
            intent.setClass(getContext(), BuildingSelectActivity.class);
            intent.putExtra("module_type", 2);
            intent.putExtra("page_type", 2);
        }
        WorkTableAdapter.WorkTableItem workingTransferItem = new WorkTableAdapter.WorkTableItem("工作面移交", R.drawable.selector_worktableitem_workmove, intent);
        menuItems.add(workingTransferItem);

        WorkTableAdapter.WorkTableItem accountItem = new WorkTableAdapter.WorkTableItem("账号管理", R.drawable.selector_worktableitem_accountmanager,
                new Intent(getContext(), AccountManageActivity.class));
        menuItems.add(accountItem);

        WorkTableAdapter.WorkTableItem workingItem = new WorkTableAdapter.WorkTableItem("工作事项", R.drawable.selector_worktableitem_workitem,
                new Intent(getContext(), WorkItemActivity.class));
        menuItems.add(workingItem);

        // 进度申报 is only added when isTestEnv is set, so the items after it shift position; the code
        // finds items by title, not by index.
        if(AppConfig.ServerConfig.isTestEnv) {
            WorkTableAdapter.WorkTableItem progressApply = new WorkTableAdapter.WorkTableItem("进度申报", R.drawable.selector_worktableitem_progressapply,
                    new Intent(getContext(), ProgressApplyActivity.class));
            menuItems.add(progressApply);
        }

        WorkTableAdapter.WorkTableItem finishApply = new WorkTableAdapter.WorkTableItem("竣工申请", R.drawable.selector_worktableitem_finishapply,
                new Intent(getContext(), FinishApplyActivity.class));
        menuItems.add(finishApply);

        WorkTableAdapter.WorkTableItem acceptMaterial = new WorkTableAdapter.WorkTableItem("材料验收", R.drawable.selector_worktableitem_datacheck,
                new Intent(getContext(), DataCheckActivity.class));
        menuItems.add(acceptMaterial);

        WorkTableAdapter.WorkTableItem constructionReport = new WorkTableAdapter.WorkTableItem("施工报验", R.drawable.construction_icon_presentation,
                new Intent(getContext(), CIApplyInspectionActivity2.class));
        menuItems.add(constructionReport);

        Intent intent1 = new Intent(getContext(), WebActivity.class);
        // The URL for the 开停复工令 web page is passed to WebActivity under the "url" key.
        intent1.putExtra("url", ((AppConfig.WebUrls) null).constructionH5IndexUrl());
        WorkTableAdapter.WorkTableItem restart = new WorkTableAdapter.WorkTableItem("开停复工令", R.drawable.home_icon_rework, intent1);
        menuItems.add(restart);

        WorkTableAdapter.WorkTableItem pictureItem = new WorkTableAdapter.WorkTableItem("相册", R.drawable.camera_icon_n, null);
        menuItems.add(pictureItem);

        //统供材
        WorkTableAdapter.WorkTableItem goodsDelivery = new WorkTableAdapter.WorkTableItem("统供材收货", R.drawable.home_icon_goods, new Intent(getContext(), MaterialsDelivery.class));
        menuItems.add(goodsDelivery);

        // Role checks below read this list once; the permission helpers call UserUtil.getRoles
        // again on their own.
        List<Role> roles = UserUtil.getRoles();
        //账号管理 : 乙方经理/施工队长/案管/材料员/物业经理
        accountItem.setEnabled(roles.contains(Role.PARTY_B_MANAGER) || roles.contains(Role.CONSTRUCTION_CREW) || roles.contains(Role.DOCUMENTER) || roles.contains(Role.MATERIAL_MAN)|| roles.contains(Role.SERVICE_MANAGER));

        //整改验收  : 乙方经理/施工队长
        acceptanceItem.setEnabled(roles.contains(Role.PARTY_B_MANAGER) || roles.contains(Role.CONSTRUCTION_CREW));
        //工作面移交 : 乙方经理/施工队长
        workingTransferItem.setEnabled(roles.contains(Role.PARTY_B_MANAGER) || roles.contains(Role.CONSTRUCTION_CREW));

        // 公告 and 合同台帐 are disabled for every user, whatever their roles.
        noticeItem.setEnabled(false);
        ledgerItem.setEnabled(false);

        // Overrides the role-based setting of 工作面移交 just above, so only the three permission
        // checks decide whether it is enabled.
        if (hasZhuTiAndZhuangXiuPermission() || hasZhuTiPermission() || hasConstructionPermission()) {
            workingTransferItem.setEnabled(true);
        } else {
            workingTransferItem.setEnabled(false);
        }

        // 开停复工令 is enabled only for the PARTY_B_MANAGER role.
        restart.setEnabled(roles.contains(Role.PARTY_B_MANAGER));
        adapter.setItems(menuItems);
        adapter.notifyDataSetChanged();
    }

    private boolean hasZhuangXiuPermission() {
        return user != null && (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER) &&
                user.getZsgdwqx() != null && user.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuangXiu.type));
    }

    /**
     * 用来判断工作面移交所属是哪个有没有权限
     */
    private boolean hasZhuTiAndZhuangXiuPermission() {
        // True only for a PARTY_B_MANAGER whose getZsgdwqx value contains both the ZhuangXiu and
        // the ZhuTi type; a null value gives false.
        return user != null && (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER) &&
                user.getZsgdwqx() != null && user.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuangXiu.type) &&
                user.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuTi.type));
    }

    /*
    用来判断是否有主体权限
     */
    private boolean hasZhuTiPermission() {
        // Requires the PARTY_B_MANAGER role and the ZhuTi type in getZsgdwqx; it is also true when
        // ZhuangXiu is present, which is why the combined check is tried first.
        return user != null && (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER) &&
                user.getZsgdwqx() != null && user.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuTi.type));
    }

    /*
    用来判断是否有装修权限
     */
    private boolean hasConstructionPermission() {
        // Unlike the other checks, the CONSTRUCTION_CREW role also qualifies here, as long as
        // getZsgdwqx contains the ZhuangXiu type.
        return user != null && (UserUtil.getRoles().contains(Role.PARTY_B_MANAGER) || UserUtil.getRoles().contains(Role.CONSTRUCTION_CREW)) &&
                user.getZsgdwqx() != null && user.getZsgdwqx().contains(EtSgdwlb.SGDW.ZhuangXiu.type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the 开停复工令 count whatever the result code, so the badge is asked for again even
        // if the user just backs out.
        if (requestCode == REQUEST_CODE_STOP_REWORK) {
            lazyLoadIfVisible();
        }
    }
}
