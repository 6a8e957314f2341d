/*
 * Keeps a static reference to the running Application, set in onCreate, and a list of the
 * Activities handed to addActivity.
 */
package com.calvinex.kdyglm;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口, 管理已打开的Activity
 */
public class GameApplication extends Application {
	/**
	 * Null until onCreate has run, so getInstance gives null before then.
	 */
	private static GameApplication instance;
	/**
	 * Holds strong references in the order added; duplicates are kept.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static GameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 将Activity添加到管理容器
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
