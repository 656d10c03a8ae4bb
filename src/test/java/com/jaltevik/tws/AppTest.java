package com.jaltevik.tws;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity as the launcher does, and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String HOME = "https://www.portal.example/";
	ActivityController<MainActivity> controller;
	MainActivity activity;

	MainActivity start(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	MainActivity start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	/** Runs the main looper, with time enough for the drawer's and the page's animations. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Robolectric draws no frames. This runs what a drawn frame would: the drawer's slide and the
	 * window's scroll listeners.
	 */
	void frame() {
		idle();
		activity.findViewById(R.id.drawer_layout).computeScroll();
		ReflectionHelpers.callInstanceMethod(MainActivity.scr.getViewTreeObserver(), "dispatchOnScrollChanged");
		idle();
	}

	/** Robolectric's WebView has no height to scroll, so this puts the page where a user's scroll would. */
	void scrollDown() {
		ReflectionHelpers.setField(MainActivity.scr, "mScrollY", 500);
	}

	/** Chooses a drawer item through the NavigationView's own menu. */
	void select(int id) {
		activity.navigationView.getMenu().performIdentifierAction(id, 0);
		idle();
	}

	String loaded() {
		return shadowOf(MainActivity.WV).getLastLoadedUrl();
	}

	/** The activity that was started last. */
	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	CharSequence title() {
		return activity.getSupportActionBar().getTitle();
	}
}
