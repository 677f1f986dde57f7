/*
 * Shows a pause screen and hands the caller a result code: the resume button gives
 * RESULT_CANCELED, the quit button RESULT_FIRST_USER, and releasing the menu key finishes with
 * RESULT_CANCELED, just as resume does.
 */
package net.dalrezo.android.actionswing;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import net.dalrezo.android.appbase.AppUtils;

public final class MyPauseActivity extends Activity
{
	private PauseHelper pauseHelper = new PauseHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The window feature has to be requested before setContentView, or the framework throws;
		// the icon can only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);

		setContentView(R.layout.my_pause_activity);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
			android.R.drawable.ic_dialog_info);

		AppUtils.bindResultButton(this, R.id.resumeButton, Activity.RESULT_CANCELED);
		AppUtils.bindResultButton(this, R.id.quitButton, Activity.RESULT_FIRST_USER);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean r;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_MENU:
			setResult(Activity.RESULT_CANCELED);
			finish();
			r = true;
			break;
		default:
			r = super.onKeyUp(keyCode, event);
			break;
		}
		return r;
	}
}
