/*
 * Splash screen that opens the socket, waits one second, then sends the user to the login or main
 * screen. After the delay, gotoHome checks the stored login. A stored token leads to tokenLogin,
 * which checks it with the server and routes to MainActivity on code 200 and to InputPhoneActivity
 * otherwise. Every path finishes the splash screen, so back cannot return to it.
 */
package com.galvolia.taxi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.TokenLoginBean;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.utils.ActivityJump;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends Activity {
    /**
     * Message code the handler answers with gotoHome. Any other what value is ignored.
     */
    private static final int GOTOHOME = 3;
    /**
     * Delay in milliseconds before gotoHome runs.
     */
    private final int SPLASH_DISPLAY_LENGHT = 1000;
    /**
     * Created with the no-argument constructor during field setup on the main thread, so
     * handleMessage runs on the main looper.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GOTOHOME:
                    gotoHome();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Starts the socket before the delay, so it is set up whichever screen follows.
        SocketControl.initSocket();
        // The next screen is requested after the full delay, while the splash layout shows.
        mHandler.sendEmptyMessageDelayed(GOTOHOME, SPLASH_DISPLAY_LENGHT);
    }

    private void gotoHome() {
        // Treats the user as logged in when the stored token text is anything other than the
        // string "null".
        if (!CustomApp.mLoginSuccessBean.getToken().equals("null")) {//token不为空，则认定为已登录

            tokenLogin();

        } else {//token为空，则是没有登陆或者已退出状态
            ActivityJump.toActivity(this, InputPhoneActivity.class);
            this.finish();
        }

    }

    /**
     * Sends the stored phone and token. A network error or a non-200 code goes to
     * InputPhoneActivity. Code 200 saves the user data, sets up push and goes to MainActivity.
     */
    public void tokenLogin() {
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        arg.put("Token", CustomApp.mLoginSuccessBean.getToken());
        NetApi.getInstance()
                .tokenLogin(arg)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 来显示结果
                .subscribe(new BaseSubscriber<TokenLoginBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ActivityJump.toActivity(SplashActivity.this, InputPhoneActivity.class);
                        finish();
                    }

                    @Override
                    public void onNext(TokenLoginBean tokenLoginBean) {
                        super.onNext(tokenLoginBean);
                        if (tokenLoginBean.getCode() == 200) {
                            // Stores the returned user data as the current login.
                            CustomApp.setLoginUserMsg(tokenLoginBean.getData(), true);
                            //自动登录 极光推送 以手机号设置别名
                            int id = 666;
                            // Push may have been stopped by a logout in SettingActivity, so it is
                            // resumed before the alias is set.
                            if (JPushInterface.isPushStopped(SplashActivity.this)) {
                                JPushInterface.resumePush(SplashActivity.this);
                            }
                            // The push alias is the phone number from the server response, not the
                            // one that was sent.
                            JPushInterface.setAlias(SplashActivity.this, id, tokenLoginBean.getData().getMobilePhone());

                            ActivityJump.toActivity(SplashActivity.this, MainActivity.class);
                            SplashActivity.this.finish();
                        } else {
                            ActivityJump.toActivity(SplashActivity.this, InputPhoneActivity.class);
                            SplashActivity.this.finish();
                        }
                    }
                });
    }


}
