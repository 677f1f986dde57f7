/*
 * Base for a screen hosted by a ViewControllerActivity. attach must be called first; start then
 * adds the screen's view to the activity's container and stop removes it. Pause, resume and the
 * result hook do nothing by default, and the key and touch hooks return false to leave events
 * unhandled.
 */
package net.dalrezo.android.appbase;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * A screen shown in the container of a ViewControllerActivity
 *
 */
public abstract class Screen
{
	private ViewControllerActivity activity;

	public void attach(ViewControllerActivity activity) { this.activity = activity; }

	public abstract View getView();

	public void start()
	{
		activity.getContainer().addView(getView());
	}

	public void stop()
	{
		activity.getContainer().removeView(getView());
	}

	public void pause() { }
	public void resume() { }

	public void onConfigurationChanged(Configuration newConfig) { }
	public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
	public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
	public boolean onTouchEvent(MotionEvent event) { return false; }
	public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
