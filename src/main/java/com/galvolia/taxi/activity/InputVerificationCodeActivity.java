/*
 * Verifies a phone number by a four-digit code typed into four single-character boxes, then logs
 * the user in. Each box's text watcher moves focus forward when it gets a character and back when
 * it is emptied. When the fourth box is filled, login() joins the four boxes and sends the code.
 * The resend button starts a one-second Timer whose ticks are passed to a Handler that counts
 * mTimeCount down on the label. It also requests a fresh code, and further resends are refused
 * while the count is running.
 */
package com.galvolia.taxi.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.api.bean.LoginBean;
import com.galvolia.taxi.api.bean.LoginSuccessBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.FinishEvent;
import com.galvolia.taxi.utils.ActivityJump;
import com.galvolia.taxi.utils.ToastUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputVerificationCodeActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_clickReSend)
    TextView tvClickReSend;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.et_inputCode1)
    EditText etInputCode1;
    @BindView(R.id.et_inputCode2)
    EditText etInputCode2;
    @BindView(R.id.et_inputCode3)
    EditText etInputCode3;
    @BindView(R.id.et_inputCode4)
    EditText etInputCode4;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;

    /**
     * Read once from the launching intent's "MobilePhone" extra in init; shown in the phone label
     * and sent with both the login and the resend request.
     */
    private String mMobilePhone;

    /**
     * Non-null only while a countdown runs; startTimer, the handler's final tick and onDestroy all
     * cancel it.
     */
    private Timer mTimer;
    /**
     * Seconds left on the resend countdown. 60 means idle, which is the value onViewClicked lets
     * through to start a new countdown.
     */
    private int mTimeCount = 60;
    /**
     * Timer ticks arrive on the Timer's own thread and are forwarded here, so the label is changed
     * on the thread that built this handler (the activity's main thread) rather than the timer
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: starting from 60, the first tick shows "60 s" and leaves 59, and the sixtieth
            // shows "1 s" and leaves 0. The next tick takes the else branch, so the label counts
            // down for about 60 seconds.
            if (mTimeCount > 0) {
                tvClickReSend.setText(mTimeCount + " s");
                mTimeCount--;
            } else {
                // Stops and drops the timer so no more ticks arrive, then restores the idle value
                // and the resend prompt so the button can be used again.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mTimeCount = 60;
                tvClickReSend.setText("点击重发 >");
            }

        }
    };

    @Override
    protected int getContentId() {
        return R.layout.activity_input_verification_code;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Registration lets Event(FinishEvent) close this screen; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.whitesmoke); // 通知栏所需颜色
        }
        // The boolean result is ignored; on windows where the reflective lookup fails, nothing
        // changes.
        MIUISetStatusBarLightMode(getWindow(), true);

        setRelativeLayout(rlContainer);

        mMobilePhone = getIntent().getStringExtra("MobilePhone");

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks for the keyboard at once with SHOW_FORCED; the delayed request below repeats it
        // with flag 0 after 600 ms, once the screen has had time to show.
        inputMethodManager.showSoftInput(etInputCode1, InputMethodManager.SHOW_FORCED);

        // Every box gets the same watcher; behaviour differs only by the id of the box passed in.
        editTextListener(etInputCode1);
        editTextListener(etInputCode2);
        editTextListener(etInputCode3);
        editTextListener(etInputCode4);

        // The countdown is not started here; it begins only when the resend label is tapped.
        tvPhoneNum.setText("验证码已发送至 " + mMobilePhone);

        etInputCode1.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInputCode1, 0);
            }
        }, 600);

    }
    //开启一个定时器
    private void startTimer() {
        // Cancelling any earlier timer first ensures only one timer feeds ticks to the handler, so
        // the count falls by one per second and not faster.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // A delay of 0 and a period of 1000 ms make the first tick run immediately, so the label
        // switches to "60 s" right after the tap.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Focus chain: boxes 1 to 3 pass focus to the next box when non-empty. Boxes 2 to 4 pass focus
     * back to the previous box when emptied. Box 1 has no previous box, so clearing it leaves
     * focus where it is.
     */
    public void editTextListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                switch (editText.getId()) {
                    case R.id.et_inputCode1:
                        if (!etInputCode1.getText().toString().equals("") && etInputCode1.getText().toString() != null) {
                            setFocus(etInputCode2);
                        }
                        break;
                    case R.id.et_inputCode2:
                        if (!etInputCode2.getText().toString().equals("") && etInputCode2.getText().toString() != null) {
                            setFocus(etInputCode3);
                        }
                        if (etInputCode2.getText().toString().equals("")) {
                            setFocus(etInputCode1);
                        }
                        break;
                    case R.id.et_inputCode3:
                        if (!etInputCode3.getText().toString().equals("") && etInputCode3.getText().toString() != null) {
                            setFocus(etInputCode4);
                        }
                        if (etInputCode3.getText().toString().equals("")) {
                            setFocus(etInputCode2);
                        }
                        break;
                    case R.id.et_inputCode4:
                        if (!etInputCode4.getText().toString().equals("") && etInputCode4.getText().toString() != null) {
                            // Runs each time box 4 changes to a non-empty value, so editing that
                            // box again sends another login request.
                            login();
                        }
                        if (etInputCode4.getText().toString().equals("")) {
                            setFocus(etInputCode3);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Reads the code straight from the four boxes, so it holds only what is in them at this
     * moment.
     */
    public void login() {
        // Example: boxes "1", "2", "3", "4" give the code "1234"; an empty box simply adds nothing
        // to the string.
        String code = etInputCode1.getText().toString() + etInputCode2.getText().toString()
                + etInputCode3.getText().toString() + etInputCode4.getText().toString();

        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", mMobilePhone);
        arg.put("Code", code);
        // Sends a fixed action code with the phone and code; getValidCode sends a different one.
        arg.put("ActionCode", "101");
        NetApi.getInstance().login(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LoginBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The loading indicator shown before the request is dismissed on both the
                        // error path and the success path.
                        loadingSuccess();

                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        super.onNext(loginBean);
                        loadingSuccess();
                        // Only code 200 counts as a successful login; any other code shows the
                        // server's message and keeps the user on this screen.
                        if (loginBean.getCode() == 200) {
                            LoginSuccessBean loginSuccessBean = loginBean.getData();
                            //激光推送
                            if (JPushInterface.isPushStopped(InputVerificationCodeActivity.this)) {
                                // Push delivery is resumed if it was stopped, then the device
                                // alias is set to the phone number returned by the server, not the
                                // one typed in.
                                JPushInterface.resumePush(InputVerificationCodeActivity.this);
                            }
                            JPushInterface.setAlias(InputVerificationCodeActivity.this, 666, loginSuccessBean.getMobilePhone());
                            CustomApp.setLoginUserMsg(loginSuccessBean, false);
                            // The login data is stored through CustomApp before the jump to
                            // MainActivity.
                            ActivityJump.toActivity(InputVerificationCodeActivity.this, MainActivity.class);
                        } else {
                            ToastUtils.showLongToast(loginBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Makes the view focusable in both key and touch mode before requesting focus both ways, so
     * focus moves even while the user is typing by touch.
     */
    public void setFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    @OnClick({R.id.rl_back, R.id.tv_clickReSend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_clickReSend:
                // A count strictly between 0 and 60 means a countdown is running, so the tap only
                // shows a wait message. At 60 (idle) it starts the timer and requests a code. At 0
                // it does the same, since the last tick resets the count to 60 straight away.
                if (mTimeCount > 0 && mTimeCount < 60) {
                    ToastUtils.showSingleToast("验证码正在发送中，请等待..");
                } else {
                    // The timer starts before the request and regardless of its outcome, so the
                    // button stays locked for the full countdown even if sending fails.
                    startTimer();
                    getValidCode(mMobilePhone);
                }
                break;
        }
    }

    /**
     * The success toast is shown for any response that arrives; its code is not checked here,
     * unlike in login.
     */
    public void getValidCode(String phone) {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", phone);
        arg.put("ActionCode", "102");
        NetApi.getInstance().getValid(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingSuccess();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        loadingSuccess();
                        ToastUtils.showSingleToast("验证码已发送");
                    }
                });
    }


    /**
     * Looks up a window flag by reflection and applies it through the window's setExtraFlags. It
     * returns true only when the lookup and the call both succeed. Any exception, for example when
     * the class does not exist on the device, is caught and returns false.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored and the constant
                // is read from the class.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏透明且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result=true;
            } catch (Exception e) {
                result=false;
            }
        }
        return result;
    }

    /**
     * Delivered on the main thread whenever any FinishEvent is posted to the default bus, while
     * this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks reaching the handler after the views are gone; unregistering from
        // the bus matches the register call in init.
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

}
