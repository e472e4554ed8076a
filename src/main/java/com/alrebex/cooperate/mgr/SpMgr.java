/*
 * Keeps the app's small persistent settings in ObjectStore, keyed by fixed strings and always read
 * and written through the application context. These settings include the OSS connection values,
 * the login name and encrypted password, the current user's id, role and unit fields, the token,
 * cookies and sync markers. Each value has a matching save and get method on the same key. Getters
 * return an empty string, or true for the Wi-Fi flag, when nothing has been stored. Other
 * managers, such as SupervisionQuestionMgr and UserMgr, read getUserId and getZsgdwid to scope
 * their queries to the current user.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.util.security.CipherUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * sharePreference 管理
 *
 */
public class SpMgr {
    /**
     * Reads the arguments as key, value pairs. The loop runs kvs.length / 2 times, so with five
     * arguments it stores two pairs and drops the fifth, unpaired key.
     */
    public static void putKeyValues(String... kvs) {
        for (int i = 0; i < kvs.length / 2; i++) {
            // p is i * 2, the index of the i-th key; its value sits at p + 1.
            int p = i << 1;
            ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), kvs[p], kvs[p + 1]);
        }
    }


    public static void putOss(JSONObject config) {
        try {
            // Every getString is evaluated before putKeyValues runs. If any one of the four JSON
            // fields is missing, nothing is stored and the error is only printed. "bunket" is the
            // field name read from the response.
            SpMgr.putKeyValues(AppConfig.OssConfig.accessKeyKey, config.getString("accessKey"),
                    AppConfig.OssConfig.bucketKey, config.getString("bunket"), AppConfig.OssConfig.accessIdKey, config.getString("accessId"),
                    AppConfig.OssConfig.endpointKey, config.getString("endpoint"));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static String getBucket() {
        // The OSS getters wrap the stored value with toString(), so they return "" when the key
        // was never set.
        return ObjectStore.get(BaseApplication.getInstance().getApplicationContext(), AppConfig.OssConfig.bucketKey, "").toString();
    }

    public static String getACCESS_KEY() {
        return ObjectStore.get(BaseApplication.getInstance().getApplicationContext(), AppConfig.OssConfig.accessKeyKey, "").toString();
    }

    public static String getACCESS_ID() {
        return ObjectStore.get(BaseApplication.getInstance().getApplicationContext(), AppConfig.OssConfig.accessIdKey, "").toString();
    }

    public static String getENDPOINT() {
        return ObjectStore.get(BaseApplication.getInstance().getApplicationContext(), AppConfig.OssConfig.endpointKey, "").toString();
    }

    /**
     * The login name is written before the password is encrypted. If encryption throws, the new
     * name is kept but the old "psw" value stays unchanged.
     */
    public static void saveLoginNamePsw(String zuserSgy, String psw) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "loginName", zuserSgy);
        try {
            // The package name is the second argument to encrypt, and getLoginPsw passes the same
            // argument to decrypt, so the two calls must stay in step.
            psw = CipherUtil.getInstance().encrypt(psw, BaseApplication.getInstance().getPackageName());
        } catch (Exception e) {
            return;
        }
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "psw", psw);
    }

    /**
     * Same as saveLoginNamePsw but leaves "loginName" alone. A failed encryption returns early
     * without touching the stored password.
     */
    public static void saveLoginPsw(String psw) {
        try {
            psw = CipherUtil.getInstance().encrypt(psw, BaseApplication.getInstance().getPackageName());
        } catch (Exception e) {
            return;
        }
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "psw", psw);
    }

    /**
     * Blanks both values rather than removing the keys, so getLoginName and getLoginPsw then
     * return "".
     */
    public static void cleanLoginNamePsw() {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "loginName", "");
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "psw", "");
    }

    public static String getLoginName() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "loginName", "");
    }


    public static void cleanPsw() {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "psw", "");
    }


    public static String getLoginPsw() {
        String psw = ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "psw", "");
        // An empty stored value is returned as is, so decrypt is never called on "".
        if (TextUtils.isEmpty(psw)) {
            return psw;
        }
        String pwsClear = "";
        try {
            // If decryption throws, the error is printed and "" is returned, the same result as
            // having no saved password.
            pwsClear = CipherUtil.getInstance().decrypt(psw, BaseApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pwsClear;
    }

    public static String getUserId() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "user_id", "");
    }

    public static void saveUserId(String userId) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "user_id", userId);
    }

    public static String getUserName() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "userName", "");
    }


    public static void saveUserName(String userName) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "userName", userName);
    }


    public static String getPhone() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "phone", "");
    }

    public static void savePhone(String phone) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "phone", phone);
    }


    /**
     * Stored under "sgdwqx". getPermission reads the same key back.
     */
    public static void savePermission(String perms) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "sgdwqx", perms);
    }

    /**
     * 获取分包单位编码
     */
    public static String getPermission() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "sgdwqx", "");
    }

    /**
     * 保存用户角色
     */
    public static void saveZrole(String zrole) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "zrole", zrole);
    }

    /**
     * 获取用户角色
     */
    public static String getZrole() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "zrole", "");
    }

    public static void saveZsgdwid(String zsgdwid) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "zsgdwid", zsgdwid);
    }

    public static String getZsgdwid() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "zsgdwid", "");
    }

    public static String getToken() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "token", "");
    }

    /**
     * Kept under "token"; UserMgr.saveUser writes it on login and resets it to "" on failure.
     */
    public static void saveToken(String token) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "token", token);
    }

    public static String getTemplateZcxy() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "zcxy", "");
    }

    public static void saveTemplateZcxy(String zcxy) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "zcxy", zcxy);
    }

    public static String getTemplateZcxz() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "zcxz", "");
    }

    public static void saveTemplateZcxz(String zcxz) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "zcxz", zcxz);
    }

    /**
     * 从一个请求响应里保存Cookie　
     */
    public static void saveCookies(Context context, Map<String, List<String>> headers) {
        try {
            // Only the first Set-Cookie value is used; any other Set-Cookie headers in the
            // response are ignored.
            if (headers.get("Set-Cookie") != null && headers.get("Set-Cookie").size() > 0) {
                String strCookie = headers.get("Set-Cookie").get(0);
                // Keeps everything after the first '='. For example, "SID=abc; Path=/" is stored
                // as "abc; Path=/". With no '=', indexOf gives -1, so substring(0) keeps the whole
                // string.
                int start = strCookie.indexOf("=");
                int end = strCookie.length();
                strCookie = strCookie.substring(start + 1, end);
                ObjectStore.put(context, "cookies", strCookie);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }


    /**
     * Flattens the OkHttp headers into a name-to-values map and hands it to the Context overload,
     * which stores the trimmed cookie.
     */
    public static void saveCookies(Response response) {
        Map<String, List<String>> headers = response.headers().toMultimap();
        saveCookies(BaseApplication.getInstance().getApplicationContext(), headers);
        Logger.d("==============cookies==================");
    }

    /**
     * 保存响应里完整的Cookie
     */
    public static void saveGdCookies(Response response) {
        // Unlike saveCookies, this path keeps the first Set-Cookie value whole, name included.
        // Both paths write the same "cookies" key, so whichever runs last wins.
        Map<String, List<String>> headers = response.headers().toMultimap();
        saveGdCookies(BaseApplication.getInstance().getApplicationContext(), headers);
    }

    public static void saveGdCookies(Context context, Map<String, List<String>> headers) {
        try {
            if (headers.get("Set-Cookie") != null && headers.get("Set-Cookie").size() > 0) {
                String strCookie = headers.get("Set-Cookie").get(0);
                ObjectStore.put(context, "cookies", strCookie);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static String getCookies(Context context) {
        // Returns whatever saveCookies or saveGdCookies last wrote, or "" if neither has run.
        return ObjectStore.get(context, "cookies", "").toString();
    }

    public static boolean getSysWiFiSetting() {
        // The stored object is cast to boolean, and it defaults to true when the key has never
        // been written.
        return (boolean) ObjectStore.get(BaseApplication.getInstance().getApplicationContext(), "sys_wifi_setting", true);
    }

    public static void setSysWiFiSetting(Boolean flag) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "sys_wifi_setting", flag);
    }

    public static String getCIBasicQueryLastSyncTime() {
        return ObjectStore.getString(BaseApplication.getInstance().getApplicationContext(), "ci_basicquery_lastsynctime", "");
    }

    public static void saveCIBasicQueryLastSyncTime(String lastSyncTime) {
        // The value is stored exactly as given; nothing here parses or compares the time.
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "ci_basicquery_lastsynctime", lastSyncTime);
    }

    /**
     * 保存用户对应的分包单位名称
     */
    public static void saveZsgdwdesc(String zsgdwdesc) {
        ObjectStore.put(BaseApplication.getInstance().getApplicationContext(), "zsgdwdesc", zsgdwdesc);
    }

    /**
     * 获取用户对应的分包单位名称
     */
    public static String getZsgdwdesc() {
        // Read with get().toString(), unlike most string getters here, which use getString; an
        // unset key still gives "".
        return ObjectStore.get(BaseApplication.getInstance().getApplicationContext(), "zsgdwdesc", "").toString();
    }
}
