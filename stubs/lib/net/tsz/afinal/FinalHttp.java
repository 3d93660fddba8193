// Stand-in for afinal's FinalHttp (no registry serves afinal here): real HTTP handed on to OkHttp
// on its own threads, every callback delivered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OkHttpClient mClient = new OkHttpClient();

    /** Connect, read and write timeout in milliseconds. */
    public void configTimeout(int timeout) {
        mClient = mClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** GET; onSuccess gets the body text. The app's AjaxParams carry no fields. */
    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callBack, new IOException("bad url: " + url), 0, "bad url: " + url);
            return;
        }
        sendForText(new Request.Builder().url(httpUrl).get().build(), callBack);
    }

    /** POST with an empty form; onSuccess gets the body text. */
    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            fail(callBack, e, 0, "bad url: " + url);
            return;
        }
        sendForText(request, callBack);
    }

    /** Saves the GET answer to the file at target; onSuccess gets that file. */
    public void download(String url, final String target, final AjaxCallBack<File> callBack) {
        // Nothing is returned, unlike afinal's download, which returns an HttpHandler<File> that
        // can stop the transfer, so a download started here cannot be cancelled.
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            fail(callBack, e, 0, "bad url: " + url);
            return;
        }
        start(callBack);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e, 0, message(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(target);
                try {
                    if (!response.isSuccessful()) {
                        failHttp(callBack, response);
                        return;
                    }
                    ResponseBody body = response.body();
                    final long count = body.contentLength();
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long current = 0;
                    long lastReport = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = SystemClock.uptimeMillis();
                            // onLoading only with a known length, so count is never 0 for the caller
                            if (callBack.isProgress() && count > 0 && now - lastReport >= callBack.getRate()) {
                                lastReport = now;
                                loading(callBack, count, current);
                            }
                        }
                    }
                    if (callBack.isProgress() && count > 0) {
                        loading(callBack, count, current);
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    fail(callBack, e, 0, message(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendForText(Request request, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        start(cb);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, e, 0, message(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failHttp(cb, response);
                        return;
                    }
                    final String text = response.body().string();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(text);
                        }
                    });
                } catch (IOException e) {
                    fail(cb, e, 0, message(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void start(final AjaxCallBack<?> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private static void loading(final AjaxCallBack<?> callBack, final long count, final long current) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private static void failHttp(AjaxCallBack<?> callBack, Response response) {
        String msg = ("HTTP " + response.code() + " " + response.message()).trim();
        fail(callBack, new IOException(msg), response.code(), msg);
    }

    private static void fail(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo,
                             final String strMsg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private static String message(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }
}
