/*
 * Keeps process-wide app state in a single lazily created instance: the application context, the
 * current activity, the login record stored as JSON under "key_login_user", a server-clock offset,
 * first-run tracking per version code, and listener lists. Setting the context, directly or
 * through setCurActivity, runs loadData once, which reads the version, preference flags and
 * manifest app key. It also creates the preference store. isLogin and getLoginInfo read that
 * store, so a context must be set before they are called. clear discards the instance, so the next
 * getInstance starts over.
 */
package com.zenroro.app.global;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zenroro.app.activity.BaseActivity;
import com.zenroro.app.activity.LoginActivity;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.interfaces.OnLoginListener;
import com.zenroro.app.interfaces.OnNewMessageCountListener;
import com.zenroro.app.interfaces.OnUserInfoChangeListener;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.GlobalDataUtils;
import com.zenroro.app.utils.SystemUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Global {
    private static Global instance;
    private Context applicationContext;
    private BaseActivity curActivity;
    private static final String KEY_FIRST_RUN = "isFirstRun";
    private static final String KEY_VERSION = "version";
    private String APPKEY;
    /**
     * Stays true until saveFirstRun runs, and is set back to true whenever the installed version
     * code differs from the stored one.
     */
    private boolean isFirstRun = true;
    private GlobalDataUtils globalDataUtils;
    //标记是否初始化过数据
    private boolean isInitData = false;
    private LoginInfo loginInfo;
    private LoginInfo userInfo = null;
    /**
     * Offset in milliseconds from the local clock to the server clock.
     */
    private long timeStamp;
    private ArrayList<OnUserInfoChangeListener> onUserInfoChangeListeners = new ArrayList<OnUserInfoChangeListener>();
    private ArrayList<OnLoginListener> onLoginListeners = new ArrayList<OnLoginListener>();
    // 帖子的消息变化监听
    private ArrayList<OnNewMessageCountListener> onNewPostMessageCountListeners = new ArrayList<OnNewMessageCountListener>();
    private long versionCode;
    private String versionName = "";

    public static Global getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (Global.class) {
                instance = new Global();
            }
            return instance;
        }
    }

    private Global() {
    }

    public void registerOnUserInfoChangeListener(OnUserInfoChangeListener onUserInfoChangeListener) {
        // Duplicates are detected with contains, so a listener registered twice is notified only
        // once. The other register methods do the same.
        if (!onUserInfoChangeListeners.contains(onUserInfoChangeListener)) {
            onUserInfoChangeListeners.add(onUserInfoChangeListener);
        }
    }

    public void unRegisterOnUserInfoChangeListener(OnUserInfoChangeListener onUserInfoChangeListener) {
        onUserInfoChangeListeners.remove(onUserInfoChangeListener);
    }

    public void registerOnLoginListener(OnLoginListener onLoginListener) {
        if (!onLoginListeners.contains(onLoginListener)) {
            onLoginListeners.add(onLoginListener);
        }
    }

    public void unRegisterOnLoginListener(OnLoginListener onLoginListener) {
        onLoginListeners.remove(onLoginListener);
    }

    /**
     * Example: setServerTime(1,000,500) at local time 1,000,000 stores 500, and a later local time
     * of 1,002,000 then gives 1,002,500.
     */
    public long getServerTime() {
        return System.currentTimeMillis() + timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setServerTime(long time) {
        timeStamp = time - System.currentTimeMillis();
    }

    // 判断用户账号是否登陆，本地的sp中有用户的信息即为登陆
    public boolean isLogin() {
        return globalDataUtils.getString("key_login_user", null) != null;
    }

    /**
     * Parses the stored JSON on each call into a new object and does not read the loginInfo field.
     * It returns null when nothing is stored. On malformed JSON it returns the object as it stands
     * after the failed parse.
     */
    public LoginInfo getLoginInfo() {
        String info = globalDataUtils.getString("key_login_user", null);
        LoginInfo loginInfo = new LoginInfo();
        if (info != null) {
            try {
                JSONObject jsonObject = new JSONObject(info);
                loginInfo.parseJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            loginInfo = null;
        }
        return loginInfo;
    }

    public LoginInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginInfo userInfo) {
        this.userInfo = userInfo;
        // Listeners are called synchronously, after the new value is stored.
        noticeOnUserInfoChangeListener();
    }

    /**
     * Persists the record as JSON but does not notify login listeners. Those listeners are fired
     * only by noticeOnLoginListener.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        if (globalDataUtils == null) {
            globalDataUtils = GlobalDataUtils.getInstance(applicationContext);
        }
        globalDataUtils.saveString("key_login_user", loginInfo.buildJson().toString());
    }

    public void logout(boolean restart) {
        logout(restart, true);
    }

    public void logout(boolean restart, boolean notifyServer) {
        loginInfo = null;
        userInfo = null;
        // Without a context, only the in-memory fields are cleared and the stored login record
        // stays.
        if (applicationContext != null) {
            GlobalDataUtils.getInstance(applicationContext).remove("key_login_user");
            if (restart) {
                BaseActivity.exitAllActivity();
                Intent intent = new Intent(applicationContext, LoginActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(intent);
            }
        }
    }

    private synchronized void loadData() {
        // The version must be read first, because loadGlobalConfigFromPref compares versionCode
        // against the stored one. Before that read, versionCode is still 0.
        getAppVersionName();
        loadGlobalConfigFromPref();
        loadMetaData();
        isInitData = true;
        ConnectionUtils.addHttpHeader("AppVersion", getAppVersionName());
    }

    public String getAppVersionName() {
        // The value is cached. If the package lookup fails, versionName stays empty and
        // versionCode stays 0, and the lookup is tried again on the next call.
        if (TextUtils.isEmpty(versionName)) {
            try {
                String pkName = applicationContext.getPackageName();
                PackageInfo info = applicationContext.getPackageManager().getPackageInfo(pkName, 0);
                this.versionName = info.versionName;
                this.versionCode = info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.versionName;
    }

    private synchronized void loadMetaData() {
        // Reads the "Doctor_APP_KEY" manifest meta-data once, and keeps it once it is non-empty.
        if (TextUtils.isEmpty(APPKEY)) {
            APPKEY = SystemUtils.getMetaData(applicationContext, "Doctor_APP_KEY");
        }
    }

    private synchronized void loadGlobalConfigFromPref() {

        if (globalDataUtils == null) {
            globalDataUtils = GlobalDataUtils.getInstance(applicationContext);
        }

        // Example: with the flag stored as false and version 3 stored, installing version 4 sets
        // isFirstRun back to true and stores 4 with the flag true. With the stored flag true, only
        // the version is recorded. A missing version defaults to 0.
        isFirstRun = globalDataUtils.getBoolean(KEY_FIRST_RUN, true);
        if(!isFirstRun){
            long oldVersionCode = globalDataUtils.getLong(KEY_VERSION, 0);
            if(versionCode!=oldVersionCode){
                isFirstRun = true;
                globalDataUtils.saveLong(KEY_VERSION, versionCode);
                globalDataUtils.saveBoolean(KEY_FIRST_RUN, true);
            }
        }else{
            globalDataUtils.saveLong(KEY_VERSION, versionCode);
        }
    }

    public boolean isFirstRun() {
        return isFirstRun;
    }

    /**
     * Persists the flag through the editor first and only then updates the field, so the stored
     * and in-memory values agree after the call.
     */
    public synchronized void saveFirstRun() {
        if (globalDataUtils == null) {
            globalDataUtils = GlobalDataUtils.getInstance(applicationContext);
        }

        GlobalDataUtils.GlobalDataEditor editor = globalDataUtils.getGlobalDataEditor();
        editor.putBoolean(KEY_FIRST_RUN, false);
        editor.commit();
        isFirstRun = false;
    }

    /**
     * Setting instance to null also drops the listener lists and the isInitData flag. A later
     * getInstance call then builds a new object, which loads its data again when a context is set.
     */
    public void clear() {
        applicationContext = null;
        curActivity = null;
        if (globalDataUtils != null) {
            globalDataUtils = null;
        }
        instance = null;
    }

    public BaseActivity getCurActivity() {
        return curActivity;
    }

    public void setCurActivity(BaseActivity curActivity) {
        this.curActivity = curActivity;
        // curActivity must be non-null, since its application context is read here. The first
        // activity set this way triggers loadData.
        setApplicationContext(curActivity.getApplicationContext());
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
        if (!isInitData) {
            loadData();
        }

    }

    public String getAPPKEY() {
        return APPKEY;
    }


    /**
     * 回调接口 OnLoginListener
     */
    public void noticeOnLoginListener() {
        for (OnLoginListener onLoginListener : onLoginListeners) {
            onLoginListener.onLogin();
        }
    }

    public void noticeOnUserInfoChangeListener() {
        for (OnUserInfoChangeListener onUserInfoChangeListener : onUserInfoChangeListeners) {
            onUserInfoChangeListener.onUserInfoChange();
        }
    }

    // 新的帖子讨论消息
    public void registerOnNewPostMessageCountListener(OnNewMessageCountListener listener) {
        if (!onNewPostMessageCountListeners.contains(listener)) {
            onNewPostMessageCountListeners.add(listener);
        }
    }

    public void unRegisterOnNewPostMessageCountListener(OnNewMessageCountListener listener) {
        onNewPostMessageCountListeners.remove(listener);
    }

    /**
     * Only notifies the listeners; no count is stored or passed along.
     */
    public void setNewPostMessage() {
        for (OnNewMessageCountListener newMessageCountListener : onNewPostMessageCountListeners) {
            newMessageCountListener.onNewMessageCountChange();
        }
    }
}
