/*
 * Fills the profile screen once in init from the static login bean. Values are not reloaded, so
 * changes made after login appear only when the screen is opened again. The status code is turned
 * into display text by statusName.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.LoginSuccessBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.CustomApp;

/**
 * 个人中心: 显示登录信息中的司机资料
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.tv_hackName)
    TextView tvHackName;
    @BindView(R.id.tv_mobilePhone)
    TextView tvMobilePhone;
    @BindView(R.id.tv_starLevel)
    TextView tvStarLevel;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @Override
    protected int getContentId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        goBack();
        setTitleName("个人中心");
        // The bean has to be set before this screen opens. Getter results are concatenated as they
        // are, so a null field shows as the text "null".
        LoginSuccessBean bean = CustomApp.mLoginSuccessBean;
        tvHackName.setText("姓名：" + bean.getHackName());
        tvMobilePhone.setText("手机号：" + bean.getMobilePhone());
        tvStarLevel.setText("星级：" + bean.getStarLevel());
        tvDeposit.setText("押金：" + bean.getDeposit() + "元");
        tvStatus.setText("状态：" + statusName(bean.getStatus()));
    }

    /**
     * 状态码同主页面: 0 未注册, 1 已通过审核, 2 审核未通过, 3 审核中
     */
    private String statusName(String status) {
        if ("0".equals(status)) {
            return "未注册";
        } else if ("1".equals(status)) {
            return "已通过审核";
        } else if ("2".equals(status)) {
            return "资料未通过审核";
        } else if ("3".equals(status)) {
            return "资料审核中";
        }
        // An unknown code is shown as it is, for example "5". Concatenating with an empty string
        // turns a null status into "null" instead of throwing.
        return "" + status;
    }
}
