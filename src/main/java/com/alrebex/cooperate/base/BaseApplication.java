/*
 * Application subclass that sets up process-wide state when the app starts. onCreate stores the
 * instance, the calling thread's id and a Handler on that thread in static fields, then configures
 * the HTTP client and runs push setup on a pool thread. On Android 6.0 and later, third-party SDK
 * setup is queued for the first time the main message queue goes idle; on older versions the push
 * task starts it. getResources and onConfigurationChanged keep the font scale at its default.
 */
package com.alrebex.cooperate.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.MessageQueue;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alrebex.cooperate.common.ServerConfig;
import com.alrebex.cooperate.executor.ThreadPools;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.sdk.camera.utils.LogUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cookie.store.PersistentCookieStore;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

/**
 * application类
 *
 */
public class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;
    private static Handler mainHandler;
    private static long mainThreadId;
    
    /**
     * Returning false from queueIdle makes the queue drop this handler after its first call, so
     * SDK setup is triggered once per registration.
     */
    private final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
		@Override
		public boolean queueIdle() { 
			Logger.debug("BaseApplication", "idleHandler执行");
			initSdks();
			return false;
		}
    };
    
    /**
     * 获取app单例对象
     * @return BaseApplication
     */
    public static BaseApplication getInstance() {
        return instance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here runs its reset before the framework handles the new
        // configuration.
        if (newConfig.fontScale != 1) {// 非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the font scale is anything but 1, for example 1.3 from the system settings, the
        // whole configuration is replaced with defaults, so text is drawn at scale 1 whatever the
        // user chose.
        if (res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
    
    /**
     * 获取主线程Handler
     * @return Handler
     */
    public static Handler getHandler() {
        return mainHandler;
    }
    
    /**
     * 获取主线程ID
     * @return long
     */
    public static long getMainTreadId() {
        return mainThreadId;
    }
    
    private void initApp() {
        // 保存单例、主线程id和主线程Handler
        instance = this;
        // These static fields stay null or 0 until onCreate runs, so getInstance, getHandler and
        // getMainTreadId must not be relied on before that.
        mainThreadId = android.os.Process.myTid();
        // The no-argument Handler binds to the looper of the current thread, here the one running
        // onCreate.
        mainHandler = new Handler();
        
        if (!AppUtils.isDebugMode()) {
            LogUtil.isDebug = false;
        }
        
        initHttpClient();
        
        this.initPushTask();
        
        this.registerIdleHandler();
    }
    
    private void initHttpClient() {
        // ===========okhttputils配置===============//
        OkHttpUtils.init(this);
        OkHttpUtils.getInstance().setCookieStore(new PersistentCookieStore());
    }

    private void initPushTask() {
	    //异步执行jpush的初始化
	    ThreadPools.getFastPool().execute(new PushInitTask());
    }
    
    private void registerIdleHandler() {
	    // android 6.0及以上在主线程空闲时初始化第三方SDK
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	    	// Below 6.0 nothing is registered here; PushInitTask calls initSdks instead, so each
	    	// version triggers SDK setup through one path.
	    	mainHandler.getLooper().getQueue().addIdleHandler(idleHandler);
	    }
    }
    
    private void initThirdPartySdks() {
    // tencent x5
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
           @Override
            public void onViewInitFinished(boolean success) {
           Logger.debug("QbSdk--------", " onViewInitFinished is " + success);
         }
            @Override
            public void onCoreInitFinished() {

            }
        });
        
    // zxing
        ZXingLibrary.initDisplayOpinion(getApplicationContext());
        
    // crash report
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(getPackageName());
        strategy.setAppVersion(AppUtils.getVersionName(getApplicationContext()));
        
        // The custom crash handler is installed only for the test environment, before CrashReport
        // is initialised; the same flag is also passed to initCrashReport.
        if (ServerConfig.isTestEnv) {
            setupCrashHandler();
        }
        
        CrashReport.initCrashReport(getApplicationContext(), AppUtils.getAppId(), ServerConfig.isTestEnv, strategy);
    }

    private void initSdks() {
    	// 主线程Handler的Looper为主Looper时交给线程池执行,否则直接执行
    	if (mainHandler.getLooper() == getMainLooper()) {
	        ThreadPools.getFastPool().execute(new Runnable() {
				@Override
				public void run() {
					initThirdPartySdks();
				}
	        });
    	} else {
    		initThirdPartySdks();
    	}
    }
    
    private void setupCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.install();
    }
    
    /**
     * 子线程中初始化JPush,6.0以下版本在此初始化第三方SDK.
     * 
     */
    private class PushInitTask implements Runnable {
		@Override
		public void run() {
			Logger.debug("BaseApplication", "子线程执行");
			JPushInterface.setDebugMode(ServerConfig.isTestEnv); // 设置开启日志,发布时请关闭日志
			JPushInterface.init(getApplicationContext());
			
			// 处理6.0以下版本的设备
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				initSdks();
			}
		}
    }
   
    @Override
    public void onTerminate() {
        super.onTerminate();
        AppManager.getInstance().clearAll();
    }

    @Override
    public void onLowMemory() { 
        super.onLowMemory(); 
        // 释放图片内存
        ImageLoader.clearMemoryCache();
    }

}
