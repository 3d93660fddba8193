/*
 * First step of phone login. The entered number is sent with a fixed action code to request a
 * verification code, and on Code 200 the number is passed to InputVerificationCodeActivity. This
 * screen is not finished at that point. It registers with EventBus in init and unregisters in
 * onDestroy, and a FinishEvent closes it, so it leaves the back stack once the main page opens.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.event.FinishEvent;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 输入手机号获取验证码, 成功后进入输入验证码页面; 主页面打开时(FinishEvent)关闭
 */
public class InputPhoneActivity extends BaseActivity {

    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected int getContentId() {
        return R.layout.activity_input_phone;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Registration has to happen before any FinishEvent is posted, or this screen will miss it
        // and stay open. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setRelativeLayout(rlContainer);
        goBack();
        setTitleName("手机号登录");
    }

    @OnClick(R.id.tv_getCode)
    public void onViewClicked() {
        String phone = etPhone.getText().toString().trim();
        // Only emptiness is checked here; the number's format is left to the server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showSingleToast("请输入手机号");
            return;
        }
        getValidCode(phone);
    }

    private void getValidCode(final String phone) {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", phone);
        // The action code is fixed for this screen and sent as text alongside the phone number.
        arg.put("ActionCode", "102");
        NetApi.getInstance().getValid(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>(mContext) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingSuccess();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        loadingSuccess();
                        if (baseBean.getCode() == 200) {
                            Intent intent = new Intent(InputPhoneActivity.this, InputVerificationCodeActivity.class);
                            // The number is passed on so the next screen can submit it with the
                            // code. This screen stays open, so the user can come back and request
                            // a code again.
                            intent.putExtra("MobilePhone", phone);
                            startActivity(intent);
                        } else {
                            ToastUtils.showSingleToast(baseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 登录成功进入主页面后关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FinishEvent event) {
        // ThreadMode.MAIN delivers this on the UI thread, so finish runs there whichever thread
        // posted the event.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this destroyed activity and drops
        // its reference to it.
        EventBus.getDefault().unregister(this);
    }
}
