/*
 * Withdraws balance to an Alipay account. The click handler checks the three fields in order, and
 * only when all are filled does it call alipaytransfercore. That method shows a loading indicator
 * and sends the request with the logged-in phone number. On Code 200 it posts TransfercoreEvent
 * and closes the screen; any other code shows the server's message and keeps the form so the user
 * can retry. The request runs on the io scheduler and its callbacks on the main thread, so the
 * toast, finish and loading calls in them run on the UI thread.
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
import com.galvolia.taxi.event.TransfercoreEvent;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现到支付宝; 成功后发送TransfercoreEvent, 钱包据此刷新余额
 */
public class AliTransfercoreActivity extends BaseActivity {

    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.et_aliAccount)
    EditText etAliAccount;
    @BindView(R.id.et_realName)
    EditText etRealName;
    @BindView(R.id.et_amount)
    EditText etAmount;

    @Override
    protected int getContentId() {
        return R.layout.activity_ali_transfercore;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        goBack();
        setTitleName("支付宝提现");
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        String aliAccount = etAliAccount.getText().toString().trim();
        String realName = etRealName.getText().toString().trim();
        String amount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(aliAccount)) {
            ToastUtils.showSingleToast("请输入支付宝账号");
        } else if (TextUtils.isEmpty(realName)) {
            ToastUtils.showSingleToast("请输入真实姓名");
        } else if (TextUtils.isEmpty(amount)) {
            ToastUtils.showSingleToast("请输入提现金额");
        } else {
            alipaytransfercore(aliAccount, realName, amount);
        }
    }

    private void alipaytransfercore(String aliAccount, String realName, String amount) {
        // Both subscriber paths, onError and onNext, call loadingSuccess, so the indicator is
        // dismissed whether the request fails or returns.
        showLoading();
        Map<String, String> arg = new HashMap<>();
        // Reads the phone number from the static login bean, which has to be set by a login before
        // this screen is used; the getter is called on it directly.
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        arg.put("AliAccount", aliAccount);
        arg.put("RealName", realName);
        arg.put("Amount", amount);
        NetApi.getInstance().alipaytransfercore(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        // Code is the business status in the reply body. An HTTP error status
                        // never reaches onNext; handle turns it into an error that arrives in
                        // onError.
                        if (baseBean.getCode() == 200) {
                            // The event is posted before finish, while this activity is still
                            // alive.
                            EventBus.getDefault().post(new TransfercoreEvent());
                            finish();
                        } else {
                            ToastUtils.showSingleToast(baseBean.getMessage());
                        }
                    }
                });
    }
}
