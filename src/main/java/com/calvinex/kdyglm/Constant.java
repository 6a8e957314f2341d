/*
 * Holds the build-wide settings the game activity reads: the bundled game zip name, update and
 * version-check endpoints for release and debug builds, SDK credentials and the platform code sent
 * at login and version check. UPDATE_FLAG is the only mutable value.
 */
package com.calvinex.kdyglm;

public class Constant {
	
	/**
	 * 游戏资源压缩包名称
	 */
	public static final String GAME_ZIP_VERSION = "game_code_1.2.5.1123.zip";
	/**
	 * 调试模式
	 */
	public static final Boolean debugMode = false;
	/***
	 * 更新地址
	 */

	public static final String RELEASE_UPDATE_URL = "http://game-server.example/h5/app_update/update.php";
	public static final String DEBUG_UPDATE_URL = "http://192.168.0.118/test/app_update/update.php";
	/**
	 * Starts at 1, so the engine loads from the update URL. GameActivity sets it to 0 when the
	 * version check reports is_update other than 1, which makes setLoaderUrl fall back to the
	 * bundled zip.
	 */
	public static int UPDATE_FLAG = 1;
	
	 /**
     * 检查新版本地址
     */
    public final static String CHECK_DOWNLOAD_URL = "http://game-server.example/h5/app_version_check/versioncheck.php";
    public final static String DEBUG_CHECK_DOWNLOAD_URL = "http://192.168.0.118/test/app_version_check/versioncheck.php";
	
	/**
	 * Application ID
	 */
	public static final String APP_ID = "YOUR_APP_ID";

	/**
	 * Application KEY
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";
	
	/**
	 * 登录信息中的平台标识
	 */
	public static final String PLATE_CODE ="guopanv2";
}
