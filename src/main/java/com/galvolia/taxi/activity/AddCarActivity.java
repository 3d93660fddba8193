/*
 * Hosts the add-vehicle web page in a WebView and links it to the app. init configures the view
 * and loads URL. The WebViewClient keeps same-host http(s) links inside the view and hands every
 * other link to external apps. After each in-app page finishes, it injects the logged-in phone
 * number through a JavaScript call. The page answers through the StrInterface bridge, and image
 * uploads park the page's callback in a field until onActivityResult answers it.
 */
package com.galvolia.taxi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvolia.taxi.R;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.NotificationEvent;
import com.galvolia.taxi.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddCarActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.wv_addCar)
    WebView wvAddCar;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * Read from the JVM system property taxi.addcar.url, falling back to the built-in address;
     * isAppPage compares every link's host against this value's host.
     */
    private final String URL = System.getProperty("taxi.addcar.url", "http://server.example/wap/html/addcar/index.html");

    @Override
    protected int getContentId() {
        return R.layout.activity_add_car;
    }

    /**
     * Pending callback from onShowFileChooser; held until onActivityResult delivers the chosen
     * image or null, then cleared so a later request starts fresh.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public final int REQUEST_SELECT_FILE = 100;
    private final int FILECHOOSER_RESULTCODE = 111;
    /**
     * Pending callback from the openFileChooser overloads, answered by onActivityResult only below
     * Lollipop.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        // Page script and the injected shouji call need JavaScript, and DOM storage is enabled for
        // the page; with caching off, each load fetches the page again.
        wvAddCar.getSettings().setJavaScriptEnabled(true);
        wvAddCar.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvAddCar.getSettings().setDefaultTextEncodingName("utf-8");
        wvAddCar.removeJavascriptInterface("searchBoxJavaBridge_");
        wvAddCar.setWebViewClient(webClient);
        // Page script reaches StrInterface under the name external, e.g. external.finished().
        wvAddCar.addJavascriptInterface(new StrInterface(), "external");
        wvAddCar.getSettings().setDomStorageEnabled(true);
        wvAddCar.setWebChromeClient(chrome);
        wvAddCar.loadUrl(URL);
    }

    /**
     * Drives the loading state from page progress: showLoading for any value below 100,
     * loadingSuccess at 100.
     */
    private WebChromeClient chrome = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                loadingSuccess();
            } else {
                showLoading();
            }
        }

        // The three overloads carry no @Override. Each stores the callback and opens the same
        // image-only picker under FILECHOOSER_RESULTCODE, ignoring acceptType and capture.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.e("aaaa", "vvvv");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.e("cccc", "vvvv");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.e("dddd", "vvvv");
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.e("cfff", "vvvv");
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "file Browser"), REQUEST_SELECT_FILE);
            return true;
        }
    };

    public class StrInterface {
        @JavascriptInterface
        public void show(String mess) {
            ToastUtils.showSingleToast(mess);
        }

        /**
         * 添加车辆回调
         */
        @JavascriptInterface
        public void finished() {
            // Posted before finish so subscribers hear that a car was added even though this
            // screen closes.
            NotificationEvent notificationEvent = new NotificationEvent();
            EventBus.getDefault().post(notificationEvent);

            finish();
        }
    }

    /**
     * Created with the activity, so setUserInfo's posted work runs on the main thread after the
     * current callback returns.
     */
    private Handler handler = new Handler();

    private WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("AddCarActivity", "no activity for " + url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (isAppPage(url)) {
                setUserInfo();
            }
        }
    };

    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(URL);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(base.getHost());
    }

    /**
     * Builds shouji("<phone>") from the logged-in user's mobile number and runs it through a
     * javascript: URL, so the page must define shouji.
     */
    private void setUserInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String function = "shouji(";
                function += "\"" + CustomApp.mLoginSuccessBean.getMobilePhone() + "\")";
                wvAddCar.loadUrl("javascript:" + function);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; with no history the screen finishes, and the key
        // is still passed to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvAddCar.canGoBack()) {
                wvAddCar.goBack();// 返回上一页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On Lollipop and later only the Uri[] callback is answered, otherwise only the single-Uri
        // one; a non-matching request code or no pending callback is ignored. A cancelled picker
        // yields null, telling the page no file was chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != REQUEST_SELECT_FILE || uploadMessage == null)
                return;
            Uri[] uri = resultCode == RESULT_OK ? new Uri[]{data.getData()} : null;
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        } else {
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null)
                return;

            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }
}
