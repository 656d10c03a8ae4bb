/*
 * Shows the splash layout and plays the splash animation on its text view. Only the listener's end
 * callback acts: it finishes the activity, so the splash closes itself with no timer or tap.
 */
package com.jaltevik.tws;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationSplash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
		// When the animation is over the splash closes and uncovers MainActivity underneath.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// A view animation advances only as the window draws frames, so onAnimationEnd fires only
		// once the activity is shown.
		findViewById(R.id.splash_text).startAnimation(animation);
	}
}
