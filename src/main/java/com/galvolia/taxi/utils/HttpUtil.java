/*
 * Runs asynchronous GET and POST requests through one FinalHttp client and reports each outcome to
 * a RequestCallBack. post sends a successful body through handleInfo, which parses a JSON envelope
 * and passes Data when Code is "200", or Message otherwise. httpGet and httpPostFromUrl pass the
 * raw body straight to successResult. On failure all three dismiss the dialog field if one is set
 * and report an error text.
 */
package com.galvolia.taxi.utils;

import android.app.Dialog;
import android.content.Context;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class HttpUtil {
	private Context context;
	private Dialog dialog;
	private FinalHttp http;
	public static final String CODE = "Code";
	public static final String SUCCESS_CODE = "200";
	public static final String MSG = "Message";
	public static final String DATA = "Data";

	public HttpUtil(Context context) {
		this.context = context;
		http = new FinalHttp();
		// 25000 ms, so 25 seconds, applied to every request made through this instance.
		http.configTimeout(25000);
	}

	public void post(final boolean isShowDialog, int dialogMessage, String url,
			AjaxParams params, final RequestCallBack callBack) {
		http.post(url, params, new AjaxCallBack() {
			@Override
			public void onStart() {
				if (isShowDialog) {
				}
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				// Prefers the library's message. A null or empty one falls back to
				// String.valueOf(throwable), which gives "null" if the throwable is also null.
				if (strMsg!=null&&!strMsg.equals("")) {
					callBack.errorResult(strMsg);
				} else {
					callBack.errorResult(String.valueOf(throwable));
				}
			}

			@Override
			public void onSuccess(Object result) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				// A null body produces no callback at all, so the caller hears neither success nor
				// error.
				if (result!=null) {
					handleInfo(result, callBack);
				}
			}

		});
	}

	@SuppressWarnings("rawtypes")
	public void httpGet(final boolean isShowDialog, int dialogMessage,
			String url, AjaxParams params, final RequestCallBack callBack) {
		http.get(url, params, new AjaxCallBack() {
			@Override
			public void onStart() {
				if (isShowDialog) {
				}
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				if (strMsg!=null&&!strMsg.equals("")) {
					callBack.errorResult(strMsg);
				} else {
					callBack.errorResult(String.valueOf(throwable));
				}
			}

			@Override
			public void onSuccess(Object result) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				if (result!=null) {
					// Unlike post, the body is not parsed as an envelope.
					callBack.successResult(result);
				}
			}

		});
	}

	/**
	 * 网络请求的返回值格式统一为 Code：xx，Data：xxx，Message：xxx 的格式
	 * 举例： {"Code":"200","Data":null,"Message":""}
	 */
	public void handleInfo(Object result, final RequestCallBack callBack) {
		// Example: {"Code":"200","Data":{"id":1}} delivers the Data object.
		// {"Code":"500","Message":"bad"} delivers "bad" as an error. A body without Code is passed
		// whole as the error, and unparsable text ends in the catch.
		try {
			JSONObject js = new JSONObject(result.toString());
			if (js.has(CODE)) {
				if (js.getString(CODE).equals(SUCCESS_CODE)) {
					// With "Data":null the value passed is JSONObject.NULL, not Java null. A
					// missing Data key throws and is reported through the catch.
					callBack.successResult(js.get(DATA));
				} else {
					// A missing Message key throws here and is likewise reported by the catch.
					callBack.errorResult(js.getString(MSG));
				}
			} else {
				callBack.errorResult(result.toString());
			}

		} catch (Exception e) {
			// Any exception in the try, including one thrown by the callback's own successResult,
			// becomes errorResult with the exception's text.
			e.printStackTrace();
			callBack.errorResult(e.toString());
		}
	}

	@SuppressWarnings("rawtypes")
	public void httpPostFromUrl(final boolean isShowDialog, int dialogMessage,
			String url, AjaxParams params, final RequestCallBack callBack) {
		// Same request as post, but the raw body reaches successResult without handleInfo.
		http.post(url, params, new AjaxCallBack() {

			@Override
			public void onStart() {
				if (isShowDialog) {
				}
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				if (strMsg!=null&&!strMsg.equals("")) {
					callBack.errorResult(strMsg);
				} else {
					callBack.errorResult(String.valueOf(throwable));
				}
			}

			@Override
			public void onSuccess(Object result) {
				if (dialog!=null) {
					dialog.dismiss();
				}
				if (result!=null) {
					callBack.successResult(result);
				}
			}

		});

	}
}
