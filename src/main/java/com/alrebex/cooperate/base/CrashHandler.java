/*
 * Uncaught-exception handler that writes the full stack trace of a crash to a timestamped log file
 * and then shuts the app down. install must be called to take over: it saves the current default
 * handler and puts this one in its place. On a crash, uncaughtException saves the log through
 * handleException and saveCrashLog, waits two seconds and exits through AppManager. The saved
 * handler is used only when the throwable is null.
 */
package com.alrebex.cooperate.base;

import android.os.Environment;

import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught exception的时候,有该类来接管程序,
 * 并记录错误信息,保存在本地.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
    private static CrashHandler instance;// CrashHandler实例
    private final DateFormat dateFormat;// 用来格式化日期,作为日志文件名的一部分

    public CrashHandler() {
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");// 用于格式化日期,作为日志文件名的一部分
    }

    /** 获取CrashHandler单例. */
    public static CrashHandler getInstance() {
	    if (instance == null) {
	        instance = new CrashHandler();
	    }
	    return instance;
    }

    public void install() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** 当UncaughtException发生时会转入该重写的方法来处理 */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so a real crash never reaches
        // the saved handler; a null throwable with no saved handler also ends in the exit branch.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleep一会后结束程序
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info("crashHandler非正常退出");
            AppManager.getInstance().exitApp();
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     * 
     * @param ex ex
     * @return true：如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) { 
            return false;
        }
        // 保存日志文件
        saveCrashLog(ex);
        return true;
    }

    /** 保存错误信息到文件中 */
    private String saveCrashLog(Throwable ex) {
        StringBuilder log = new StringBuilder();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable cause = ex;
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        log.append(sw.toString());
        try {
            String time = dateFormat.format(new Date());
            // With the yyyyMMddHHmmss pattern the name is crash_ followed by 14 digits and .log,
            // so two crashes in the same second write to the same file, the later one overwriting
            // it.
            String fileName = "crash_" + time + ".log";// 文件名称
            // Without mounted external storage nothing is written, yet the file name is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = FileUtils.getLogDirectory(BaseApplication.getInstance());

                FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);
                try {
                    fos.write(log.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            // Any failure while formatting or writing yields null; handleException ignores the
            // return value either way.
            return null;
        }
    }

}
