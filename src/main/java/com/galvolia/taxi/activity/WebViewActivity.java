/*
 * Loads the URL passed under the "url" extra into a WebView with JavaScript and DOM storage turned
 * on. The chrome client shows the loading view while the page loads and hides it at 100 percent.
 * The page can call show and finished on the object exposed as "external". The back key moves back
 * through the web history first and closes the screen only when there is no earlier page.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.event.NotificationEvent;
import com.galvolia.taxi.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.wv_web)
    WebView wvWeb;
    /**
     * Set from the "url" extra that ServiceCenterActivity and SettingActivity fill.
     */
    private String mUrl = "";
    private WebChromeClient chrome = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 calls showLoading again. Only a full load hides the
                // loading view.
                if (newProgress == 100) {
                    loadingSuccess();
                } else {
                    showLoading();
                }

        }
    };
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link inside this WebView. Returning true tells the WebView the
            // link has been handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }
    };

    @Override
    protected int getContentId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mUrl = getIntent().getStringExtra("url");

        setRelativeLayout(rlContainer);
        wvWeb.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
        wvWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不加载缓存内容
        wvWeb.getSettings().setDefaultTextEncodingName("utf-8");// 设置编码格式
        wvWeb.removeJavascriptInterface("searchBoxJavaBridge_");// 移除系统注入的接口

        wvWeb.setWebViewClient(webClient);
        // Exposed to page scripts as the global "external". Only its @JavascriptInterface methods
        // can be called from the page.
        wvWeb.addJavascriptInterface(new StrInterface(), "external");
        wvWeb.getSettings().setDomStorageEnabled(true);
        wvWeb.setWebChromeClient(chrome);
        //加载html界面
        wvWeb.loadUrl(mUrl);
    }

    //设置返回，回退web页面

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes back one web page when possible. Otherwise the screen finishes, and
        // the event still passes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvWeb.canGoBack()) {
                wvWeb.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The page calls these methods through the JavaScript bridge.
     */
    public class StrInterface {
        @JavascriptInterface
        //供网页调用，弹出提示
        public void show(final String mess) {
            ToastUtils.showSingleToast(mess);
        }

        @JavascriptInterface
        //供网页调用，发送通知并关闭页面
        public void finished() {

            // Posts a NotificationEvent on the default EventBus before closing, so subscribers
            // elsewhere hear that the page is done.
            NotificationEvent notificationEvent = new NotificationEvent();
            EventBus.getDefault().post(notificationEvent);
            finish();
        }
    }

}
