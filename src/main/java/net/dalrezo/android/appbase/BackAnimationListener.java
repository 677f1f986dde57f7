/*
 * When a screen-switch animation ends, stops the outgoing screen and then resumes the current one
 * if the activity is resumed. It reads the activity's resumed flag and currentScreen fields
 * directly.
 */
package net.dalrezo.android.appbase;

import android.view.animation.Animation;

/**
 * Stops the old screen when the switching animation ends
 *
 */
public class BackAnimationListener implements Animation.AnimationListener
{
	private final ViewControllerActivity activity;
	private final Screen old;

	public BackAnimationListener(ViewControllerActivity activity, Screen old)
	{
		this.activity = activity;
		this.old = old;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// A null old screen is allowed and skipped.
		if(old != null) { old.stop(); }

		if(activity.resumed && activity.currentScreen != null)
		{
			activity.currentScreen.resume();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) { }

	@Override
	public void onAnimationRepeat(Animation animation) { }
}
