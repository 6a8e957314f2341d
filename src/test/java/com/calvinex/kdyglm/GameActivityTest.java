/*
 * Robolectric tests of GameActivity. Each test starts a GameServer on loopback and launches the
 * activity. It then uses until to let background work and main-looper callbacks run before
 * checking dialogs, toasts, log lines, views and started activities. The engine and SDK classes
 * expose what the activity handed them, so tests also play the game's side through
 * EgretGameEngine.current.
 */
package com.calvinex.kdyglm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.*;
import android.widget.*;

import com.calvinex.kdyglm.guopan.R;
import com.calvinex.server.GameServer;
import com.flamingo.sdk.access.GPApiFactory;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Every test must set this, directly or through launch, since stopServer dereferences it.
	 */
	private GameServer server;

	@Before
	public void reset() {
		Constant.UPDATE_FLAG = 1;
		EgretGameEngine.current = null;
	}

	@After
	public void stopServer() {
		// A zero delay closes at once, freeing the port for the next test.
		server.http.stop(0);
	}

	/**
	 * Polls up to 100 times with 50 ms of real sleep, about five seconds in all, and idles the
	 * main looper each time so posted callbacks run. The final assert fails the test on timeout.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static boolean logged(String msg) {
		// Matches the whole message under any tag.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(msg));
	}

	/**
	 * Only the latest dialog counts: the wait goes on while it is missing or its message lacks the
	 * text.
	 */
	private static AlertDialog dialog(String message) throws InterruptedException {
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling afterwards runs anything the button's listener posted.
		shadowOf(getMainLooper()).idle();
	}

	/** Runs action, which must end in System.exit: the exit is refused and seen. */
	private static void assertExits(Runnable action) {
		// All permissions pass except exit, which throws SecurityException out of action instead
		// of ending the JVM. The AssertionError from fail is not caught, so a missing exit fails
		// the test, and finally removes the manager either way.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			fail("no exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
	}

	private ActivityController<GameActivity> launch(int latestVersionCode, int isUpdate) throws Exception {
		server = new GameServer(latestVersionCode, isUpdate);
		// setup runs create, start and resume, so the version check is already under way when this
		// returns.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	private EgretGameEngine game(int isUpdate) throws Exception {
		// latestVersionCode 1 equals the version code the app sends (checked in the first test),
		// so no update dialog appears and start-up goes on to the engine.
		launch(1, isUpdate);
		until(() -> EgretGameEngine.current != null);
		return EgretGameEngine.current;
	}

	@Test
	public void startAsksVersionCheckFullscreenPortrait() throws Exception {
		int[] asked = {0};
		// The subclass records the versionCode parsed from the request's query, then answers as
		// usual.
		server = new GameServer(1, 1) {
			@Override
			public String versionAnswer(int versionCode) {
				asked[0] = versionCode;
				return super.versionAnswer(versionCode);
			}
		};
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		until(() -> asked[0] == 1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertNotNull(activity.findViewById(R.id.splash_ll));
	}

	@Test
	public void newVersionDownloadsAndOpensInstall() throws Exception {
		GameActivity activity = launch(2, 1).get();
		// "300KB" is the server's package_size: 300 * 1024 bytes / 1024.
		click(dialog("300KB"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.download_rl).getVisibility());
		// Waits on the download thread, which starts the install activity only after writing the
		// whole file.
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file holds all 307200 bytes the server sends.
		assertEquals(300 * 1024, new File(install.getData().getPath()).length());
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.download_pb)).getProgress());
		assertEquals("100%", ((TextView) activity.findViewById(R.id.download_text)).getText().toString());
	}

	@Test
	public void newVersionRefusedExits() throws Exception {
		GameActivity activity = launch(2, 1).get();
		AlertDialog ask = dialog("300KB");
		// Refusing the update must end the process and finish the activity.
		assertExits(() -> click(ask, AlertDialog.BUTTON_NEGATIVE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadThatCannotStartShowsErrorDialog() throws Exception {
		launch(2, 1);
		AlertDialog ask = dialog("300KB");
		// Stopping the server before confirming makes the connection in downloadApk fail, which
		// must show the error dialog.
		server.http.stop(0);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog("下载失败");
	}

	@Test
	public void badOrNoAnswerReachesSdkInit() throws Exception {
		// An answer that is not JSON, and further down no answer at all, must both still lead to
		// engine creation.
		server = new GameServer(2, 1) {
			@Override
			public String versionAnswer(int versionCode) {
				return "<html>";
			}
		};
		Robolectric.buildActivity(GameActivity.class).setup();
		until(() -> EgretGameEngine.current != null);
		server.http.stop(0);
		// Cleared so the second wait sees only the second activity's engine.
		EgretGameEngine.current = null;
		Robolectric.buildActivity(GameActivity.class).setup();
		until(() -> EgretGameEngine.current != null);
	}

	@Test
	public void initRetriesRunOut() throws Exception {
		// Makes the SDK's init report error code 1 every time; it is cleared in finally so later
		// tests get the default 0.
		System.setProperty("gpsdk.init", "1");
		try {
			launch(1, 1);
			until(() -> ShadowToast.showedToast("初始化失败，请检查网络"));
		} finally {
			System.clearProperty("gpsdk.init");
		}
		for (int i = 1; i <= 3; i++) {
			assertTrue(ShadowToast.showedToast("初始化失败，进行第" + i + "次初始化重试"));
		}
		// Three retry toasts plus the final failure toast, and no engine was made.
		assertEquals(4, ShadowToast.shownToastCount());
		assertNull(EgretGameEngine.current);
	}

	@Test
	public void signInGivesLoginMessageAndLocalZipWithoutUpdate() throws Exception {
		// With is_update 0, the engine is given the local zip version as its loader URL.
		EgretGameEngine engine = game(0);
		assertEquals(Constant.GAME_ZIP_VERSION, engine.options.get("egret.runtime.loaderUrl"));
		engine.game("loginInit", "x");
		GPApiFactory sdk = GPApiFactory.getGPApi();
		// The login message joins a fixed prefix, the uin and the token with '|'.
		assertTrue(logged("callEgretInterface loginInitCallBack guopanv2|" + sdk.getLoginUin() + "|" + sdk.getLoginToken()));
	}

	@Test
	public void enterGameShowsEngineViewAndZipUpdate() throws Exception {
		EgretGameEngine engine = game(1);
		GameActivity activity = (GameActivity) engine.loadingView.getContext();
		// With is_update 1, the loader URL is the release update URL instead.
		assertEquals(Constant.RELEASE_UPDATE_URL, engine.options.get("egret.runtime.loaderUrl"));
		// The engine's view must be the first child of the game layout.
		assertSame(engine.game_engine_get_view(), ((ViewGroup) activity.findViewById(R.id.game_rl)).getChildAt(0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.init_rl).getVisibility());
		engine.zipListener.onGameZipUpdateProgress(50);
		assertTrue(((GameLoadingView) engine.loadingView).getText().toString().contains("50%"));
		engine.zipListener.onGameZipUpdateError();
		AlertDialog retry = dialog("请尝试退出重新登录游戏");
		// Confirming the update-error dialog must end the process.
		assertExits(() -> click(retry, AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void gameCallsReachTheApp() throws Exception {
		EgretGameEngine engine = game(1);
		GameActivity activity = (GameActivity) engine.loadingView.getContext();
		engine.game("loginInit", "x");
		// 800 ms of looper time after loginInit is enough for the splash and init layouts to be
		// hidden.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
		assertEquals(View.GONE, activity.findViewById(R.id.splash_ll).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.init_rl).getVisibility());
		engine.game("initGameInfo", "http://pay/cb");
		// The payment callback URL sent by the game must be kept in payCallBackURL.
		assertEquals("http://pay/cb", ReflectionHelpers.getField(activity, "payCallBackURL"));
		engine.game("appLog", "hello");
		assertTrue(logged("hello"));
		engine.game("appReloadGame", "x");
		// The reload message is posted with a delay above 1900 ms and at most 2000 ms: it is
		// absent after 1900 ms and present after 100 ms more.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(logged("callEgretInterface egretReloadGame reload"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(logged("callEgretInterface egretReloadGame reload"));
	}

	@Test
	public void roleReportAndPaymentAnswers() throws Exception {
		EgretGameEngine engine = game(1);
		// With all five &&-separated fields filled, the role report succeeds.
		engine.game("enterGame", "1&&S1&&r9&&Ash&&12");
		until(() -> logged("上报数据回调:成功"));
		// The empty third field makes the report fail.
		engine.game("enterGame", "1&&S1&&&&Ash&&12");
		until(() -> logged("上报数据回调:失败"));
		// A price of 0 is refused with code -2, which gives the parameter-error toast; price 6
		// gets code 2, which gives the other toast.
		engine.game("gamePay", "o2&&gems&&0");
		until(() -> ShadowToast.showedToast("参数错误"));
		engine.game("gamePay", "o1&&gems&&6");
		until(() -> ShadowToast.showedToast("余额不足"));
	}

	@Test
	public void backExitsAndLifecycleReachesEngine() throws Exception {
		ActivityController<GameActivity> app = launch(1, 1);
		until(() -> EgretGameEngine.current != null);
		// Pausing and resuming must be passed on to the engine.
		app.pause().resume();
		assertTrue(logged("onPause") && logged("onResume"));
		assertExits(() -> {
			// Back leads through the SDK's exit confirmation (code 1) to System.exit.
			app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(getMainLooper()).idle();
		});
		// Exiting must also finish the activity and stop the engine.
		assertTrue(app.get().isFinishing() && logged("onStop"));
	}
}
