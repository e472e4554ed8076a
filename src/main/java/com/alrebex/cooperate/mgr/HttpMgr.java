/*
 * Builds JSON request bodies for the app's server endpoints and hands them to HttpRequests.post;
 * two methods send multipart file uploads through OkHttp instead. Most methods follow one pattern:
 * gather the arguments into a "param" or "postData" value, add the device block from RequestParams
 * under "info", and post the serialized string to a URL from ApiUrls. Most of them also pass a
 * request code, and a callback wrapped in HttpCallbacks receives that code back. When building the
 * body throws, most methods report the failure synchronously through the callback's httpfalse, but
 * several quality-check methods only print the stack trace. The class keeps no state of its own:
 * user id, user name, company id and token are read from SpMgr, and fetched templates are written
 * back to it.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alrebex.android.filemanage.util.FileTypeUtils;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.common.api.ApiUrls;
import com.alrebex.cooperate.http.HttpRequests;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.UrlManager;
import com.alrebex.cooperate.model.EtHt;
import com.alrebex.cooperate.model.EtHtLd;
import com.alrebex.cooperate.model.HouseHoldSubmitModel;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.model.User;
import com.alrebex.cooperate.model.WTFloorStatusSubmitModel;
import com.alrebex.cooperate.model.gson.common.Role;
import com.alrebex.cooperate.model.gson.request.CheckAddNewParamRequest;
import com.alrebex.cooperate.model.gson.request.CheckApplyInspectionRequest;
import com.alrebex.cooperate.model.gson.request.CheckDetailQueryRequest;
import com.alrebex.cooperate.model.gson.request.CheckMaindataQueryRequest;
import com.alrebex.cooperate.model.gson.request.CheckQuestionDeleteRequest;
import com.alrebex.cooperate.model.gson.request.CheckQuestionListSubmitRequest;
import com.alrebex.cooperate.model.gson.request.CheckQuestionRectRequest;
import com.alrebex.cooperate.model.gson.request.CheckSplitRequest;
import com.alrebex.cooperate.model.gson.request.GetCheckConfigureRequest;
import com.alrebex.cooperate.model.gson.request.InspectionDelRequest;
import com.alrebex.cooperate.model.gson.request.RelatedContractMatRequest;
import com.alrebex.cooperate.model.gson.request.RelatedContractRequest;
import com.alrebex.cooperate.model.gson.request.SyncUserGetTokenRequest;
import com.alrebex.cooperate.model.gson.request.UpcomingTasksRequest;
import com.alrebex.cooperate.model.qualitycheck.AcceptanceQuestion;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.model.qualitycheck.QualitycheckQuestion;
import com.alrebex.cooperate.model.qualitycheck.SgbyQuestion;
import com.alrebex.cooperate.model.qualitycheck.SupervisionQuestion;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.network.UploadCallback;
import com.alrebex.cooperate.ui.qualitycheck.constant.BusType;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcApiExcludeFiled;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcConstants;
import com.alrebex.cooperate.ui.qualitycheck.helper.BeanReflect;
import com.alrebex.cooperate.ui.qualitycheck.helper.QualityCheckHelper;
import com.alrebex.cooperate.ui.qualitycheck.helper.StatusLabels;
import com.alrebex.cooperate.ui.qualitycheck.model.QualityCheckBean;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.util.security.Encryptor;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpMgr {
	/**
	 * Returns the application context of the BaseApplication singleton. Every method here that
	 * builds the "info" device block calls it, so the application instance must already exist
	 * before any request is made.
	 */
	private static Context getContext() {
		return BaseApplication.getInstance().getApplicationContext();
	}

	/**
	 * 修改密码，新旧密码加密后提交
	 */
	public static void changePwd(String newPwd, String oldPwd, HttpCallback callBack, int requestCode) {
		// Both passwords go through Encryptor and are upper-cased before they are put in "param".
		// Anything thrown while building the body lands in the catch and is reported with the
		// fixed code 1008 rather than requestCode.
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("newPwd", Encryptor.getInstance().encrypt(newPwd).toUpperCase());
			jsonObject1.put("oldPwd", Encryptor.getInstance().encrypt(oldPwd).toUpperCase());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			// HttpCallbacks wraps the caller's callback together with requestCode, and the same
			// code is passed to post. The callback therefore gets this number back with the reply,
			// which lets one callback object serve several requests.
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.changePwdUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			// The fixed code 1008 is used here, not requestCode. A caller that switches on its own
			// request code must also handle this value to see build failures.
			callBack.httpfalse("获取数据失败!", 1008);
			e.printStackTrace();
		}
	}

	/**
	 * The given project ids are sent as a "projectIds" array inside "param". An empty list sends
	 * an empty array. A null list makes the for-each throw inside the try, so the failure is
	 * reported with code 1002 and nothing is posted.
	 */
	public static void getProject(ArrayList<String> projectIds, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray idsArray = new JSONArray();
			for (String s : projectIds) {
				idsArray.put(s);
			}
			jsonParams.put("projectIds", idsArray);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.projectUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			callBack.httpfalse("获取数据失败!", 1002);
			e.printStackTrace();
		}
	}

	/**
	 * Posts only the "info" device block with no "param" key. A build failure reports code 1007.
	 */
	public static void getBslcInfo(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.bslcInfoUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1007);
		}
	}

	/**
	 * Same body shape as getProject but posted to the building-info URL. A build failure reports
	 * the caller's requestCode instead of a fixed code.
	 */
	public static void getBuildingInfo(ArrayList<String> projectIds, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray idsArray = new JSONArray();
			for (String s : projectIds) {
				idsArray.put(s);
			}
			jsonParams.put("projectIds", idsArray);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.buildingInfoUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * Envelope-only request: only the device block is sent. A build failure reports the fixed code
	 * 1014.
	 */
	public static void common(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.commonUrl(), jsonParams.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1014);
		}
	}

	/**
	 * Envelope-only request, like common, posted to the app-index URL. A build failure reports the
	 * fixed code 1015.
	 */
	public static void appIndex(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.appIndexUrl(), jsonParams.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1015);
		}
	}

	/**
	 * Sends the ids under "problemIds", the same shape synData uses. It goes to a different URL,
	 * and a build failure reports 1018 instead of 1010.
	 */
	public static void syncNew(ArrayList<String> ids, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray idsArray = new JSONArray();
			for (String s : ids) {
				idsArray.put(s);
			}
			jsonParams.put("problemIds", idsArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.syncNewUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1018);
		}
	}

	/**
	 * Builds one entry per problem under the top-level "postData", next to "param". Image, id,
	 * status, version and sourceId come from each problem. checkUserid, checkUsername and
	 * checkTime come from the signed-in user in SpMgr and the current time, so every entry in one
	 * call carries the same checker.
	 */
	public static void fc(ArrayList<Problem> list, String zsgdwdesc, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			// Epoch milliseconds, taken once for the whole batch, not once per problem.
			jsonObject1.put("appTime", System.currentTimeMillis());
			jsonObject1.put("zsgdwdesc", zsgdwdesc);
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonParams.put("param", jsonObject1);

			JSONArray jsonArray = new JSONArray();
			// Entries keep the list's order. If a getter returns null, that key is left out of its
			// entry, because JSONObject.put removes the mapping for a null value.
			for (Problem problem : list) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("imagefc", problem.getImagefc());
				jsonObject.put("id", problem.getId());
				jsonObject.put("status", problem.getStatus());
				jsonObject.put("checkUserid", SpMgr.getUserId());
				jsonObject.put("checkUsername", SpMgr.getUserName());
				jsonObject.put("checkTime", DateUtils.getCurrentTime());
				jsonObject.put("version", problem.getVersion());
				jsonObject.put("sourceId", problem.getSourceId());
				jsonArray.put(jsonObject);
			}

			jsonParams.put("postData", jsonArray);

			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.problemFcUrl(), jsonParams.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1019);
		}
	}

	/**
	 * The "mastonNos" array is the only content of "param". A build failure reports the fixed code
	 * 1020.
	 */
	public static void synFCVersion(ArrayList<String> mastonNos, HttpCallback callBack,
			int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray mastonArray = new JSONArray();
			for (String v : mastonNos) {
				mastonArray.put(v);
			}
			jsonParams.put("mastonNos", mastonArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.synFcVersionUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1020);
		}
	}

	/**
	 * 同步楼层房间信息
	 *
	 * @param unitId
	 * @param requestCode
	 */
	public static void onSyncRoomFloor(String unitId, HttpCallback callBack, int requestCode) {
		// Only JSONException is caught here. A runtime exception, for example from getDeviceInfo
		// or post, propagates to the caller instead of reaching httpfalse.
		JSONObject jsonObjectParam = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// The single unitId is wrapped in a one-element "projectIds" array, so the endpoint
		// receives the same list shape that getProject sends.
		jsonArray.put(unitId);
		try {
			jsonObject.put("projectIds", jsonArray);
			jsonObjectParam.put("param", jsonObject);
			jsonObjectParam.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.roomFloorUrl(), jsonObjectParam.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1020);
		}
	}

	/**
	 * 同步楼栋室号信息
	 *
	 * @param unitId
	 * @param callBack
	 * @param requestCode
	 */
	public static void onSyncRoomStatus(String unitId, HttpCallback callBack, int requestCode) {
		// Sends unitId as a plain string under "param", not wrapped in an array as onSyncRoomFloor
		// does. Only JSONException is caught.
		JSONObject jsonObjectParam = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("unitId", unitId);
			jsonObjectParam.put("param", jsonObject);
			jsonObjectParam.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.syncFhysRoomUrl(), jsonObjectParam.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1020);
		}

	}

	/**
	 * 同步整改信息
	 *
	 * @param zdzgl
	 * @param ybzgl
	 * @param callBack
	 * @param requestCode
	 */
	public static void onSyncRectifyData(String zdzgl, String ybzgl, HttpCallback callBack, int requestCode) {
		// The value passed as zdzgl is sent under the key "unitId", and the value passed as ybzgl
		// is sent under "sourceCode". The wire keys come from this mapping, not from the parameter
		// names.
		JSONObject jsonObjectParam = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("unitId", zdzgl);
			jsonObject.put("sourceCode", ybzgl);
			jsonObjectParam.put("param", jsonObject);
			jsonObjectParam.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.fjzgsjUrl(), jsonObjectParam.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (JSONException e) {
			e.printStackTrace();
			// Code 1020 is shared by synFCVersion and by every sync and submit method in this
			// group, so it does not identify which request failed.
			callBack.httpfalse("获取数据失败!", 1020);
		}

	}

	/**
	 * 同步整改配置信息
	 *
	 * @param callBack
	 * @param requestCode
	 */
	public static void onSyncRectifyConfig(HttpCallback callBack, int requestCode) {
		// Envelope-only request to the rectify-config URL. Only JSONException is caught.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.zglConfigUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1020);
		}

	}

	/**
	 * 同步待确认问题列表
	 * @param callBack
	 */
	public static void onSyncPendingConfirmProblemList(HttpCallback callBack, int requestCode) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.zglConfigUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1020);
		}

	}

	/**
	 * 提交楼层房间实有居住户数
	 * @param list
	 * @param callBack
	 * @param requestCode
	 */
	public static void submitLCHouseHoldRoom(List<HouseHoldSubmitModel> list, HttpCallback callBack, int requestCode) {
		// The wire keys do not all match the getter names: "unitno" comes from getUnino,
		// "onzyprocess" from getOnprocess, "ybyzgwts" from getZybwtyzgs, "zdwts" from getZzdwts
		// and "ybwts" from getZybwts. Renaming either side must keep this mapping.
		JSONObject jsonObjectParam = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i=0; i<list.size(); i++) {
				HouseHoldSubmitModel model = list.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unitno", model.getUnino());
				jsonObject.put("fjno", model.getFjno());
				jsonObject.put("sgdwid", model.getSgdwid());
				jsonObject.put("zdzgl", model.getZdzgl());
				jsonObject.put("ybzgl", model.getYbzgl());
				jsonObject.put("fjstatus", model.getFjstatus());
				jsonObject.put("submiter", model.getSubmiter());
				jsonObject.put("submittime", model.getSubmittime());
				jsonObject.put("onzyprocess", model.getOnprocess());
				jsonObject.put("ybyzgwts", model.getZybwtyzgs());
				jsonObject.put("zdwts", model.getZzdwts());
				jsonObject.put("ybwts", model.getZybwts());
				jsonArray.put(jsonObject);
			}
			jsonObjectParam.put("info", RequestParams.getDeviceInfo(getContext()));
			// The array itself is the value of "param", with no wrapping object. An empty list
			// posts an empty array.
			jsonObjectParam.put("param", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.fhysRoomSubmitUrl(), jsonObjectParam.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (JSONException e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1020);
		}
	}

	/**
	 * Envelope-only request. A build failure reports requestCode.
	 */
	public static void listMajor(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.listMajorUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	public static void systemTime(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			// The user id comes from SpMgr, so this request reflects whoever is currently stored
			// as signed in.
			jsonObject1.put("userId", SpMgr.getUserId());

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.systemTimeUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1012);
		}
	}

	/**
	 * Unlike most requests, the feedback fields go under "postData", not "param". appType is fixed
	 * to "Android", and the date comes from DateUtil.getCurrentDate at the time of the call.
	 */
	public static void appFeedback(String content, String ossInfo, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("appType", "Android");
			jsonObject1.put("date", DateUtil.getCurrentDate());
			jsonObject1.put("content", content);
			jsonObject1.put("ossInfo", ossInfo);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("postData", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.appFeedbackUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1005);
		}

	}

	/**
	 * Same body as systemTime (the SpMgr user id under "param") but posted to the OSS-config URL.
	 * A build failure reports 1004.
	 */
	public static void getOss(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("userId", SpMgr.getUserId());

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.ossConfigUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1004);
		}
	}

	/**
	 * Envelope-only request to the code URL. A build failure reports 1013.
	 */
	public static void systemCode(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.codeUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1013);
		}
	}

	/**
	 * Builds one rectification entry per problem, each with "overProblem" set to true. The
	 * rectifier id, name and time come from SpMgr and the clock rather than from the problem. Both
	 * zsgdwdesc and zsgdwId go into "param", and the entries go under "postData".
	 */
	public static void uploadData(ArrayList<Problem> list, String zsgdwdesc, String zsgdwId, HttpCallback callback, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("appTime", System.currentTimeMillis());
			jsonObject1.put("zsgdwdesc", zsgdwdesc);
			jsonObject1.put("zsgdwId", zsgdwId);
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonParams.put("param", jsonObject1);

			JSONArray jsonArray = new JSONArray();
			for (Problem problem : list) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", problem.getId());
				jsonObject.put("imageafter", problem.getImageafter());
				jsonObject.put("overProblem", true);
				jsonObject.put("rectifyUserid", SpMgr.getUserId());
				jsonObject.put("rectifyUsername", SpMgr.getUserName());
				jsonObject.put("status", problem.getStatus());
				jsonObject.put("version", problem.getVersion());
				jsonObject.put("rectifyTime", DateUtils.getCurrentTime());
				jsonArray.put(jsonObject);
			}
			jsonParams.put("postData", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.uploadDataUrl(), jsonParams.toString(), new HttpCallbacks(callback, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callback.httpfalse("获取数据失败!", 1011);
		}
	}

	/**
	 * Sends the ids under "problemIds" inside "param". A build failure reports 1010.
	 */
	public static void synData(ArrayList<String> ids, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String s : ids) {
				jsonArray.put(s);
			}
			jsonParams.put("problemIds", jsonArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.synDataUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1010);
		}
	}

	/**
	 * Sends the two lists as independent arrays. No pairing or length check is done, so a project
	 * list of 2 and a mansion list of 5 are sent exactly as given.
	 */
	public static void synProblemVersion(ArrayList<String> projectNo,ArrayList<String> mastonNos, HttpCallback callBack,
			int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray jsonArray1 = new JSONArray();
			for (String s : projectNo) {
				jsonArray1.put(s);
			}
			jsonParams.put("projectNos", jsonArray1);
			JSONArray mastonArray = new JSONArray();
			for (String v : mastonNos) {
				mastonArray.put(v);
			}
			jsonParams.put("mastonNos", mastonArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.synProblemVersionUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1047);
		}
	}

	/**
	 * Sends the mansion numbers under "mastonNos". A build failure reports 1009.
	 */
	public static void synVersion(ArrayList<String> mastonNos, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String s : mastonNos) {
				jsonArray.put(s);
			}
			jsonParams.put("mastonNos", jsonArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.synVersionUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1009);
		}
	}

	/**
	 * The version data goes under "postData", with apktype fixed to "Android". A build failure
	 * reports the message "更新失败!" and the fixed code 1006, unlike the generic message used
	 * elsewhere.
	 */
	public static void getVersion(int code, String name, HttpCallback callBack, int requestCode){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("apkcode",code);
			jsonObject.put("apkname",name);
			jsonObject.put("apktype","Android");

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("postData", jsonObject);

			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkUpdateUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch (Exception e){
			callBack.httpfalse("更新失败!", 1006);
			e.printStackTrace();
		}
	}

	/**
	 * Same body shape as synVersion but posted to the new-version URL. A build failure reports
	 * 1016.
	 */
	public static void newversion(ArrayList<String> mastonNos, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String s : mastonNos) {
				jsonArray.put(s);
			}
			jsonParams.put("mastonNos", jsonArray);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.newVersionUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1016);
		}
	}


	/**
	 * Builds exactly the same body as synProblemVersion. Only the URL and the failure code 1048
	 * differ.
	 */
	public static void synProblemNewVersion(ArrayList<String> projectNo,ArrayList<String> mastonNos, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonParams = new JSONObject();
			JSONArray jsonArray1 = new JSONArray();
			for (String s : projectNo) {
				jsonArray1.put(s);
			}
			jsonParams.put("projectNos", jsonArray1);

			JSONArray mastonArray = new JSONArray();
			for (String v : mastonNos) {
				mastonArray.put(v);
			}
			jsonParams.put("mastonNos", mastonArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.synProblemNewVersionUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1048);
		}
	}

	/**
	 * Copies each problem's location, check item, description, coordinates, before-image, register
	 * time, register company and version into its own entry. registerUserid and registerUsername
	 * come from SpMgr, so the submitting user's identity is sent instead of anything stored on the
	 * problem.
	 */
	public static void newAndEditProblem(ArrayList<ProblemAppNew> list, String zsgdwdesc, HttpCallback callBack, int requestCode){
		try{
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("appTime", System.currentTimeMillis());
			jsonObject1.put("zsgdwdesc", zsgdwdesc);
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonParams.put("param", jsonObject1);

			JSONArray jsonArray = new JSONArray();
			for (ProblemAppNew problem : list) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("appId", problem.getAppId());
				jsonObject.put("id", problem.getId());
				jsonObject.put("zprojNo", problem.getZprojNo());
				jsonObject.put("zinstalNo", problem.getZinstalNo());
				jsonObject.put("zmansionNo", problem.getZmansionNo());
				jsonObject.put("zunitNo", problem.getZunitNo());
				jsonObject.put("zlcNo", problem.getZlcNo());
				jsonObject.put("zfjNo", problem.getZfjNo());
				jsonObject.put("zbslc", problem.getZbslc());
				jsonObject.put("checkitem", problem.getCheckitem());
				jsonObject.put("checkitemid", problem.getCheckitemid());
				jsonObject.put("problemDesc", problem.getProblemDesc());
				jsonObject.put("position", problem.getPosition());
				jsonObject.put("wtfl", problem.getWtfl());
				jsonObject.put("majorId", problem.getMajorId());
				jsonObject.put("x", problem.getX());
				jsonObject.put("y", problem.getY());
				jsonObject.put("imagebefor", problem.getImagebefor());

				jsonObject.put("registerTime", problem.getRegisterTime());
				jsonObject.put("registerSgdwid", problem.getRegisterSgdwid());
				jsonObject.put("registerUserid", SpMgr.getUserId());
				jsonObject.put("registerUsername", SpMgr.getUserName());
				jsonObject.put("version", problem.getVersion());
				jsonArray.put(jsonObject);
			}

			jsonParams.put("postData", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.newProblemUrl(), jsonParams.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch (Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1017);
		}
	}

	/**
	 * 上传管理公司
	 *
	 * @param map
	 * @param callBack
	 * @param requestCode
	 */
	public static void qxChangeBatch(HashMap<String, ArrayList<String>> map, HttpCallback callBack, int requestCode) {
		// Flattens the map into one object per installation number. For example, {"A": ["1", "2"],
		// "B": ["3"]} becomes three objects: (A, 1), (A, 2) and (B, 3). A key with an empty list
		// adds nothing, and the array order follows the HashMap's iteration order, which is not
		// defined.
		try {
			JSONArray jsonArray = new JSONArray();
			for (Map.Entry<String, ArrayList<String>> entry : map.entrySet()) {
				String key = entry.getKey();
				ArrayList<String> value = entry.getValue();
				for (String zinstalNo : value) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("zuserSgy", key);
					jsonObject.put("zinstalNo", zinstalNo);
					jsonArray.put(jsonObject);
				}
			}

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			// The flattened array is the value of "param" directly.
			jsonObject1.put("param", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.qxChangeBatchUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}
	/**
	 * 子公司修改管理公司
	 *
	 * @param zinstalNos
	 * @param zuserSgy
	 * @param callBack
	 * @param requestCode
	 */
	public static void qxChange(ArrayList<String> zinstalNos, String zuserSgy, HttpCallback callBack, int requestCode) {
		// Sends the installation numbers as a "zinstalNos" array, with the single zuserSgy value
		// alongside it in "param".
		try {
			JSONObject jsonObject1 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String zinstalNo : zinstalNos) {
				jsonArray.put(zinstalNo);
			}

			jsonObject1.put("zinstalNos", jsonArray);
			jsonObject1.put("zuserSgy", zuserSgy);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.qxChangeUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * Sends the mansion numbers as a "zmansionNos" array, with zuserSgy alongside it.
	 */
	public static void qxChangeNew(ArrayList<String> zmansionNos, String zuserSgy, String role, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String zmansionNo : zmansionNos) {
				jsonArray.put(zmansionNo);
			}

			jsonObject1.put("zmansionNos", jsonArray);
			jsonObject1.put("zuserSgy", zuserSgy);
			// The role is added only when it is non-empty. With a null or empty role the key is
			// absent from "param" altogether, rather than sent as an empty string.
			if(!TextUtils.isEmpty(role)){
				jsonObject1.put("role", role);
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.qxChangeNewUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 管理公司修改管理公司
	 *
	 * @param projNos
	 * @param userSgy
	 * @param callBack
	 * @param requestCode
	 */
	public static void mgrQxChange(ArrayList<String> projNos, String userSgy, HttpCallback callBack,
			int requestCode) {
		// Each project number becomes its own {"zprojNo": ...} object, and the resulting array is
		// the value of "param".
		try {
			JSONArray jsonArray = new JSONArray();
			for (String projNo : projNos) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("zprojNo", projNo);
				jsonArray.put(jsonObject);
			}

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.mgrQxChangeUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * The user goes into "param" under "zusersgy", spelled with a lower-case s, unlike "zuserSgy"
	 * in the other methods. The contracts are sent under postData.hts and the building rows under
	 * postData.lds, inside the object held in jsonArray.
	 */
	public static void mgrQxChangeNew(String userSgy, @NonNull ArrayList<EtHt> projNos, @NonNull ArrayList<EtHtLd> props, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			JSONObject param = new JSONObject();
			JSONObject jsonArray = new JSONObject();
			param.put("zusersgy", userSgy);
			JSONArray array1 = new JSONArray();
			JSONArray array2 = new JSONArray();
			for (EtHt s : projNos) {
				JSONObject obj1 = new JSONObject();
				obj1.put("zprojNo", s.getZprojNo());
				obj1.put("zhxm", s.getZhxm());
				obj1.put("zxthtbh", s.getZxthtbh());
				obj1.put("zhtmc", s.getZhtmc());
				obj1.put("catId", s.getCatId());
				obj1.put("catTxt", s.getCatTxt());
				obj1.put("zqxsqlx", s.getZqxsqlx());
				obj1.put("zjzrq", s.getZjzrq());
				array1.put(obj1);
			}
			for (EtHtLd p : props) {
				JSONObject obj2 = new JSONObject();
				obj2.put("zprojNo", p.getZprojNo());
				obj2.put("zhxm", p.getZhxm());
				obj2.put("zmansionNo", p.getZmansionNo());
				obj2.put("zinstalNo", p.getZinstalNo());
				array2.put(obj2);
			}
			jsonArray.put("hts", array1);
			jsonArray.put("lds", array2);

			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", param);
			jsonObject1.put("postData", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.sgspMgrQxChangeUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * The reviewer id comes from SpMgr. "zspzt" is fixed to "200", and flag is passed through as
	 * "zspjg". "zsprnoNext" and "zflagGcbjl" are sent as empty strings, so those keys are present
	 * but blank.
	 */
	public static void shZcOfSgyNew(String flag, ArrayList<String> list, String zmobileno,  HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("zsprno", SpMgr.getUserId());
			jsonObject1.put("zspzt", "200");
			jsonObject1.put("zmobileno", zmobileno);
			jsonObject1.put("zspjg", flag);
			jsonObject1.put("zsprnoNext", "");
			jsonObject1.put("zflagGcbjl", "");

			JSONObject jsonObject2 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String zmansionNo : list) {
				jsonArray.put(zmansionNo);
			}
			// Unlike shZcOfSgy, the mansion numbers go into "postData" under "zmansionNo", while
			// the review fields stay in "param".
			jsonObject2.put("zmansionNo", jsonArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			jsonObject.put("postData", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.sgspShZcOfSgyUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 派单审核
	 *
	 * @param result
	 * @param zmansionNo
	 * @param zmobileno
	 * @param callBack
	 * @param requestCode
	 */
	public static void shZcOfSgy(int result, ArrayList<String> zmansionNo, String zmobileno, HttpCallback callBack,
			int requestCode) {
		// All three values go into one "param" object, with the mansion numbers as the
		// "zmansionNo" array and result as a number.
		try {
			JSONObject jsonObject2 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String mansionNo : zmansionNo) {
				jsonArray.put(mansionNo);
			}
			jsonObject2.put("zmansionNo", jsonArray);
			jsonObject2.put("zmobileno", zmobileno);
			jsonObject2.put("result", result);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.shZcOfSgyUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 手机号修改审核
	 *
	 * @param result
	 * @param zmobileno
	 * @param callBack
	 * @param requestCode
	 */
	public static void checkMobileChange(int result, String zmobileno, HttpCallback callBack,
			int requestCode) {
		// Sends the mobile number and the numeric result in "param".
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("zmobileno", zmobileno);
			jsonObject2.put("result", result);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.checkMobileChangeUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 权限变更审核
	 *
	 * @param flag 0：不同意，1：同意
	 * @param zmobileno
	 * @param callBack
	 * @param requestCode
	 */
	public static void checkQxbg(int flag, String zmobileno, String zuserSgy, HttpCallback callBack,
			int requestCode) {
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("zmobileno", zmobileno);
			// flag 0 sends "zspjg" as "300" and flag 1 sends "200". Any other value, for example
			// 2, leaves "zspjg" out of "param" altogether.
			if (flag == 0) {
				jsonObject2.put("zspjg", "300");
			} else if (flag == 1) {
				jsonObject2.put("zspjg", "200");
			}

			jsonObject2.put("zuserSgy", zuserSgy);
			// "zsprno" is always sent as an empty string here.
			jsonObject2.put("zsprno", "");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.checkQxbgUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 派单修改管理人
	 *
	 * @param flag
	 * @param callBack
	 * @param requestCode
	 */
	public static void sgmgrUseManager(String flag, HttpCallback callBack, int requestCode) {
		// Sends the flag, with "freeze" as an empty string, to the manager URL.
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("flag", flag);
			jsonObject2.put("freeze", "");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.sgmgrUseManagerUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 派单修改管理人(施工管理派单)
	 *
	 * @param flag
	 * @param callBack
	 * @param requestCode
	 */
	public static void sgmgrUseManagerNew(String flag, HttpCallback callBack, int requestCode) {
		// Builds the same body as sgmgrUseManager. Only the URL differs.
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("flag", flag);
			jsonObject2.put("freeze", "");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.sgmgrUseManagerNewUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 批量冻结
	 *
	 * @param sgyCodes
	 * @param callBack
	 * @param requestCode
	 */
	public static void batchStopZuser(ArrayList<String> sgyCodes, HttpCallback callBack, int requestCode) {
		// The codes go under "sgryzh" as an array. An empty list posts an empty array.
		try {
			JSONObject jsonObject2 = new JSONObject();
			JSONArray jsonArray2 = new JSONArray();
			for (String code : sgyCodes) {
				jsonArray2.put(code);
			}
			jsonObject2.put("sgryzh", jsonArray2);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.batchStopZuserUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 按专业查询检查项
	 *
	 * @param zmajor
	 * @param checkitemid
	 * @param callBack
	 * @param requestCode
	 */
	public static void majorCheckItem(String zmajor, String checkitemid, HttpCallback callBack,
			int requestCode) {
		// Sends the major and the check-item id in "param".
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("zmajor", zmajor);
			jsonObject2.put("checkitemid", checkitemid);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.majorCheckItemUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * 变更手机号
	 */
	public static void newMobile(String oldMobileNo, String newMobileNo, HttpCallback callBack, int requestCode) {
		// The new number is sent under the key "newMoblieNo" as spelled here, and "agree" is
		// always "1".
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("oldMobileNo", oldMobileNo);
			jsonObject2.put("newMoblieNo", newMobileNo);
			jsonObject2.put("agree", "1");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.newMobileUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/*
	二维码，获取手机变更、重置或修改密码需要用到的二维码
	* */
	public static void getQrcode(final String type,HttpCallback callBack, final int requestCode){
		// The argument named type is sent under the key "zmobileno". A build failure reports the
		// fixed code 1022.
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zmobileno", type);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.qrcodeUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch (Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1022);
		}
	}

	/*
	register,登记注册接口
	* 施工方登记注册
	*/
	public static void sgyRegisterCheck(final User user, String zyzm, String businessId, String token, HttpCallback callBack, final int requestCode){
		// Copies the registration fields from the User along with the token and zyzm, then adds
		// role-specific fields. A build failure reports the fixed code 1023.
		try{
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("token",token);
			jsonObject2.put("zmobileno",user.getZmobileno());
			jsonObject2.put("znameSgry",user.getZname());
			jsonObject2.put("zsfzhm",user.getZsfzhm());
			jsonObject2.put("zemail",user.getZemail());
			jsonObject2.put("zpassword",user.getZpassword());
			jsonObject2.put("zrole",user.getZrole());
			jsonObject2.put("zsgdwdesc",user.getZsgdwdesc());
			jsonObject2.put("zyzm",zyzm);
			// The role code is converted by UserUtil.roleFromCode. PARTY_B_MANAGER adds the Gcbjl
			// name and mobile. FINANCE_MAN adds only businessId, which is why that argument
			// matters only for that role. Any other result falls to the else branch, which sends
			// majors and the Xmjl name and mobile.
			if(Role.PARTY_B_MANAGER == UserUtil.roleFromCode(user.getZrole())){
				jsonObject2.put("znameGcbjl",user.getZnameGcbjl());
				jsonObject2.put("zmobilenoGcbjl",user.getZmobilenoGcbjl());
			} else if(Role.FINANCE_MAN == UserUtil.roleFromCode(user.getZrole())){
				jsonObject2.put("businessId",businessId);
			}else{
				jsonObject2.put("zmajors",user.getZmajors());
				jsonObject2.put("znameXmjl",user.getZnameXmjl());
				jsonObject2.put("zmobilenoXmjl",user.getZmobilenoXmjl());
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.sgyRegisterCheckUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch (Exception e){
			callBack.httpfalse("获取数据失败!", 1023);
			e.printStackTrace();
		}
	}

	/**
	 * Sends the mobile number, the registration id and the agree value in "param". It shares the
	 * failure code 1023 with sgyRegisterCheck.
	 */
	public static void sgRegisterSubmit(String zmobileNo, String registerId, String agree, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("zmobileNo", zmobileNo);
			jsonObject2.put("registerId", registerId);
			jsonObject2.put("agree", agree);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.sgRegisterSubmitUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1023);
		}
	}

	/**
	 * 登录，成功后保存 cookie
	 */
	public static void loginNew(String loginName, String password, String validateCode, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("loginName", loginName);
			// The password is encrypted and upper-cased, the same treatment changePwd uses. The
			// body goes under "postData", not "param".
			jsonObject2.put("password", Encryptor.getInstance().encrypt(password).toUpperCase());
			jsonObject2.put("validateCode", validateCode);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("postData", jsonObject2);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.loginUrl(),
					jsonObject.toString(), new HttpCallbacks(callBack, requestCode) {
				@Override
				public void onResponse(boolean isFromCache, String body, Request request, Response response) {
					try {
						// Cookies are saved from the raw response before the body is parsed, so
						// they are stored even when "success" is false or the body cannot be
						// parsed.
						SpMgr.saveCookies(response);
						JSONObject result = new JSONObject(body);
						// getBoolean throws when "success" is missing or is not a boolean, and
						// that case ends in the err_parse message. Every outcome is reported with
						// the fixed code 1025, whatever requestCode the caller passed.
						if (result.getBoolean("success")) {
							this.callBack.httpSucc(body, 1025);
						} else {
							this.callBack.httpfalse(result.getString("message"), 1025);
						}
					} catch (Exception e) {
						this.callBack.httpfalse(AppContextHolder.getString(R.string.err_parse), 1025);
					}
				}
			}, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("登录失败!", 1025);
		}
	}

	/**
	 * Uses the post overload that takes the bare callback and no request code. A build failure is
	 * only logged, and the callback is not notified.
	 */
	public static void logout(HttpCallback callBack) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.logoutUrl(),
					jsonObject.toString(), callBack);
		} catch (Exception e) {
			Logger.log("退出登录报错");
		}
	}

	/*
	modifypasswordqrcode
	获取重置、修改、变更相关二维码
	*/
	public static void modifyPasswordQrcode(HttpCallback callBack, final int requestCode){
		// Envelope-only request. A build failure reports requestCode.
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.modifyPasswordQrcodeUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/*modifypassword
	修改密码
	*/
	public static void modifyPassword(String token, String newPwd, String oldPwd, String zyzm, HttpCallback callBack, final int requestCode){
		try{
			JSONObject jsonObject2 = new JSONObject();
			// newPwd is sent as "zpassword" and oldPwd as "confirmPwd", next to the token and the
			// verification code zyzm.
			jsonObject2.put("token", token);
			jsonObject2.put("zpassword", newPwd);
			jsonObject2.put("confirmPwd", oldPwd);
			jsonObject2.put("zyzm", zyzm);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.modifyPasswordUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/*resetpasswordqrcode
	重置密码，获取重置密码二维码
	* 手机号
	*/
	public static void resetPasswordQrcode(String phone,HttpCallback callBack, final int requestCode){
		try{
			JSONObject jsonObject = new JSONObject();
			// The phone number is sent as "zmobileno" in "param".
			jsonObject.put("zmobileno", phone);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.resetPasswordQrcodeUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/*resetpassword
	重置密码
	 */
	public static void resetPassword(String token, String newPwd, String oldPwd, String zyzm, String phone, HttpCallback callBack, final int requestCode){
		try{
			// Builds the same fields as modifyPassword with the phone number added as "zmobileno",
			// and posts them to the reset URL.
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("token", token);
			jsonObject2.put("zpassword", newPwd);
			jsonObject2.put("confirmPwd", oldPwd);
			jsonObject2.put("zyzm", zyzm);
			jsonObject2.put("zmobileno", phone);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject2);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.resetPasswordUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}


	/*
	* 已审核派单（变更手机号用）
	* */
	public static void listSgmrDsh(HttpCallback callBack, final int requestCode){
		// Envelope-only request to the reviewed-list URL.
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.listSgmrDshUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/*
	 * 上传图片附件
	 * */
	public static void uploadFile(Context context, final AttachmentInfo attachmentInfo, Callback callback){
		// Builds a multipart form whose "file" part carries the photo under the attachment's save
		// name. The business id is sent as "problemCodes", alongside the token, the OS version,
		// the app version and the IMEI as plain form fields.
		MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		// The file's existence is not checked here. A missing file surfaces only when OkHttp
		// writes the body, as a failure delivered to the callback.
		File file = new File(attachmentInfo.getPhotoPath());
		builder.addFormDataPart("file", attachmentInfo.getSaveName(),
				RequestBody.create(MEDIA_TYPE_PNG, file));
		builder.addFormDataPart("problemCodes", attachmentInfo.getBussinessId());
		// Concatenating with "" turns a null token into the text "null", so the field is still
		// sent. The same applies to the app version and IMEI below.
		builder.addFormDataPart("token", SpMgr.getToken() + "");
		builder.addFormDataPart("sysVersion", "Android" + Build.VERSION.RELEASE);
		builder.addFormDataPart("appVersion", AppUtils.getAppVersion(context) + "");
		builder.addFormDataPart("imei", AppUtils.getImei(context) + "");

		MultipartBody requestBody = builder.build();
		Request request = new Request.Builder().url(ApiUrls.fileUploadUrl())
				.post(requestBody)
				.build();
		// newBuilder derives a client that shares the shared client's connection pool and
		// dispatcher but uses 180 * 1000 ms = 180000 ms (three minutes) for the connect, write and
		// read timeouts. The shared client keeps its own settings. enqueue returns at once, and
		// the callback runs on an OkHttp worker thread, not the main thread.
		OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
				.connectTimeout(180 * 1000, TimeUnit.MILLISECONDS)
				.writeTimeout(180 * 1000, TimeUnit.MILLISECONDS)
				.readTimeout(180 * 1000, TimeUnit.MILLISECONDS)
				.build()
				.newCall(request)
				.enqueue(callback);
	}


	/**
	 * Sends the project id under "unitNo". It uses the HttpCallbacks constructor without a request
	 * code and posts with code 0, so both the reply and a build failure arrive with code 0.
	 */
	public static void getHouseHoldProblems(String projectId, HttpCallback callBack) {
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("unitNo", projectId);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.synFhysProblemByUnitNoUrl(), jsonObject1.toString(), new HttpCallbacks(callBack), 0);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 0);
		}
	}

	/**
	 * Same shape as getHouseHoldProblems, with the id under "unitNo" and code 0, but posted to the
	 * work-transfer URL.
	 */
	public static void getWorkTransferProblems(String projectId, HttpCallback callBack) {
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("unitNo", projectId);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.synGzyjProblemByUnitNoUrl(), jsonObject1.toString(), new HttpCallbacks(callBack), 0);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 0);
		}
	}

	/**
	 * Sends the unit id under "unitId" with request code 0.
	 */
	public static void getGZYJFloor(String unitId, HttpCallback callBack) {
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("unitId", unitId);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.syncGzyjFloorUrl(), jsonObject1.toString(), new HttpCallbacks(callBack), 0);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 0);
		}
	}

	/**
	 * Builds one floor entry per model, in list order, and sends the array directly as "param".
	 * Reply and failure use code 0.
	 */
	public static void submitGZYJ(List<WTFloorStatusSubmitModel> list, HttpCallback callBack) {
		try{
			JSONArray jsonArray = new JSONArray();
			for (int i=0; i<list.size(); i++) {
				WTFloorStatusSubmitModel model = list.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unitno", model.getUnitno());
				jsonObject.put("lcno", model.getLcno());
				jsonObject.put("sgdwid", model.getSgdwid());
				jsonObject.put("zdzgl", model.getZdzgl());
				jsonObject.put("ybzgl", model.getYbzgl());
				jsonObject.put("lcstatus", model.getLcstatus());
				jsonObject.put("submiter", model.getSubmiter());
				jsonObject.put("submittime", model.getSubmittime());
				jsonArray.put(jsonObject);
			}

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonArray);

			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.gzyjFloorSubmitUrl(), jsonObject1.toString(), new HttpCallbacks(callBack), 0);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 0);
		}
	}

	/**
	 * The single lcstatus argument is written into every entry, replacing each model's own status.
	 * The model's submiter and submittime are sent as "changeby" and "changets".
	 */
	public static void submitGZYJConfirm(String lcstatus, List<WTFloorStatusSubmitModel> list, HttpCallback callBack) {
		try{
			JSONArray jsonArray = new JSONArray();
			for (int i=0; i<list.size(); i++) {
				WTFloorStatusSubmitModel model = list.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("unitno", model.getUnitno());
				jsonObject.put("lcno", model.getLcno());
				jsonObject.put("lcstatus", lcstatus);
				jsonObject.put("changeby", model.getSubmiter());
				jsonObject.put("changets", model.getSubmittime());
				jsonArray.put(jsonObject);
			}

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.gzyjFloorCheckUrl(), jsonObject1.toString(), new HttpCallbacks(callBack), 0);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 0);
		}
	}

	/**
	 * zprojcode is sent as "unitId" and zinstalNo as "sourceCode".
	 */
	public static void getNoneProblemRooms(String zprojcode, String zinstalNo, HttpCallback callBack) {
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("unitId", zprojcode);
			jsonObject.put("sourceCode", zinstalNo);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.listZeroProblemRoomUrl(), jsonObject1.toString(), new HttpCallbacks(callBack), 0);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 0);
		}
	}

	/**
	 * 获取施工单位列表
	 */
	public static void sgdwlb(HttpCallback callback) {
		// Passes the caller's callback directly with the fixed code 1049, without the
		// HttpCallbacks wrapper. A build failure is only printed, and the callback is not called.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.sgdwlbUrl(), jsonObject.toString(), callback, 1049);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过合同号，楼栋号获取配置子公司
	 * @param htnos
	 * @param list
	 * @param callback
	 */
	public static void htldList(String htnos, List<String> list, HttpCallback callback) {
		// Each project number in the list becomes a {"zprojNo": ...} object under "postData".
		// htnos is put into "param" as a plain string, so it is serialized as a quoted JSON
		// string, not a nested object. Fixed code 1050.
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i=0; i<list.size(); i++) {
				JSONObject jsonObjectNo = new JSONObject();
				jsonObjectNo.put("zprojNo", list.get(i));
				jsonArray.put(jsonObjectNo);
			}

			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", htnos);
			jsonObject.put("postData", jsonArray);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.htldListUrl(), jsonObject.toString(), callback, 1050);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 待审核，待派单列表
	 */
	public static void waitCheckList(String userSgy, HttpCallback callback) {
		// Sends the reviewer account as "zsprno", with the bare callback and the fixed code 1053.
		// A build failure is only printed.
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("zsprno", userSgy);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.waitCheckListUrl(), jsonObject.toString(), callback, 1053);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	* 子公司已审核变更手机号用申请列表（到岗操作总表） listYb
	* */
	public static void listYb(String zsprno, String ztime,HttpCallback callBack, final int requestCode){
		try{
			// "zspzt" is fixed to "200"; the reviewer and time filter come from the arguments.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zsprno", zsprno);
			jsonObject.put("zspzt", "200");
			jsonObject.put("ztime", ztime);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.listYbUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/*
	* 管理公司变更手机号
	* zsprno审核人账号
	* zspzt审核状态
	* ztime到岗操作总表
	* */
	public static void listYb_NEW(String zsprno, String ztime,HttpCallback callBack, final int requestCode){
		try{
			// Builds the same body as listYb and posts it to a different URL.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zsprno", zsprno);
			jsonObject.put("zspzt", "200");
			jsonObject.put("ztime", ztime);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject1.put("param", jsonObject);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.sgspListYbUrl(), jsonObject1.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}

	}

	/**
	 * 获取人员基本信息
	 *
	 * @param phone 手机号
	 */
	public static void getSpData(String phone,String queryInfo,String operator,HttpCallback callback,final int requestCode) {
		// The three query values form one object, which is wrapped in a one-element array used as
		// "param".
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("zmobileno", phone);
			jsonObject1.put("zsqlx", queryInfo);
			jsonObject1.put("zitem", operator);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObject1);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonArray);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.spDataUrl(), jsonObject.toString(), new HttpCallbacks(callback, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callback.httpfalse("获取数据失败!", requestCode);
		}
	}

	/**
	 * Envelope-only request to the my-major URL.
	 */
	public static void listMyMajor(HttpCallback callBack, final int requestCode){
		try{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.listMyMajorUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/***
	 * 修改子公司配置项目经理专业
	 * @param zmajor 专业名称格式“工程部;质量部”多专业分号隔开 )
	 */
	public static void modifyMyMajor(String zmajor, HttpCallback callBack, final int requestCode){
		try{
			JSONObject jsonObject1 = new JSONObject();
			// The major string is sent unchanged as "zmajors". It is not split or checked here.
			jsonObject1.put("zmajors", zmajor);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.modifyMyMajorUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	public static void listApkLog(HttpCallback callBack, final int requestCode){
		try {
			JSONObject jsonObject1 = new JSONObject();
			// The fixed apktype "Android" goes under "postData".
			jsonObject1.put("apktype", "Android");

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("postData", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.apkLogUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode), requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/*
	* 获取模板内容，成功后按 categoryId 缓存到本地
	* */
	public static void getTemplate(final ArrayList<String> str, HttpCallback callBack, final int requestCode){
		// Sends the ids as an "ids" array. The override caches each returned template in SpMgr
		// before passing the reply on, so the cache is filled before httpSucc runs.
		try{
			JSONObject jsonObject1 = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (String id : str) {
				jsonArray.put(id);
			}
			jsonObject1.put("ids", jsonArray);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.templateUrl(), jsonObject.toString(), new HttpCallbacks(callBack, requestCode) {
				@Override
				public void onResponse(boolean isFromCache, String body, Request request, Response response) {
					try {
						JSONObject result = new JSONObject(body);
						if (result.getBoolean("success")) {
							// optJSONArray returns null when "data" is missing or is not an array.
							// In that case nothing is cached, but the call still counts as a
							// success.
							JSONArray data = result.optJSONArray("data");
							if (data != null) {
								for (int index = 0; index < data.length(); index++) {
									// Each item's content is stored under its categoryId, so a
									// later item with the same categoryId overwrites an earlier
									// one. getJSONObject throws on an element that is not an
									// object; that ends in err_parse, and items already stored
									// stay in the cache.
									JSONObject item = data.getJSONObject(index);
									SpMgr.putKeyValues(item.optString("categoryId"),
											item.optString("content"));
								}
							}
							// Success and failure are reported with the fixed code 1043, not with
							// the requestCode passed in.
							this.callBack.httpSucc(body, 1043);
						} else {
							this.callBack.httpfalse(result.getString("message"), 1043);
						}
					} catch (Exception e) {
						this.callBack.httpfalse(AppContextHolder.getString(R.string.err_parse), 1043);
					}
				}
			}, requestCode);
		}catch(Exception e){
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", requestCode);
		}
	}

	/****************************************质量巡检***************************************************/

	public static void synQuestInfo(String busType, String project, HttpCallback callBack) {
		// The company id comes from SpMgr and updateDate from QcConstants.getLatestUpdateTime, so
		// the result depends on what the last sync recorded. An empty "postData" object is always
		// sent. The bare callback gets the fixed code 1055, and a build failure is only printed.
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("busType", busType);
			jsonParams.put("project", project);
			jsonParams.put("sgdwid", SpMgr.getZsgdwid());
			jsonParams.put("updateDate", QcConstants.getLatestUpdateTime());
			JSONObject postData = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			jsonObject.put("postData", postData);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.synQuestInfoUrl(),
					jsonObject.toString(), callBack, 1055);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交问题整改：附件列表放入 files，问题列表放入 list，
	 * SGBY 与 JGYS 类型的问题按各自格式单独组装
	 */
	public static void updateQuestInfo(List<QualityCheckBean> beans, List<AttachmentInfo> attachments, HttpCallback callBack) {
		// Builds "param.files" from the attachments and "param.list" from the beans. SGBY and JGYS
		// beans are collected separately and serialized in their own formats after all the other
		// beans, so the list holds the other types first, then SGBY, then JGYS. The bare callback
		// gets the fixed code 1056, and a build failure is only printed.
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonParams = new JSONObject();
			JSONArray filesArray = new JSONArray();
			for (AttachmentInfo attachment : attachments) {
				// Attachments whose business is "sgby" are left out of "files". An attachment
				// whose business is null does not match and is kept.
				if ("sgby".equals(attachment.getBussiness())) {
					continue;
				}
				JSONObject fileObject = new JSONObject();
				// Every field that BeanReflect returns for the attachment's class is sent, except
				// those carrying QcApiExcludeFiled. Each value goes through its getter and
				// toString, and a null value is sent as an empty string so the key is still
				// present.
				for (Field field : BeanReflect.allFields(attachment.getClass())) {
					if (field.getAnnotation(QcApiExcludeFiled.class) != null) {
						continue;
					}
					Object value = BeanReflect.invokeGetter(attachment, field.getName());
					if (value != null) {
						fileObject.put(field.getName(), value.toString());
						continue;
					}
					fileObject.put(field.getName(), "");
				}
				filesArray.put(fileObject);
			}
			JSONArray listArray = new JSONArray();
			List<QualityCheckBean> sgbyBeans = new ArrayList<>();
			List<QualityCheckBean> jgysBeans = new ArrayList<>();
			for (QualityCheckBean bean : beans) {
				// SGBY and JGYS beans are only collected here. They get no entry in this loop.
				if (bean.getBusType() == BusType.SGBY) {
					sgbyBeans.add(bean);
					continue;
				}
				if (bean.getBusType() == BusType.JGYS) {
					jgysBeans.add(bean);
					continue;
				}
				// Sets the change time to now and clears the review opinion on the caller's own
				// question object before it is serialized. The change persists in the bean after
				// the call.
				if (bean.getBusType() == BusType.ZLJC && bean.getQuestionInfo() != null
						&& bean.getQuestionInfo() instanceof QualitycheckQuestion) {
					QualitycheckQuestion questionInfo = (QualitycheckQuestion) bean.getQuestionInfo();
					questionInfo.setChangeTime(DateUtils.getCurrentTime());
					questionInfo.setReviewOpinion("");
				}
				// Sets pass to "0" on the caller's SupervisionQuestion, again changing the bean
				// itself.
				if (bean.getBusType() == BusType.PZJL && bean.getQuestionInfo() != null
						&& bean.getQuestionInfo() instanceof SupervisionQuestion) {
					((SupervisionQuestion) bean.getQuestionInfo()).setPass("0");
				}
				JSONObject questObject = new JSONObject();
				questObject.put("id", bean.getId());
				String status = bean.getStatus();
				// The status sent is the one StatusLabels.nextStatus derives from the current
				// status. SGBY beans never reach this point, so the flag passed here is always
				// false.
				questObject.put("status", StatusLabels.nextStatus(status, bean.getBusType() == BusType.SGBY));
				questObject.put("busType", bean.getBusType().busType);
				questObject.put("questjson", QualityCheckHelper.getInstance().toJson(bean));
				listArray.put(questObject);
			}
			if (sgbyBeans.size() > 0) {
				for (QualityCheckBean bean : sgbyBeans) {
					// A bean whose question is not an SgbyQuestion is dropped from the list.
					// Unlike the general entries, these entries carry no "id" key.
					if (bean.getQuestionInfo() != null && bean.getQuestionInfo() instanceof SgbyQuestion) {
						SgbyQuestion questionInfo = (SgbyQuestion) bean.getQuestionInfo();
						JSONObject questObject = new JSONObject();
						questObject.put("busType", BusType.SGBY.busType);
						questObject.put("status",
								StatusLabels.nextStatus(bean.getStatus(), bean.getBusType() == BusType.SGBY));
						JSONArray questArray = new JSONArray();
						JSONObject questJson = new JSONObject();
						questJson.put("network_id", questionInfo.getNetwork_id());
						questJson.put("ztask_guid", questionInfo.getZtask_guid());
						questJson.put("zwtlx_guid", questionInfo.getZwtlx_guid());
						questJson.put("zbucket4", questionInfo.getZbucket4());
						questJson.put("zobject_name4", questionInfo.getZobject_name4());
						questJson.put("zbucket5", questionInfo.getZbucket5());
						questJson.put("zobject_name5", questionInfo.getZobject_name5());
						questJson.put("zbucket6", questionInfo.getZbucket6());
						questJson.put("zobject_name6", questionInfo.getZobject_name6());
						questArray.put(questJson);
						// questjson is a string holding a one-element JSON array of the network,
						// task, problem-type and three bucket/object-name pairs.
						questObject.put("questjson", questArray.toString());
						listArray.put(questObject);
					}
				}
			}
			if (jgysBeans.size() > 0) {
				for (QualityCheckBean bean : jgysBeans) {
					// A bean whose question is not an AcceptanceQuestion is dropped. The id comes
					// from the question, not from the bean.
					if (bean.getQuestionInfo() != null && bean.getQuestionInfo() instanceof AcceptanceQuestion) {
						AcceptanceQuestion questionInfo = (AcceptanceQuestion) bean.getQuestionInfo();
						JSONObject questObject = new JSONObject();
						questObject.put("busType", BusType.JGYS.busType);
						// The bean here is always JGYS, so nextStatus receives false.
						questObject.put("status",
								StatusLabels.nextStatus(bean.getStatus(), bean.getBusType() == BusType.SGBY));
						questObject.put("id", questionInfo.getId());
						JSONArray questArray = new JSONArray();
						JSONObject questJson = new JSONObject();
						questJson.put("completionAcceptanceId", questionInfo.getCompletionAcceptanceId());
						questJson.put("id", questionInfo.getId());
						questJson.put("completionProblemRectifyId", questionInfo.getCompletionProblemRectifyId());
						questJson.put("version", questionInfo.getVersion());
						JSONArray fileIds = new JSONArray();
						// Only the ids of the pic2 attachments are sent, as "fileIds". A null pic2
						// list throws, which sends the whole request to the catch, and nothing is
						// posted.
						for (AttachmentInfo attachment : questionInfo.getPic2()) {
							fileIds.put(attachment.getId());
						}
						questJson.put("fileIds", fileIds);
						questArray.put(questJson);
						questObject.put("questjson", questArray.toString());
						listArray.put(questObject);
					}
				}
			}
			jsonParams.put("files", filesArray);
			jsonParams.put("list", listArray);
			JSONObject postData = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			jsonObject.put("postData", postData);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.updateQuestInfoUrl(),
					jsonObject.toString(), callBack, 1056);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the company id and last_sync_time vary. The six other filters are always sent as empty
	 * strings. The bare callback is used, and a build failure is only printed.
	 */
	public static void basicQuery(String zsgdwid, String lastSyncTime, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject queryParam = new JSONObject();
			queryParam.put("iv_zzfbid", "");
			queryParam.put("iv_zfxid", "");
			queryParam.put("iv_zjypbid", "");
			queryParam.put("iv_zbwid", "");
			queryParam.put("iv_zjcxid", "");
			queryParam.put("iv_zwtlxid", "");
			queryParam.put("iv_zsgdwid", zsgdwid);
			queryParam.put("last_sync_time", lastSyncTime);
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("basicQueryParam", queryParam);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.basicQueryUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an empty "networkIdArr". The overload taking a CheckDetailQueryRequest posts to a
	 * different URL.
	 */
	public static void checkDetailQuery(HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("networkIdArr", new JSONArray());
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkDetailQueryUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The request object is turned into JSON text by JsonUtils and then parsed back into a
	 * JSONObject, so it nests under "param" as an object rather than as a quoted string. If that
	 * text is not a JSON object, the JSONObject constructor throws, the trace is printed, and
	 * nothing is posted.
	 */
	public static void checkMaindataQuery(CheckMaindataQueryRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkMaindataQueryUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same serialize-and-reparse pattern as checkMaindataQuery, posted to the add-new URL.
	 */
	public static void checkAddNew(CheckAddNewParamRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkAddNewUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses JsonUtils.toJson where the previous two use toJsonString. Either way, the result must
	 * parse as a JSON object.
	 */
	public static void checkApplyInspection(CheckApplyInspectionRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJson(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkApplyInspectionUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern with toJson, posted to the rectification URL.
	 */
	public static void checkQuestionRect(CheckQuestionRectRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJson(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkQuestionRectUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void checkQuestionListSubmit(CheckQuestionListSubmitRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkQuestionListSubmitUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overload that sends the given request as "param" to the by-request detail URL, not the URL
	 * used by the no-argument version.
	 */
	public static void checkDetailQuery(CheckDetailQueryRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkDetailByRequestUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void checkQuestionDelete(CheckQuestionDeleteRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkQuestionDeleteUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the same request type as checkSplit but posts it to the recall URL.
	 */
	public static void checkQuestionRecall(CheckSplitRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkQuestionRecallUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void checkSplit(CheckSplitRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkSplitUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern with toJson, posted to the configure URL.
	 */
	public static void getCheckConfigure(GetCheckConfigureRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJson(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.checkConfigureUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * param is put as a plain string, so JSON text passed here is sent as an escaped string value,
	 * not as a nested object.
	 */
	public static void inspectionList(String param, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", param);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.inspectionListUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void inspectionDel(InspectionDelRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJson(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.inspectionDelUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like inspectionList, the param string is sent as a string value under "param".
	 */
	public static void getFloorData(String param, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", param);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.floorDataUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void upcomingTasks(UpcomingTasksRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJson(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.upcomingTasksUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same serialize-and-reparse pattern, posted to the token-sync URL. A build failure is only
	 * printed.
	 */
	public static void syncUserGetToken(SyncUserGetTokenRequest request, HttpCallback callBack, int requestCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJson(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.syncUserGetTokenUrl(),
					jsonObject.toString(), callBack, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the form fields for a document upload. token and imei are stored as returned, so
	 * either may be null, and the app version comes from RequestParams. The "file" entry holds the
	 * given string; the file itself is added as a separate part by uploadFile.
	 */
	public static Map<String, String> getDocumentUploadParmas(Context context, String file, String bussiness) {
		Map map = new HashMap<>();
		map.put("file", file);
		map.put("bussiness", bussiness);
		map.put("token", SpMgr.getToken());
		map.put("sysVersion", "Android" + Build.VERSION.RELEASE);
		map.put("appVersion", RequestParams.getAppVersion(context));
		map.put("imei", AppUtils.getImei(context));
		return map;
	}

	public static void uploadFile(String url, File file, Map<String, String> params, UploadCallback callback) {
		PostRequest request;
		if (FileTypeUtils.isImage(file.getAbsolutePath())) {
			request = OkHttpUtils.post(url)
					.mediaType(MediaType.parse("image/*;charset=UTF-8"));
		} else {
			request = OkHttpUtils.post(url)
					.mediaType(MediaType.parse("text/x-markdown; charset=utf-8"));
		}
		// The file goes in as the "file" part under its own name, then every entry of params is
		// added. execute hands the request to okhttputils with the given callback.
		request.params("file", file, file.getName());
		request.params(params);
		request.execute(callback);
	}

	public static void updateRoles(String projNo, String zmajor, String zsprno, String zprodiv, String zrole, String zuser, HttpCallback callBack) {
		try {
			// projNo is sent as "iv_proj_no" and zsprno as "iv_zsprno", with an empty "postData".
			// The request code is fixed at 1074 for the wrapper, the post and the failure path.
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("iv_proj_no", projNo);
			jsonObject1.put("zmajor", zmajor);
			jsonObject1.put("iv_zsprno", zsprno);
			jsonObject1.put("zprodiv", zprodiv);
			jsonObject1.put("zrole", zrole);
			jsonObject1.put("zuser", zuser);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			jsonObject.put("postData", new JSONObject());
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.updateRolesUrl(), jsonObject.toString(), new HttpCallbacks(callBack, 1074), 1074);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1074);
		}
	}

	public static void zdefmPsConSynNew(HttpCallback callBack) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			// Both "flag" and "freeze" are always sent as empty strings. Fixed code 1075.
			jsonObject1.put("flag", "");
			jsonObject1.put("freeze", "");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.zdefmPsConSynNewUrl(), jsonObject.toString(), new HttpCallbacks(callBack, 1075), 1075);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1075);
		}
	}

	public static void qureyprojectdata(String projectId, HttpCallback callBack) {
		try {
			// The single project id is wrapped in a one-element array used directly as "param".
			// Fixed code 1076.
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(projectId);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonArray);
			jsonObject.put("postData", new JSONObject());
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.queryProjectDataUrl(), jsonObject.toString(), new HttpCallbacks(callBack, 1076), 1076);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1076);
		}
	}

	public static void getCorrectionNoticeInfo(String id, String busType, HttpCallback callBack) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			// Sends the id and the business type with an empty "postData". Fixed code 1077.
			jsonObject1.put("id", id);
			jsonObject1.put("busType", busType);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			jsonObject.put("postData", new JSONObject());
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.correctionNoticeInfoUrl(), jsonObject.toString(), new HttpCallbacks(callBack, 1077), 1077);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1077);
		}
	}

	public static void getNoticeInfo(HttpCallback callBack) {
		try {
			JSONObject jsonObject1 = new JSONObject();
			// osType is lower-case "android" here. The "info" block comes from getBasicDeviceInfo,
			// not getDeviceInfo, which every other request in this class uses. Fixed code 1078.
			jsonObject1.put("osType", "android");
			jsonObject1.put("appVersion", AppUtils.getAppVersionName(getContext()));
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("info", RequestParams.getBasicDeviceInfo(getContext()));
			jsonObject.put("param", jsonObject1);
			HttpRequests.post(AppContextHolder.getContext(), ApiUrls.noticeInfoUrl(), jsonObject.toString(), new HttpCallbacks(callBack, 1078), 1078);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.httpfalse("获取数据失败!", 1078);
		}
	}

	/**
	 * Uses the post overload with no request code and the bare callback. A build failure is only
	 * printed.
	 */
	public static void relatedContract(RelatedContractRequest request, HttpCallback callBack) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), ApiUrls.relatedContractUrl(),
					jsonObject.toString(), callBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as relatedContract, but the URL comes from UrlManager rather than ApiUrls.
	 */
	public static void relatedContractMat(RelatedContractMatRequest request, HttpCallback callBack) {
		try {
			JSONObject jsonObject = new JSONObject();
			String json = JsonUtils.toJsonString(request);
			JSONObject jsonParams = new JSONObject(json);
			jsonObject.put("info", RequestParams.getDeviceInfo(getContext()));
			jsonObject.put("param", jsonParams);
			HttpRequests.post(BaseApplication.getInstance().getApplicationContext(), UrlManager.relatedContractMatUrl(),
					jsonObject.toString(), callBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
