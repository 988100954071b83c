/*
 * Checks for a newer app version and downloads the installer. getUpDateInfo stores the server
 * reply in the updateInfo field, isNeedUpdate compares that field with the installed versionName,
 * and downLoadFile clears it when done. getUpDateInfo must therefore run before isNeedUpdate for
 * the check to mean anything.
 */
package com.zenroro.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.zenroro.app.Constants;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：查询最新版本、与已安装版本比较、下载安装包
 */
public class UpdateService {
	private final Context context;
	private UpdateInfo updateInfo;

	public UpdateService(Context context) {
		this.context = context;
	}

	/** 同步查询服务器上的最新版本，失败返回 null */
	public UpdateInfo getUpDateInfo() {
		// The reply is stored only through onSuccess. On failure nothing is stored, so the field
		// keeps its earlier value, which is null on a new instance or after a download.
		ConnectionUtils.doPostRequest(context, UpdateInfo.class, Constants.URL.URL_FIND_APP, (com.zenroro.app.utils.http.RequestParams) null, false,
				new ConnectionUtils.ResponseHandler<UpdateInfo>() {
					@Override
					public void onSuccess(UpdateInfo response) {
						updateInfo = response;
					}

					@Override
					public void onFailure(int code, String msg, Normal errorResponse, Throwable throwable) {
					}
				}, false);
		return updateInfo;
	}

	/** 服务器版本与已安装的 versionName 不同则需要更新 */
	public boolean isNeedUpdate() {
		if (updateInfo == null || StringUtils.isBlank(updateInfo.getApp_version())) {
			return false;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Any difference counts, not only a higher version: server "1.2" against installed
			// "1.3" also reports that an update is needed.
			return !updateInfo.getApp_version().equals(info.versionName);
		} catch (Exception e) {
			return false;
		}
	}

	/** 在后台线程下载安装包，进度显示在 progressDialog，完成后通知 handler（消息 0） */
	public void downLoadFile(final String url, final ProgressDialog progressDialog, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Progress is counted in KB, so a 5,242,880-byte file gives a max of 5120. An
					// unknown length of -1 is clamped to 0.
					progressDialog.setMax(Math.max(conn.getContentLength(), 0) / 1024);
					// The file always has the same name in the cache path, so each download
					// overwrites the previous one.
					File file = new File(Constants.Path.CACHE_PATH, "update.apk");
					FileUtils.makeDirs(Constants.Path.CACHE_PATH);
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int total = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						total += len;
						progressDialog.setProgress(total / 1024);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached both after success and after a caught error, so message 0 does not tell
				// the handler whether the download worked.
				progressDialog.dismiss();
				updateInfo = null;
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
}
