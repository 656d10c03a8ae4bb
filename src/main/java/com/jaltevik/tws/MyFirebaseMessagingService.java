package com.jaltevik.tws;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltevik.tws.Common.config;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	/** The link of the latest push. MainActivity's notification shows it as its text. */
	public static String url;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		url = remoteMessage.getData().get(config.STR_KEY);
		// MainActivity's receiver turns this into a notification while the app is in front.
		Intent pushNotification = new Intent(config.STR_PUSH);
		pushNotification.putExtra(config.STR_MESSAGE, url);
		LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
	}
}
