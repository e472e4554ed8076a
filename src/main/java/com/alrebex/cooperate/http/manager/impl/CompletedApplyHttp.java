/*
 * Sends the completed-application actions and queries to the server and reports results by posting
 * events on EventBus rather than returning values. The enum singleton keeps no state of its own;
 * each method builds its own HttpCallback, whose httpSucc or httpfalse turns the reply into a
 * CompletedEvent, CompletedDetailEvent or CompletedApplyEvent. The four action methods hand the
 * caller's JSON and callback to ApiUrls.postJsonWithListener. The other methods wrap the caller's
 * data in an envelope with device info under "info" and the payload under "param", then post it
 * through OkHttpUtils with HttpCallbacks bridging to the callback. Subscribers tell replies apart
 * by the count set on each event, which is either the caller's eventCode or a fixed detail-event
 * code.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CompletedApplyEvent;
import com.alrebex.cooperate.event.CompletedDetailEvent;
import com.alrebex.cooperate.event.CompletedEvent;
import com.alrebex.cooperate.http.RequestParams;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.CompletedApplyHttpApi;
import com.alrebex.cooperate.model.gson.Approve;
import com.alrebex.cooperate.model.gson.CompletedApply;
import com.alrebex.cooperate.model.gson.CompletedApplyDetail;
import com.alrebex.cooperate.model.gson.EditCompletedApply;
import com.alrebex.cooperate.model.gson.common.Page;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.log.Logger;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import org.json.JSONObject;

/**
 * completed申请http实现类
 */

public enum  CompletedApplyHttp implements CompletedApplyHttpApi {
    /**
     * The single enum constant is the only instance, and it is also the tag attached to every
     * request sent through OkHttpUtils here.
     */
    INSTANCE;

    /**
     * 	转审当个用户
     */
    @Override
    public void turnTodoCompletedApply(final Context context, JSONObject jsonObject, final int eventCode) {
        // Success is judged only by the transport layer reaching httpSucc; the body is logged but
        // never parsed, so a server-side refusal inside a successful reply still posts a plain
        // success event.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "turnTodoCompletedApply httpSucc----" + response);

                // The event carries only the caller's eventCode in its count, so the subscriber
                // identifies which action finished from that code alone.
                CompletedEvent event = new CompletedEvent();
                event.setCount(eventCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "turnTodoCompletedApply httpfalse----" + error);
                // Failure goes through postFailure with the same eventCode, so success and failure
                // of one call reach the same subscriber branch.
                new CompletedEvent().postFailure(error, eventCode);
            }
        };

        String url = ApiUrls.getCompleteTurnOthersUrl();
        // The request is built and sent inside ApiUrls, and the JSON it returns is used here only
        // for the debug log.
        JSONObject params = ApiUrls.postJsonWithListener(context, this,url,jsonObject,callback);
        Logger.debug("lq", "turnTodoCompletedApply url==" + url);
        Logger.debug("lq", "turnTodoCompletedApply param==" + params);
    }

    /**
     * 	提前终止
     */
    @Override
    public void stopCompletedApply(final Context context, JSONObject jsonObject, final int eventCode) {
        // Handled exactly like the transfer call above: unparsed success and postFailure on error,
        // both keyed by eventCode.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "stopCompletedApply httpSucc----" + response);

                CompletedEvent event = new CompletedEvent();
                event.setCount(eventCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "stopCompletedApply httpfalse----" + error);
                new CompletedEvent().postFailure(error, eventCode);
            }
        };

        String url = ApiUrls.getCompleteTerminationUrl();
        JSONObject params = ApiUrls.postJsonWithListener(context, this,url,jsonObject,callback);
        Logger.debug("lq", "stopCompletedApply url==" + url);
        Logger.debug("lq", "stopCompletedApply param==" + params);
    }

    /**
     * 	删除
     */
    @Override
    public void deleteCompletedApply(final Context context, JSONObject jsonObject, final int eventCode) {
        // Same success and failure handling as the other action methods; only the URL differs.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "deleteCompletedApply httpSucc----" + response);

                CompletedEvent event = new CompletedEvent();
                event.setCount(eventCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "deleteCompletedApply httpfalse----" + error);
                new CompletedEvent().postFailure(error, eventCode);
            }
        };

        String url = ApiUrls.getCompleteDeleteUrl();
        JSONObject params = ApiUrls.postJsonWithListener(context, this,url,jsonObject,callback);
        Logger.debug("lq", "deleteCompletedApply url==" + url);
        Logger.debug("lq", "deleteCompletedApply param==" + params);
    }

    /**
     * 	撤回
     */
    @Override
    public void revokeCompletedApply(final Context context, JSONObject jsonObject, final int eventCode) {
        // Same event flow as the other three action methods; the server reply is logged, not
        // inspected.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "revokeCompletedApply httpSucc----" + response);

                CompletedEvent event = new CompletedEvent();
                event.setCount(eventCode);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "revokeCompletedApply httpfalse----" + error);
                new CompletedEvent().postFailure(error, eventCode);
            }
        };

        String url = ApiUrls.getCompleteRetractUrl();
        JSONObject params = ApiUrls.postJsonWithListener(context, this,url,jsonObject,callback);
        Logger.debug("lq", "revokeCompletedApply url==" + url);
        Logger.debug("lq", "revokeCompletedApply param==" + params);
    }

	@Override
	public void requestCompletedApplyList(final Context context, JSONObject param, final int eventCode) {
		// Paged list query; the posted event carries the items, a count label and paging data for
		// the list screen.
		HttpCallback callback = new HttpCallback() {
			@Override
			public void httpSucc(String response, int action) {
				Logger.info("lq", "requestCompletedApplyList httpSucc----" + response);

				// Parsed with a fresh Gson instance on each reply.
				CompletedApply bean = new Gson().fromJson(response, CompletedApply.class);
				CompletedEvent event = new CompletedEvent();
				event.setCount(eventCode);
				// All four checks must pass before anything but the event code is set; otherwise
				// the event is still posted, with no list or page and without a FAILED result.
				if(bean != null && bean.isSuccess() && bean.getData() != null && bean.getData().getItems() != null){
					event.setDataList(bean.getData().getItems());
					// The label holds the total in parentheses, e.g. a total of 12 gives "(12)";
					// an empty item list gives "" even if total is non-zero.
					if(!bean.getData().getItems().isEmpty()) {
						event.setText("(" + bean.getData().getTotal() + ")");
					}else{
						event.setText("");
					}
					// The page is filled from the reply's total, page size and current page
					// number, and generatePageTotal is called only after all three are set.
					Page page = new Page();
					page.setTotal(bean.getData().getTotal());
					page.setPageSize(bean.getData().getPageSize());
					page.setCurrentPageNumber(bean.getData().getCurrentPageNumber());
					page.generatePageTotal();
					event.setPage(page);
				}
				EventBus.post(event);
			}

			@Override
			public void httpfalse(String error, int code) {
				Logger.info("lq", "requestCompletedApplyList httpfalse----" + error);

				// A failed list request posts FAILED with the caller's eventCode but drops the
				// error text.
				CompletedEvent event = new CompletedEvent();
				event.setCount(eventCode);
				event.setResult(EventResult.FAILED);
				EventBus.post(event);
			}
		};
		// Anything thrown while building the envelope or starting the request is routed into
		// httpfalse, so the caller still gets a failure event.
		try {
			JSONObject requestParams = new JSONObject();
			// Device details built from the context travel under "info", next to the caller's
			// payload under "param"; the same envelope shape is used by every OkHttpUtils request
			// here.
			requestParams.put("info", RequestParams.buildDeviceParams(context));
			requestParams.put("param", param);
			String url = ApiUrls.getCompleteTaskListUrl();
			Logger.info("lq", "requestCompletedApplyList url:" + url);
			Logger.info("lq", "requestCompletedApplyList params:" + requestParams.toString());
            // Connect, write and read timeouts are each set to 60000 * 3, which is 180000.
            OkHttpUtils.post(url)
                    .connTimeOut(60000 * 3)
                    .writeTimeOut(60000 * 3)
                    .readTimeOut(60000 * 3)
                    .tag(this)
                    .postJson(requestParams.toString())
                    .execute(new HttpCallbacks(callback));
		} catch (Exception e) {
            e.printStackTrace();
			// A fixed message and code are passed to the failure handler, which for this list
			// ignores both and posts only FAILED.
			callback.httpfalse("获取数据失败!", 1009);
			Logger.info("lq", "Exception----" + e);
		}
	}

	@Override
	public void requestCompletedApplyDetail(final Context context, String serialId) {
		// Detail query for one application; both outcomes use the fixed EVENT_CODE_3 instead of a
		// caller-supplied code.
		HttpCallback callback = new HttpCallback() {
			@Override
			public void httpSucc(String response, int action) {
				Logger.error("lq", "requestCompletedApplyDetail httpSucc----" + response);

				CompletedApplyDetail bean = new Gson().fromJson(response, CompletedApplyDetail.class);
				// When the response succeeds and carries data, the raw response is passed along
				// as the event text; otherwise a failure event is posted.
				if (bean.isSuccess() && bean.getData() != null) {
                    CompletedDetailEvent event = new CompletedDetailEvent();
                    event.setCount(CompletedDetailEvent.EVENT_CODE_3);
                    event.setData(bean.getData());
                    event.setText(response);
                    EventBus.post(event);
				} else {
					// A reply that parses but is unsuccessful or empty is reported through this
					// callback's own httpfalse, with action passed as the code.
					httpfalse("获取数据失败!", action);
				}
			}

			@Override
			public void httpfalse(String error, int code) {
				Logger.info("lq", "requestCompletedApplyDetail httpfalse----" + error);

                CompletedDetailEvent event = new CompletedDetailEvent();
                event.setCount(CompletedDetailEvent.EVENT_CODE_3);
                event.setResult(EventResult.FAILED);
                event.setText(error);
                EventBus.post(event);
			}
		};
		try {
			JSONObject requestParams = new JSONObject();
			JSONObject param = new JSONObject();
			// The serialId is the only field in the payload, sent under the key "id".
			param.put("id", serialId);
			requestParams.put("info", RequestParams.buildDeviceParams(context));
			requestParams.put("param", param);
            String url = ApiUrls.getCompleteGetInfoUrl();
			Logger.info("lq", "requestCompletedApplyDetail url:" + url);
			Logger.info("lq", "requestCompletedApplyDetail params:" + requestParams.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(60000 * 3)
                    .writeTimeOut(60000 * 3)
                    .readTimeOut(60000 * 3)
                    .tag(this)
                    .postJson(requestParams.toString())
                    .execute(new HttpCallbacks(callback));
		} catch (Exception e) {
            e.printStackTrace();
			callback.httpfalse("获取数据失败!", 1009);
			Logger.info("lq", "Exception----" + e);
		}
	}

    @Override
    public void postOneCompletedApply(final Context context, JSONObject param, final int eventCode) {
        // Saves a new application; the reply is passed to subscribers as raw text for them to
        // interpret.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "postOneCompletedApply httpSucc----" + response);

                // No parsing is done, so any transport-level success arrives with the default
                // result and the full response string.
                CompletedApplyEvent event = new CompletedApplyEvent();
                event.setCount(eventCode);
                event.setText(response);
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "postOneCompletedApply httpfalse----" + error);

                // On failure the error message is carried as the event text alongside FAILED.
                CompletedApplyEvent event = new CompletedApplyEvent();
                event.setCount(eventCode);
                event.setText(error);
                event.setResult(EventResult.FAILED);
                EventBus.post(event);
            }
        };
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("info", RequestParams.buildDeviceParams(context));
            requestParams.put("param", param);
            String url = ApiUrls.getCompleteSaveNewUrl();
            Logger.info("lq", " url:" + url);
            Logger.info("lq", " params:" + requestParams.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(60000 * 3)
                    .writeTimeOut(60000 * 3)
                    .readTimeOut(60000 * 3)
                    .tag(this)
                    .postJson(requestParams.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

    /**
     * Loads a draft or rejected application for editing; a reply lacking a project id or name is
     * posted as DATA_ISEMPTY rather than FAILED.
     */
    public void requestCompletedApplyDraftOrNoPass(final Context context,
                                                   JSONObject param, final int eventCode) {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "requestCompletedApplyDraftOrNoPass httpSucc----" + response);

                EditCompletedApply bean = new Gson().fromJson(response,EditCompletedApply.class);
                CompletedApplyEvent event = new CompletedApplyEvent();
                event.setCount(eventCode);
                // Any one failed check marks the event DATA_ISEMPTY; e.g. projectId "P1" with an
                // empty projectName is still DATA_ISEMPTY.
                if(bean == null || !bean.isSuccess() || bean.getData() == null ||
                        TextUtils.isEmpty(bean.getData().getProjectId()) || TextUtils.isEmpty(bean.getData().getProjectName())){
                    event.setResult(EventResult.DATA_ISEMPTY);
                }
                // Data is attached whenever the reply parsed, even if the event was just marked
                // DATA_ISEMPTY, so subscribers may get partial data alongside that result.
                if (bean != null) {
                    event.setData(bean.getData());
                }
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "requestCompletedApplyDraftOrNoPass httpfalse----" + error);

                // The network failure path sets FAILED and the error text, letting subscribers
                // separate it from the DATA_ISEMPTY case above.
                CompletedApplyEvent event = new CompletedApplyEvent();
                event.setResult(EventResult.FAILED);
                event.setCount(eventCode);
                event.setText(error);
                EventBus.post(event);
            }
        };
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("info", RequestParams.buildDeviceParams(context));
            requestParams.put("param", param);
            String url = ApiUrls.getCompleteEditUrl();
            Logger.info("lq", " url:" + url);
            Logger.info("lq", " params:" + requestParams.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(60000 * 3)
                    .writeTimeOut(60000 * 3)
                    .readTimeOut(60000 * 3)
                    .tag(this)
                    .postJson(requestParams.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "Exception----" + e);
        }
    }

	@Override
	public void approve(final Context context, JSONObject param) {
        // Approval reply; it uses the fixed EVENT_CODE_2, shared with overrule, so a subscriber
        // cannot tell the two apart from the event.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "approve httpSucc----" + response);

                Approve bean = new Gson().fromJson(response, Approve.class);
                CompletedDetailEvent event = new CompletedDetailEvent();
                event.setCount(CompletedDetailEvent.EVENT_CODE_2);
                // A reply the server marks unsuccessful becomes FAILED; otherwise the default
                // result is left as it is.
                if (!bean.isSuccess()) {
                    event.setResult(EventResult.FAILED);
                }
                // The server's message is used as the text in both cases, so subscribers can show
                // it whether the approval went through or not.
                event.setText(bean.getMessage());
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "approve httpfalse----" + error);

                CompletedDetailEvent event = new CompletedDetailEvent();
                event.setCount(CompletedDetailEvent.EVENT_CODE_2);
                event.setResult(EventResult.FAILED);
                event.setText(error);
                EventBus.post(event);
            }
        };
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("info", RequestParams.buildDeviceParams(context));
            requestParams.put("param", param);
            String url = ApiUrls.getCompleteApproveUrl();
            Logger.info("lq", "approve url:" + url);
            Logger.info("lq", "approve params:" + requestParams.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(60000 * 3)
                    .writeTimeOut(60000 * 3)
                    .readTimeOut(60000 * 3)
                    .tag(this)
                    .postJson(requestParams.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "approve Exception----" + e);
        }
	}

	@Override
	public void overrule(final Context context, JSONObject param) {
        // Rejection reply; handled exactly like approve, with the same event code and message
        // handling, differing only in the URL posted to.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void httpSucc(String response, int action) {
                Logger.info("lq", "overrule httpSucc----" + response);

                // The reply is read as an Approve bean, the same model approve uses, since only
                // its success flag and message are needed.
                Approve bean = new Gson().fromJson(response, Approve.class);
                CompletedDetailEvent event = new CompletedDetailEvent();
                event.setCount(CompletedDetailEvent.EVENT_CODE_2);
                if (!bean.isSuccess()) {
                    event.setResult(EventResult.FAILED);
                }
                event.setText(bean.getMessage());
                EventBus.post(event);
            }

            @Override
            public void httpfalse(String error, int code) {
                Logger.info("lq", "overrule httpfalse----" + error);

                CompletedDetailEvent event = new CompletedDetailEvent();
                event.setCount(CompletedDetailEvent.EVENT_CODE_2);
                event.setResult(EventResult.FAILED);
                event.setText(error);
                EventBus.post(event);
            }
        };
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("info", RequestParams.buildDeviceParams(context));
            requestParams.put("param", param);
            String url = ApiUrls.getCompleteOverruleUrl();
            Logger.info("lq", " url:" + url);
            Logger.info("lq", " params:" + requestParams.toString());
            OkHttpUtils.post(url)
                    .connTimeOut(60000 * 3)
                    .writeTimeOut(60000 * 3)
                    .readTimeOut(60000 * 3)
                    .tag(this)
                    .postJson(requestParams.toString())
                    .execute(new HttpCallbacks(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.httpfalse("获取数据失败!", 1009);
            Logger.info("lq", "overrule----" + e);
        }
	}
}
