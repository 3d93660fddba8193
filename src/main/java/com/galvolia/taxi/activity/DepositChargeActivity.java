/*
 * Shows what is to be paid and forwards it to AliPayActivity. With a "WyAmount" extra it pays that
 * penalty amount and shows its order number; without one it pays the fixed 99 deposit. Either way
 * "isDeposit" is sent as the string "true", and "PayNum" is passed on only when it came in.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvolia.taxi.R;
import com.galvolia.taxi.base.BaseActivity;

/**
 * 缴纳押金(99元), 或带WyAmount和PayNum时缴纳违约金; 支付交给AliPayActivity
 */
public class DepositChargeActivity extends BaseActivity {

    /**
     * 押金金额, 与主页面和钱包的 99 元判断一致
     */
    private static final String DEPOSIT = "99";

    @BindView(R.id.tv_payType)
    TextView tvPayType;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private String mMoney;
    private String mPayNum;

    @Override
    protected int getContentId() {
        return R.layout.activity_deposit_charge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        goBack();
        // The presence of WyAmount alone picks the penalty branch. PayNum is read in both
        // branches, so a deposit launch that carries one still forwards it on payment.
        String wyAmount = getIntent().getStringExtra("WyAmount");
        mPayNum = getIntent().getStringExtra("PayNum");
        if (wyAmount != null) {//违约金
            mMoney = wyAmount;
            setTitleName("缴纳违约金");
            tvPayType.setText("违约单号：" + mPayNum);
        } else {
            mMoney = DEPOSIT;
            setTitleName("缴纳押金");
            tvPayType.setText("押金");
        }
        // For example, a WyAmount of "50" shows "50元", and the deposit shows "99元".
        tvMoney.setText(mMoney + "元");
    }

    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        Intent intent = new Intent(this, AliPayActivity.class);
        intent.putExtra("isDeposit", "true");
        intent.putExtra("money", mMoney);
        // getStringExtra returns null for a missing key, so leaving the extra off gives the
        // receiving screen null rather than an empty string.
        if (mPayNum != null) {
            intent.putExtra("PayNum", mPayNum);
        }
        startActivity(intent);
    }
}
