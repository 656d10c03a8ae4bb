/*
 * Tests that the splash finishes itself and that the two drawer dialogs start the right intents.
 * Both dialog fragments are looked up under the tag "dialog" in the activity's fragment manager.
 * Each dialog's item is clicked by position, and the started intent is compared with the resource
 * it came from.
 */
package com.jaltevik.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashAndDialogsTest extends AppTest {
	private AlertDialog shownDialog(Class<? extends DialogFragment> type) {
		DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
		// Checking the class first makes a wrong dialog fail here rather than at a later cast.
		assertEquals(type, fragment.getClass());
		return (AlertDialog) fragment.getDialog();
	}

	@Test
	public void theSplashThatLaunchOpensFinishesByItself() {
		start();
		// The intent from started() is the splash intent that launching the main screen sent.
		ActivityController<AnimationSplash> splash =
				Robolectric.buildActivity(AnimationSplash.class, started()).create().start().resume();
		assertFalse(splash.get().isFinishing());
		splash.visible(); // the animation runs in the frames of the shown window
		// Once the window is visible, idling runs the animation to its end, which calls finish.
		idle();
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void contactLoadsItsPageAndOffersPhoneAndEmail() {
		start();
		select(R.id.contactexe);
		// Besides the dialog, choosing contact loads the contact page.
		assertEquals("https://www.portal.example/p/blog-page_26.html", loaded());
		shadowOf(shownDialog(fragPhonEmail.class)).clickOnItem(0);
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:" + activity.getString(R.string.contact_phone)), dial.getData());

		// A list dialog dismisses on an item click, so contact is chosen again to show a new one.
		select(R.id.contactexe);
		shadowOf(shownDialog(fragPhonEmail.class)).clickOnItem(1);
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(Uri.parse("mailto:" + activity.getString(R.string.contact_email)), mail.getData());
	}

	@Test
	public void socialLinksOpenOutside() {
		start();
		select(R.id.devoWeb);
		// Index 1 is the second social link. The expected address is read from the same array, so
		// the test holds whatever that array lists.
		shadowOf(shownDialog(FragNewSocial.class)).clickOnItem(1);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(activity.getResources().getStringArray(R.array.social_links)[1]), view.getData());
	}
}
