/*
 * A white, centred text view that places itself over the whole of the given init layout and shows
 * resource-update progress as a percentage.
 */
package com.calvinex.kdyglm;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 游戏加载界面: 在初始化界面中显示资源包更新进度
 */
public class GameLoadingView extends TextView {

	public GameLoadingView(Context context, LinearLayout splash, RelativeLayout init) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// The view adds itself here, so the caller must not add it to a layout again, because a
		// view that already has a parent cannot be added twice.
		init.addView(this, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 资源包更新进度 (0-100)
	 */
	public void onGameZipUpdateProgress(float progress) {
		// The cast truncates, so 49.9 shows as 49%.
		setText("正在更新资源 " + (int) progress + "%");
	}
}
