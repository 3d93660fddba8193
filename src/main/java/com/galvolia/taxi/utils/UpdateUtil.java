/*
 * Checks the server for a newer app version and offers to download it. getApplist posts to the
 * applist endpoint, reads VersionCode from the result and compares it with the installed version
 * code. Only when the server's code is greater does it show a dialog, whose download button hands
 * the returned Url to InstallApkUtil.downLoand as taxi.apk. Request errors are only logged.
 */
package com.galvolia.taxi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.galvolia.taxi.R;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.base.FinalContent;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 检查更新：服务器版本号大于当前版本时提示下载安装
 */
public class UpdateUtil {

    /**
     * The dialog is built on this context, and the finishing check applies only when it is an
     * Activity.
     */
    private Context mContext;

    public UpdateUtil(Context context) {
        mContext = context;
    }

    /**
     * 获取服务器最新版本，返回Data：{"VersionCode":"2","VersionName":"1.1","Url":"下载地址"}
     */
    public void getApplist() {
        new HttpUtil(mContext).post(false, 0, FinalContent.Url.BASE_URL + "api/onew/applist",
                new AjaxParams(), new RequestCallBack() {
                    @Override
                    public void successResult(Object result) {
                        try {
                            // result.toString() must be a JSON object; a missing VersionCode or
                            // Url throws JSONException, which the catch below only logs, so no
                            // dialog appears.
                            JSONObject data = new JSONObject(result.toString());
                            int newCode = data.getInt("VersionCode");
                            // 取不到当前版本号时为""，不提示
                            String curCode = CustomApp.getVersionCode(mContext);
                            // Compared as integers: a server code of 12 against an installed 9
                            // shows the dialog, where a text comparison of "12" with "9" would
                            // not. A non-numeric installed code throws NumberFormatException into
                            // the same catch.
                            if (!StringUtils.strIsNull(curCode) && newCode > Integer.parseInt(curCode)) {
                                showUpdateDialog(data.optString("VersionName"), data.getString("Url"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void errorResult(String errorMessage) {
                        Log.e("UpdateUtil", "" + errorMessage);
                    }
                });
    }

    private void showUpdateDialog(String versionName, final String url) {
        // A late result for an activity that is already finishing shows no dialog.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext).setTitle("发现新版本")
                .setMessage("新版本 " + versionName + " 已发布，是否下载更新？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mContext, R.string.update_download, Toast.LENGTH_SHORT).show();
                        InstallApkUtil.downLoand(mContext, url, "taxi.apk");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
