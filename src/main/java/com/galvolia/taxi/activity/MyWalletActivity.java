/*
 * Shows the driver's wallet: their income summary, their account balance, whether a deposit has
 * been paid, and a choice between two withdrawal routes. init registers with EventBus, reads
 * deposit and remaining order counts from the login data, and starts two RxJava requests for
 * income and balance. Results from those requests update the views on the main thread. Incoming
 * events either re-fetch the balance or close the screen. onDestroy unregisters from EventBus,
 * which pairs with the registration in init.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BalanceBean;
import com.galvolia.taxi.api.bean.MyInComeBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.ChargeOrRefundSuccessEvent;
import com.galvolia.taxi.event.NotificationEvent;
import com.galvolia.taxi.event.TransfercoreEvent;
import com.galvolia.taxi.utils.ActivityJump;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.tv_chargeAccount)
    TextView tvChargeAccount;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.tv_hackName)
    TextView tvHackName;
    @BindView(R.id.tv_driverType)
    TextView tvDriverType;
    @BindView(R.id.tv_plateNum)
    TextView tvPlateNum;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_ordersAmount)
    TextView tvOrdersAmount;
    @BindView(R.id.tv_zAmount)
    TextView tvZAmount;
    @BindView(R.id.tv_zOrder)
    TextView tvZOrder;
    @BindView(R.id.tv_leaveAccount)
    TextView tvLeaveAccount;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_transactionnotes)
    TextView tvTransactionnotes;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.iv_zhiFuBao)
    ImageView ivZhiFuBao;
    @BindView(R.id.iv_unionPay)
    ImageView ivUnionPay;
    @BindView(R.id.tv_immediate)
    TextView tvImmediate;
    @BindView(R.id.rl_zhiFuBao)
    RelativeLayout rlZhiFuBao;
    @BindView(R.id.rl_unionPay)
    RelativeLayout rlUnionPay;
    @BindView(R.id.tv_haveChance)
    TextView tvHaveChance;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    /**
     * Selected withdrawal route. 1 opens the Alipay transfer screen and 2 opens bank selection. It
     * starts at 1 to match the check marks set in init.
     */
    private int mPayWay = 1;//1 ：支付宝 2：银行卡

    @Override
    protected int getContentId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        EventBus.getDefault().register(this);
        setRelativeLayout(rlContainer);
        getMyIncome();
        getBalance();

        // The deposit counts as paid only when deposit × 100 reaches 9900, that is, when the
        // deposit is at least 99. A deposit of "50" gives 5000 < 9900, so it shows as unpaid.
        // These labels are set only here, so they do not change while the screen stays open.
        if (Double.parseDouble(CustomApp.mLoginSuccessBean.getDeposit()) * 100 < Double.parseDouble("9900")){
            tvHaveChance.setText("您尚未缴纳押金");
            tvTip.setText("尚未缴纳押金");
        }else {
            tvHaveChance.setText("您已缴纳押金");
            tvTip.setText("已缴纳押金");
        }

        ivZhiFuBao.setImageResource(R.drawable.hooked);
        ivUnionPay.setImageResource(R.drawable.no_hooked);

        // The remaining order count is parsed as a float and truncated, so "3.0" shows 3. This
        // line throws if the value is not numeric.
        tvLeaveAccount.setText("剩余接单次数 " + (int) Float.parseFloat(CustomApp.mLoginSuccessBean.getNumAmount()) + " 次");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_back, R.id.tv_chargeAccount, R.id.tv_charge, R.id.tv_transactionnotes, R.id.tv_immediate, R.id.rl_zhiFuBao, R.id.rl_unionPay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_chargeAccount:
                ActivityJump.toActivity(MyWalletActivity.this, AccountsChargeActivity.class);
                break;
            case R.id.tv_charge:
                // Uses the same threshold as in init. An unpaid driver whose status is "1" goes to
                // the deposit payment screen, and any other status gets a toast asking them to
                // submit materials for review first. A paid driver goes to the refund screen.
                if (Double.parseDouble(CustomApp.mLoginSuccessBean.getDeposit()) * 100 < Double.parseDouble("9900")){
                    if (CustomApp.mLoginSuccessBean.getStatus().equals("1"))
                        ActivityJump.toActivity(MyWalletActivity.this, DepositChargeActivity.class);
                    else
                        ToastUtils.showSingleToast("请先提交资料审核");
                }else {
                    ActivityJump.toActivity(MyWalletActivity.this, DepositRefundActivity.class);
                }
                break;
            case R.id.tv_transactionnotes:
                Intent intent = new Intent(this, TransactionnotesActivity.class);
                // Passes the balance exactly as currently displayed, which is still the layout's
                // initial text if the balance request has not answered yet.
                intent.putExtra("balance", tvBalance.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_immediate:
                if (mPayWay == 1) {//支付宝
                    ActivityJump.toActivity(MyWalletActivity.this, AliTransfercoreActivity.class);
                } else {//银行卡
                    ActivityJump.toActivity(MyWalletActivity.this, SelectBankActivity.class);
                }
                break;
            // The two route rows act as a single choice: each row sets mPayWay and swaps the two
            // check-mark images.
            case R.id.rl_zhiFuBao:
                mPayWay = 1;
                ivZhiFuBao.setImageResource(R.drawable.hooked);
                ivUnionPay.setImageResource(R.drawable.no_hooked);
                break;
            case R.id.rl_unionPay:
                mPayWay = 2;
                ivZhiFuBao.setImageResource(R.drawable.no_hooked);
                ivUnionPay.setImageResource(R.drawable.hooked);
                break;
        }
    }

    /**
     * Fetches the balance by the driver's mobile phone number. The balance text changes only on
     * code 200 with non-null data, and then it shows the first entry's amount.
     */
    private void getBalance() {
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        NetApi.getInstance().getBalance(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BalanceBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BalanceBean balanceBean) {
                        super.onNext(balanceBean);
                        if (balanceBean.getCode() == 200) {
                            if (balanceBean.getData() != null) {
                                tvBalance.setText("" + balanceBean.getData().get(0).getAmount());
                            }
                        }
                    }
                });
    }


    private void getMyIncome() {
        // The loading indicator shown here is hidden on both success and error, but the balance
        // request does not show one.
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("HackId", CustomApp.mLoginSuccessBean.getId());
        NetApi.getInstance().getMyIncome(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MyInComeBean>(CustomApp.getInstance()) {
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
                    public void onNext(MyInComeBean myInComeBean) {
                        super.onNext(myInComeBean);
                        loadingSuccess();
                        if (myInComeBean.getCode() == 200) {
                            if (myInComeBean.getData() != null) {
                                tvHackName.setText(myInComeBean.getData().get(0).getHackName());
                                // The car level with a "师傅" suffix goes into the driver-type view.
                                tvDriverType.setText(myInComeBean.getData().get(0).getCarLevel() + "师傅");
                                tvPlateNum.setText(myInComeBean.getData().get(0).getPlateNum());
                                // The cumulative order amount is cast to int, so a fractional part
                                // is dropped. For example, 123.9 shows as "累计:123元". The weekly
                                // amount below is printed as returned, without truncation.
                                tvAmount.setText("累计:" + (int) myInComeBean.getData().get(0).getOrdersAmount() + "元");
                                Log.e("TAG", "getOrdersAmount" + myInComeBean.getData().get(0).getOrdersAmount());
                                tvOrdersAmount.setText(myInComeBean.getData().get(0).getOrders() + "单");
                                tvZAmount.setText("本周收入 : " + myInComeBean.getData().get(0).getZOrdersAmount() + "元");
                                tvZOrder.setText("本周接单：" + myInComeBean.getData().get(0).getZOrders() + "单");
                            }
                        }
                    }
                });
    }

    /**
     * 收到通知事件后刷新余额
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(NotificationEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the refreshed balance can be
        // written straight to the view.
        getBalance();
    }

    /**
     * 收到提现事件后刷新余额
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TransfercoreEvent event) {
        getBalance();
    }

    /**
     * 接收交押金成功 退押金成功 事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ChargeOrRefundSuccessEvent event) {
        // Closes the wallet after a deposit payment or refund, so the deposit labels set in init
        // are not left showing the previous state.
        finish();
    }
}
