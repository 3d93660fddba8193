/*
 * Runs once per process start. Only in the process named after the package does it restore saved
 * login fields from a preferences store into a shared static bean, start push and speech
 * synthesis, and initialise the socket. The static login and logout methods update the bean and
 * the store under the same key names, with the text "null" as the empty marker. These methods use
 * mSp, which is set only by onCreate in that process, so they depend on onCreate having run there
 * first.
 */
package com.galvolia.taxi.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.galvolia.taxi.api.bean.LoginSuccessBean;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.utils.SpDataWR;
import com.galvolia.taxi.utils.StringUtils;
import com.galvolia.taxi.utils.TTSController;

import java.util.List;

/**
 * 继承Application, 保存登录信息并进行SharedPreferences存储操作
 */
public class CustomApp extends MultiDexApplication {

    /**
     * Set before the process-name check, so getInstance works in every process of the app. mSp,
     * mLoginSuccessBean and mTtsManager stay null outside the main process.
     */
    public static CustomApp mAppContext = null;
    /**
     * Replaced wholesale on login and set to null by outLogin, so readers must check for null
     * after logout.
     */
    public static LoginSuccessBean mLoginSuccessBean = null;
    public static SpDataWR mSp = null;
    public static TTSController mTtsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;

        // If the current process name cannot be found, all further initialisation is skipped.
        // Processes whose name differs from the package name also skip it.
        String curProcessName = getProcessName(this, android.os.Process.myPid());
        if (StringUtils.strIsNull(curProcessName)) return;
        // 只有当app的进程才需要初始化
        if (!curProcessName.equals(getPackageName())) return;

        initSpInfo();

        // 初始化第三方推送sdk
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);//极光推送sdk初始化

        // 初始化语音合成
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
    }

    /**
     * 初始化
     */
    private void initSpInfo() {
        mSp = new SpDataWR(this, "Taxi");

        mLoginSuccessBean = new LoginSuccessBean();
        // Each key is read with "null" as its default, so a fresh install yields a bean whose
        // fields hold the four-letter text "null" rather than Java null.
        mLoginSuccessBean.setToken((String) mSp.getObject("token", "null", "s"));

        mLoginSuccessBean.setId((String) mSp.getObject("id", "null", "s"));
        mLoginSuccessBean.setMobilePhone((String) mSp.getObject("mobilePhone", "null", "s"));
        mLoginSuccessBean.setHackName((String) mSp.getObject("hackName", "null", "s"));
        mLoginSuccessBean.setDeposit((String) mSp.getObject("deposit", "null", "s"));
        mLoginSuccessBean.setAmount((String) mSp.getObject("amount", "null", "s"));
        mLoginSuccessBean.setStatus((String) mSp.getObject("status", "null", "s"));

        // 初始化Socket
        SocketControl.initSocket();

    }

    /**
     * 登录成功保存用户信息
     * @param loginUserMsg
     */
    public static void setLoginUserMsg(LoginSuccessBean loginUserMsg, boolean isTokenLogin) {
        // Keeps the caller's bean by reference, so later changes the caller makes to it show up
        // here.
        mLoginSuccessBean = loginUserMsg;

        // On a token login, the passed bean's token is overwritten with the stored one. Otherwise
        // the new token is saved for later token logins.
        if (isTokenLogin){
            mLoginSuccessBean.setToken((String) mSp.getObject("token", "null", "s"));
        } else {
            mSp.putObject("token", mLoginSuccessBean.getToken(), "s");
        }

        mSp.putObject("id", mLoginSuccessBean.getId(), "s");
        mSp.putObject("mobilePhone", mLoginSuccessBean.getMobilePhone(), "s");
        mSp.putObject("hackName", mLoginSuccessBean.getHackName(), "s");
        mSp.putObject("deposit", mLoginSuccessBean.getDeposit(), "s");
        mSp.putObject("amount", mLoginSuccessBean.getAmount(), "s");
        mSp.putObject("status", mLoginSuccessBean.getStatus(), "s");

        // 初始化Socket
        SocketControl.initSocket();
    }

    /**
     * 退出登录
     */
    public static void outLogin() {
        // Writes "null" to every key initSpInfo reads, so the next start restores a bean of "null"
        // texts, the same as a fresh install.
        mLoginSuccessBean = null;

        mSp.putObject("token", "null", "s");
        mSp.putObject("id", "null", "s");
        mSp.putObject("mobilePhone", "null", "s");
        mSp.putObject("hackName", "null", "s");
        mSp.putObject("deposit", "null", "s");
        mSp.putObject("amount", "null", "s");
        mSp.putObject("status", "null", "s");
    }

    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // With no process list available, the name is unknown and onCreate skips initialisation.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            // Returns the first entry with a matching pid; if none matches, it falls through to
            // null.
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static CustomApp getInstance() {
        return mAppContext;
    }

    public static String getVersionName(Context context) {
        // Stays "" if the package lookup throws; otherwise it takes versionName, which may itself
        // be null.
        String versionName = "";

        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getVersionCode(Context context) {
        String versionCode = "";

        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The int code is turned into text by concatenation, so 12 becomes "12".
            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

}
