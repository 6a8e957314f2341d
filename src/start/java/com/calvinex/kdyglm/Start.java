/*
 * Runs GameActivity under Robolectric as an interactive console program. It starts a GameServer,
 * then reads commands from standard input; each command clicks a dialog button, presses back,
 * waits, feeds the zip listener or calls a runtime interface of the current engine. After every
 * command it lets time pass and prints the dialogs, toasts, texts and started activities that
 * appeared meanwhile.
 */
package com.calvinex.kdyglm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.*;

import com.calvinex.kdyglm.guopan.R;
import com.calvinex.server.GameServer;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: GameActivity under Robolectric, with the game-server stand-in; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Written by the test thread and read by the shutdown hook's thread, hence volatile.
	 */
	private static volatile boolean done;
	private GameActivity activity;
	private AlertDialog dialog;
	/**
	 * Count of toasts already printed, used as the index of the next one to print.
	 */
	private int toasts;
	/**
	 * Last printed text per view, so unchanged texts are not printed again.
	 */
	private final HashMap<TextView, String> texts = new HashMap<TextView, String>();

	public static void main(String[] args) {
		// Appending " 1 1" makes both numbers default to 1: no arguments give "1 1", and "2" gives
		// 2 and 1.
		System.setProperty("start.args", String.join(" ", args) + " 1 1");
		JUnitCore.main(Start.class.getName());
	}

	@Test
	public void start() throws Exception {
		// This default applies when the test is run directly rather than through main.
		String[] args = System.getProperty("start.args", "1 1").trim().split(" +");
		new GameServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
		ShadowLog.stream = System.out;
		// Prints only if the process ends before standard input was used up, as when the app calls
		// System.exit.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (!done) System.out.println("[app exited]");
		}));
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		step(1000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			// The first word is the command, and the rest, possibly empty, is its argument.
			String[] w = line.trim().split(" ", 2);
			String arg = w.length > 1 ? w[1] : "";
			EgretGameEngine engine = EgretGameEngine.current;
			System.out.println("> " + line);
			if (w[0].equals("yes") || w[0].equals("no")) {
				dialog.getButton(w[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			} else if (w[0].equals("back")) {
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (w[0].equals("wait")) {
				// The argument is whole seconds, so "wait 3" steps 3000 ms.
				step(1000 * Integer.parseInt(arg));
			} else if (w[0].equals("zip") && arg.equals("error")) {
				engine.zipListener.onGameZipUpdateError();
			} else if (w[0].equals("zip")) {
				engine.zipListener.onGameZipUpdateProgress(Float.parseFloat(arg));
			} else if (!w[0].isEmpty()) {
				// Any other non-empty word names a runtime interface; an empty line only lets time
				// pass.
				engine.game(w[0], arg);
			}
			step(500);
		}
		done = true;
	}

	/** Lets ms pass, on the main looper and for the app's threads, printing what the app shows. */
	private void step(int ms) throws Exception {
		// Time moves in 100 ms slices, so an ms that is not a multiple of 100 rounds up: 150 gives
		// two slices.
		for (int t = 0; t < ms; t += 100) {
			// The real sleep lets the app's own threads run; idleFor then advances the looper
			// clock by the same amount and runs whatever falls due.
			Thread.sleep(100);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != dialog) {
				dialog = d;
				System.out.println("[dialog] " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage());
			}
			List<Toast> shown = shadowOf(activity.getApplication()).getShownToasts();
			for (; toasts < shown.size(); toasts++) {
				System.out.println("[toast] " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
			}
			show(activity.findViewById(R.id.download_text));
			if (EgretGameEngine.current != null) show((TextView) EgretGameEngine.current.loadingView);
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("[start activity] " + i.getAction() + " " + i.getData() + " " + i.getType());
			}
		}
	}

	private void show(TextView v) {
		String text = v == null ? null : v.getText().toString();
		// put returns the previous text, so a text prints only when it is non-empty and differs
		// from the last one seen for that view.
		if (text != null && !text.isEmpty() && !text.equals(texts.put(v, text))) {
			System.out.println("[text] " + text);
		}
	}
}
