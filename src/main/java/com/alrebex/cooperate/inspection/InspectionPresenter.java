/*
 * Runs the construction-inspection workflow for one screen. It builds requests for HttpMgr, parses
 * the JSON replies handed back to it, caches parsed rows through the many Mgr objects and reports
 * to an InspectionCallback view. Requests go out with the shared listener. The parse methods do
 * their parsing and database work on ThreadPools, then post view calls back through
 * AppContextHolder.runOnUiThread. Inspection items are derived from cached configuration, floors,
 * rooms and parts, numbered in blocks of 10000 and sent through submitInspectionItem. Tree-shaped
 * results travel as Messages through a handler that forwards them to the view's onResult, while
 * the managers and currentUser set by the constructor are shared by most methods.
 */
package com.alrebex.cooperate.inspection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alrebex.cooperate.callback.InspectionCallback;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.fragment.constructioninspection.CIConstructionInspectionFragment2;
import com.alrebex.cooperate.mgr.BuildingMgr;
import com.alrebex.cooperate.mgr.BuildingUnitMgr;
import com.alrebex.cooperate.mgr.CIProblemImageMgr;
import com.alrebex.cooperate.mgr.CiItemInspectionMgr;
import com.alrebex.cooperate.mgr.CiProFloorMgr;
import com.alrebex.cooperate.mgr.CiQuestionMgr;
import com.alrebex.cooperate.mgr.CiQuestionTypeMgr;
import com.alrebex.cooperate.mgr.EtBwMgr;
import com.alrebex.cooperate.mgr.EtBylbMgr;
import com.alrebex.cooperate.mgr.EtFxgcMgr;
import com.alrebex.cooperate.mgr.EtJcxMgr;
import com.alrebex.cooperate.mgr.EtWtlxMgr;
import com.alrebex.cooperate.mgr.EtZfbgcMgr;
import com.alrebex.cooperate.mgr.FloorRoomMapMgr;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.InspectionConfigureMgr;
import com.alrebex.cooperate.mgr.PhasesMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UnitMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.CiItemInspectionModel;
import com.alrebex.cooperate.model.CiProFloorModel;
import com.alrebex.cooperate.model.CiQuestionModel;
import com.alrebex.cooperate.model.CiQuestionTypeModel;
import com.alrebex.cooperate.model.EtBwModel;
import com.alrebex.cooperate.model.EtBylbModel;
import com.alrebex.cooperate.model.EtFxgcModel;
import com.alrebex.cooperate.model.EtInspectionCategoryModel;
import com.alrebex.cooperate.model.EtZfbgcModel;
import com.alrebex.cooperate.model.FloorRoomMap;
import com.alrebex.cooperate.model.InspectionConfigureModel;
import com.alrebex.cooperate.model.ItemObject;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.model.Room;
import com.alrebex.cooperate.model.Unit;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.gson.Contract;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.gson.request.CheckAddNewParamRequest;
import com.alrebex.cooperate.model.gson.request.CheckApplyInspectionRequest;
import com.alrebex.cooperate.model.gson.request.CheckApplyInspectionRequestParameter;
import com.alrebex.cooperate.model.gson.request.CheckDetailQueryRequest;
import com.alrebex.cooperate.model.gson.request.CheckMainDataParam;
import com.alrebex.cooperate.model.gson.request.CheckMaindataQueryRequest;
import com.alrebex.cooperate.model.gson.request.CheckQuestionDeleteRequest;
import com.alrebex.cooperate.model.gson.request.CheckQuestionListSubmitRequest;
import com.alrebex.cooperate.model.gson.request.CheckSplitRequest;
import com.alrebex.cooperate.model.gson.request.CiQuestionType;
import com.alrebex.cooperate.model.gson.request.GetCheckConfigureRequest;
import com.alrebex.cooperate.model.gson.request.InspectionDelRequest;
import com.alrebex.cooperate.model.gson.response.BuildingDetail;
import com.alrebex.cooperate.model.gson.response.BuildingDetailResponse;
import com.alrebex.cooperate.model.gson.response.CIBasic;
import com.alrebex.cooperate.model.gson.response.CIBasicResponse;
import com.alrebex.cooperate.model.gson.response.CheckDetailQueryResponse;
import com.alrebex.cooperate.model.gson.response.CheckMaindataQueryResponse;
import com.alrebex.cooperate.model.gson.response.GetCheckConfigureResponse;
import com.alrebex.cooperate.model.gson.response.GetFloorDataResponse;
import com.alrebex.cooperate.model.gson.response.InspectionListResponse;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.ImageUploader;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 施工报验业务：网络请求、数据解析与本地缓存
 * </p>
 */
public class InspectionPresenter {
    /**
     * The logged-in user, read once at construction. It stays null when nobody is logged in. Its
     * project numbers, role, majors and zsgdw fields feed most requests, and they are copied into
     * each generated item.
     */
    public User currentUser;
    public CiItemInspectionMgr ciItemInspectionMgr;
    public InspectionConfigureMgr inspectionConfigureMgr;
    /**
     * Passed to every HttpMgr call in this class, so server replies arrive at this listener rather
     * than at the presenter; the parse methods take the reply text as an argument.
     */
    public HttpCallbacks.HttpCallback listener;
    public BuildingUnitMgr buildingUnitMgr;
    public CiQuestionTypeMgr ciQuestionTypeMgr;
    public CiQuestionMgr ciQuestionMgr;
    public EtBylbMgr etBylbMgr;
    /**
     * etBylbCacheMgr, etZfbgcCacheMgr and etBwCacheMgr are separate manager instances used only by
     * parseBasicData to store synced base data, while etBylbMgr, etZfbgcMgr and etBwMgr serve the
     * lookups elsewhere.
     */
    public EtBylbMgr etBylbCacheMgr;
    public EtBwMgr etBwMgr;
    public EtFxgcMgr etFxgcMgr;
    public EtZfbgcMgr etZfbgcMgr;
    public EtZfbgcMgr etZfbgcCacheMgr;
    public EtBwMgr etBwCacheMgr;
    public EtJcxMgr etJcxMgr;
    public EtWtlxMgr etWtlxMgr;
    /**
     * Floors per project, replaced by parseFloorData and read when items are generated for zjyppz
     * "01".
     */
    public CiProFloorMgr ciProFloorMgr;
    public PhasesMgr phasesMgr;
    public BuildingMgr buildingMgr;
    public UnitMgr unitMgr;
    /**
     * Read only by queryImagePath, to turn a bucket and object name into a cached local path.
     */
    public CIProblemImageMgr ciProblemImageMgr;
    public UserMgr userMgr;
    /**
     * Held strongly here, while the handler keeps only a weak reference to the same view.
     */
    private final InspectionCallback view;
    private final Context context;
    private final ResultHandler handler;
    /**
     * Floor-to-room rows per unit, written by parseBuildingDetail and read when items are
     * generated for zjyppz "02".
     */
    private FloorRoomMapMgr floorRoomMapMgr;

    /**
     * Sets up the handler and loads the current user first. When no user is logged in, it returns
     * right after that, so every manager except userMgr stays null. The other methods can
     * therefore only be used with a logged-in user.
     */
    public InspectionPresenter(Context context, InspectionCallback view, HttpCallbacks.HttpCallback listener) {
        this.context = context;
        this.view = view;
        this.listener = listener;
        // ResultHandler uses the no-argument Handler constructor, so it binds to the Looper of the
        // thread that builds the presenter. Messages sent from pool threads by loadBuildingTree
        // and loadCategoryTree are handled on that thread.
        handler = new ResultHandler(new WeakReference<>(view));
        userMgr = new UserMgr(this.context);
        currentUser = userMgr.getCurrentLoginUser();
        if (currentUser == null) {
            return;
        }
        ciItemInspectionMgr = new CiItemInspectionMgr(this.context);
        floorRoomMapMgr = new FloorRoomMapMgr(this.context);
        etBwMgr = new EtBwMgr(this.context);
        etZfbgcMgr = new EtZfbgcMgr(this.context);
        inspectionConfigureMgr = new InspectionConfigureMgr(this.context);
        buildingUnitMgr = new BuildingUnitMgr(this.context);
        ciQuestionTypeMgr = new CiQuestionTypeMgr(this.context);
        ciQuestionMgr = new CiQuestionMgr(this.context);
        etBylbMgr = new EtBylbMgr(this.context);
        etBylbCacheMgr = new EtBylbMgr(this.context);
        etFxgcMgr = new EtFxgcMgr(this.context);
        etZfbgcCacheMgr = new EtZfbgcMgr(this.context);
        etBwCacheMgr = new EtBwMgr(this.context);
        etJcxMgr = new EtJcxMgr(this.context);
        etWtlxMgr = new EtWtlxMgr(this.context);
        ciProFloorMgr = new CiProFloorMgr(this.context);
        phasesMgr = new PhasesMgr(this.context);
        buildingMgr = new BuildingMgr(this.context);
        unitMgr = new UnitMgr(this.context);
        ciProblemImageMgr = new CIProblemImageMgr(context);
    }

    /**
     * 根据项目编号获取项目下楼层信息
     */
    public void loadFloorData(String zprojNo) {
        // Two requests go out, one for the project's floor data and one for its building info
        // through loadBuildingInfo. Their replies reach listener independently, and nothing here
        // fixes their order.
        HttpMgr.getFloorData(zprojNo, listener, 1069);
        loadBuildingInfo(zprojNo);
    }

    public void loadBuildingInfos() {
        // Requests building info for every project number of the current user in a single call,
        // where loadBuildingInfo below wraps one project number in a one-element list.
        HttpMgr.getBuildingInfo(currentUser.getZprojNos(), listener, 1003);
    }

    public void loadBuildingInfo(String zprojNo) {
        ArrayList<String> zprojNos = new ArrayList<>();
        zprojNos.add(zprojNo);
        HttpMgr.getBuildingInfo(zprojNos, listener, 1003);
    }

    /**
     * 保存建筑单元
     */
    public void saveBuildingUnit(Project project, BuildingUnitModel unit) {
        // Looks up a stored unit matching project, phase, building and unit number for this user.
        // With no match, the passed unit is stamped with the current time and user id and then
        // stored. With one or more matches, only the first stored row gets a fresh create time and
        // is written back, so other changes in the passed unit are not saved.
        List<BuildingUnitModel> buildingUnits = buildingUnitMgr.findListByBuild(project.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo(), currentUser.getZuserSgy());
        if (buildingUnits == null || buildingUnits.size() == 0) {
            unit.setCreateTime(DateUtil.getCurrentTime());
            unit.setZuserSgy(currentUser.getZuserSgy());
            buildingUnitMgr.addOrUpdate(unit);
        } else {
            BuildingUnitModel buildingUnitModel = buildingUnits.get(0);
            buildingUnitModel.setCreateTime(DateUtil.getCurrentTime());
            buildingUnitMgr.addOrUpdate(buildingUnitModel);
        }
    }

    /**
     * 获取单元 检查配置信息
     */
    public void loadCheckConfigure(EtBylbModel mEtBylbModel, BuildingUnitModel unit, Contract.DataBean.ItemsBean mItem) {
        // Asks the server for the configuration of one unit and bylb, keyed by building, phase and
        // unit numbers plus bylb's zzfbid, zfxid and zjypbid. The reply reaches listener.
        GetCheckConfigureRequest configureRequest = new GetCheckConfigureRequest();
        configureRequest.setIv_zmansion_no(unit.getZmansionNo());
        configureRequest.setIv_zinstal_no(unit.getZinstalNo());
        configureRequest.setIv_zunit_no(unit.getZunitNo());
        configureRequest.setIv_zzfbid(mEtBylbModel.getZzfbid());
        configureRequest.setIv_zfxid(mEtBylbModel.getZfxid());
        configureRequest.setIv_zjypbid(mEtBylbModel.getZjypbid());
        HttpMgr.getCheckConfigure(configureRequest, listener, 1066);
    }

    /**
     * Parses the reply on a pool thread. When isSuccess is true, onConfigureLoaded is called on
     * the UI thread with bylb in each branch. Only a non-empty zjyppz in the reply overwrites
     * bylb's zjyppz, zdb and zwm; otherwise bylb reaches the view unchanged. A reply whose
     * isSuccess is false produces no view callback, and the unit argument is not read.
     */
    public void parseCheckConfigure(EtBylbModel bylb, BuildingUnitModel unit, String json) {

        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final GetCheckConfigureResponse configureResponse = JsonUtils.fromJson(json, GetCheckConfigureResponse.class);
                if (configureResponse.isSuccess()) {
                    final InspectionConfigureModel data = configureResponse.getData();
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getZjyppz())) {
                            AppContextHolder.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(data.getZjyppz())) {
                                        // bylb is changed on the UI thread after parsing has
                                        // finished on the pool thread. An empty zdb or zwm is
                                        // stored as a single space rather than as empty text.
                                        // Later checks then see non-empty text, but equals("X") is
                                        // false, so buildInspectionItems adds no fixed 底板 or 屋面
                                        // items.
                                        bylb.setZjyppz(TextUtils.isEmpty(data.getZjyppz()) ? "" : data.getZjyppz());
                                        bylb.setZdb(TextUtils.isEmpty(data.getZdb()) ? " " : data.getZdb());
                                        bylb.setZwm(TextUtils.isEmpty(data.getZwm()) ? " " : data.getZwm());
                                        InspectionPresenter.this.view.onConfigureLoaded(bylb);
                                    } else {
                                        InspectionPresenter.this.view.onConfigureLoaded(bylb);
                                    }
                                }
                            }, 0);
                        } else {
                            AppContextHolder.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    InspectionPresenter.this.view.onConfigureLoaded(bylb);
                                }
                            }, 0);
                        }
                    } else {
                        AppContextHolder.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InspectionPresenter.this.view.onConfigureLoaded(bylb);
                            }
                        }, 0);
                    }
                }
            }
        });
    }

    /**
     * Does the same merge as parseCheckConfigure, but from rows stored through
     * inspectionConfigureMgr, which parseInspectionList fills, instead of from a reply. With a
     * null unit or bylb nothing runs and the view gets no callback. Otherwise onConfigureLoaded is
     * called even when no stored row matches.
     */
    public void applyLocalCheckConfigure(final EtBylbModel bylb, final BuildingUnitModel unit) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (unit != null && bylb != null) {
                    // Matches on project, phase, building and unit plus bylb's three ids; when
                    // several rows match, only the first is used.
                    List<InspectionConfigureModel> inspectionConfigure = inspectionConfigureMgr.findListByBuildBylb(unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo(), bylb.getZzfbid(), bylb.getZfxid(), bylb.getZjypbid());
                    if (inspectionConfigure != null && inspectionConfigure.size() != 0) {
                        InspectionConfigureModel inspectionConfigureModel = inspectionConfigure.get(0);
                        // An empty stored zjyppz leaves bylb untouched, including its zdb and zwm,
                        // just as an empty one does in parseCheckConfigure.
                        if (!TextUtils.isEmpty(inspectionConfigureModel.getZjyppz())) {
                            bylb.setZjyppz(inspectionConfigureModel.getZjyppz());
                            // An empty zdb or zwm becomes a single space here too, so the 底板 and
                            // 屋面 checks in buildInspectionItems see no "X".
                            bylb.setZdb(TextUtils.isEmpty(inspectionConfigureModel.getZdb()) ? " " : inspectionConfigureModel.getZdb());
                            bylb.setZwm(TextUtils.isEmpty(inspectionConfigureModel.getZwm()) ? " " : inspectionConfigureModel.getZwm());
                        }
                    }
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InspectionPresenter.this.view.onConfigureLoaded(bylb);
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * 详细清单 查询底表
     */
    public void queryCheckMainData(EtBylbModel mEtBylbModel, BuildingUnitModel unit, String zxthtbh) {
        // Builds the request for the stored item list of one unit and bylb. Null ids and unit
        // numbers become empty strings through nullToEmpty, while zxthtbh is passed as given and
        // may be null. zsfzdys is fixed at "1", the same value submitInspectionItem puts on new
        // items, and network_id and iv_changed_ts are sent empty.
        CheckMaindataQueryRequest request = new CheckMaindataQueryRequest();
        request.setIv_changed_ts("");
        final CheckMainDataParam param = new CheckMainDataParam();
        param.setNetwork_id("");
        param.setZfxid(StringUtils.nullToEmpty(mEtBylbModel.getZfxid()));
        param.setZjypbid(StringUtils.nullToEmpty(mEtBylbModel.getZjypbid()));
        param.setZzfbid(StringUtils.nullToEmpty(mEtBylbModel.getZzfbid()));
        param.setZinstal_no(StringUtils.nullToEmpty(unit.getZinstalNo()));
        param.setZmansion_no(StringUtils.nullToEmpty(unit.getZmansionNo()));
        param.setZproj_no(StringUtils.nullToEmpty(unit.getZprojNo()));
        param.setZunit_no(StringUtils.nullToEmpty(unit.getZunitNo()));
        param.setZsfzdys("1");
        param.setZxthtbh(zxthtbh);
        request.setCheckMainDataParam(param);
        HttpMgr.checkMaindataQuery(request, listener, 1058);
    }

    /**
     * Refreshes stored items from a reply on a pool thread, then builds the view's item list
     * through generateInspectionItems on that same thread. Every path through the try, and a
     * JSONException, ends in that call, so the view gets items even when the reply is unusable.
     * Reply rows are stored only when bylb's zjypbid is known to etBylbMgr and the list is not
     * empty.
     */
    public void parseCheckMainData(final String json, final EtBylbModel bylb, final BuildingUnitModel unit, final Contract.DataBean.ItemsBean item) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload sits under the "data" key of the envelope. A missing key or
                    // malformed JSON throws JSONException, which is logged, and the items are then
                    // generated from local data.
                    String string = new JSONObject(json).getJSONObject("data").toString();
                    CheckMaindataQueryResponse data = JsonUtils.fromJson(string, CheckMaindataQueryResponse.class);
                    if (data != null) {
                        List<CiItemInspectionModel> basiclist = data.getBasiclist();
                        // bylb's zjypbid must exist locally; otherwise the reply rows are dropped
                        // and items are built only from what is already stored.
                        EtBylbModel byModel = etBylbMgr.findById(bylb.getZjypbid());
                        if (byModel == null) {
                            generateInspectionItems(bylb, unit, item);
                        } else {
                            if (basiclist == null || basiclist.size() == 0) {
                                generateInspectionItems(bylb, unit, item);
                            } else {
                                // Deleting this unit's (and contract's) rows before inserting means
                                // rows removed on the server do not survive locally.
                                ciItemInspectionMgr.deleteListByUnitWithOrder(bylb.getZjypbid(), unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo(), CIConstructionInspectionFragment2.getContractNo(item));
                                // Rows without a contract number get an empty one and the fixed
                                // name 暂无合同 before saving, matching submitInspectionItem.
                                // isSameContract then pairs them with a selected contract whose
                                // number is null or empty.
                                for (CiItemInspectionModel ciItemInspectionModel : basiclist) {
                                    if (TextUtils.isEmpty(ciItemInspectionModel.getZxthtbh())) {
                                        ciItemInspectionModel.setZxthtbh("");
                                        ciItemInspectionModel.setZhtmc("暂无合同");
                                    }
                                }
                                // The rows are saved before generateInspectionItems runs. Its
                                // lookups through the same ciItemInspectionMgr can then return
                                // them, both for zjyppz "03" and for the per-block lookups of "01"
                                // and "02".
                                ciItemInspectionMgr.addOrUpdate(context, basiclist);
                                generateInspectionItems(bylb, unit, item);
                            }
                        }
                    } else {
                        generateInspectionItems(bylb, unit, item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    generateInspectionItems(bylb, unit, item);
                }

            }
        });
    }

    /**
     * 生成 报验细项
     */
    public void generateInspectionItems(final EtBylbModel bylb, final BuildingUnitModel unit, final Contract.DataBean.ItemsBean item) {
        // Runs its lookups on the caller's thread, which is a pool thread when reached from
        // parseCheckMainData, and posts each view call to the UI thread. Without bylb or its
        // zjyppz, only a toast is shown and the view gets no item callback.
        if (bylb == null || TextUtils.isEmpty(bylb.getZjyppz())) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, "报验类型不能为空");
                }
            }, 0);
            return;
        }
        // zjyppz selects the source of rows. "01" and "02" hide a view part and build rows from
        // floors or rooms through showInspectionItems, while "03" shows that part and lists stored
        // rows as they are. Any other value falls through the switch with no view callback.
        switch (bylb.getZjyppz()) {
            case "01":
                Logger.debug("进入这里---ZJYPPZ_FLOOR");
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InspectionPresenter.this.view.setVisibility(View.GONE);
                    }
                }, 0);
                // Only floor names are copied, so each FloorRoomMap has no room. Every row built
                // for "01" therefore has empty room fields and a floor-based zjcbw. An empty floor
                // list is reported through showError and nothing is built.
                List<CiProFloorModel> proFloorModels = ciProFloorMgr.getOrderedFlrByUnitId(unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo(), true);
                if (null != proFloorModels && proFloorModels.size() != 0) {
                    List<FloorRoomMap> floorRoomMaps = new ArrayList<>();
                    for (CiProFloorModel floorModel : proFloorModels) {
                        FloorRoomMap roomMap = new FloorRoomMap();
                        roomMap.setFlrNm(floorModel.getZlc());
                        floorRoomMaps.add(roomMap);
                    }
                    showInspectionItems(floorRoomMaps, bylb, unit, item);
                } else {
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InspectionPresenter.this.view.showError("楼层信息为空，生成检验批失败,请联系地区总工室维护地上/地下层数");
                        }
                    }, 0);
                }
                break;
            case "02":
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InspectionPresenter.this.view.setVisibility(View.GONE);
                    }
                }, 0);
                // Rooms come from the stored floor-room rows, looked up by unit number only.
                // parseBuildingDetail writes these rows. An empty result is reported through
                // showError and no items are built.
                List<FloorRoomMap> floorRoomMaps = floorRoomMapMgr.getOrderedFlrRomByUnitId(unit.getZunitNo(), true);
                if (null != floorRoomMaps && floorRoomMaps.size() != 0) {
                    showInspectionItems(floorRoomMaps, bylb, unit, item);
                } else {
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InspectionPresenter.this.view.showError("房间信息为空，生成检验批失败,请联系地区营销部维护房间");
                        }
                    }, 0);
                }
                break;
            case "03":
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InspectionPresenter.this.view.setVisibility(View.VISIBLE);
                    }
                }, 0);
                // For "03" no rows are generated. The stored rows for this unit, bylb and contract
                // are sorted by CiItemInspectionModel's natural order and passed to onItemsLoaded.
                // The zbwid, floor and room arguments are empty strings here.
                List<CiItemInspectionModel> ciItemInspectionModels = ciItemInspectionMgr.findListByKeyValueWithOrder(unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo(), "", bylb.getZzfbid(), bylb.getZfxid(), bylb.getZjypbid(), "", "", CIConstructionInspectionFragment2.getContractNo(item));
                Collections.sort(ciItemInspectionModels);
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InspectionPresenter.this.view.onItemsLoaded(bylb, ciItemInspectionModels);
                    }
                }, 0);
                break;
        }
    }

    /**
     * Needs the zfbgc row for bylb's zzfbid; without it, a toast is shown, nothing is built and
     * onItemsLoaded is not called. The parts come from etBwMgr for bylb's zjypbid. The built list
     * is sorted by CiItemInspectionModel's natural order before it is posted to the UI thread.
     */
    private void showInspectionItems(List<FloorRoomMap> floorRoomMaps, EtBylbModel bylb, BuildingUnitModel unit, Contract.DataBean.ItemsBean item) {
        List<EtBwModel> etBwModels = etBwMgr.findByjyppz(bylb.getZjypbid());
        EtZfbgcModel etZfbgcModel = etZfbgcMgr.findById(bylb.getZzfbid());
        if (etZfbgcModel == null) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, "该报验类型没有子分部工程");
                }
            }, 0);
            return;
        }
        List<CiItemInspectionModel> inspectionModels = buildInspectionItems(etBwModels, floorRoomMaps, bylb, unit, etZfbgcModel, item);
        Collections.sort(inspectionModels);
        AppContextHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InspectionPresenter.this.view.onItemsLoaded(bylb, inspectionModels);
            }
        }, 0);
    }

    /**
     * 提交报验细项
     */
    public void submitInspectionItem(final EtBylbModel bylb, CiItemInspectionModel ciItemInspectionModel, boolean hasProblem) {
        // An item without a network_id is treated as new and sent through checkAddNew, together
        // with bylb's zdb and zwm. An item that has a network_id is sent through
        // checkApplyInspection instead, with only its identifiers. Both replies reach listener,
        // and nothing is stored locally here.
        if (TextUtils.isEmpty(ciItemInspectionModel.getNetwork_id())) {
            // zjypzt is cleared before sending, even on a clone from cloneItemForReinspection that
            // still carries one. An empty contract number gets the same 暂无合同 default used in
            // parseCheckMainData.
            ciItemInspectionModel.setZjypzt(null);
            ciItemInspectionModel.setZsfzdys("1");//是否查询主数据传值1
            if (TextUtils.isEmpty(ciItemInspectionModel.getZxthtbh())) {//合同编号为空
                ciItemInspectionModel.setZxthtbh("");
                ciItemInspectionModel.setZhtmc("暂无合同");
            }
            List<CiItemInspectionModel> itemList = new ArrayList<>();
            itemList.add(ciItemInspectionModel);

            CheckAddNewParamRequest checkAddNewParamRequest = new CheckAddNewParamRequest();
            checkAddNewParamRequest.setIv_zdb(bylb.getZdb());
            checkAddNewParamRequest.setIv_zwm(bylb.getZwm());
            checkAddNewParamRequest.setCheckAddNewParamList(itemList);
            // iv_sqby is "X" when hasProblem is true and two spaces otherwise. The two callers in
            // this class, addInspectionItem and cloneItemForReinspection, both pass false.
            if (hasProblem) {
                checkAddNewParamRequest.setIv_sqby("X");
            } else {
                checkAddNewParamRequest.setIv_sqby("  ");
            }
            HttpMgr.checkAddNew(checkAddNewParamRequest, listener, 1059);
        } else {
            // The apply request carries the item's network_id and contract fields, but the current
            // user's role and id rather than any values stored on the item.
            List<CheckApplyInspectionRequestParameter> submitList = new ArrayList<>();
            CheckApplyInspectionRequestParameter parameter = new CheckApplyInspectionRequestParameter();
            parameter.setNetwork_id(ciItemInspectionModel.getNetwork_id());
            parameter.setZrole_sgy(currentUser.getZrole());
            parameter.setZuser_sgy(currentUser.getZuserSgy());
            parameter.setZxthtbh(ciItemInspectionModel.getZxthtbh());
            parameter.setZhtmc(ciItemInspectionModel.getZhtmc());
            parameter.setZsfzdys(ciItemInspectionModel.getZsfzdys());
            submitList.add(parameter);

            CheckApplyInspectionRequest inspectionRequest = new CheckApplyInspectionRequest();
            inspectionRequest.setCheckInspectParamList(submitList);
            HttpMgr.checkApplyInspection(inspectionRequest, listener, 1060);
        }
    }

    /**
     * 生成检验批项 快捷菜单添加项
     * 不做数据持久化
     */
    private List<CiItemInspectionModel> buildInspectionItems(List<EtBwModel> etBwModels, List<FloorRoomMap> floorRoomMaps, EtBylbModel bylb, BuildingUnitModel unit, EtZfbgcModel etZfbgcModel, Contract.DataBean.ItemsBean item) {
        // Builds the full list without storing it. The list holds an optional 底板 block when zdb is
        // "X", then one block per floor-or-room and part pair, then an optional 屋面 block when zwm
        // is "X". Each block's rows take zfcnum = index * 10000, and index moves on as blocks are
        // used. For example, with two 底板 rows the first pair's block starts at 30000.
        List<CiItemInspectionModel> items = new ArrayList<>();
        List<CiItemInspectionModel> fixedItems = null;
        long index = 1;
        // Only the exact value "X" counts here; empty, a single space or any other text adds no 底板
        // rows. The 底板 block always starts at 10000.
        if (!TextUtils.isEmpty(bylb.getZdb()) && bylb.getZdb().equals("X")) {
            fixedItems = buildFixedItems(10000 * index, "底板", bylb, unit, etZfbgcModel, item);
        }
        if (fixedItems != null) {
            items.addAll(fixedItems);
            // index restarts from the count of 底板 rows rather than moving by one. One row gives
            // index 2, and three rows give index 4, so the first pair starts at 40000.
            index = items.size() + 1;
        }

        // With no parts, or with no floors and rooms, the loop is skipped and only the fixed 底板
        // and 屋面 blocks are returned.
        if (null != etBwModels && etBwModels.size() != 0) {
            if (floorRoomMaps != null && floorRoomMaps.size() != 0) {
                for (FloorRoomMap floorRoomMap : floorRoomMaps) {
                    for (EtBwModel bwModel : etBwModels) {
                        List<CiItemInspectionModel> ciItemInspectionModels;
                        // Stored rows are looked up by unit, bylb ids, part id, floor name, room
                        // number and contract. Each floor-or-room and part pair either yields its
                        // stored rows or, when none exist, at most one new row.
                        ciItemInspectionModels = ciItemInspectionMgr.findListByKeyValueWithOrder(unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo(),
                                bwModel.getZbwid(), bylb.getZzfbid(), bylb.getZfxid(), bylb.getZjypbid(),
                                floorRoomMap.getFlrNm(), floorRoomMap.getRmNr(), CIConstructionInspectionFragment2.getContractNo(item));
                        if (null != ciItemInspectionModels && ciItemInspectionModels.size() != 0) {
                            // All stored rows of one pair share the block base. For example, with
                            // index 4 a row without a parent gets 40000. A reinspection row whose
                            // old zfcnum was 20002 keeps its last four digits and becomes 40002,
                            // so the rows keep their relative offsets inside the new block.
                            long fcnum = index * 10000;
                            for (CiItemInspectionModel ciItemInspectionModel : ciItemInspectionModels) {
                                // A row with an empty network_id_p takes the block base itself. A
                                // row carrying network_id_p, as cloneItemForReinspection sets it,
                                // keeps its old offset. Rows of other contracts are renumbered as
                                // well but left out of the list.
                                if (TextUtils.isEmpty(ciItemInspectionModel.getNetwork_id_p())) {
                                    ciItemInspectionModel.setZfcnum(fcnum);
                                    if (isSameContract(ciItemInspectionModel, item)) items.add(ciItemInspectionModel);
                                } else {
                                    //对重检检验项 做reset 保持上传序号顺序正确
                                    ciItemInspectionModel.setZfcnum(fcnum + ciItemInspectionModel.getZfcnum() % 10000);
                                    if (isSameContract(ciItemInspectionModel, item)) items.add(ciItemInspectionModel);
                                }
                            }
                            // index moves once per pair that had stored rows, even when none of
                            // them matched the contract, so such a pair still uses up a block
                            // number.
                            index += 1;
                        } else {
                            // A part with a non-empty zdelflg gets no new row and uses no block
                            // number. Its stored rows, when any exist, are still listed by the
                            // branch above.
                            if (TextUtils.isEmpty(bwModel.getZdelflg())) {
                                CiItemInspectionModel model = new CiItemInspectionModel();
                                model.setCat_id(StringUtils.nullToEmpty(etZfbgcModel.getCat_id()));
                                model.setCat_txt(StringUtils.nullToEmpty(etZfbgcModel.getCat_txt()));
                                model.setZbwid(StringUtils.nullToEmpty(bwModel.getZbwid()));
                                model.setZbwid_t(StringUtils.nullToEmpty(bwModel.getZbwid_t()));
                                // A new row takes the bare block base, for example 50000 when
                                // index is 5, with no offset.
                                model.setZfcnum(index * 10000);
                                model.setZinstal_name(StringUtils.nullToEmpty(unit.getZinstalName()));
                                model.setZinstal_no(StringUtils.nullToEmpty(unit.getZinstalNo()));
                                model.setZmansion_name(StringUtils.nullToEmpty(unit.getZmansionName()));
                                model.setZmansion_no(StringUtils.nullToEmpty(unit.getZmansionNo()));
                                model.setZproj_name(StringUtils.nullToEmpty(unit.getZprojName()));
                                model.setZproj_no(StringUtils.nullToEmpty(unit.getZprojNo()));
                                model.setZunit_name(StringUtils.nullToEmpty(unit.getZunitName()));
                                model.setZunit_no(StringUtils.nullToEmpty(unit.getZunitNo()));

                                // zjcbw and zjyptxt depend on zjyppz. For "01", with floor name 5
                                // and part text P, zjcbw is 5F-P. zjyptxt is zinstalName,
                                // zmansionName and zunitName, then -5F, P, a space, and bylb's
                                // zzfbid_t, zfxid_t and zjypbid_t. For "02" the room name stands
                                // in place of the floor, with no F and no dash.
                                switch (bylb.getZjyppz()) {
                                    case "02":
                                        model.setZjcbw(new StringBuilder()
                                                .append(TextUtils.isEmpty(floorRoomMap.getRmNm()) ? "" : floorRoomMap.getRmNm())
                                                .append(TextUtils.isEmpty(bwModel.getZbwid_t()) ? "" : bwModel.getZbwid_t())
                                                .toString());
                                        model.setZjyptxt(new StringBuilder()
                                                .append(TextUtils.isEmpty(unit.getZinstalName()) ? "" : unit.getZinstalName())
                                                .append(TextUtils.isEmpty(unit.getZmansionName()) ? "" : unit.getZmansionName())
                                                .append(TextUtils.isEmpty(unit.getZunitName()) ? "" : unit.getZunitName())
                                                .append(TextUtils.isEmpty(floorRoomMap.getRmNm()) ? "" : floorRoomMap.getRmNm())
                                                .append(TextUtils.isEmpty(bwModel.getZbwid_t()) ? "" : bwModel.getZbwid_t())
                                                .append(" ")
                                                .append(TextUtils.isEmpty(bylb.getZzfbid_t()) ? "" : bylb.getZzfbid_t())
                                                .append(TextUtils.isEmpty(bylb.getZfxid_t()) ? "" : bylb.getZfxid_t())
                                                .append(TextUtils.isEmpty(bylb.getZjypbid_t()) ? "" : bylb.getZjypbid_t())
                                                .toString());
                                        break;
                                    case "01":
                                        model.setZjcbw(new StringBuilder()
                                                .append(TextUtils.isEmpty(floorRoomMap.getFlrNm()) ? "" : floorRoomMap.getFlrNm() + "F-")
                                                .append(TextUtils.isEmpty(bwModel.getZbwid_t()) ? "" : bwModel.getZbwid_t())
                                                .toString());
                                        model.setZjyptxt(new StringBuilder()
                                                .append(TextUtils.isEmpty(unit.getZinstalName()) ? "" : unit.getZinstalName())
                                                .append(TextUtils.isEmpty(unit.getZmansionName()) ? "" : unit.getZmansionName())
                                                .append(TextUtils.isEmpty(unit.getZunitName()) ? "" : unit.getZunitName())
                                                .append(TextUtils.isEmpty(floorRoomMap.getFlrNm()) ? "" : "-" + floorRoomMap.getFlrNm() + "F")
                                                .append(TextUtils.isEmpty(bwModel.getZbwid_t()) ? "" : bwModel.getZbwid_t())
                                                .append(" ")
                                                .append(TextUtils.isEmpty(bylb.getZzfbid_t()) ? "" : bylb.getZzfbid_t())
                                                .append(TextUtils.isEmpty(bylb.getZfxid_t()) ? "" : bylb.getZfxid_t())
                                                .append(TextUtils.isEmpty(bylb.getZjypbid_t()) ? "" : bylb.getZjypbid_t())
                                                .toString());
                                        break;
                                }
                                // The bylb ids and texts are copied with nullToEmpty, so a row
                                // never carries null for these fields even when bylb has them
                                // unset.
                                model.setZfxid(StringUtils.nullToEmpty(bylb.getZfxid()));
                                model.setZfxid_t(StringUtils.nullToEmpty(bylb.getZfxid_t()));
                                model.setZjypbid(StringUtils.nullToEmpty(bylb.getZjypbid()));
                                model.setZjypbid_t(StringUtils.nullToEmpty(bylb.getZjypbid_t()));
                                model.setZjyppz(StringUtils.nullToEmpty(bylb.getZjyppz()));
                                model.setZjyppz_t(StringUtils.nullToEmpty(bylb.getZjyppz_t()));
                                model.setZzfbid(StringUtils.nullToEmpty(bylb.getZzfbid()));
                                model.setZzfbid_t(StringUtils.nullToEmpty(bylb.getZzfbid_t()));
                                // New rows start with zjypzt "100", which buildInspectionGroups
                                // checks before it adds any question rows for an item.
                                model.setZjypzt("100");
                                model.setZfj_name(StringUtils.nullToEmpty(floorRoomMap.getRmNm()));
                                model.setZfj_no(StringUtils.nullToEmpty(floorRoomMap.getRmNr()));
                                model.setZlc(StringUtils.nullToEmpty(floorRoomMap.getFlrNm()));
                                // zlc, zlc_no and zlclx all take the floor name, not the floor
                                // number. zlcxh is left empty, and for "02" rows the room number
                                // goes to zfj_no.
                                model.setZlc_no(StringUtils.nullToEmpty(floorRoomMap.getFlrNm()));
                                model.setZlclx(StringUtils.nullToEmpty(floorRoomMap.getFlrNm()));
                                model.setZlcxh("");
                                model.setZrole_sgy(StringUtils.nullToEmpty(currentUser.getZrole()));
                                model.setZsgdwdesc(StringUtils.nullToEmpty(currentUser.getZsgdwdesc()));
                                model.setZsgdwid(StringUtils.nullToEmpty(currentUser.getZsgdwid()));
                                model.setZsgdwqc(StringUtils.nullToEmpty(currentUser.getZsgdwqc()));
                                model.setZuser_sgy(StringUtils.nullToEmpty(currentUser.getZuserSgy()));
                                // The contract number and name come from the selected contract, so
                                // isSameContract later matches this row with the same contract.
                                model.setZxthtbh(CIConstructionInspectionFragment2.getContractNo(item));
                                model.setZhtmc(CIConstructionInspectionFragment2.getContractName(item));
                                items.add(model);
                                index += 1;
                            }
                        }
                    }
                }
            }
        }
        // fixedItems is reused for the 屋面 lookup. The 屋面 block is numbered from the index left
        // after the last pair; for example, after blocks 10000 to 50000 it takes 60000.
        fixedItems = null;
        if (!TextUtils.isEmpty(bylb.getZwm()) && bylb.getZwm().equals("X")) {
            fixedItems = buildFixedItems(index * 10000, "屋面", bylb, unit, etZfbgcModel, item);
        }
        if (fixedItems != null) {
            items.addAll(fixedItems);
        }
        return items;

    }

    /**
     * Compares the item's zxthtbh with the selected contract number, treating null as empty text.
     * An item with no contract therefore matches a contract whose number is null or empty.
     */
    private boolean isSameContract(CiItemInspectionModel model, Contract.DataBean.ItemsBean item) {
        String a = model.getZxthtbh();
        String b = CIConstructionInspectionFragment2.getContractNo(item);
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        return a.equals(b);
    }

    /**
     * Returns the stored rows for one fixed position (zjcbw 底板 or 屋面) of this unit, bylb and
     * contract. When none are stored, it returns one new unsaved row for that position instead.
     * index is already the full fcnum of the block, for example 10000, not a block number.
     */
    private List<CiItemInspectionModel> buildFixedItems(final long index, String zjcbw, EtBylbModel bylb, BuildingUnitModel unit, EtZfbgcModel etZfbgcModel, Contract.DataBean.ItemsBean item) {
        List<CiItemInspectionModel> items = new ArrayList<>();
        List<CiItemInspectionModel> ciItemInspectionModels = ciItemInspectionMgr.findListByKeyValueWithOrder2(
                unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo(),
                bylb.getZzfbid(), bylb.getZfxid(), bylb.getZjypbid(), zjcbw, bylb.getZdb(), bylb.getZwm(), CIConstructionInspectionFragment2.getContractNo(item));
        if (null != ciItemInspectionModels && ciItemInspectionModels.size() != 0) {
            // Rows without network_id_p all take index itself. Reinspection rows of the same
            // contract take index + 1, index + 2 and so on in stored order; for example, with
            // index 10000 two clones get 10001 and 10002. Rows of other contracts are renumbered
            // but do not advance subIndex and are left out.
            int subIndex = 1;
            for (CiItemInspectionModel ciItemInspectionModel : ciItemInspectionModels) {
                if (TextUtils.isEmpty(ciItemInspectionModel.getNetwork_id_p())) {
                    ciItemInspectionModel.setZfcnum(index);
                    if (isSameContract(ciItemInspectionModel, item)) {
                        items.add(ciItemInspectionModel);
                    }
                } else {
                    ciItemInspectionModel.setZfcnum(subIndex + index);
                    if (isSameContract(ciItemInspectionModel, item)) {
                        items.add(ciItemInspectionModel);
                        subIndex += 1;
                    }
                }
            }
        } else {
            // The new row gets zdb and zwm copied from bylb, which rows built in
            // buildInspectionItems and addInspectionItem do not set. Its zjcbw is the fixed
            // position text itself. The lookup above also passes bylb's zdb and zwm.
            CiItemInspectionModel dbItemModel = new CiItemInspectionModel();
            dbItemModel.setCat_id(StringUtils.nullToEmpty(etZfbgcModel.getCat_id()));
            dbItemModel.setCat_txt(StringUtils.nullToEmpty(etZfbgcModel.getCat_txt()));
            dbItemModel.setZfcnum(index);
            dbItemModel.setZinstal_name(StringUtils.nullToEmpty(unit.getZinstalName()));
            dbItemModel.setZinstal_no(StringUtils.nullToEmpty(unit.getZinstalNo()));
            dbItemModel.setZmansion_name(StringUtils.nullToEmpty(unit.getZmansionName()));
            dbItemModel.setZmansion_no(StringUtils.nullToEmpty(unit.getZmansionNo()));
            dbItemModel.setZproj_name(StringUtils.nullToEmpty(unit.getZprojName()));
            dbItemModel.setZproj_no(StringUtils.nullToEmpty(unit.getZprojNo()));
            dbItemModel.setZunit_name(StringUtils.nullToEmpty(unit.getZunitName()));
            dbItemModel.setZunit_no(StringUtils.nullToEmpty(unit.getZunitNo()));
            dbItemModel.setZjcbw(zjcbw);
            dbItemModel.setZjyptxt(new StringBuilder()
                    .append(TextUtils.isEmpty(unit.getZinstalName()) ? "" : unit.getZinstalName())
                    .append(TextUtils.isEmpty(unit.getZmansionName()) ? "" : unit.getZmansionName())
                    .append(TextUtils.isEmpty(unit.getZunitName()) ? "" : unit.getZunitName())
                    .append(zjcbw)
                    .append(" ")
                    .append(TextUtils.isEmpty(bylb.getZzfbid_t()) ? "" : bylb.getZzfbid_t())
                    .append(TextUtils.isEmpty(bylb.getZfxid_t()) ? "" : bylb.getZfxid_t())
                    .append(TextUtils.isEmpty(bylb.getZjypbid_t()) ? "" : bylb.getZjypbid_t())
                    .toString());
            dbItemModel.setZfxid(StringUtils.nullToEmpty(bylb.getZfxid()));
            dbItemModel.setZfxid_t(StringUtils.nullToEmpty(bylb.getZfxid_t()));
            dbItemModel.setZjypbid(StringUtils.nullToEmpty(bylb.getZjypbid()));
            dbItemModel.setZjypbid_t(StringUtils.nullToEmpty(bylb.getZjypbid_t()));
            dbItemModel.setZjyppz(StringUtils.nullToEmpty(bylb.getZjyppz()));
            dbItemModel.setZjyppz_t(StringUtils.nullToEmpty(bylb.getZjyppz_t()));
            dbItemModel.setZwm(bylb.getZwm());
            dbItemModel.setZdb(bylb.getZdb());
            dbItemModel.setZzfbid(StringUtils.nullToEmpty(bylb.getZzfbid()));
            dbItemModel.setZzfbid_t(StringUtils.nullToEmpty(bylb.getZzfbid_t()));
            dbItemModel.setZjypzt("100");
            dbItemModel.setZrole_sgy(StringUtils.nullToEmpty(currentUser.getZrole()));
            dbItemModel.setZsgdwdesc(StringUtils.nullToEmpty(currentUser.getZsgdwdesc()));
            dbItemModel.setZsgdwid(StringUtils.nullToEmpty(currentUser.getZsgdwid()));
            dbItemModel.setZsgdwqc(StringUtils.nullToEmpty(currentUser.getZsgdwqc()));
            dbItemModel.setZuser_sgy(StringUtils.nullToEmpty(currentUser.getZuserSgy()));
            dbItemModel.setZxthtbh(CIConstructionInspectionFragment2.getContractNo(item));
            dbItemModel.setZhtmc(CIConstructionInspectionFragment2.getContractName(item));
            items.add(dbItemModel);
        }
        return items;
    }

    /**
     * 添加检验批项 快捷检验批项添加
     *
     * @param zjcbw 检查部位
     */
    public void addInspectionItem(EtBylbModel bylb, BuildingUnitModel unit, Contract.DataBean.ItemsBean item, String zjcbw) {
        // Builds one row for a free-text zjcbw and sends it straight to the server through
        // submitInspectionItem as a new item, with hasProblem false. Nothing is stored locally
        // here. Without the zfbgc row for bylb's zzfbid, only a toast is shown.
        EtZfbgcModel etZfbgcModel = etZfbgcMgr.findById(bylb.getZzfbid());
        if (null == etZfbgcModel) {
            AppContextHolder.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, "该报验类型没有子分部工程");
                }
            }, 0);
            return;
        }
        CiItemInspectionModel dbItemModel = new CiItemInspectionModel();
        dbItemModel.setCat_id(StringUtils.nullToEmpty(etZfbgcModel.getCat_id()));
        dbItemModel.setCat_txt(StringUtils.nullToEmpty(etZfbgcModel.getCat_txt()));
        // zfcnum comes from ciItemInspectionMgr for bylb's zjypbid alone, not from the block
        // scheme used in buildInspectionItems.
        dbItemModel.setZfcnum(ciItemInspectionMgr.findZcfnumByKeyValueWithOrder(bylb.getZjypbid()));
        dbItemModel.setZinstal_name(StringUtils.nullToEmpty(unit.getZinstalName()));
        dbItemModel.setZinstal_no(StringUtils.nullToEmpty(unit.getZinstalNo()));
        dbItemModel.setZmansion_name(StringUtils.nullToEmpty(unit.getZmansionName()));
        dbItemModel.setZmansion_no(StringUtils.nullToEmpty(unit.getZmansionNo()));
        dbItemModel.setZproj_name(StringUtils.nullToEmpty(unit.getZprojName()));
        dbItemModel.setZproj_no(StringUtils.nullToEmpty(unit.getZprojNo()));
        dbItemModel.setZunit_name(StringUtils.nullToEmpty(unit.getZunitName()));
        dbItemModel.setZunit_no(StringUtils.nullToEmpty(unit.getZunitNo()));
        dbItemModel.setZjcbw(zjcbw);
        // zjyptxt follows the same pattern as the fixed rows: zinstalName, zmansionName and
        // zunitName, then zjcbw, a space and bylb's three texts.
        dbItemModel.setZjyptxt(new StringBuilder()
                .append(TextUtils.isEmpty(unit.getZinstalName()) ? "" : unit.getZinstalName())
                .append(TextUtils.isEmpty(unit.getZmansionName()) ? "" : unit.getZmansionName())
                .append(TextUtils.isEmpty(unit.getZunitName()) ? "" : unit.getZunitName())
                .append(zjcbw)
                .append(" ")
                .append(TextUtils.isEmpty(bylb.getZzfbid_t()) ? "" : bylb.getZzfbid_t())
                .append(TextUtils.isEmpty(bylb.getZfxid_t()) ? "" : bylb.getZfxid_t())
                .append(TextUtils.isEmpty(bylb.getZjypbid_t()) ? "" : bylb.getZjypbid_t())
                .toString());
        dbItemModel.setZfxid(StringUtils.nullToEmpty(bylb.getZfxid()));
        dbItemModel.setZfxid_t(StringUtils.nullToEmpty(bylb.getZfxid_t()));
        dbItemModel.setZjypbid(StringUtils.nullToEmpty(bylb.getZjypbid()));
        dbItemModel.setZjypbid_t(StringUtils.nullToEmpty(bylb.getZjypbid_t()));
        dbItemModel.setZjyppz(StringUtils.nullToEmpty(bylb.getZjyppz()));
        dbItemModel.setZjyppz_t(StringUtils.nullToEmpty(bylb.getZjyppz_t()));
        dbItemModel.setZzfbid(StringUtils.nullToEmpty(bylb.getZzfbid()));
        dbItemModel.setZzfbid_t(StringUtils.nullToEmpty(bylb.getZzfbid_t()));
        dbItemModel.setZjypzt("100");
        dbItemModel.setZrole_sgy(StringUtils.nullToEmpty(currentUser.getZrole()));
        dbItemModel.setZsgdwdesc(StringUtils.nullToEmpty(currentUser.getZsgdwdesc()));
        dbItemModel.setZsgdwid(StringUtils.nullToEmpty(currentUser.getZsgdwid()));
        dbItemModel.setZsgdwqc(StringUtils.nullToEmpty(currentUser.getZsgdwqc()));
        dbItemModel.setZuser_sgy(StringUtils.nullToEmpty(currentUser.getZuserSgy()));
        dbItemModel.setZxthtbh(CIConstructionInspectionFragment2.getContractNo(item));
        dbItemModel.setZhtmc(CIConstructionInspectionFragment2.getContractName(item));
        submitInspectionItem(bylb, dbItemModel, false);
    }

    /**
     * 复制并重检 报验细项
     *
     * @param zjcbw                 检查部位
     * @param bylb                  报验类型
     * @param selectedColResultPosi 选定位置
     * @param item                  报验细项
     */
    public void cloneItemForReinspection(String zjcbw, EtBylbModel bylb, int selectedColResultPosi, CiItemInspectionModel item) {
        // Turns the given item, in place, into a new reinspection row. Timestamp, creator and
        // changer fields and several status fields are cleared. Its network_id moves to
        // network_id_p and network_id becomes null, so submitInspectionItem takes the checkAddNew
        // path. The caller's object is changed and no longer describes the original row.
        item.setDeleted(null);
        item.setChanged_by(null);
        item.setChanged_on(null);
        item.setChanged_ts(null);
        item.setCreated_by(null);
        item.setCreated_on(null);
        item.setCreated_ts(null);
        item.setZdate_ts_tjsj(null);
        item.setZdate_ts_ystg(null);
        item.setZtjsj(null);
        item.setZsffc(null);
        item.setZsprno(null);
        item.setZrole_spr(null);
        item.setZystg(null);

        // The offset is the last four digits of selectedColResultPosi plus one. For example, an
        // item with zfcnum 30000 and selectedColResultPosi 30001 gets 1 + 1 = 2 and becomes 30002.
        int selectedResultPosi = selectedColResultPosi % 10000 + 1;
        item.setZfcnum(item.getZfcnum() + selectedResultPosi);
        item.setNetwork_id_p(item.getNetwork_id());
        // The extra text is appended after a dash to both zjcbw and zjyptxt; for example, zjcbw
        // 5F-P with text A becomes 5F-P-A.
        item.setZjcbw(item.getZjcbw() + "-" + zjcbw);
        item.setZjyptxt(item.getZjyptxt() + "-" + zjcbw);
        item.setNetwork_id(null);
        submitInspectionItem(bylb, item, false);
    }

    /**
     * 加载检验批项
     */
    public void loadItemsByInspection(final EtBylbModel bylb, final String zrole) {
        // Reads the stored rows for bylb's zjypbid and the given zrole on a pool thread and posts
        // them to onItemsLoaded without re-sorting them here. With an empty zjypbid nothing
        // happens and no callback is made.
        final String zjypbid = bylb.getZjypbid();
        if (!TextUtils.isEmpty(zjypbid)) {
            ThreadPools.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final List<CiItemInspectionModel> itemInspectionModels = ciItemInspectionMgr.findListByKeyValueWithOrder(zjypbid, zrole);
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InspectionPresenter.this.view.onItemsLoaded(bylb, itemInspectionModels);
                        }
                    }, 0);

                }
            });
        }
    }

    /**
     * query 问题类型
     */
    public void queryCheckDetails(List<String> networkIds) {
        // Asks for details of the given network ids, sent together with the current user's majors;
        // the reply reaches listener.
        CheckDetailQueryRequest request = new CheckDetailQueryRequest();
        request.setNetworkIdArr(networkIds);
        request.setZmajorArr(currentUser.getMajors());
        HttpMgr.checkDetailQuery(request, listener, 1063);
    }

    /**
     * 解析问题类型
     */
    public void parseQuestionTypes(final String json, final List<CiItemInspectionModel> items) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // On a successful reply, stores the question types and every question nested in
                // them. It then hops to the UI thread only to call buildInspectionGroups, which
                // goes straight back to the pool. Groups are rebuilt from all stored types even
                // when the reply had none. An unsuccessful reply stops here with no callback.
                final CheckDetailQueryResponse response = JsonUtils.fromJson(json, CheckDetailQueryResponse.class);
                if (response.isSuccess()) {
                    List<CiQuestionTypeModel> data = (List) response.getData();
                    if (data != null && data.size() != 0) {
                        ciQuestionTypeMgr.addOrUpdate(context, data);
                        List<CiQuestionModel> questions = new ArrayList<>();
                        for (CiQuestionTypeModel model : data) {
                            // Each type's getQuestionTypeList holds its questions. They are
                            // gathered across all types and saved in one batch after the types.
                            questions.addAll(model.getQuestionTypeList());
                        }
                        if (questions.size() > 0) {
                            ciQuestionMgr.addOrUpdate(questions);
                        }
                    }
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildInspectionGroups(items);
                        }
                    }, 0);

                }
            }
        });
    }

    /**
     * Builds, on a pool thread, an ordered map from each item's group row to its child rows and
     * posts it to onGroupsLoaded. Children are added only when zjypzt is neither "500" nor "100"
     * and at least one stored type has the item's network_id. Users whose zrole lacks the
     * PARTY_B_MANAGER code also need at least one major.
     */
    public void buildInspectionGroups(final List<CiItemInspectionModel> items) {
        ThreadPools.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // LinkedHashMap keeps the groups in the order of items. ItemObject type 0 is used
                // for group and type header rows, 1 for question rows, 3 for the item when it has
                // a path7 image, and 4 with a null object for zjypzt "300".
                final LinkedHashMap<ItemObject, List<ItemObject>> maps = new LinkedHashMap<>();


                List<String> majors = currentUser.getMajors();
                // All stored types are read once and then scanned for every item, matching each
                // type's network_id against the item's.
                List<CiQuestionTypeModel> questionTypes = ciQuestionTypeMgr.findAll();
                for (CiItemInspectionModel item : items) {
                    List<ItemObject> questions = new ArrayList<>();
                    ItemObject group = ItemObject.newInstance(0, item);
                    if (!item.getZjypzt().equals("500")) {
                        List<CiQuestionTypeModel> innerQuestionTypes = new ArrayList<>();
                        for (CiQuestionTypeModel questionTypeModel : questionTypes) {
                            if (questionTypeModel.getNetwork_id().equals(item.getNetwork_id())) {
                                innerQuestionTypes.add(questionTypeModel);
                            }
                        }
                        // The role test is a substring check: any zrole containing the
                        // PARTY_B_MANAGER code takes this branch, not only an equal one.
                        if (currentUser.getZrole().contains(Role.PARTY_B_MANAGER.code)) {
                            //项目经理
                            if (!item.getZjypzt().equals("100") && innerQuestionTypes.size() != 0) {
                                for (CiQuestionTypeModel wtlx0 : innerQuestionTypes) {
                                    // In this branch, each type's questions come from
                                    // findListByKeyValueWithOrder3 by network id and task guid,
                                    // with no major filter. A type with no questions adds no
                                    // header row.
                                    List<CiQuestionModel> ciQuestionModels = ciQuestionMgr.findListByKeyValueWithOrder3(item.getNetwork_id(), wtlx0.getZtask_guid());
                                    if (ciQuestionModels == null || ciQuestionModels.size() == 0)
                                        continue;
                                    questions.add(ItemObject.newInstance(0, wtlx0));
                                    for (CiQuestionModel ciQuestionModel : ciQuestionModels) {
                                        // imgList is reset to an empty list on every load, so
                                        // submitQuestions later sees only images added after this
                                        // point. Each of the six bucket and object name pairs is
                                        // turned into a local path through queryImagePath, which
                                        // gives "" when no cached image exists.
                                        ciQuestionModel.setImgList(new ArrayList<CIProblemImage>());
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket1()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name1())) {
                                            ciQuestionModel.setObjectPath1(queryImagePath(ciQuestionModel.getZbucket1(), ciQuestionModel.getZobject_name1()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket2()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name2())) {
                                            ciQuestionModel.setObjectPath2(queryImagePath(ciQuestionModel.getZbucket2(), ciQuestionModel.getZobject_name2()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket3()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name3())) {
                                            ciQuestionModel.setObjectPath3(queryImagePath(ciQuestionModel.getZbucket3(), ciQuestionModel.getZobject_name3()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket4()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name4())) {
                                            ciQuestionModel.setObjectPath4(queryImagePath(ciQuestionModel.getZbucket4(), ciQuestionModel.getZobject_name4()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket5()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name5())) {
                                            ciQuestionModel.setObjectPath5(queryImagePath(ciQuestionModel.getZbucket5(), ciQuestionModel.getZobject_name5()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket6()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name6())) {
                                            ciQuestionModel.setObjectPath6(queryImagePath(ciQuestionModel.getZbucket6(), ciQuestionModel.getZobject_name6()));
                                        }
                                        questions.add(ItemObject.newInstance(1, ciQuestionModel));
                                    }
                                }

                                // Only image 7 adds a child row, of type 3 carrying the item
                                // itself. Images 8 and 9 get their paths set on the item but no
                                // row of their own.
                                if (!TextUtils.isEmpty(item.getZbucket7()) && !TextUtils.isEmpty(item.getZobject_name7())) {
                                    item.setPath7(queryImagePath(item.getZbucket7(), item.getZobject_name7()));
                                    questions.add(ItemObject.newInstance(3, item));
                                }
                                if (!TextUtils.isEmpty(item.getZbucket8()) && !TextUtils.isEmpty(item.getZobject_name8())) {
                                    item.setPath8(queryImagePath(item.getZbucket8(), item.getZobject_name8()));
                                }
                                if (!TextUtils.isEmpty(item.getZbucket9()) && !TextUtils.isEmpty(item.getZobject_name9()))
                                    item.setPath9(queryImagePath(item.getZbucket9(), item.getZobject_name9()));
                                // A "300" item gets a trailing type 4 row with a null object after
                                // its questions and images.
                                if (item.getZjypzt().equals("300")) {
                                    questions.add(ItemObject.newInstance(4, null));
                                }
                            }
                        } else if (null != majors && majors.size() != 0 && !item.getZjypzt().equals("100") && innerQuestionTypes.size() != 0) {
                            // Other roles take questions by task guid only and keep those whose
                            // zmajor is empty or among the user's majors. A type header is added
                            // only when at least one question survives. Here each question row is
                            // added before its paths are set on the same object.
                            for (CiQuestionTypeModel wtlx : innerQuestionTypes) {
                                List<CiQuestionModel> ciQuestionModels = ciQuestionMgr.findListByKeyValue("ztask_guid", wtlx.getZtask_guid());
                                List<CiQuestionModel> tmpQuestionModels = new ArrayList<>(ciQuestionModels.size());
                                for (CiQuestionModel ciQuestionModel : ciQuestionModels) {
                                    if (TextUtils.isEmpty(ciQuestionModel.getZmajor()) || majors.contains(ciQuestionModel.getZmajor())) {
                                        tmpQuestionModels.add(ciQuestionModel);
                                    }
                                }
                                if (tmpQuestionModels.size() > 0) {
                                    questions.add(ItemObject.newInstance(0, wtlx));
                                    for (CiQuestionModel ciQuestionModel : tmpQuestionModels) {
                                        ciQuestionModel.setImgList(new ArrayList<CIProblemImage>());
                                        questions.add(ItemObject.newInstance(1, ciQuestionModel));
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket1()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name1())) {
                                            ciQuestionModel.setObjectPath1(queryImagePath(ciQuestionModel.getZbucket1(), ciQuestionModel.getZobject_name1()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket2()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name2())) {
                                            ciQuestionModel.setObjectPath2(queryImagePath(ciQuestionModel.getZbucket2(), ciQuestionModel.getZobject_name2()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket3()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name3())) {
                                            ciQuestionModel.setObjectPath3(queryImagePath(ciQuestionModel.getZbucket3(), ciQuestionModel.getZobject_name3()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket4()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name4())) {
                                            ciQuestionModel.setObjectPath4(queryImagePath(ciQuestionModel.getZbucket4(), ciQuestionModel.getZobject_name4()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket5()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name5())) {
                                            ciQuestionModel.setObjectPath5(queryImagePath(ciQuestionModel.getZbucket5(), ciQuestionModel.getZobject_name5()));
                                        }
                                        if (!TextUtils.isEmpty(ciQuestionModel.getZbucket6()) && !TextUtils.isEmpty(ciQuestionModel.getZobject_name6())) {
                                            ciQuestionModel.setObjectPath6(queryImagePath(ciQuestionModel.getZbucket6(), ciQuestionModel.getZobject_name6()));
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(item.getZbucket7()) && !TextUtils.isEmpty(item.getZobject_name7())) {
                                item.setPath7(queryImagePath(item.getZbucket7(), item.getZobject_name7()));
                                questions.add(ItemObject.newInstance(3, item));
                            }
                            if (!TextUtils.isEmpty(item.getZbucket8()) && !TextUtils.isEmpty(item.getZobject_name8())) {
                                item.setPath8(queryImagePath(item.getZbucket8(), item.getZobject_name8()));
                            }
                            if (!TextUtils.isEmpty(item.getZbucket9()) && !TextUtils.isEmpty(item.getZobject_name9()))
                                item.setPath9(queryImagePath(item.getZbucket9(), item.getZobject_name9()));
                            if (item.getZjypzt().equals("300")) {
                                questions.add(ItemObject.newInstance(4, null));
                            }
                        }
                    }
                    // Every item gets an entry, with an empty child list when none of the branches
                    // above added rows.
                    maps.put(group, questions);
                }
                AppContextHolder.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InspectionPresenter.this.view.onGroupsLoaded(maps);
                    }
                }, 0);
            }
        });

    }

    /**
     * 删除问题类型
     */
    public void deleteQuestion(String networkId) {
        // Sends a delete for one network id with the current user's id and role. Nothing local is
        // removed here, and no loading message is shown.
        CheckQuestionDeleteRequest deleteRequest = new CheckQuestionDeleteRequest();
        deleteRequest.setZuser_sgy(currentUser.getZuserSgy());
        deleteRequest.setZrole_sgy(currentUser.getZrole());
        deleteRequest.setNetworkId(networkId);
        HttpMgr.checkQuestionDelete(deleteRequest, listener, 1064);
    }


    /**
     * 问题 撤回
     */
    public void recallQuestion(String networkId) {
        // Uses the same CheckSplitRequest body as splitQuestion, with only the user id and network
        // id, but sends it through checkQuestionRecall. Unlike splitQuestion, it shows a loading
        // message right after sending.
        CheckSplitRequest recallRequest = new CheckSplitRequest();
        recallRequest.setZuser(currentUser.getZuserSgy());
        recallRequest.setNetworkId(networkId);
        HttpMgr.checkQuestionRecall(recallRequest, listener, 1070);
        view.showLoading("正在撤回，请稍候。。。");
    }

    /**
     * 拆分 问题
     */
    public void splitQuestion(String networkId) {
        // Same request body as recallQuestion, sent through checkSplit and without a loading
        // message.
        CheckSplitRequest splitRequest = new CheckSplitRequest();
        splitRequest.setZuser(currentUser.getZuserSgy());
        splitRequest.setNetworkId(networkId);
        HttpMgr.checkSplit(splitRequest, listener, 1065);
    }

    /**
     * 提交问题列表
     *
     * @param item          检验批项 报验细项
     * @param questionTypes 问题类型
     * @param questions     问题列表
     */
    private void submitQuestions(final CiItemInspectionModel item, final HashSet<CiQuestionTypeModel> questionTypes, final List<CiQuestionModel> questions) {
        // Checks every question before any upload starts. With no questions, or with any question
        // lacking images, a toast is shown and nothing is uploaded or sent. The submission to
        // checkQuestionListSubmit happens only in the upload's onSuccess.
        if (null == questions || questions.size() == 0) {
            ToastUtil.show(context, "请选择要提交的问题项");
            return;
        }
        List<CIProblemImage> images = new ArrayList<>();
        List<CiQuestionModel> questionModels = new ArrayList<>();
        for (CiQuestionModel questionModel : questions) {
            List<CIProblemImage> imgList = questionModel.getImgList();
            if (null == imgList || imgList.size() == 0) {
                ToastUtil.show(context, questionModel.getZwtlxid_t() + "请拍照上传整改图片");
                return;
            }
            // The first images fill slots 4 to 6 in order, and unused slots are cleared. For
            // example, two images fill slots 4 and 5 and clear slot 6. With more than three images
            // the slots are left unchanged, while all of those images are still added to the
            // upload.
            if (imgList.size() == 1) {
                questionModel.setZbucket4(imgList.get(0).getBucket());
                questionModel.setZobject_name4(imgList.get(0).getObjectName());
                questionModel.setObjectPath4(imgList.get(0).getObjectPath());
                questionModel.setZbucket5(null);
                questionModel.setZobject_name5(null);
                questionModel.setObjectPath5(null);
                questionModel.setZbucket6(null);
                questionModel.setZobject_name6(null);
                questionModel.setObjectPath6(null);
            } else if (imgList.size() == 2) {
                questionModel.setZbucket4(imgList.get(0).getBucket());
                questionModel.setZobject_name4(imgList.get(0).getObjectName());
                questionModel.setObjectPath4(imgList.get(0).getObjectPath());
                questionModel.setZbucket5(imgList.get(1).getBucket());
                questionModel.setZobject_name5(imgList.get(1).getObjectName());
                questionModel.setObjectPath5(imgList.get(1).getObjectPath());
                questionModel.setZbucket6(null);
                questionModel.setZobject_name6(null);
                questionModel.setObjectPath6(null);
            } else if (imgList.size() == 3) {
                questionModel.setZbucket4(imgList.get(0).getBucket());
                questionModel.setZobject_name4(imgList.get(0).getObjectName());
                questionModel.setObjectPath4(imgList.get(0).getObjectPath());
                questionModel.setZbucket5(imgList.get(1).getBucket());
                questionModel.setZobject_name5(imgList.get(1).getObjectName());
                questionModel.setObjectPath5(imgList.get(1).getObjectPath());
                questionModel.setZbucket6(imgList.get(2).getBucket());
                questionModel.setZobject_name6(imgList.get(2).getObjectName());
                questionModel.setObjectPath6(imgList.get(2).getObjectPath());
            }
            images.addAll(imgList);
            questionModels.add(questionModel);
        }
        // ImageUploader gets the images of every question in one batch, so any failure stops the
        // whole submission.
        if (images.size() > 0)
            new ImageUploader<CIProblemImage>().uploadAll(images, new ImageUploader.TaskCallback<CIProblemImage>() {
                @Override
                public void onSuccess() {
                    // Questions are grouped under each type by ztask_guid. A question whose guid
                    // matches no type in questionTypes is not sent, and a type with no matching
                    // questions is still sent with an empty wtlx list.
                    List<CiQuestionType> types = new ArrayList<>();
                    for (CiQuestionTypeModel questionType : questionTypes) {
                        CiQuestionType type = new CiQuestionType();
                        type.setZjcxid(questionType.getZjcxid());
                        type.setZjcxid_t(questionType.getZjcxid_t());
                        type.setZtask_guid(questionType.getZtask_guid());
                        List<CiQuestionModel> updateList = new ArrayList<>();
                        for (CiQuestionModel questionModel : questions) {
                            if (questionType.getZtask_guid().equals(questionModel.getZtask_guid())) {
                                updateList.add(questionModel);
                            }
                        }
                        type.setWtlx(updateList);
                        types.add(type);
                    }
                    CheckQuestionListSubmitRequest request = new CheckQuestionListSubmitRequest();
                    request.setZuser_sgy(currentUser.getZuserSgy());
                    request.setZrole_sgy(currentUser.getZrole());
                    request.setNetworkId(item.getNetwork_id());
                    request.setDetailList(types);
                    // The request uses the item's network_id and the current user's id and role;
                    // the reply reaches listener.
                    HttpMgr.checkQuestionListSubmit(request, listener, 1062);
                }

                @Override
                public void onFailure() {
                    // On upload failure nothing is submitted, and the question models keep the
                    // slot values set above.
                    ToastUtil.show(context, "图片上传失败");

                }

                @Override
                public void onProgress(String tip) {
                }

                @Override
                public void onResult(List<CIProblemImage> results) {
                }
            });
        else {
            ToastUtil.show(context, "请拍照上传整改图片");
        }
    }

    /**
     * 加载检验批列表
     */
    public void loadInspectionList(String zprojNo) {
        // Requests the inspection list of one project and shows a loading message right after
        // sending.
        HttpMgr.inspectionList(zprojNo, listener, 1067);
        view.showLoading("加载中...");
    }

    /**
     * 解析 检验批列表
     */
    public void parseInspectionList(String json) {

        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // On a successful reply, its rows are stored through inspectionConfigureMgr, the
                // same store applyLocalCheckConfigure reads. onInspectionListLoaded follows even
                // when the list is empty, while an unsuccessful reply gives no callback.
                InspectionListResponse response = JsonUtils.fromJson(json, InspectionListResponse.class);
                if (response.isSuccess()) {
                    if (response.getData() != null && response.getData().size() != 0) {
                        inspectionConfigureMgr.addOrUpdate(context, (List) response.getData());
                    }
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InspectionPresenter.this.view.onInspectionListLoaded();
                        }
                    }, 0);
                }
            }
        });
    }

    public void deleteInspection(InspectionDelRequest request) {
        // Sends the caller-built request as is and shows a loading message after it goes out.
        HttpMgr.inspectionDel(request, listener, 1068);
        view.showLoading("正在删除，请稍候。。。");
    }

    /*******************************************cache request data *********************************************/
    public void loadBasicData() {
        // Asks for base data for the user's zsgdwid changed since the stored sync time.
        // parseBasicData saves a new time only after a successful reply.
        String lastSyncTime = SpMgr.getCIBasicQueryLastSyncTime();
        HttpMgr.basicQuery(currentUser.getZsgdwid(), lastSyncTime, listener, 1057);
    }

    public void parseBasicData(final String json) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The sync time is taken before the response is checked, but it is stored only
                // after a successful reply, so a failed reply is asked for again next time.
                final String syncTime = System.currentTimeMillis() + "";
                CIBasicResponse basicResponse = JsonUtils.fromJson(json, CIBasicResponse.class);
                if (basicResponse != null && basicResponse.isSuccess()) {
                    CIBasic data = basicResponse.getData();
                    if (data != null) {
                        // The six base tables are saved one after another through their managers.
                        // A null data object skips them all, but the sync time is still saved and
                        // the view still notified.
                        etBylbCacheMgr.addOrUpdate(context, data.getEt_bylb());
                        etFxgcMgr.addOrUpdate(context, data.getEt_fxgc());
                        etZfbgcCacheMgr.addOrUpdate(context, data.getEt_zfbgc());
                        etBwCacheMgr.addOrUpdate(context, data.getEt_bw());
                        etJcxMgr.addOrUpdate(context, data.getEt_jcx());
                        etWtlxMgr.addOrUpdate(context, data.getEt_wtlx());
                    }
                    SpMgr.saveCIBasicQueryLastSyncTime(syncTime);
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onBasicDataLoaded("");
                        }
                    }, 0);
                }
            }
        });

    }


    public void parseFloorData(final String json, final String zprojNo) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // On a successful reply, replaces the stored floors of zprojNo with the reply's
                // list. An empty or missing list keeps the old floors. A successful reply notifies
                // onBuildingDataLoaded, the same callback parseBuildingDetail uses, while an
                // unsuccessful one gives no callback.
                GetFloorDataResponse dataResponse = JsonUtils.fromJson(json, GetFloorDataResponse.class);
                if (dataResponse != null && dataResponse.isSuccess()) {
                    List<CiProFloorModel> dataResponseData = dataResponse.getData();
                    if (dataResponseData != null && dataResponseData.size() != 0) {
                        // The delete is keyed on the zproj_no column, so only this project's
                        // floors are removed before the new ones are added.
                        ciProFloorMgr.deleteListByKeyValueWithOrder("zproj_no", zprojNo);
                        ciProFloorMgr.addOrUpdate(context, dataResponse.getData());
                    }
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onBuildingDataLoaded("");
                        }
                    }, 0);
                }
            }
        });

    }



    /*******************************************cache building********************************************/
    public void parseBuildingDetail(final String json) {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.info("1===============================");
                    // The reply is parsed with fastjson rather than JsonUtils. The numbered Logger
                    // lines mark progress through parsing and saving.
                    BuildingDetailResponse response = com.alibaba.fastjson.JSONObject.parseObject(json, BuildingDetailResponse.class);
                    Logger.info("2===============================");
                    if (response != null) {
                        // A response without data throws here. The catch below logs it and still
                        // notifies the view.
                        BuildingDetail bd = response.getData();
                        // Each room becomes a FloorRoomMap carrying floor name and number, room
                        // name and number and unit number. These are the fields that
                        // generateInspectionItems and buildInspectionItems read for zjyppz "02".
                        List<Room> fjList = bd.getFjList();
                        List<FloorRoomMap> roomMaps = new ArrayList<>();
                        if (fjList != null) {
                            for (int i = 0; i < fjList.size(); i++) {
                                FloorRoomMap map = new FloorRoomMap();
                                Room room = fjList.get(i);
                                map.setFlrNm(room.getZlc());
                                map.setFlrNr(room.getZlcNo());
                                map.setRmNm(room.getZfjName());
                                map.setRmNr(room.getZfjNo());
                                map.setUntNr(room.getZunitNo());
                                roomMaps.add(map);
                            }

                            Logger.info("5===============================");
                            // No delete runs before this call, unlike parseFloorData, and a null
                            // fjList stores nothing.
                            floorRoomMapMgr.addOrUpdateTransaction(context, roomMaps);
                            Logger.info("6===============================");
                        }

                    }
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onBuildingDataLoaded("");
                        }
                    }, 0);

                } catch (Exception e) {
                    // Any Exception, from parsing through saving, still leads to
                    // onBuildingDataLoaded, so the view is told on every path that reaches it.
                    e.printStackTrace();
                    AppContextHolder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onBuildingDataLoaded("");
                        }
                    }, 0);
                }
            }
        });

    }


    /**
     * Flattens the phase, building and unit tree of one project into one list in depth-first
     * order, linking nodes through parentId. Phases point to the project number, buildings to
     * their phase and units to their building. The list goes to the view's onResult on the handler
     * thread as message what. The currentUser argument, not the field, drives the phase and
     * building lookups.
     */
    public void loadBuildingTree(final int what, final Project project, final User currentUser) {

        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<BuildingUnitModel> list = new ArrayList<>();

                /*
                 * step.1 项目分期节点
                 */
                List<Phase> phaseList = phasesMgr.findByZprojNo(project.getZprojNo(), currentUser);

                // With no phases, an empty list is sent for what.
                if (phaseList == null || phaseList.size() == 0) {
                    InspectionPresenter.this.handler.sendMessage(Message.obtain(InspectionPresenter.this.handler, what, list));
                    return;
                }
                // As side effects, the project gets its phase list here and each phase gets its
                // building list after its inner loop. Callers holding these objects see the same
                // tree.
                project.setmPhaseList(phaseList);


                for (int i = 0; phaseList != null && i < phaseList.size(); i++) {
                    Phase phase = phaseList.get(i);
                    BuildingUnitModel buildingUnitModel = new BuildingUnitModel();
                    buildingUnitModel.set_id(phase.getZinstalNo());
                    buildingUnitModel.setParentId(project.getZprojNo());
                    buildingUnitModel.setName(phase.getZinstalName());
                    buildingUnitModel.setZprojNo(project.getZprojNo());
                    buildingUnitModel.setZprojName(project.getZprojName());
                    buildingUnitModel.setZouRegional(project.getZouRegional());
                    buildingUnitModel.setZouRegionalNm(project.getZouRegionalNm());
                    buildingUnitModel.setZinstalNo(phase.getZinstalNo());
                    buildingUnitModel.setZinstalName(phase.getZinstalName());
                    list.add(buildingUnitModel);


                    /*
                      step.2 分期下楼栋节点
                     */
                    List<Building> buildingList = buildingMgr.findByInstalNo(phase.getZinstalNo(), currentUser);
                    // A phase without buildings stays in the list as a leaf node. The continue
                    // also skips setmBuildingList, so such a phase keeps whatever building list it
                    // had before.
                    if (buildingList == null || buildingList.size() == 0)
                        continue;

                    for (int j = 0; j < buildingList.size(); j++) {
                        Building building = buildingList.get(j);

                        BuildingUnitModel unit = new BuildingUnitModel();
                        unit.set_id(building.getZmansionNo());
                        unit.setParentId(phase.getZinstalNo());
                        unit.setName(building.getZmansionName());
                        unit.setZprojNo(project.getZprojNo());
                        unit.setZprojName(project.getZprojName());
                        unit.setZouRegional(project.getZouRegional());
                        unit.setZouRegionalNm(project.getZouRegionalNm());
                        unit.setZinstalNo(phase.getZinstalNo());
                        unit.setZinstalName(phase.getZinstalName());
                        unit.setZmansionName(building.getZmansionName());
                        unit.setZmansionNo(building.getZmansionNo());
                        list.add(unit);

                        /*
                          step.3 楼栋下单元节点
                         */
                        List<Unit> units = unitMgr.findByBuildingIdWithOrder(building.getZmansionNo());
                        if (units == null || units.size() == 0)
                            continue;
                        for (int k = 0; k < units.size(); k++) {
                            Unit unitEntity = units.get(k);

                            BuildingUnitModel finalBuildingUnit = new BuildingUnitModel();
                            // Only unit nodes carry zunitNo and zproductTypeSmall. Phase and
                            // building nodes leave zunitNo null, which loadCategoryTree turns into
                            // bylx "2".
                            finalBuildingUnit.set_id(unitEntity.getZunitNo());
                            finalBuildingUnit.setParentId(building.getZmansionNo());
                            finalBuildingUnit.setName(unitEntity.getZunitName());
                            finalBuildingUnit.setZprojNo(project.getZprojNo());
                            finalBuildingUnit.setZprojName(project.getZprojName());
                            finalBuildingUnit.setZouRegional(project.getZouRegional());
                            finalBuildingUnit.setZouRegionalNm(project.getZouRegionalNm());
                            finalBuildingUnit.setZinstalNo(phase.getZinstalNo());
                            finalBuildingUnit.setZinstalName(phase.getZinstalName());
                            finalBuildingUnit.setZmansionName(building.getZmansionName());
                            finalBuildingUnit.setZmansionNo(building.getZmansionNo());
                            finalBuildingUnit.setZunitName(unitEntity.getZunitName());
                            finalBuildingUnit.setZunitNo(unitEntity.getZunitNo());
                            finalBuildingUnit.setZproductTypeSmall(unitEntity.getZproductTypeSmall());
                            list.add(finalBuildingUnit);
                        }

                    }
                    phase.setmBuildingList(buildingList);
                }

                Message message = Message.obtain();
                message.what = what;
                message.obj = list;
                InspectionPresenter.this.handler.sendMessage(message);
            }
        });
    }

    /**
     * Clears the caller's mCategoryList at once on the calling thread, then fills it on a pool
     * thread with a flat three-level tree. Each zfbgc node is followed by its fxgc nodes, and each
     * fxgc node by its bylb nodes. The list itself is sent as message obj, so the caller's list
     * and the message hold one and the same object.
     */
    public void loadCategoryTree(final int what, final List<EtInspectionCategoryModel> mCategoryList, final BuildingUnitModel unit) {
        mCategoryList.clear();
        // bylx is "2" when the unit has no zunitNo and "1" otherwise. For example, a building node
        // from loadBuildingTree gives "2".
        final String bylx = unit.getZunitNo() == null ? "2" : "1";
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<EtZfbgcModel> etZfbgcModels = etBylbMgr.findByTypeZFB(bylx, unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo());
                if (etZfbgcModels == null || etZfbgcModels.size() == 0) {
                    // With no zfbgc rows, an empty message is sent, so onResult receives a null
                    // obj rather than the cleared list.
                    handler.sendEmptyMessage(what);
                    return;
                }

                for (EtZfbgcModel etZfbgcModel : etZfbgcModels) {
                    List<EtFxgcModel> etFxgcModels = etBylbMgr.findByTypeAndZfbIdZFX(bylx, etZfbgcModel.getZzfbid(), unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo());
                    // A zfbgc without fxgc rows is skipped. One whose fxgc rows all lack bylb rows
                    // is still added, as a node with no children.
                    if (etFxgcModels == null || etFxgcModels.size() == 0) {
                        continue;
                    }
                    EtInspectionCategoryModel etInspectionCategoryModel = new EtInspectionCategoryModel();
                    etInspectionCategoryModel.set_id(etZfbgcModel.getZzfbid());
                    // A top node's parentId equals its own id, while the child nodes below point
                    // to the zzfbid or zfxid above them.
                    etInspectionCategoryModel.setParentId(etZfbgcModel.getZzfbid());
                    etInspectionCategoryModel.setName(etZfbgcModel.getZzfbid_t());
                    etInspectionCategoryModel.setEtZfbgcModel(etZfbgcModel);
                    mCategoryList.add(etInspectionCategoryModel);

                    for (EtFxgcModel etFxgcModel : etFxgcModels) {
                        List<EtBylbModel> etBylbModels = etBylbMgr.findByTypeAndZfbIdAndZfxIdBylx2(bylx, etFxgcModel.getZfxid(), unit.getZprojNo(), unit.getZinstalNo(), unit.getZmansionNo(), unit.getZunitNo());
                        if (etBylbModels == null || etBylbModels.size() == 0) {
                            continue;
                        }

                        EtInspectionCategoryModel inspectionCategoryModel = new EtInspectionCategoryModel();
                        inspectionCategoryModel.set_id(etFxgcModel.getZfxid());
                        inspectionCategoryModel.setParentId(etZfbgcModel.getZzfbid());
                        inspectionCategoryModel.setName(etFxgcModel.getZfxid_t());
                        inspectionCategoryModel.setEtZfbgcModel(etZfbgcModel);
                        inspectionCategoryModel.setEtFxgcModel(etFxgcModel);
                        mCategoryList.add(inspectionCategoryModel);

                        for (EtBylbModel etBylbModel : etBylbModels) {
                            EtInspectionCategoryModel categoryModel = new EtInspectionCategoryModel();
                            categoryModel.set_id(etBylbModel.getZjypbid());
                            categoryModel.setParentId(etFxgcModel.getZfxid());
                            categoryModel.setName(etBylbModel.getZjypbid_t());
                            categoryModel.setEtBylbModel(etBylbModel);
                            categoryModel.setEtZfbgcModel(etZfbgcModel);
                            categoryModel.setEtFxgcModel(etFxgcModel);
                            mCategoryList.add(categoryModel);
                        }
                    }
                }

                Message message = Message.obtain();
                message.what = what;
                message.obj = mCategoryList;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Forwards message what and obj to the view's onResult, and drops messages once the view has
     * been collected. Being static and holding only a weak reference, it keeps neither the
     * presenter nor the view reachable while messages wait.
     */
    private static class ResultHandler extends Handler {
        private final WeakReference<InspectionCallback> viewRef;

        public ResultHandler(WeakReference<InspectionCallback> viewRef) {
            this.viewRef = viewRef;
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) return;
            viewRef.get().onResult(msg.what, msg.obj);
        }
    }

    /**
     * Looks up the cached image for a bucket and object name and returns its objectPath. It
     * returns "" when no record exists or when the path is empty, and callers store the result
     * directly in their path fields.
     */
    private String queryImagePath(String bucket, String name) {
        CIProblemImage ciProblemImage = ciProblemImageMgr.queryByBucketImg(bucket, name);
        if (ciProblemImage == null) return "";
        if (TextUtils.isEmpty(ciProblemImage.getObjectPath()))
            return "";
        return ciProblemImage.getObjectPath();
    }

}
