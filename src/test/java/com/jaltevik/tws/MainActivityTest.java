/*
 * Drives MainActivity through AppTest's helpers and checks the results. Each test starts a fresh
 * activity, chooses drawer items with select, and lets time pass with idle or frame. It then
 * checks the toolbar title, the WebView's last loaded address, the drawer's state and the intents
 * that were started.
 */
package com.jaltevik.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

public class MainActivityTest extends AppTest {
	/**
	 * SECTIONS and SECTION_TITLES are parallel arrays, so index i of one belongs to index i of the
	 * other and both must change together.
	 */
	private static final int[] SECTIONS = {R.id.homemainnew, R.id.games, R.id.programes, R.id.design,
			R.id.profit, R.id.securitypro, R.id.fixpro, R.id.bulidblog, R.id.phonerev, R.id.androidapps};
	private static final int[] SECTION_TITLES = {R.string.homemainnew, R.string.games, R.string.programes,
			R.string.design, R.string.profit, R.string.securitypro, R.string.fixpro, R.string.bulidblog,
			R.string.phonerev, R.string.androidapps};
	/**
	 * Menu items that stay hidden until the addit item toggles them on.
	 */
	private static final int[] EXTRAS = {R.id.listist, R.id.addwithus, R.id.howare, R.id.privacypolicyss,
			R.id.userpolicy, R.id.compilour, R.id.codescomp, R.id.reportlinks, R.id.myserkhamsat};
	/**
	 * The store page that share, rate and the exit dialog's negative button are all expected to
	 * use.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.tws";

	private DrawerLayout drawer() {
		return activity.findViewById(R.id.drawer_layout);
	}

	private void openDrawer() {
		// Passing false skips the slide, so the drawer is already open when idle returns.
		drawer().openDrawer(GravityCompat.START, false);
		idle();
	}

	@Test
	public void launchShowsTheMainScreenLoadsThePortalAndOpensTheSplash() {
		start();
		assertTrue(activity.findViewById(R.id.toolbar).isShown());
		assertNotNull(drawer());
		assertTrue(activity.fab.isShown());
		assertEquals(HOME, loaded());
		// Launching also starts the splash. started() consumes that intent here.
		assertEquals(AnimationSplash.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void eachSectionSetsItsTitleLoadsItsPageAndClosesTheDrawer() {
		start();
		Set<String> pages = new HashSet<>();
		for (int i = 0; i < SECTIONS.length; i++) {
			openDrawer();
			select(SECTIONS[i]);
			// Lets the drawer's closing slide run, so isDrawerOpen below sees it shut.
			frame();
			String title = activity.getString(SECTION_TITLES[i]);
			assertEquals(title, title());
			// The home section may load HOME. Every other section must load a label page whose
			// decoded address holds its title: a title T gives an address containing /label/T.
			assertTrue(loaded(), loaded().equals(HOME) || Uri.decode(loaded()).contains("/label/" + title));
			assertFalse(drawer().isDrawerOpen(GravityCompat.START));
			pages.add(loaded());
		}
		// As many distinct addresses as sections shows that no two sections load the same page.
		assertEquals(SECTIONS.length, pages.size());
	}

	@Test
	public void additShowsAndHidesTheExtraItemsWithTheDrawerOpen() {
		start();
		openDrawer();
		Menu menu = activity.navigationView.getMenu();
		select(R.id.addit);
		for (int id : EXTRAS) {
			assertTrue(menu.findItem(id).isVisible());
		}
		// The toggle rewrites the item's title and uses a different arrow for the shown and hidden
		// states.
		assertEquals("اضافية ⇓", menu.findItem(R.id.addit).getTitle().toString());
		// Unlike a section, the toggle leaves the drawer open.
		assertTrue(drawer().isDrawerOpen(GravityCompat.START));

		select(R.id.addit);
		for (int id : EXTRAS) {
			assertFalse(menu.findItem(id).isVisible());
		}
		assertEquals("ضافية ➯", menu.findItem(R.id.addit).getTitle().toString());
	}

	@Test
	public void eachExtraItemLoadsItsPage() {
		start();
		// Reveals the extras before they are chosen.
		select(R.id.addit);
		Set<String> pages = new HashSet<>();
		for (int id : EXTRAS) {
			select(id);
			// An extra's toolbar title is its menu item's own title, not a separate string
			// resource.
			assertEquals(activity.navigationView.getMenu().findItem(id).getTitle(), title());
			pages.add(loaded());
		}
		assertEquals(EXTRAS.length, pages.size());
	}

	@Test
	public void shareAndRateOpenAChooserAndTheStorePage() {
		start();
		select(R.id.Share);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

		select(R.id.ratee);
		assertEquals(Uri.parse(STORE), started().getData());
	}

	@Test
	public void toolbarHomeLoadsTheHomePageAgain() {
		start();
		select(R.id.games);
		// Goes through the toolbar's options menu rather than the drawer.
		shadowOf(activity).clickMenuItem(R.id.homee);
		assertEquals(activity.getString(R.string.homemainnew), title());
		assertEquals(HOME, loaded());
	}

	@Test
	public void fabScrollsBackToTheTopThenSharesThePage() {
		start();
		scrollDown();
		// Scrolled 500 down, the first tap only returns the page to the top. Another frame lets
		// the scroll listener see position 0 before the second tap shares.
		frame();
		activity.fab.performClick();
		assertEquals(0, MainActivity.scr.getScrollY());

		frame();
		activity.fab.performClick();
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the current page's address, here HOME.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(HOME));
	}

	@Test
	public void backClosesTheDrawerThenGoesBackInThePage() {
		start();
		select(R.id.games);
		// The history that the WebView keeps of the two pages
		shadowOf(MainActivity.WV).pushEntryToHistory(HOME);
		// With two entries the WebView has a page to go back to.
		shadowOf(MainActivity.WV).pushEntryToHistory(loaded());
		openDrawer();
		activity.onBackPressed();
		frame();
		assertFalse(drawer().isDrawerOpen(GravityCompat.START));
		// The first back press only closes the drawer and does not touch the page history.
		assertEquals(0, shadowOf(MainActivity.WV).getGoBackInvocations());

		activity.onBackPressed();
		assertEquals(1, shadowOf(MainActivity.WV).getGoBackInvocations());
		// With history to go back through, no exit dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backWithNothingToCloseAsksToLeave() {
		start();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button opens the store page and keeps the activity running. Only the
		// positive button finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Uri.parse(STORE), started().getData());
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlinePagesComeFromTheCacheFirst() {
		start();
		assertEquals(WebSettings.LOAD_DEFAULT, MainActivity.WV.getSettings().getCacheMode());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network stands for being offline, so the next load is expected to switch
		// the cache mode.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		select(R.id.games);
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, MainActivity.WV.getSettings().getCacheMode());
	}

	@Test
	public void sectionsThatAskForAnAdGoOnWithoutOne() {
		start();
		// Consumes the splash intent so that the null check below sees only what the section
		// started.
		started();
		select(R.id.games);
		assertEquals(activity.getString(R.string.games), title());
		assertTrue(loaded().contains("/search/label/"));
		// No outside activity may open, and the page stays visible even though the section would
		// show an ad.
		assertNull(started());
		assertEquals(View.VISIBLE, MainActivity.WV.getVisibility());
	}
}
