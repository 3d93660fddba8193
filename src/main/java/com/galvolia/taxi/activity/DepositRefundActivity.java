/*
 * Lets the user ask for a deposit refund. Tapping the refund text opens a confirmation popup, and
 * confirming sends the refund request with the user's phone and toasts whatever message the server
 * returns. A separate ChargeOrRefundSuccessEvent received over EventBus shows a success toast and
 * closes the screen two seconds later. EventBus registration in init is undone in onDestroy, which
 * also dismisses the popup.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.customview.CommenPopupWindow.CommonPopupWindow;
import com.galvolia.taxi.event.ChargeOrRefundSuccessEvent;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DepositRefundActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_depositRefund)
    TextView tvDepositRefund;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Built on the first tap and reused afterwards; null until then.
     */
    private CommonPopupWindow mPopupWindow;

    @Override
    protected int getContentId() {
        return R.layout.activity_deposit_refund;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);

        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.rl_back, R.id.tv_depositRefund})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_depositRefund:
                // The popup is built only once; its two buttons route to this activity's onClick,
                // and touches outside it are allowed.
                if (mPopupWindow == null) {
                    View popupView = View.inflate(this, R.layout.deposit_popu_layout, null);

                    TextView tvRefund = (TextView) popupView.findViewById(R.id.tv_refund);
                    TextView tvNoRefund = (TextView) popupView.findViewById(R.id.tv_noRefund);
                    tvRefund.setOnClickListener(this);
                    tvNoRefund.setOnClickListener(this);

                    mPopupWindow = new CommonPopupWindow.Builder(this)
                            .setView(popupView)
                            .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.AnimationPopup)
                            .setOutsideTouchable(true)
                            .create();
                }

                mPopupWindow.showPopupWindow(tvDepositRefund, this);
                break;
        }
    }

    /**
     * Shows loading and posts ClientType 1001 with the user's phone. The loading state ends in
     * onNext or onError, and onNext toasts the server message whatever the code.
     */
    private void depositrefund() {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("ClientType", "1001");
        arg.put("CusCode", CustomApp.mLoginSuccessBean.getMobilePhone());
        NetApi.getInstance()
                .depositrefund(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                        if (baseBean.getCode() == 200) {
                            ToastUtils.showSingleToast("" + baseBean.getMessage());
                        } else {
                            ToastUtils.showSingleToast(baseBean.getMessage());
                        }
                    }
                });
    }


    /**
     * Delivered on the main thread; finish runs 2000 ms after the toast, posted through the refund
     * text view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ChargeOrRefundSuccessEvent event) {
        ToastUtils.showSingleToast("押金退款成功");
        tvDepositRefund.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming starts the request but leaves the popup open; declining only dismisses
            // it.
            case R.id.tv_refund:
                depositrefund();
                break;
            case R.id.tv_noRefund:
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup exists only if it was ever opened, hence the null check.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
