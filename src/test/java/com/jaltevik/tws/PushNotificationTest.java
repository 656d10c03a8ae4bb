/*
 * Tests the push path. The messaging service receives a data message holding a link, and
 * MainActivity is expected to post it as notification 0. Tapping the notification delivers its
 * saved content intent back to the running activity, which loads web links and leaves other links
 * unloaded. A launch intent that carries the same key loads its link too.
 */
package com.jaltevik.tws;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.jaltevik.tws.Common.config;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushNotificationTest extends AppTest {
	private static final String PAGE = "https://www.portal.example/p/news.html";

	/** Pushes the link to the app's messaging service, and taps the notification that it makes. */
	private Notification pushAndTap(String link) {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(new RemoteMessage.Builder("id@fcm.googleapis.com").addData(config.STR_KEY, link).build());
		idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// 0 is the notification id that the test expects the activity to use.
		Notification notification = shadowOf(manager).getNotification(0);
		// newIntent acts as the tap: the activity is already running, so the saved intent arrives
		// through onNewIntent.
		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		return notification;
	}

	@Test
	public void aPushedLinkBecomesANotificationThatLoadsIt() {
		start();
		Notification notification = pushAndTap(PAGE);
		assertEquals(PAGE, notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(PAGE, loaded());
	}

	@Test
	public void aPushedLinkThatIsNotWebLeavesThePage() {
		start();
		Notification notification = pushAndTap("market://details?id=com.example.tws");
		assertEquals("market://details?id=com.example.tws", notification.extras.getString(Notification.EXTRA_TEXT));
		// The market: link still appears in the notification, but the WebView keeps HOME.
		assertEquals(HOME, loaded());
	}

	@Test
	public void aLaunchIntentWithALinkLoadsIt() {
		start(new Intent(Intent.ACTION_MAIN).putExtra(config.STR_KEY, PAGE));
		assertEquals(PAGE, loaded());
	}
}
