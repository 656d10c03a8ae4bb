/*
 * Runs a web portal inside an app shell: an AdvancedWebView sits in a NestedScrollView, with a
 * navigation drawer whose items set the toolbar title and load fixed URLs through loadPage, some
 * also showing an interstitial ad. Push messages arrive as local broadcasts, which are only heard
 * between onResume and onPause, and become system notifications. Tapping a notification reopens
 * the activity with a URL extra, and onNewIntent loads that URL when it is http or https. The
 * static WV, spinner and scr fields are shared with the two WebViewClient subclasses, which hide
 * the spinner, scroll to the top and track load errors. Page JavaScript dialogs are suppressed,
 * and ad requests are answered empty.
 */
package com.jaltevik.tws;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jaltevik.tws.Common.config;

import im.delight.android.webview.AdvancedWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends AppCompatActivity
         implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * One interstitial instance serves the whole activity; its listener is swapped in onCreate,
	 * and showInterstitialAd only shows it once a load has finished.
	 */
	private InterstitialAd interstitialAd;
	public static final String PREFS_NAME = "MyLoginPrefsFile";
	public NotificationManager notificationManager;
	/**
	 * Static so the web view clients can reach it; loadPage and imageload make it visible and each
	 * client's onPageFinished hides it again.
	 */
	public static ProgressBar spinner;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	public FloatingActionButton fab;
	public ExpandableListView expandableList;
	NavigationView navigationView;
	ExpandableListAdapter mMenuAdapter;
	/**
	 * Static so HelloWebViewClient can scroll it to the top on every page start; its scroll
	 * position also decides what the floating button does.
	 */
	public static NestedScrollView scr;
	public static String curr_url;
	/**
	 * Static so the nested clients and the scroll and share listeners can reach the single web
	 * view without holding a reference of their own.
	 */
	public static AdvancedWebView WV;
	public static URL embeddedURL;
	public static PackageManager packageManager;
	public static String link, message;
	public static Date currentTime;
	public static String title;
	public static int doc;
	Menu menu;
	/**
	 * Holds the new visibility of the drawer's extra items after the last toggle from the addit
	 * entry.
	 */
	boolean extraMenuVisible;
	/**
	 * Fragment manager used to show the contact and social dialog fragments from the drawer.
	 */
	FragmentManager manager = getFragmentManager();
	int color = 0x00ffffff;
	/**
	 * Set by onReceivedError, cleared in onPageStarted and read in onPageFinished, so it only
	 * reflects the load that is currently running.
	 */
	boolean isPageError = false;
	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {

		// If the theme, the ad blocker setup or the layout throws, the exception text is shown as
		// a toast and onCreate carries on with the view lookups below.
		try {
			setTheme(R.style.AppTheme);
			super.onCreate(savedInstanceState);
			AdBlocker.init(this); // Block ads
			setContentView(R.layout.activity_main);
		}catch (Exception e)
		{
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		WV = findViewById(R.id.webView1);
		// Cookies are accepted for every page; the third-party setting exists only from API 21,
		// hence the version check.
		CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(WV, true);
		}
		findViewById(R.id.drawer_layout).requestFocus();
		scr = findViewById(R.id.scr);
		packageManager = this.getPackageManager();
		spinner = findViewById(R.id.circular_progress);
		setSupportActionBar(toolbar);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		fab = findViewById(R.id.fab);


		// Runs on every scroll change and rebinds the floating button each time. At scrollY 0 it
		// shares the page, and at any other offset, for example 350, it scrolls back to the top.
		scr.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				int scrollY = scr.getScrollY();
				if (scrollY == 0) {
					scr.setEnabled(true);
					fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sharewight));
					fab.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							// The shared text joins a fixed prefix, the store link and
							// WV.getOriginalUrl(), so it names the page that was first requested,
							// not any later redirect target.
							intent.putExtra(Intent.EXTRA_TEXT," عبر تطبيق SampleApp : " + "https://play.google.com/store/apps/details?id=com.example.android.tws" +" , "+WV.getOriginalUrl());
							startActivity(Intent.createChooser(intent, "شارك الصفحة عبر : "));
						}
					});

				} else {
					scr.setEnabled(true);
					fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.uparoweithg));
					fab.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							scr.scrollTo(0, 0);
						}
					});
				}
			}
		});

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
		toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		// Returning true for ACTION_MOVE consumes drag events before the web view handles them, so
		// scrolling is left to the enclosing NestedScrollView. Taps and other actions still reach
		// the page.
		WV.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				int action = motionEvent.getAction();
				return action == MotionEvent.ACTION_MOVE;
			}
		});
					// Animation Start the page
					Intent in =new Intent(MainActivity.this,AnimationSplash.class);
					// CLEAR_TOP together with NEW_TASK starts the splash screen on top, while this
					// activity keeps running underneath.
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(in);

					// The home page starts loading at once, so it can be ready behind the splash
					// screen.
					loadPage("https://www.portal.example/");

					LayoutInflater inflater = getLayoutInflater();
					// inflate the layout using the parent Context (activity)
					inflater.inflate(R.layout.toast,findViewById(R.id.toast_layout_root));
					// The same receiver is registered for two actions in onResume. Only
					// config.STR_PUSH builds a notification, and its STR_MESSAGE extra is passed
					// on as the notification URL. Any failure is shown as a toast instead of
					// escaping the callback.
					mRegistrationBroadcastReceiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {

							if (intent.getAction().equals(config.STR_PUSH)) {

								message = intent.getStringExtra(config.STR_MESSAGE);

								try {
									createNotification("SampleApp",getApplicationContext(),message);
								}catch (Exception e){
									Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
								}
							}
						}
					};
					// Handles the launch intent the same way as a later delivery. An app that was
					// cold-started from a notification first requests the home page at the line
					// above, and then replaces it with the notification's URL.
					onNewIntent(getIntent());

					// Each alert, confirm and prompt from page scripts is cancelled and reported
					// as handled, so no dialog ever appears. A confirm() therefore yields false
					// and a prompt() yields null inside the page.
					WebChromeClient webChromeClient = new WebChromeClient() {

						@Override
						public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
							result.cancel();
							return true;
						}

						@Override
						public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
							result.cancel();
							return true;
						}

						@Override
						public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
							result.cancel();
							return true;
						}
					};

					WV.setWebChromeClient(webChromeClient);

					// AdMob

					MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

					interstitialAd = new InterstitialAd(this);
					interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

					AdRequest adRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(adRequest);
					interstitialAd.show();
					// Requests a fresh ad whenever one is closed, so showInterstitialAd usually
					// finds a loaded ad on the next menu action.
					final AdListener reloadOnClose = new AdListener(){
						@Override
						public void onAdClosed() {
							interstitialAd.loadAd(new AdRequest.Builder().build());
						}
					};
					interstitialAd.setAdListener(reloadOnClose);

					adRequest = new AdRequest.Builder().build();

					interstitialAd.loadAd(adRequest);

					// setAdListener keeps a single listener, so this one stands in for
					// reloadOnClose until the first ad, shown as soon as it loads, is closed. Then
					// reloadOnClose returns and loads the next ad for the menu actions.
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							// The isLoaded check guards show(), since a show on an ad that is not
							// ready only produces no ad.
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
						}
						@Override
						public void onAdClosed() {
							interstitialAd.setAdListener(reloadOnClose);
							// Swapping the listener back does not itself request anything, so
							// reloadOnClose is invoked directly to load the ad that follows the
							// first close.
							reloadOnClose.onAdClosed();
						}
						@Override
						public void onAdFailedToLoad(int i) {

						}
						@Override
						public void onAdOpened() {

						}
					});
	}
			/**
			 * Never waits for an ad: when none is loaded yet it only writes a debug log, and the
			 * caller's page load goes ahead as usual.
			 */
			public void showInterstitialAd() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("TAG", "The interstitial wasn't loaded yet.");
				}
			}

			/**
			 * Reads the URL under config.STR_KEY and loads it only when isWebUrl accepts it. An
			 * intent without the extra, or one carrying an intent: or file: link, leaves the
			 * current page unchanged.
			 */
			@Override
			protected void onNewIntent(Intent intent) {
				String notificationURL = intent.getStringExtra(config.STR_KEY);
				if(notificationURL !=null && isWebUrl(notificationURL)) {
					loadPage(notificationURL);
				}
			}

			private static boolean isWebUrl(String url) {
				String scheme = Uri.parse(url).getScheme();
				return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
			}
			/**
			 * Fetched from the system on the first notification and kept for later ones.
			 */
			private NotificationManager notifManager;

			/**
			 * NOTIFY_ID is always 0, so each new notification replaces the one before it. The
			 * PendingIntent request code is also always 0 with FLAG_UPDATE_CURRENT, so the single
			 * pending intent has its extras updated to the newest URL. On O and later the content
			 * text comes from the static MyFirebaseMessagingService.url field; on older versions
			 * it is the app name.
			 */
			public void createNotification(String notificationTitle, Context context, String notificationURL) {
				final int NOTIFY_ID = 0;
				final String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
				final String NOTIFICATION_CHANNEL_TITLE = context.getString(R.string.default_notification_channel_title);
				NotificationCompat.Builder builder ;
				Intent intent;
				PendingIntent pendingIntent ;
				Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				if (notifManager == null) {
					notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// The channel is created only when the lookup returns null, so its settings
					// are fixed at the first notification. Later changes to importance or
					// vibration in this block have no effect on devices that already have the
					// channel.
					NotificationChannel channel = notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
					if (channel == null) {
						channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_TITLE, NotificationManager.IMPORTANCE_HIGH);
						channel.enableVibration(true);
						// Entries alternate between off and on times in milliseconds, starting
						// with an off time: wait 100, vibrate 200, pause 300, vibrate 400, and so
						// on across all nine values.
						channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
						notifManager.createNotificationChannel(channel);
					}

					builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

					intent = new Intent(context, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(config.STR_KEY,notificationURL);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Tapping delivers this intent to MainActivity, where onNewIntent, or onCreate
					// on a cold start, reads STR_KEY and loads the page.
					pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					builder.setContentTitle(notificationTitle)
							.setSmallIcon(R.drawable.ic_notify)
							.setContentText(MyFirebaseMessagingService.url)
							.setDefaults(Notification.DEFAULT_ALL)
							.setAutoCancel(true)
							.setChannelId(NOTIFICATION_CHANNEL_ID)
							.setSound(alarmSound)
							.setContentIntent(pendingIntent)
							.setTicker(notificationTitle)
							.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				} else {
					// Before O, channels do not exist, so the channel id is not used there. The
					// PRIORITY_HIGH set at the end of this chain stands in for the channel
					// importance.
					builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
					Intent notificationIntent = new Intent(context, MainActivity.class);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntent.putExtra(config.STR_KEY, notificationURL);
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					pendingIntent = PendingIntent.getActivity(getBaseContext(), 0,
							notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentTitle(notificationTitle)
							.setSmallIcon(R.drawable.ic_notify)
							.setContentText(context.getString(R.string.app_name))
							.setDefaults(Notification.DEFAULT_ALL)
							.setAutoCancel(true)
							.setContentIntent(pendingIntent)
							.setTicker(notificationTitle)
							.setChannelId(NOTIFICATION_CHANNEL_ID)
							.setSound(alarmSound)
							.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
							.setPriority(NotificationCompat.PRIORITY_HIGH);
				}
		Notification notification = builder.build();
		// Posting under the fixed id 0 is what makes the new notification replace the earlier one.
		notifManager.notify(NOTIFY_ID, notification);
	}


	@Override
	protected void onPause() {
		// Unregistering drops both filters added in onResume, so push broadcasts sent while the
		// activity is paused build no notification here. This call must stay paired with the
		// registrations in onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same receiver instance is registered once per action. Each registration adds a
		// filter, and onPause removes both of them with its single call.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(config.STR_PUSH));
	}

	@Override
	public void onBackPressed() {
		// Back is handled in a fixed order: the start drawer, then the end drawer, then web
		// history, and only when none of these applies the exit dialog.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else if (drawer.isDrawerOpen(GravityCompat.END)) {
			drawer.closeDrawer(GravityCompat.END);
		} else if (WV.canGoBack()) {
			WV.goBack();
		} else {
			showExitDialog();
		}
	}
	/**
	 * Installed only by imageload. It turns taps on image links into a wallpaper change instead of
	 * a navigation.
	 */
	public class MyWebViewClient extends WebViewClient {
		private Context mContext;
		private WallpaperManager mWallpaperManager;

		public MyWebViewClient(Context context) {
			mContext = context;
			mWallpaperManager = WallpaperManager.getInstance(context);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Check if the URL ends with ".png" or other image file extensions
			if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
				// Download and set the image as the wallpaper

				new AsyncTask<String, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(String... urls) {
						try {
							return downloadImage(urls[0]);
						} catch (IOException e) {
							e.printStackTrace();
							return null;
						}
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						// onPostExecute runs on the main thread. A null bitmap, from a failed
						// download or data that cannot be decoded, skips the wallpaper call
						// silently.
						if (bitmap != null) {
							try {
								mWallpaperManager.setBitmap(bitmap);
								Toast.makeText(mContext, "Done!!", Toast.LENGTH_SHORT).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}.execute(url);

				// Returning true stops the web view from navigating to the image itself.
				return true;
			}

			// Load the URL as usual
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the shared spinner, which imageload made visible.
			MainActivity.spinner.setVisibility(View.GONE);
		}

		// Method to download the image from the URL
		private Bitmap downloadImage(String url) throws IOException {
			try {
				URL imageUrl = new URL(url);
				HttpGet request = new HttpGet(imageUrl.toURI());
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);
				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
				InputStream imageStream = bufferedEntity.getContent();
				// decodeStream returns null when the bytes are not a supported image, and that
				// null flows through to onPostExecute.
				return BitmapFactory.decodeStream(imageStream);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			return null;
		}
	}


	/**
	 * The positive button finishes the activity and the negative button opens the store page.
	 * Dismissing the dialog any other way leaves the app running.
	 */
	public void showExitDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Setting Dialog Title
		alertDialog.setTitle("خروج");
		alertDialog.setIcon(R.drawable.exit);
		// Setting Dialog Message
		alertDialog.setMessage("سعدنا بتواجدك معنا | هل تريد الخروج من التطبيق؟");
		// Setting Positive "Yes" Button
		alertDialog.setPositiveButton("خروج",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();

			}

		});
		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("تقييم التطبيق",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			  Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.tws"); // missing 'http://' will cause crashed
			 Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(rateIntent);
				 }
		});
		alertDialog.show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Only the homee action item is handled here: it resets the title, may show an
		// interstitial and reloads the home page. Any other item goes to the superclass.
		if (id == R.id.homee) {
			getSupportActionBar().setTitle(R.string.homemainnew);
			showInterstitialAd();
			loadPage("https://www.portal.example/");
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {

		// Handle navigation view item clicks here.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);

		// Re-read on every selection so the addit toggle below works on the drawer's current menu.
		menu = navigationView.getMenu();

		int id = item.getItemId();
		// The if-else chain picks at most one branch per item. Each content entry sets the toolbar
		// title and loads its fixed URL, and some also call showInterstitialAd, which only shows
		// an ad if one is already loaded.
		if (id == R.id.homemainnew) {
			getSupportActionBar().setTitle(R.string.homemainnew);
			loadPage("https://www.portal.example/");
		}

		else if (id == R.id.games) {
			showInterstitialAd();
			getSupportActionBar().setTitle(R.string.games);
			loadPage("https://www.portal.example/search/label/%D8%A7%D9%84%D8%B9%D8%A7%D8%A8.");
		}

		else if (id == R.id.programes) {
			getSupportActionBar().setTitle(R.string.programes);
			loadPage("https://www.portal.example/search/label/%D8%A8%D8%B1%D8%A7%D9%85%D8%AC%20%D8%A7%D9%84%D8%A8%D9%88%D8%B1%D8%AA%D8%A7%D8%A8%D9%84");

		} else if (id == R.id.design) {
			getSupportActionBar().setTitle(R.string.design);
			loadPage("https://www.portal.example/search/label/%D8%AA%D8%B5%D9%85%D9%8A%D9%85%20%D8%B4%D8%B9%D8%A7%D8%B1");

		} else if (id == R.id.profit) {
			showInterstitialAd();
			getSupportActionBar().setTitle(R.string.profit);
			loadPage("https://www.portal.example/search/label/%D8%A7%D9%84%D8%B1%D8%A8%D8%AD%20%D9%85%D9%86%20%D8%A7%D9%84%D8%A7%D9%86%D8%AA%D8%B1%D9%86%D8%AA");

		} else if (id == R.id.securitypro) {
			getSupportActionBar().setTitle(R.string.securitypro);
			loadPage("https://www.portal.example/search/label/%D8%A8%D8%B1%D8%A7%D9%85%D8%AC%20%D8%AD%D9%85%D8%A7%D9%8A%D8%A9");
		}	else if (id == R.id.fixpro) {
			showInterstitialAd();
			getSupportActionBar().setTitle(R.string.fixpro);
			loadPage("https://www.portal.example/search/label/%D8%B5%D9%8A%D8%A7%D9%86%D8%A9");
		}	else if (id == R.id.bulidblog) {
			getSupportActionBar().setTitle(R.string.bulidblog);
			loadPage("https://www.portal.example/search/label/%D8%A7%D9%86%D8%B4%D8%A7%D8%A1%20%D8%AE%D8%B1%D9%8A%D8%B7%D8%A9%20%D9%85%D8%AF%D9%88%D9%86%D8%A9");
		}	else if (id == R.id.phonerev) {
			getSupportActionBar().setTitle(R.string.phonerev);
			loadPage("https://www.portal.example/search/label/%D9%85%D8%B1%D8%A7%D8%AC%D8%B9%D8%A9%20%D9%87%D9%88%D8%A7%D8%AA%D9%81");

			showInterstitialAd();
		}	else if (id == R.id.androidapps) {
			showInterstitialAd();
			getSupportActionBar().setTitle(R.string.androidapps);
			loadPage("https://www.portal.example/search/label/%D8%AA%D8%B7%D8%A8%D9%8A%D9%82%D8%A7%D8%AA%20%D8%A7%D9%86%D8%AF%D8%B1%D9%88%D9%8A%D8%AF");
		}	else if (id == R.id.contactexe) {
			getSupportActionBar().setTitle(R.string.contactexe);
			loadPage("https://www.portal.example/p/blog-page_26.html");
			// The contact entry both loads a page and opens a dialog fragment over it.
			new fragPhonEmail().show(manager, "dialog");
		}

		else if (id == R.id.addit) {
			// The new state is the inverse of listist's current visibility, and all nine extra
			// items follow it. If an id were missing, findItem would give null and the swallowed
			// exception would leave the remaining items unchanged.
			extraMenuVisible = !menu.findItem(R.id.listist).isVisible();

			try {
			// Toggle the extra list items
			menu.findItem(R.id.listist).setVisible(extraMenuVisible);
			menu.findItem(R.id.addwithus).setVisible(extraMenuVisible);
			menu.findItem(R.id.howare).setVisible(extraMenuVisible);
			menu.findItem(R.id.privacypolicyss).setVisible(extraMenuVisible);
			menu.findItem(R.id.userpolicy).setVisible(extraMenuVisible);
			menu.findItem(R.id.compilour).setVisible(extraMenuVisible);
			menu.findItem(R.id.codescomp).setVisible(extraMenuVisible);
			menu.findItem(R.id.reportlinks).setVisible(extraMenuVisible);
			menu.findItem(R.id.myserkhamsat).setVisible(extraMenuVisible);
			}catch (Exception e){}

			// The arrow in the title shows whether the list is open
			if (extraMenuVisible) {
				menu.findItem(R.id.addit).setTitle("اضافية ⇓");
			} else {
				menu.findItem(R.id.addit).setTitle("ضافية ➯");
			}

		}

		else if (id == R.id.listist) {
			getSupportActionBar().setTitle(R.string.listist);
			loadPage("https://blog.example/p/blog-page.html");
		} else if (id == R.id.addwithus) {
			getSupportActionBar().setTitle(R.string.addwithus);
			loadPage("https://blog.example/p/blog-page_10.html");
			showInterstitialAd();

		} else if (id == R.id.howare) {
			getSupportActionBar().setTitle(R.string.howare);
			loadPage("https://blog.example/p/blog-page_97.html");
			showInterstitialAd();

		} else if (id == R.id.privacypolicyss) {
			getSupportActionBar().setTitle(R.string.privacypolicyss);
			loadPage("https://blog.example/p/privacy-policy.html");

		}
		else if (id == R.id.userpolicy) {
			getSupportActionBar().setTitle(R.string.userpolicy);
			loadPage("https://blog.example/p/blog-page_58.html");

		}
		else if (id == R.id.compilour) {
			getSupportActionBar().setTitle(R.string.compilour);
			loadPage("https://blog.example/p/blog-page_5.html");
			showInterstitialAd();

		}	else if (id == R.id.codescomp) {
			getSupportActionBar().setTitle(R.string.codescomp);
			loadPage("https://blog.example/p/css.html");
			showInterstitialAd();

		}
		else if (id == R.id.reportlinks) {
			getSupportActionBar().setTitle(R.string.reportlinks);
			loadPage("https://blog.example/p/blog-page_22.html");

		} else if (id == R.id.myserkhamsat) {
			getSupportActionBar().setTitle(R.string.myserkhamsat);
			loadPage("https://khamsat.com/user/sample-user");
		  showInterstitialAd();

		}
		else if (id == R.id.devoWeb) {
			// Opens the social dialog fragment without changing the page or the title.
			new FragNewSocial().show(manager, "dialog");
		}
		else if (id == R.id.Share) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "ادعوك لتحميل تطبيق SampleApp https://play.google.com/store/apps/details?id=com.example.tws";
			sharingIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share App using"));
		}
		else if (id == R.id.ratee) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.tws"); // missing 'http://' will cause crashed
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(rateIntent);
		}

		// The drawer stays open after the addit toggle so the expanded or collapsed list stays in
		// view; every other selection closes it.
		if(id!=R.id.addit) {
			drawer.closeDrawer(GravityCompat.START);
		}
		// Returning true marks the tapped item as handled and selected.
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void imageload(String url) {
		// The spinner is shown before any setting is applied; MyWebViewClient.onPageFinished hides
		// it again.
		spinner.setVisibility(View.VISIBLE);
		try {
			WV.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.VISIBLE);
			WebSettings webSettings = WV.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			WV.getSettings().setDomStorageEnabled(true);
			WV.getSettings().setDatabaseEnabled(true);
			WV.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			String databasePath = this.getDir("database",
					Context.MODE_PRIVATE).getPath();
			WV.getSettings().setDatabasePath(databasePath);
			// 5 * 1024 * 1024 is 5,242,880 bytes.
			WV.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);// 5MB
			WV.getSettings().setAppCachePath(
					getApplicationContext().getCacheDir()
					.getAbsolutePath());
			WV.getSettings().setAllowFileAccess(true);
			WV.getSettings().setAppCacheEnabled(true);
			WV.getSettings()
			.setCacheMode(WebSettings.LOAD_DEFAULT);
			// This client is what intercepts image links for the wallpaper. It is the only
			// difference from loadPage, which sets HelloWebViewClient.
			WV.setWebViewClient(new MyWebViewClient(this));
			// This must come after the LOAD_DEFAULT lines above. When there is no network it
			// switches to the cache, which is used even when entries have expired.
			if (!isNetworkAvailable()) { // loading offline
				WV.getSettings().setCacheMode(
						WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			WV.loadUrl(url);
			// Lets the AdvancedWebView file chooser accept any MIME type for uploads from the
			// page.
			WV.setUploadableFileTypes("*/*");


		} catch (Exception e)
		{
			// Any failure in the setup or the load shows a generic toast; the web view keeps
			// whatever client and settings were applied before the exception.
			Toast.makeText(getApplicationContext(), "Error!!", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadPage(String url) {
		spinner.setVisibility(View.VISIBLE);
		try {
			WV.setVisibility(View.VISIBLE);

			spinner.setVisibility(View.VISIBLE);
			WebSettings webSettings = WV.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			WV.getSettings().setDomStorageEnabled(true);
			WV.getSettings().setDatabaseEnabled(true);
			WV.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			String databasePath = this.getDir("database",
					Context.MODE_PRIVATE).getPath();
			WV.getSettings().setDatabasePath(databasePath);
			WV.getSettings().setAppCacheMaxSize(5 * 1024 * 1024);// 5MB
			WV.getSettings().setAppCachePath(
					getApplicationContext().getCacheDir()
					.getAbsolutePath());
			WV.getSettings().setAllowFileAccess(true);
			WV.getSettings().setAppCacheEnabled(true);
			WV.getSettings()
			.setCacheMode(WebSettings.LOAD_DEFAULT);
			WV.setWebViewClient(new HelloWebViewClient());
			// The offline check has to run after both LOAD_DEFAULT assignments, or they would
			// overwrite the cache-first mode.
			if (!isNetworkAvailable()) { // loading offline
				WV.getSettings().setCacheMode(
						WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			WV.loadUrl(url);
			WV.setUploadableFileTypes("*/*");

		} catch (Exception e) 
		{
			Toast.makeText(getApplicationContext(), "Error!!", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// With no active network, for example in airplane mode, the info is null and the result is
		// false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * The main client. It keeps navigation on the known sites, blocks ad requests, removes site
	 * chrome from pages and reports load errors through isPageError.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links outside the known sites open in an external app
			if (!url.contains("portal.example") && !url.contains("app_id") && !url.contains("blog.example")) {

				// Links to other sites go to whatever external app handles ACTION_VIEW, and the
				// web view stays on its current page.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				view.getContext().startActivity(intent);

			}
			else {
				// Show the progress bar, load the URL and add the JS interface
				MainActivity.spinner.setVisibility(View.VISIBLE);
				// Loads the link itself and returns true below. A "login" JavaScript interface is
				// added on each such navigation, so page script can call login.performClick() to
				// log and show a toast.
				view.loadUrl(url);
				view.addJavascriptInterface(new Object() {
					@JavascriptInterface
					public void performClick() throws Exception {
						Log.d("LOGIN::", "Clicked");
						Toast.makeText(MainActivity.this, "Login clicked", Toast.LENGTH_LONG).show();
					}
				}, "login");
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// After a failed load the web view is hidden and a connectivity toast is shown. The
			// spinner is hidden either way.
			if(isPageError) {
				// error in page load!
				MainActivity.WV.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(),  "Please check your Internet connection", Toast.LENGTH_LONG).show();
			}
			MainActivity.spinner.setVisibility(View.GONE);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// Runs for every resource the page loads, so the scripts are injected repeatedly as
			// the page fills in. Each one is a separate loadUrl, so a script whose element is
			// missing fails only inside the page and the others still run.
			try
			{
				/* remove Top Nav */ WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('top-nav')[0];head.parentNode.removeChild(head);})()");
				/* remove Top Nav */ WV.loadUrl("javascript:(function() { var head = document.getElementsById('topnav')[0];head.parentNode.removeChild(head);})()");
				/* remove Top Nav */ WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('topnav');removeThis.remove();})()");
				/* remove Top Nav */ WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('#topnav');head.parentNode.removeChild(removeThis);})()");
				/* remove Cat Nav */ WV.loadUrl("javascript:(function() { var head = document.getElementsByClassName('type-wrap')[0];head.parentNode.removeChild(head);})()");
				/* remove Cat Nav */ WV.loadUrl("javascript:(function() { var head = document.getElementsById('main-nav')[0];head.parentNode.removeChild(head);})()");
				/* remove Cat Nav */ WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('main-nav');removeThis.remove();})()");
				/* remove Cat Nav */ WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('#main-nav');head.parentNode.removeChild(removeThis);})()");
				/* remove Blog Tit */ WV.loadUrl("javascript:(function() { var head = document.getElementsById('header-blog')[0];head.parentNode.removeChild(head);})()");
				/* remove Blog Tit */ WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('header-blog');removeThis.remove();})()");
				/* remove Blog Tit */ WV.loadUrl("javascript:(function() { var removeThis = document.getElementById('#header-blog');head.parentNode.removeChild(removeThis);})()");
				/* remove  Related footer    */ WV.loadUrl("javascript:(function() { var head = document.getElementsByTagName('footer')[0];head.parentNode.removeChild(head);})()");
			}
			catch(Exception e)
			{
				// Only exceptions on the Java side arrive here; errors inside the injected scripts
				// stay in the page.
				e.printStackTrace();
			}
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// A request to an ad host gets an empty answer. Anything else loads as usual.
			return AdBlocker.isAd(url) ? new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0])) : null;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each new page starts at the top of the scroll view, which also switches the floating
			// button back to sharing.
			MainActivity.scr.scrollTo(0,0);
			// Cleared here so that an error from an earlier load does not hide the new page in
			// onPageFinished.
			isPageError = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only records the failure; onPageFinished hides the web view and shows the toast.
			isPageError = true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling aborts the load, so a page with a certificate error is not shown.
			if (handler != null){
				handler.cancel();
			} else {
				super.onReceivedSslError(view, null, error);
			}
		}
	}
}
