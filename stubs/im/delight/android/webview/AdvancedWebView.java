/*
 * Stand-in for the library im.delight.android:android-advancedwebview, which no registry here
 * serves. It is a plain WebView with the two members that this app uses: the constructor that
 * layout inflation calls, and setUploadableFileTypes.
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
	/** The MIME type that a file upload from the page may choose. */
	protected String mUploadableFileTypes = "*/*";

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUploadableFileTypes(String mimeType) {
		mUploadableFileTypes = mimeType;
	}
}
