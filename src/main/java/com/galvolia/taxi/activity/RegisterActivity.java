/*
 * Submits the driver's name, ID card number and plate number together with the logged-in phone
 * number. The click handler checks the fields in screen order and calls register only when all are
 * filled. register shows loading, sends the request on the io scheduler and handles the reply on
 * the main thread. Code 200 posts NotificationEvent and closes the screen; any other code shows
 * the server message and leaves the inputs in place for another try.
 */
package com.galvolia.taxi.activity;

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
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.NotificationEvent;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 司机提交注册资料; 成功后发送NotificationEvent, 主页面据此刷新登录信息
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.et_hackName)
    EditText etHackName;
    @BindView(R.id.et_idCard)
    EditText etIdCard;
    @BindView(R.id.et_carNumber)
    EditText etCarNumber;

    @Override
    protected int getContentId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        goBack();
        setTitleName("司机注册");
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Values are trimmed only; the ID card and plate formats are not checked here.
        String hackName = etHackName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String carNumber = etCarNumber.getText().toString().trim();
        // Only the first empty field is reported per tap.
        if (TextUtils.isEmpty(hackName)) {
            ToastUtils.showSingleToast("请输入姓名");
        } else if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showSingleToast("请输入身份证号");
        } else if (TextUtils.isEmpty(carNumber)) {
            ToastUtils.showSingleToast("请输入车牌号");
        } else {
            register(hackName, idCard, carNumber);
        }
    }

    private void register(String hackName, String idCard, String carNumber) {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("HackName", hackName);
        arg.put("IDCard", idCard);
        arg.put("CarNumber", carNumber);
        // The phone number comes from the static login bean set at login.
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        NetApi.getInstance().register(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>(mContext) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Loading is dismissed on failure too, so the screen is not left blocked.
                        loadingSuccess();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        loadingSuccess();
                        // Code is the status in the reply body. HTTP error statuses arrive in
                        // onError instead.
                        if (baseBean.getCode() == 200) {
                            // The event is posted before finish, while the activity is still
                            // alive.
                            EventBus.getDefault().post(new NotificationEvent());
                            finish();
                        } else {
                            ToastUtils.showSingleToast(baseBean.getMessage());
                        }
                    }
                });
    }
}
