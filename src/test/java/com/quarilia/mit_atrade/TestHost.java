package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** Test host: the backend replacement on the ports res/values/arrays.xml names, and the app's start as its host runs it. */
public final class TestHost {
	public static BackendServer backend;

	public static void startBackend() {
		backend = BackendServer.start(18080, 18081);
		backend.setAutoTick(false);
	}

	public static void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (background threads keep running meanwhile). */
	public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Launches AtyWelcome, agrees to the risk note when it shows, and returns the page it opens. */
	public static Intent startApp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		final Activity welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
		idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null || agreeButton() != null, 15000);
		if (agreeButton() != null) agreeButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(welcome).getNextStartedActivity();
	}

	static View agreeButton() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.positiveButton) : null;
	}
}
