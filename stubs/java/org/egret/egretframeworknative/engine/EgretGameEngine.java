package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Stand-in for the Egret game engine, not the real engine: its view is a plain black view, and it keeps
 * what the app hands it and logs what the app tells it. The game's side (calling the runtime
 * interfaces, reporting zip-update progress) is played by the start and the tests through current,
 * game() and zipListener.
 */
public class EgretGameEngine {
	private static final String TAG = "Egret";
	/** The engine the app made last. */
	public static EgretGameEngine current;
	public HashMap<String, Object> options;
	public View loadingView;
	public IGameZipUpdateListener zipListener;
	private final HashMap<String, Object> interfaces = new HashMap<String, Object>();
	private View view;

	public EgretGameEngine() {
		current = this;
	}

	public void game_engine_set_options(HashMap<String, Object> options) {
		this.options = options;
		Log.i(TAG, "options " + options);
	}

	/** callback: any object with a method callback(String). */
	public void setRuntimeInterface(String name, Object callback) {
		interfaces.put(name, callback);
	}

	public void game_engine_init(Context context) {
		view = new View(context);
		view.setBackgroundColor(Color.BLACK);
		Log.i(TAG, "init");
	}

	public View game_engine_get_view() {
		return view;
	}

	public void game_engine_set_loading_view(View loadingView) {
		this.loadingView = loadingView;
	}

	public void game_engine_set_game_zip_update_listener(IGameZipUpdateListener listener) {
		zipListener = listener;
	}

	public void callEgretInterface(String name, String message) {
		Log.i(TAG, "callEgretInterface " + name + " " + message);
	}

	public void game_engine_onPause() {
		Log.i(TAG, "onPause");
	}

	public void game_engine_onResume() {
		Log.i(TAG, "onResume");
	}

	public void game_engine_onStop() {
		Log.i(TAG, "onStop");
	}

	/** The game calls the runtime interface name with message. */
	public void game(String name, String message) throws Exception {
		Object callback = interfaces.get(name);
		if (callback == null) {
			Log.i(TAG, "no runtime interface " + name);
			return;
		}
		Method m = callback.getClass().getMethod("callback", String.class);
		m.setAccessible(true);
		m.invoke(callback, message);
	}
}
