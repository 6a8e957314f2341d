package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the platform SDK (sign-in and billing), not the real service. getGPApi() gives the API
 * itself. It logs what it is asked and answers its observers on the main thread: init from the JVM
 * property gpsdk.init (default 0, success); sign-in succeeds; a role report succeeds only with every
 * field given; billing refuses (-2) a payment with no item id or no price, else answers unpaid (2);
 * exit is confirmed (1).
 */
public class GPApiFactory {
	private static final String TAG = "GPSDK";
	private static final GPApiFactory API = new GPApiFactory();
	private String uin, token;

	public static GPApiFactory getGPApi() {
		return API;
	}

	private static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
		GPSDKInitResult r = new GPSDKInitResult();
		r.mInitErrCode = Integer.getInteger("gpsdk.init", 0);
		Log.i(TAG, "initSdk " + appId + " -> " + r.mInitErrCode);
		answer(() -> obsv.onInitFinish(r));
	}

	public void login(Activity activity, IGPUserObsv obsv) {
		uin = String.valueOf(10000 + new Random().nextInt(90000));
		token = UUID.randomUUID().toString();
		Log.i(TAG, "login -> uin " + uin);
		answer(() -> obsv.onFinish(new GPUserResult()));
	}

	public String getLoginUin() {
		return uin;
	}

	public String getLoginToken() {
		return token;
	}

	public void uploadPlayerInfo(GPSDKPlayerInfo p, IGPUploadPlayerInfoObsv obsv) {
		GPUploadPlayerInfoResult r = new GPUploadPlayerInfoResult();
		r.mResultCode = empty(p.mServerId) || empty(p.mServerName) || empty(p.mPlayerId)
				|| empty(p.mPlayerNickName) || empty(p.mGameLevel) ? 1 : 0;
		Log.i(TAG, "uploadPlayerInfo " + p.mServerId + " " + p.mServerName + " " + p.mPlayerId + " "
				+ p.mPlayerNickName + " " + p.mGameLevel + " -> " + r.mResultCode);
		answer(() -> obsv.onUploadFinish(r));
	}

	public void buy(GPSDKGamePayment p, IGPPayObsv obsv) {
		GPPayResult r = new GPPayResult();
		r.mErrCode = empty(p.mItemId) || p.mItemPrice <= 0 ? -2 : 2;
		Log.i(TAG, "buy " + p.mItemId + " " + p.mItemName + " " + p.mItemPrice + " " + p.mReserved + " -> " + r.mErrCode);
		answer(() -> obsv.onPayFinish(r));
	}

	public void exit(IGPExitObsv obsv) {
		GPExitResult r = new GPExitResult();
		r.mResultCode = 1;
		Log.i(TAG, "exit -> 1");
		answer(() -> obsv.onExitFinish(r));
	}
}
