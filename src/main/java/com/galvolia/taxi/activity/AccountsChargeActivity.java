/*
 * Collects a top-up amount and hands it to AliPayActivity for payment. The amount goes under
 * "money" as text, and "isDeposit" is the string "false", so the top-up is told apart from the
 * deposit flow. Nothing is sent to the server from this screen.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvolia.taxi.R;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.utils.ToastUtils;

/**
 * 账户充值: 输入金额后交给AliPayActivity支付
 */
public class AccountsChargeActivity extends BaseActivity {

    @BindView(R.id.et_money)
    EditText etMoney;

    @Override
    protected int getContentId() {
        return R.layout.activity_accounts_charge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        goBack();
        setTitleName("账户充值");
    }

    @OnClick(R.id.tv_charge)
    public void onViewClicked() {
        // The text is trimmed, so input that is only spaces counts as empty. It is not checked to
        // be a number, so "abc" or "0" pass through unchanged.
        String money = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showSingleToast("请输入充值金额");
            return;
        }
        Intent intent = new Intent(this, AliPayActivity.class);
        // The flag is a String, not a boolean. DepositChargeActivity sends the string "true" under
        // the same key.
        intent.putExtra("isDeposit", "false");
        intent.putExtra("money", money);
        startActivity(intent);
    }
}
