package com.galvolia.taxi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AliPayActivity extends BaseActivity {
    @BindView(R.id.wv_ali)
    WebView wvAli;
    /**
     * Raw intent extras; each is null when the caller omitted it.
     */
    private String mIsDeposit;
    private String mMoney;
    private String mPayNum;

    @Override
    protected int getContentId() {
        return R.layout.activity_ali_pay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Intent intent = getIntent();
        mIsDeposit = intent.getStringExtra("isDeposit");
        mMoney = intent.getStringExtra("money");
        mPayNum = intent.getStringExtra("PayNum");
        wvAli.getSettings().setJavaScriptEnabled(true);
        wvAli.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvAli.getSettings().setDefaultTextEncodingName("utf-8");
        wvAli.removeJavascriptInterface("searchBoxJavaBridge_");
        wvAli.setWebViewClient(webClient);
        wvAli.setWebChromeClient(chrome);
        getAliPay();
    }

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //向支付宝发起支付请求
            //判断url是否包含"alipays://platformapi"
            if (url.contains("alipays://platformapi")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showMsg("未安装支付宝");
                }
            } else {
                view.loadUrl(url);
            }

            return false;
        }

    };

    private WebChromeClient chrome = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    /**
     * Type is 101 when isDeposit is "true" and 102 for any other non-null value. A non-null PayNum
     * then overwrites Type with 108 and adds PayNum, e.g. isDeposit "true" with PayNum set sends
     * Type 108. Without either extra no Type is sent.
     */
    private void getAliPay() {
        Map<String, String> arg = new HashMap<String, String>();
        if (mIsDeposit != null) {
            if (mIsDeposit.equals("true")) {
                arg.put("Type", "101");
            } else {
                arg.put("Type", "102");
            }
        }
        if (mPayNum != null) {
            arg.put("Type", "108");
            arg.put("PayNum", mPayNum);
        }
        arg.put("PayAmount", mMoney + "");
        arg.put("CusCode", CustomApp.mLoginSuccessBean.getMobilePhone());
        arg.put("ClientType", "1001");

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext may touch the WebView.
        NetApi.getInstance()
                .getAliPay(arg)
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
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if (baseBean.getCode() == 200) {
                            // The reply's message field is taken as a whole HTML page; any other
                            // code leaves the WebView untouched.
                            wvAli.loadDataWithBaseURL(null, baseBean.getMessage(), "text/html", "utf-8", null);
                        }
                    }
                });
    }
}
