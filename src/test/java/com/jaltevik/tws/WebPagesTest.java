/*
 * Tests MainActivity's WebView and chrome clients by calling their callbacks directly on
 * Robolectric's WebView. It covers link routing, load and SSL errors, ad blocking and wallpaper
 * mode. Wallpaper mode downloads from a local HTTP server that serve() starts and stopServer()
 * stops after each test. The download runs on AsyncTask's serial executor, so tapInWallpaperMode
 * queues a latch behind it to wait for the end.
 */
package com.jaltevik.tws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

// Real image decoding, so that a page that is not an image decodes to nothing.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest extends AppTest {
	/**
	 * Set only by serve(). It is null in tests that start no server, and stopServer checks for
	 * that.
	 */
	private HttpServer server;

	private WebViewClient client() {
		return shadowOf(MainActivity.WV).getWebViewClient();
	}

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 stops at once and frees the port before the next test.
			server.stop(0);
		}
	}

	@Test
	public void ownLinksLoadInsideWithTheSpinnerUntilThePageIsDone() throws Exception {
		start();
		started();
		// The usual client is HelloWebViewClient. A later test checks that it is restored after
		// wallpaper mode.
		assertEquals("HelloWebViewClient", client().getClass().getSimpleName());
		String page = "https://blog.example/p/css.html";
		scrollDown();
		// With the page scrolled and a finished load, the test can see the next load reset the
		// scroll and hide the spinner.
		shadowOf(MainActivity.WV).performSuccessfulPageLoadClientCallbacks();

		// true means the app handled the link itself: an own-site link loads in the WebView and is
		// not handed to another app.
		assertTrue(client().shouldOverrideUrlLoading(MainActivity.WV, page));
		assertEquals(View.VISIBLE, MainActivity.spinner.getVisibility());
		assertEquals(page, loaded());
		assertNull(started());
		idle();
		assertEquals(0, MainActivity.scr.getScrollY());
		assertEquals(View.GONE, MainActivity.spinner.getVisibility());

		// Each loaded resource makes the client run script in the page, which shows up as a
		// javascript: address being the last load.
		client().onLoadResource(MainActivity.WV, page);
		assertTrue(loaded().startsWith("javascript:"));
		JsResult alert = new JsResult(result -> { });
		// Returning true while the result stays false means the alert is taken and never
		// confirmed, so no dialog reaches the user.
		assertTrue(shadowOf(MainActivity.WV).getWebChromeClient().onJsAlert(MainActivity.WV, page, "?", alert));
		assertFalse(alert.getResult());
	}

	@Test
	public void otherLinksOpenOutside() {
		start();
		// A link to another site is handled by starting a view intent, and the WebView keeps HOME.
		assertTrue(client().shouldOverrideUrlLoading(MainActivity.WV, "https://other.example/a"));
		assertEquals(Uri.parse("https://other.example/a"), started().getData());
		assertEquals(HOME, loaded());
	}

	@Test
	public void aLoadErrorHidesThePageAndShowsTheConnectionToast() {
		start();
		client().onPageStarted(MainActivity.WV, HOME, null);
		// Start, error, finish is the order in which a failed load reports itself.
		client().onReceivedError(MainActivity.WV, -2, "offline", HOME);
		client().onPageFinished(MainActivity.WV, HOME);
		assertEquals(View.GONE, MainActivity.WV.getVisibility());
		assertEquals("Please check your Internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anSslErrorCancelsTheLoad() {
		start();
		// A handler made by Robolectric, so cancel can be checked without a real connection.
		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		client().onReceivedSslError(MainActivity.WV, handler, null);
		assertTrue(shadowOf(handler).wasCancelCalled());
	}

	@Test
	public void requestsToAdHostsGetAnEmptyResponse() throws Exception {
		start();
		for (String ad : new String[]{"https://doubleclick.net/ad.js", "https://pagead2.googlesyndication.com/x"}) {
			WebResourceResponse response = client().shouldInterceptRequest(MainActivity.WV, ad);
			// A first read of -1 shows that the response body is empty.
			assertEquals(-1, response.getData().read());
		}
		assertNull(client().shouldInterceptRequest(MainActivity.WV, HOME));
		// A host that only ends with an ad host's text is not blocked, because AdBlocker matches
		// whole dot-separated parts of the host.
		assertNull(client().shouldInterceptRequest(MainActivity.WV, "https://notdoubleclick.net/"));
	}

	/** Serves a PNG at /wall.png, and nothing else, on this machine. */
	private String serve() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 bitmap compressed to PNG gives a small but valid image.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, which is read back on the return line.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/wall.png");
			byte[] body = found ? png.toByteArray() : "not found".getBytes();
			// Passing body.length sends a body of fixed length; for a 404 the body is the text
			// "not found".
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Follows a link in wallpaper mode, and waits for its download to end. */
	private boolean tapInWallpaperMode(String link) throws Exception {
		// Puts the activity in wallpaper mode, so the next tapped link is checked as an image.
		activity.imageload(HOME);
		boolean handled = client().shouldOverrideUrlLoading(MainActivity.WV, link);
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so the latch counts down only
		// after the download queued before it has ended.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown); // runs after the download task
		done.await();
		// Then the main looper runs what the download posts back, such as setting the wallpaper
		// and the toast.
		idle();
		return handled;
	}

	private Bitmap wallpaper() {
		// Reads the system wallpaper, which stays null until something sets it.
		return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	@Test
	public void anImageLinkInWallpaperModeSetsTheWallpaper() throws Exception {
		start();
		// An image link is handled, becomes the wallpaper and gives the done toast.
		assertTrue(tapInWallpaperMode(serve() + "/wall.png"));
		assertNotNull(wallpaper());
		assertEquals("Done!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherLinksInWallpaperModeLoadAsUsual() throws Exception {
		start();
		shadowOf(MainActivity.WV).performSuccessfulPageLoadClientCallbacks();
		// A page link returns false in wallpaper mode and sets nothing. Choosing a section
		// afterwards brings back the usual client with the spinner hidden.
		assertFalse(tapInWallpaperMode("https://www.portal.example/p/a.html"));
		assertNull(wallpaper());
		assertEquals(View.GONE, MainActivity.spinner.getVisibility());
		select(R.id.games);
		assertEquals("HelloWebViewClient", client().getClass().getSimpleName());
		assertEquals(View.GONE, MainActivity.spinner.getVisibility());
	}

	@Test
	public void aFailedDownloadLeavesTheWallpaper() throws Exception {
		start();
		// A 404 still counts as handled, but its body decodes to no image, so no wallpaper is set
		// and no toast appears.
		assertTrue(tapInWallpaperMode(serve() + "/missing.png"));
		assertNull(wallpaper());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
