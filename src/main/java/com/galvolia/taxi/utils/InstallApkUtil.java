/*
 * Downloads an APK and opens the system installer for it, in two ways. downLoandApk hands the
 * transfer to the system DownloadManager, saving into a public external "modo" folder, and stores
 * the returned download id in shared preferences under "DownLoad". It does not install the file
 * itself. downLoand fetches into a "modi" folder with FinalHttp and shows a progress notification
 * with id 0 that onLoading refreshes. On error that notification is replaced by a failure notice;
 * on success it is cancelled and installApk is called with the file. Both methods create their
 * folder first and stop with a toast if that fails.
 */
package com.galvolia.taxi.utils;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.galvolia.taxi.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class InstallApkUtil {

	/**
	 * 第一种方法
	 */
	public static void downLoandApk(Context context, String url, String name) {
		DownloadManager downloadManager;
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// DownloadManager.Request accepts only http and https URIs and throws
		// IllegalArgumentException for other schemes.
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.allowScanningByMediaScanner();
		request.setTitle(context.getString(R.string.update_download));
		final String FOLDER="modo";
		File file=Environment.getExternalStoragePublicDirectory(FOLDER);
		// A path that exists as a plain file also reaches mkdirs, which then returns false and
		// ends in the toast.
		if (!file.exists()||!file.isDirectory()){
			boolean can=file.mkdirs();
			if (!can){
				Toast.makeText(context, R.string.cannot_use_sd, Toast.LENGTH_LONG).show();
				return;
			}
		}
		// The file lands at the public external storage root, then "modo", then name.
		request.setDestinationInExternalPublicDir(FOLDER,name);
		// 在系统下载管理界面中显示
		request.setVisibleInDownloadsUi(true);
		// 将下载请求放入队列， enqueue开始执行下载
		long downloadId = downloadManager.enqueue(request);
		// The id is stored as a decimal string, e.g. 42 becomes "42", so a reader must parse it
		// back to a long.
		SharedPreUtil.saveString(context, "DownLoad", "" + downloadId);
	}

	/**
	 * 第二种方法
	 */
	public static void downLoand(final Context context, String url, String contentName) {
		final String FOLDER="modi";
		File file=Environment.getExternalStoragePublicDirectory(FOLDER);
		if (!file.exists()||!file.isDirectory()){
			boolean can=file.mkdirs();
			if (!can){
				Toast.makeText(context, R.string.cannot_use_sd, Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Example: contentName "app.apk" gives the absolute path ending in "/modi/app.apk".
		final String target = file.getAbsolutePath() + "/" + contentName;
		FinalHttp http = new FinalHttp();
		http.download(url, target, new AjaxCallBack<File>() {

			// Set in onStart; until then it stays null, which onLoading checks.
			NotificationCompat.Builder b;
			// Looked up once when the callback object is built, then shared by onLoading and
			// onSuccess.
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// getRate, isProgress and progress only return the superclass results, so progress
			// reporting keeps the library defaults.
			@Override
			public int getRate() {
				return super.getRate();
			}

			@Override
			public boolean isProgress() {
				return super.isProgress();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The failure notice also uses id 0, so it replaces the progress bar.
				super.onFailure(t, errorNo, strMsg);
				// 替换进度通知，提示下载失败
				sendMessage(context, "安装包下载失败");
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Example: count 2048 and current 512 give 512*100/2048 = 25. Multiplying in long
				// before dividing keeps small fractions from truncating to 0.
				if (b != null) {
					// 设置进度
					int pro = (int) (current * 100 / count);
					b.setProgress(100, pro, false);
					// 发送
					manager.notify(0, b.build());
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// 显示更新进度条
				b = showNotifacation(context);
			}

			@Override
			public void onSuccess(File t) {
				// Removing id 0 clears the progress bar before the installer opens.
				super.onSuccess(t);
				// 取消通知显示
				manager.cancel(0);
				// 开启自动安装
				installApk(context, t);
			}

			@Override
			public AjaxCallBack<File> progress(boolean progress, int rate) {
				return super.progress(progress, rate);
			}
		});
	}

	/**
	 * 发送notification更新信息
	 */
	public static void sendMessage(Context context, String str) {
		// Posts under id 0, so it replaces whatever id-0 notification is showing. It auto-cancels
		// on tap, and tapping fires a PendingIntent wrapping an Intent with no target.
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification mNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_logo).setContentTitle("下载提示")
				.setAutoCancel(true).setContentText(str)
				.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0))
				.build();
		// Assigning defaults after build leaves sound as the only default.
		mNotification.defaults = Notification.DEFAULT_SOUND;
		manager.notify(0, mNotification);
	}

	/**
	 * 发送notification显示更新进度条
	 */
	@SuppressWarnings("deprecation")
	public static NotificationCompat.Builder showNotifacation(Context context) {
		// Posts the bar at 0 percent under id 0 and returns the builder, so the caller can repost
		// progress under the same id.
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder b = new NotificationCompat.Builder(context);
		b.setSmallIcon(R.drawable.app_logo)
				.setProgress(100, 0, false)
				.setContentTitle(
						"下载提示").setAutoCancel(true)
				.setContentText("正在下载安装包").setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0));

		Notification mNotification = b.build();
		manager.notify(0, mNotification);
		return b;

	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and starting an
	 * activity from a non-activity context requires it.
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Same install intent, but for a Uri the caller already holds.
	 */
	public static void installApk(Context context, Uri file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(file,
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
