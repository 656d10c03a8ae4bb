package com.jaltevik.tws;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class AdBlocker {
	private static final String AD_HOSTS_FILE = "adhosts.txt";
	private static final Set<String> AD_HOSTS = new HashSet<>();

	/** Reads the ad-host list, a host a line, from the app's assets. */
	public static void init(Context context) {
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				AD_HOSTS.add(line.trim());
			}
		} catch (IOException e) {
			Log.e("AdBlocker", "The ad-host list could not be read", e);
		}
	}

	/** Whether the URL's host, or a domain above it, is on the list. */
	public static boolean isAd(String url) {
		String host = Uri.parse(url).getHost();
		while (host != null) {
			if (AD_HOSTS.contains(host)) {
				return true;
			}
			int dot = host.indexOf('.');
			host = dot < 0 ? null : host.substring(dot + 1);
		}
		return false;
	}
}
