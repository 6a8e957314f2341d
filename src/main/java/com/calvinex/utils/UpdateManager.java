/*
 * Downloads a package from a URL into the app's external files folder and then opens the system
 * installer for it. downloadApk connects on a helper thread and waits for it, so connection errors
 * reach the caller. The body is then copied on a second thread, which posts progress and the
 * install intent to the main thread through one Handler. progressBar and progressText are only
 * touched from those posted runnables.
 */
package com.calvinex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 新版本安装包下载
 */
public class UpdateManager {
	private final Context context;
	private final String url;
	private final ProgressBar progressBar;
	private final TextView progressText;
	/**
	 * Bound to the main looper, so posted updates run on the UI thread whatever thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String url, ProgressBar progressBar, TextView progressText) {
		this.context = context;
		this.url = url;
		this.progressBar = progressBar;
		this.progressText = progressText;
	}

	/**
	 * 开始下载, 无法连接时抛出异常; 下载完成后打开安装界面
	 */
	public void downloadApk() throws Exception {
		FutureTask<HttpURLConnection> connect = new FutureTask<HttpURLConnection>(new Callable<HttpURLConnection>() {
			@Override
			public HttpURLConnection call() throws Exception {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception("HTTP " + conn.getResponseCode());
				}
				return conn;
			}
		});
		new Thread(connect).start();
		// Blocks the caller until connected; a failure inside call() arrives wrapped in an
		// ExecutionException.
		final HttpURLConnection conn = connect.get();
		// The file is named after the URL's last path segment, so a URL ending in /app/x.apk saves
		// to x.apk and replaces any earlier file of that name.
		final File apk = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
		new Thread() {
			@Override
			public void run() {
				try {
					save(conn, apk);
				} catch (Exception e) {
					// Failures after connecting are only logged, and no install intent is started
					// then.
					L.e("download failed: " + e);
				}
			}
		}.start();
	}

	private void save(HttpURLConnection conn, final File apk) throws Exception {
		// This is -1 when the server sends no length, and then progress stays at 0.
		long total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(apk);
		byte[] buf = new byte[8192];
		long done = 0;
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
			done += len;
			// Computed in long so large files do not overflow. For a 307200-byte file, the first
			// 8192-byte read gives 819200 / 307200 = 2, and the last read reaches exactly 100.
			showProgress(total > 0 ? (int) (done * 100 / total) : 0);
		}
		in.close();
		out.close();
		// Posted only after both streams are closed, so the installer sees the complete file.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	private void showProgress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(percent);
				progressText.setText(percent + "%");
			}
		});
	}
}
