/*
 * Settings screen that keeps a voice on/off switch in step with the static
 * TTSController.mOpenOrClose flag. It opens four web pages through WebViewActivity and logs out
 * after a confirmation popup. The flag is read once in init to set the switch, and each toggle
 * writes it back, so the value is shared with every other user of TTSController in the process.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.galvolia.taxi.R;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.base.FinalContent;
import com.galvolia.taxi.customview.CommenCusPopubWindow;
import com.galvolia.taxi.utils.TTSController;
import com.galvolia.taxi.utils.ToastUtils;
import com.zcw.togglebutton.ToggleButton;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tb_voice)
    ToggleButton tbVoice;
    @BindView(R.id.rl_contactUs)
    RelativeLayout rlContactUs;
    @BindView(R.id.rl_changePassword)
    RelativeLayout rlChangePassword;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_quit)
    RelativeLayout rlQuit;
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    /**
     * Created on the first quit tap and reused after that. Its title, content and listener are set
     * again on each show.
     */
    private CommenCusPopubWindow mQuitPopubWindow;

    @Override
    protected int getContentId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        //状态保持
        if (TTSController.mOpenOrClose) {
            // Sets the switch from the flag before the listener is attached, so this initial set
            // does not show a toast.
            tbVoice.setToggleOn();
        } else {
            tbVoice.setToggleOff();
        }

        // Each toggle shows a short toast and writes the new state straight into the static flag.
        tbVoice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    ToastUtils.showSingleToast("打开");
                    TTSController.mOpenOrClose = true;
                } else {
                    ToastUtils.showSingleToast("关闭");
                    TTSController.mOpenOrClose = false;
                }
            }
        });

    }

    /**
     * One handler serves all seven rows. rl_voice falls to default and does nothing here, because
     * the ToggleButton itself handles voice changes.
     */
    @OnClick({R.id.rl_back, R.id.rl_contactUs, R.id.rl_changePassword, R.id.rl_about, R.id.rl_feedback, R.id.rl_quit, R.id.rl_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_contactUs:
                // Contact us, change password, about and feedback each append a fixed page title
                // to HTML_URL and pass it under "url", the same extra key WebViewActivity reads.
                String contactUsUrl = FinalContent.Url.HTML_URL + "联系我们";
                Intent contactUsIntent = new Intent(this, WebViewActivity.class);
                contactUsIntent.putExtra("url", contactUsUrl);
                startActivity(contactUsIntent);
                break;
            case R.id.rl_changePassword:
                String changePasswordUrl = FinalContent.Url.HTML_URL + "修改密码";
                Intent changePasswordIntent = new Intent(this, WebViewActivity.class);
                changePasswordIntent.putExtra("url", changePasswordUrl);
                startActivity(changePasswordIntent);
                break;
            case R.id.rl_about:
                String aboutUrl = FinalContent.Url.HTML_URL + "关于摩滴";
                Intent aboutIntent = new Intent(this, WebViewActivity.class);
                aboutIntent.putExtra("url", aboutUrl);
                startActivity(aboutIntent);
                break;
            case R.id.rl_feedback:
                String feedbackUrl = FinalContent.Url.HTML_URL + "意见反馈";
                Intent feedbackIntent = new Intent(this, WebViewActivity.class);
                feedbackIntent.putExtra("url", feedbackUrl);
                startActivity(feedbackIntent);
                break;
            case R.id.rl_quit:
                //退出登录
                if (mQuitPopubWindow == null) {
                    mQuitPopubWindow = new CommenCusPopubWindow(this);
                }
                // The popup is shown anchored to rlAbout before its text and listener are set.
                // Each tap replaces the listener from the previous tap.
                mQuitPopubWindow.showPopupWindow(rlAbout,this);
                mQuitPopubWindow.setTitle("提示");
                mQuitPopubWindow.setContent("确定退出吗 ？");
                mQuitPopubWindow.setListener(new CommenCusPopubWindow.Listener() {
                    @Override
                    public void cancel() {
                        // Cancel only hides the popup and leaves the login state alone.
                        mQuitPopubWindow.dismiss();
                    }

                    @Override
                    public void sure() {
                        // Clears the stored login first. Then it starts InputPhoneActivity with
                        // CLEAR_TASK and NEW_TASK so no earlier screen stays on the back stack.
                        // Last, it finishes and stops JPush, which SplashActivity resumes on the
                        // next automatic login.
                        CustomApp.outLogin();
                        //退出登录
                        startActivity(new Intent(SettingActivity.this, InputPhoneActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        JPushInterface.stopPush(SettingActivity.this);
                    }
                });

                break;
            default:
                break;

        }
    }


}
