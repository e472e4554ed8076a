/*
 * Routes the app at launch by the stored credentials. With no saved name or password it opens the
 * login screen. With both saved and no network it opens the main screen at once, carrying over the
 * launch extras. With both saved and a network it logs in again through HttpMgr.loginNew, going to
 * the main screen on success and to the login screen on failure; each path finishes the splash.
 */
package com.alrebex.cooperate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkLogin();
	}
	
	private void checkLogin() {
        String name = SpMgr.getLoginName();
        String psw = SpMgr.getLoginPsw();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(psw)) {
            // The server address is refreshed before the network check and any login request.
            AppConfig.ServerConfig.refreshServerUrl();
            if (NetworkUtil.isNetworkAvailable(this)) {
                login(name, psw);
            } else {
		    	// Offline start: the main screen opens with the stored credentials, without
		    	// contacting the server.
		    	Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
		    	// Launch extras are copied so the main screen receives what the splash was started
		    	// with.
		    	if (getIntent() != null) {
					Bundle bundle = getIntent().getExtras();
					if (bundle != null) {
						mainIntent.putExtras(bundle);
					}
				}
				startActivity(mainIntent);
				finish();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
	
	private void login(final String name, final String psw) {
		HttpCallbacks.HttpCallback callback = new HttpCallbacks.HttpCallback() {
        	@Override
	        public void httpfalse(String msg, int code) {
	        	// On failure the message is shown and the login screen opens; the stored
	        	// credentials are not touched here.
	        	ToastUtil.showToast(getApplicationContext(), msg);
	            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
	            startActivity(intent);
	            finish();
    		}
	        @Override 
	        public void httpSucc(String body, int code) {
		    	// Credentials are saved before the body is parsed; a JSON error is only printed,
		    	// and the main screen still opens.
		    	SpMgr.saveLoginNamePsw(name, psw);
	        	try {
	                Logger.log("HTTP", body);
		            new UserMgr(SplashActivity.this).saveUser(new JSONObject(body));
	      		} catch (JSONException e) {
	        		e.printStackTrace();
	        	}
	            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
	            if (getIntent() != null) {
					Bundle bundle = getIntent().getExtras();
					if (bundle != null) {
						intent.putExtras(bundle);
					}
				}
				startActivity(intent);
                finish();
    		}
        };
        
		HttpMgr.loginNew(name, psw, "", callback, 1025);
    }
}
