/*
 * Drives the game's startup chain. onCreate shows the layout and queries the version-check server.
 * A reported new package leads to an APK download prompt; otherwise the login SDK is initialised,
 * with up to three retries. After a successful login, enterGame builds and configures the Egret
 * engine. The game script then talks back through named runtime interfaces registered in
 * setInterfaces, whose "&&"-separated messages fill the server and role fields used for reporting
 * and payment. The back key goes through the SDK's exit dialog to exit(), which stops the engine
 * and ends the process.
 */
package com.calvinex.kdyglm;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.calvinex.kdyglm.guopan.R;
import com.calvinex.utils.AppUtils;
import com.calvinex.utils.HttpUtils;
import com.calvinex.utils.L;
import com.calvinex.utils.T;
import com.calvinex.utils.UiHelper;
import com.calvinex.utils.UpdateManager;

import java.io.File;
import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.egretframeworknative.engine.IGameZipUpdateListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏入口Activity
 */
public class GameActivity extends Activity {
	/**
	 * Copied from Constant at construction. It controls only debug logging of script messages and
	 * the debug/release choice in setLoaderUrl; checkNewPackage reads Constant directly.
	 */
	private Boolean debugMode = Constant.debugMode;// 是否调试模式

	protected static final String TAG = "kdyglm";

	/**
	 * Egret Runtime根路径
	 */
	private String egretRoot;
	/**
	 * 游戏ID
	 */
	private String gameId;
	/**
	 * 初始加载地址
	 */
	private String loaderUrl;
	/**
	 * 资源更新地址
	 */
	private String updateUrl;

	private static final String EGRET_PUBLISH_ZIP = Constant.GAME_ZIP_VERSION;// 压缩包名称
	private static final String EGRET_ROOT = "egret";// Egret引擎目录
	private EgretGameEngine gameEngine;// Egret游戏引擎实例
	private View gameEngineView;// Egret游戏view
	private LinearLayout splashLl;// 启动图
	private RelativeLayout gameRl;// 游戏view容器
	/**
	 * Set after SDK login success to "plate|uin|token" and sent to the script when it calls
	 * loginInit.
	 */
	private String userLoginMsg;// sdk登录信息
	private String gameAccount;// 外部登录帐号
	/**
	 * Stays -1 until the script's enterGame message arrives. gameSDKPay embeds it in the reserved
	 * field, so a payment before that carries -1.
	 */
	private int mServerID = -1;
	private String mServerName = null;
	private String mGameRoleID = "";
	private String mGameRoleName = "";
	private String mGameRoleLevel = "";
	private String payCallBackURL = "";// 充值回调URL
	private String download_url;// 游戏下载路径
	private String str_apk_size;// apk 大小
	/**
	 * Created with the activity on the main thread, so its posts run on the UI thread. HTTP and
	 * SDK callbacks use it before touching views.
	 */
	private Handler uiHandler = new Handler();// 处理ui线程消息

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameApplication.getInstance().addActivity(this);// 将Activity添加到管理容器
		// Must run before setContentView below, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_main);

		// 检查新版本，之后初始化SDK
		checkNewPackage();

	}
	
	/**
	 * 检查新版本更新
	 */
	public void checkNewPackage(){
		final String version = AppUtils.getVersionName(GameActivity.this);
		final int versionCode = AppUtils.getVersionCode(GameActivity.this);
		String url = Constant.CHECK_DOWNLOAD_URL;
		if(Constant.debugMode){
			url = Constant.DEBUG_CHECK_DOWNLOAD_URL;
		}
		// Example: version "1.0" and code 3 give "?versionName=1.0&versionCode=3&plate=" followed
		// by the plate code. The values are appended without URL encoding.
		url += "?versionName="+version+"&versionCode="+versionCode+"&plate="+Constant.PLATE_CODE;
		try {
			// POST with an empty body. Every outcome ends in either the download prompt or
			// sdkInit: malformed JSON and request exceptions both fall back to sdkInit, so startup
			// continues.
			HttpUtils.doPostAsyn(url, "", new HttpUtils.CallBack() {
				
				@Override
				public void onRequestComplete(String result) {
					try {
						JSONObject json = new JSONObject(result);
						int type = json.getInt("type");
						int updateFlag = json.getInt("is_update");
						// is_update is checked before type, so the global flag changes even when a
						// new package is offered.
						if(updateFlag != 1){
							Constant.UPDATE_FLAG = 0;
						}
						// With type 1, sdkInit is never called; the only ways on are downloading
						// or quitting.
						if(type == 1){
							download_url = json.getString("package_url");
							str_apk_size = json.getString("package_size");
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									openAskDownloadWindow();
								}
							});
						}else{
							sdkInit();
						}
					} catch (JSONException e) {
						sdkInit();
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			sdkInit();
			e.printStackTrace();
		}
	}
	
	/**
	 * 弹出是否下载最新版本窗口
	 */
	private void openAskDownloadWindow() {
		UiHelper.showQuestionDialog(GameActivity.this, "发现新版本", " 是否下载最新版本口袋妖怪联盟? (包体:"+str_apk_size+")", new UiHelper.OnClickYesListener() {
			@Override
			public void onClickYes() {
				showDownloadView();
			}
		}, new UiHelper.OnClickNoListener() {
			@Override
			public void onClickNo() {
				// Declining a new package finishes the activity and kills the process.
				GameActivity.this.finish();
				System.exit(0);
			}
		});
	}
	
	/**
	 * 显示下载界面
	 */
	private void showDownloadView(){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Posted through uiHandler because it reveals views. UpdateManager gets the
				// progress bar and text to report into. Only exceptions thrown synchronously by
				// downloadApk reach the error dialog.
				RelativeLayout rl = findViewById(R.id.download_rl);
				rl.setVisibility(View.VISIBLE);
				ProgressBar pb = findViewById(R.id.download_pb);
				TextView pt = findViewById(R.id.download_text);
				UpdateManager manager = new UpdateManager(GameActivity.this,download_url, pb, pt);
				try {
					manager.downloadApk();
				} catch (Exception e) {
					showDownloadErrorDialog();
				}
				
			}
		});
	}

	/**
	 * 显示更新错误消息窗口
	 */
	private void showUpdateErrorDialog() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Raised by the engine's zip update error listener. "Yes" exits; "no" just
				// dismisses and leaves the engine running.
				UiHelper.showQuestionDialog(GameActivity.this, "提示", "请尝试退出重新登录游戏", new UiHelper.OnClickYesListener() {
					@Override
					public void onClickYes() {
						exit();
					}
				}, new UiHelper.OnClickNoListener() {
					@Override
					public void onClickNo() {

					}
				});
			}
		});

	}
	
	/**
	 * 显示下载错误消息窗口
	 */
	private void showDownloadErrorDialog(){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Both buttons exit, so a failed download always ends the app.
				UiHelper.showQuestionDialog(GameActivity.this, "提示","下载失败!请尝试退出重新登录游戏", new UiHelper.OnClickYesListener() {
					@Override
					public void onClickYes() {
						exit();
					}
				}, new UiHelper.OnClickNoListener() {
					@Override
					public void onClickNo() {
						exit();
					}
				});
			}
		});
	}

	/**
	 * 进入游戏
	 */
	private void enterGame() {

		// 设置Egret参数
		// 游戏缓存路径
		egretRoot = new File(getFilesDir(), EGRET_ROOT).getAbsolutePath();
		// 游戏唯一标识
		gameId = "local";
		// 设置初始加载地址
		setLoaderUrl(Constant.UPDATE_FLAG);
		// 创建Egret游戏引擎实例
		gameEngine = new EgretGameEngine();
		// 获取传入Egret引擎实例的参数
		HashMap<String, Object> options = getGameOptions();
		// 传入游戏参数
		gameEngine.game_engine_set_options(options);
		// 设置接口间交互方法
		setInterfaces();
		// 初始化Egret引擎
		gameEngine.game_engine_init(this);
		// 获取Egret游戏View
		gameEngineView = gameEngine.game_engine_get_view();

		// Options and runtime interfaces were already handed to the engine before
		// game_engine_init, and its view was obtained. That order makes the script's callbacks
		// available from the start. The init overlay shown here stays up until the script calls
		// loginInit.
		gameRl = findViewById(R.id.game_rl);// 获取游戏容器
		splashLl = findViewById(R.id.splash_ll);// 获取启动图容器
		RelativeLayout rl = findViewById(R.id.init_rl);// 获取初始化界面
		rl.setVisibility(View.VISIBLE);

		gameRl.addView(gameEngineView);// 将游戏view添加到容器中

		// The same loading view receives zip download progress from the listener below, and the
		// splash and init containers it is given are hidden later by hideSplashView.
		GameLoadingView loadingView = new GameLoadingView(GameActivity.this,
				splashLl, rl);
		// 设置自定义loadingView
		gameEngine.game_engine_set_loading_view(loadingView);
		// 设置远程包更新监听
		gameEngine
				.game_engine_set_game_zip_update_listener(new IGameZipUpdateListener() {
					@Override
					public void onGameZipUpdateError() {
						showUpdateErrorDialog();
					}

					@Override
					public void onGameZipUpdateProgress(float progress) {
						loadingView.onGameZipUpdateProgress(progress);
					}

					@Override
					public void onGameZipUpdateSuccess() {

					}

				});
	}

	/**
	 * 隐藏启动图
	 */
	private void hideSplashView() {
		// Both the splash and the init overlay are hidden together 800 ms after loginInit, on the
		// UI thread.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				splashLl.setVisibility(View.GONE);
				RelativeLayout rl = findViewById(R.id.init_rl);
				rl.setVisibility(View.GONE);
			}
		}, 800);
	}

	/**
	 * 设置egretInterface调用方法
	 */
	private void setInterfaces() {
		// 逻辑初始化完成
		gameEngine.setRuntimeInterface("loginInit",
				new IRuntimeInterface() {
					@Override
					public void callback(String message) {
						// enterGame only runs after login success, so this is normally already
						// "plate|uin|token". The plate code alone is the fallback.
						if (userLoginMsg == null) {
							userLoginMsg = Constant.PLATE_CODE;
						}
						gameEngine.callEgretInterface("loginInitCallBack",
								userLoginMsg);
						hideSplashView();
					}
				});

		// 监听充值回调URL传递
		gameEngine.setRuntimeInterface("initGameInfo",
				new IRuntimeInterface() {
					@Override
					public void callback(String message) {
						payCallBackURL = message;// 充值回调URL 传递
					}
				});

		// 进入游戏，上报角色信息
		gameEngine.setRuntimeInterface("enterGame",
				new IRuntimeInterface() {
					@Override
					public void callback(String message) {

						if (debugMode)
							Log.d("enterGame_message：", message + "");
						// Expected format "serverId&&serverName&&roleId&&roleName&&level"; for
						// example "12&&S12&&r1&&Ash&&5" gives server 12 and level "5". Fewer than
						// five parts throws ArrayIndexOutOfBoundsException, and a non-numeric
						// first part throws NumberFormatException.
						String[] msgList = message.split("&&");

						mServerID = Integer.parseInt(msgList[0]);
						mServerName = msgList[1];
						mGameRoleID = msgList[2];
						mGameRoleName = msgList[3];
						mGameRoleLevel = msgList[4];
						GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
						gpsdkPlayerInfo.mGameLevel = mGameRoleLevel;
						gpsdkPlayerInfo.mPlayerId = mGameRoleID;
						gpsdkPlayerInfo.mPlayerNickName = mGameRoleName;
						gpsdkPlayerInfo.mServerId = mServerID + "";
						gpsdkPlayerInfo.mServerName = mServerName;
						L.e("上报的信息为:"
								+ gpsdkPlayerInfo.mGameLevel
								+ ";"
								+ gpsdkPlayerInfo.mPlayerId
								+ ";"
								+ gpsdkPlayerInfo.mPlayerNickName
								+ ";"
								+ gpsdkPlayerInfo.mServerId
								+ ";"
								+ gpsdkPlayerInfo.mServerName
								);
						// 数据统计上报
						GPApiFactory.getGPApi().uploadPlayerInfo(
								gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);

					}
				});

		// 监听充值
		gameEngine.setRuntimeInterface("gamePay",
				new IRuntimeInterface() {
					@Override
					public void callback(String message) {
						if (debugMode)
							Log.d("gamePay_message：", message + "");

						// Expected "orderId&&subject&&amount", which gameSDKPay indexes directly.
						String[] payData = message.split("&&");
						gameSDKPay(payData);
					}
				});

		// 监听token过期
		gameEngine.setRuntimeInterface("checkTokenFail",
				new IRuntimeInterface() {
					@Override
					public void callback(String message) {
					}
				});

		// 重新启动游戏
		gameEngine.setRuntimeInterface("appReloadGame",
				new IRuntimeInterface() {
					@Override
					public void callback(String message) {
						// The chain ends in reloadHandler, which sends "egretReloadGame" with
						// "reload" to the script two seconds later. dispatchMessage calls
						// handleMessage directly rather than queueing the message.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								Message msg = new Message();
								msg.what = RELOAD_GAME;
								reloadHandler.dispatchMessage(msg);
							}
						});
					}
				});

		// 日志打印
		gameEngine.setRuntimeInterface("appLog", new IRuntimeInterface() {
			@Override
			public void callback(String message) {
				Log.e("appLog", message);
			}
		});
	}

	private final int RELOAD_GAME = 1;
	/**
	 * Only RELOAD_GAME is handled. The reload is skipped when the engine was never created, i.e.
	 * before login.
	 */
	private Handler reloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RELOAD_GAME:
				if (gameEngine != null) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							gameEngine.callEgretInterface("egretReloadGame",
									"reload");
						}
					}, 2000);

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取传入Egret引擎的参数
	 */
	private HashMap<String, Object> getGameOptions() {
		// These keys configure the Egret runtime. loaderUrl and updateUrl come from setLoaderUrl,
		// so enterGame must call that first or the values would be null.
		HashMap<String, Object> options = new HashMap<String, Object>();
		options.put("egret.runtime.egretRoot", egretRoot);
		options.put("egret.runtime.gameId", gameId);
		options.put("egret.runtime.loaderUrl", loaderUrl);
		options.put("egret.runtime.updateUrl", updateUrl);
		return options;
	}

	/**
	 * 设置加载地址
	 */
	private void setLoaderUrl(int mode) {
		// The mode is Constant.UPDATE_FLAG. 1 (the default) loads from the debug or release update
		// URL; 0, set when the version check reports no update, falls to default and loads the
		// bundled zip; 2 clears both. updateUrl is always empty.
		switch (mode) {
		case 1:
			if (debugMode) {
				// 本地调试文件服务器地址
				loaderUrl = Constant.DEBUG_UPDATE_URL;
			} else {
				// 远程服务器地址
				loaderUrl = Constant.RELEASE_UPDATE_URL;
			}
			updateUrl = "";
			break;
		case 2:
			loaderUrl = "";
			updateUrl = "";
			break;
		default:
			loaderUrl = EGRET_PUBLISH_ZIP;
			updateUrl = "";
			break;
		}
	}

	/**
	 * 初始化SDK
	 */
	private void sdkInit() {
		// Reached from every non-download path of checkNewPackage and from retryInit. The result
		// arrives in mInitObsv.
		GPApiFactory.getGPApi().initSdk(this, Constant.APP_ID,Constant.APP_KEY, mInitObsv);
	}

	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {

		@Override
		public void onInitFinish(GPSDKInitResult initResult) {
			Log.i(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
			Log.i(TAG, "loginToken" + (GPApiFactory.getGPApi().getLoginToken() != null ? " present" : " absent"));

			// 0 proceeds to login, while 1 and 2 retry. Any other code takes no action, so nothing
			// further happens.
			switch (initResult.mInitErrCode) {
			case 0:// 初始化成功

				// 用户登陆
				sdkLogin();
				break;
			case 1:// 初始化失败重新进行初始化
				retryInit();
				break;
			case 2:// 初始化失败重新进行初始化
				retryInit();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Counts retries for the activity's lifetime and is never reset.
	 */
	private int mInitCount = 0;

	public void retryInit() {
		// Example: the first init plus three retries make four attempts. When the fourth fails,
		// mInitCount is 3, so only the toast is shown.
		if (mInitCount >= 3) {
			T.showShort(GameActivity.this, "初始化失败，请检查网络");
			return;
		}

		mInitCount++;

		T.showShort(GameActivity.this, "初始化失败，进行第" + mInitCount + "次初始化重试");

		// 重新进行初始化
		sdkInit();
	}

	/**
	 * 用户登陆
	 */
	private void sdkLogin() {
		// The result goes to mUserObsv; only error code 0 continues into the game.
		GPApiFactory.getGPApi().login(this, mUserObsv);
	}

	private IGPUserObsv mUserObsv = new IGPUserObsv() {

		@Override
		public void onFinish(GPUserResult result) {
			switch (result.mErrCode) {

			case 0: {
				// 用户登录成功
				String uin = GPApiFactory.getGPApi().getLoginUin();
				String token = GPApiFactory.getGPApi().getLoginToken();
				gameAccount = uin;
				// Adding the char '|' to a String appends the character. The log line deliberately
				// stops before the token.
				userLoginMsg = Constant.PLATE_CODE + '|' + gameAccount + '|' + token;
				L.e("userLoginMsg:" + Constant.PLATE_CODE + '|' + gameAccount);
				enterGame();// 登陆成功进入游戏
				break;
			}

			default:
				break;
			}
		}
	};

	private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
		@Override
		public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
			// Upload results are only logged, so a failed upload does not affect play.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (gpUploadPlayerInfoResult.mResultCode == 0) {
						L.e("上报数据回调:成功");
					} else {
						L.e("上报数据回调:失败");
					}
				}
			});

		}
	};

	/**
	 * 
	 * SDK充值
	 */
	private IGPPayObsv mPayObsv = new IGPPayObsv() {

		@Override
		public void onPayFinish(GPPayResult payResult) {
			// A null result is ignored silently.
			if (payResult != null) {
				showPayResult(payResult);
			}
		}
	};

	private void gameSDKPay(String[] payData) {
		String outOrderID = payData[0];
		String subject = payData[1];
		// The amount must be an integer string; anything else throws NumberFormatException before
		// the SDK is called.
		int amount = Integer.parseInt(payData[2]);
		GPSDKGamePayment payParam = new GPSDKGamePayment();
		payParam.mItemName = subject;
		payParam.mPaymentDes = "钻石";
		payParam.mItemPrice = amount;
		payParam.mItemCount = 1;
		payParam.mCurrentActivity = this;
		// The serial number is the current time in milliseconds, turned into a string.
		payParam.mSerialNumber = System.currentTimeMillis() + "";
		payParam.mItemId = outOrderID;

		// Example: account "u1", server 12, order "A9" give "u1_12_A9".
		payParam.mReserved = gameAccount + "_" + mServerID + "_" + outOrderID;
		Log.e(TAG, payParam.mReserved);
		GPApiFactory.getGPApi().buy(payParam, mPayObsv);
	}

	private void showPayResult(GPPayResult result) {
		// Success shows nothing; each known failure code shows a toast, and unknown codes show
		// "fail" with the result's toString.
		switch (result.mErrCode) {
		case 0: {
			// 支付成功

			break;
		}

		case 4:
			T.showShort(GameActivity.this, "用户取消");
			break;

		case -1:
			T.showShort(GameActivity.this, "无登陆");
			break;

		case -2:
			T.showShort(GameActivity.this, "参数错误");
			break;

		case 8:
			T.showShort(GameActivity.this, "后台购买超时");
			break;

		case 3:
			T.showShort(GameActivity.this, "该订单已经完成");
			break;

		case 6:
			T.showShort(GameActivity.this, "后台正在轮循购买");
			break;

		case 1000:
			T.showShort(GameActivity.this, "其他错误");

			break;

		case 7:
			T.showShort(GameActivity.this, "后台购买成功");

			break;
		case 1:
			T.showShort(GameActivity.this, "用户被限制");

			break;
		case 9:
			T.showShort(GameActivity.this, "登录态失效");
			break;
		case 5:
			T.showShort(GameActivity.this, "服务器错误");
			break;
		case 2:
			T.showShort(GameActivity.this, "余额不足");
			break;
		default:
			T.showShort(GameActivity.this, "fail " + result.toString());
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// The engine exists only after login reached enterGame, so lifecycle calls before that are
		// skipped.
		if (gameEngine != null) {
			gameEngine.game_engine_onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (gameEngine != null) {
			gameEngine.game_engine_onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 运行时接口
	 */
	private interface IRuntimeInterface {
		/**
		 * 运行时回调
		 */
		public void callback(String message);
	}

	/**
	 * 返回按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Whether to quit is decided by the SDK's exit flow, reported to
		// mExitObsv.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			GPApiFactory.getGPApi().exit(mExitObsv);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private IGPExitObsv mExitObsv = new IGPExitObsv() {

		@Override
		public void onExitFinish(GPExitResult exitResult) {

			// Only result code 1 exits; any other result leaves the game running.
			switch (exitResult.mResultCode) {
			case 1:
				// 确认退出
				exit();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 退出
	 */
	private void exit() {
		// The engine is stopped if it exists, then System.exit(0) ends the process, so pending
		// uiHandler or reload posts never run.
		if (gameEngine != null) {
			gameEngine.game_engine_onStop();
		}
		this.finish();
		System.exit(0);
	}

}
