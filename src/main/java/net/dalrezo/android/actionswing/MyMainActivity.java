/*
 * Launcher activity that builds the game host, creates the game with it, attaches the game screen
 * and then runs the host's final initialization. Options menu items go first to the host, together
 * with the preferences launcher. Back opens a pause activity, and the launcher finishes only when
 * that activity returns RESULT_FIRST_USER. On destroy, the host's release is called.
 */
package net.dalrezo.android.actionswing;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.activity.ActionSwingActivity;
import app.activity.ActionSwingGame;
import app.activity.ActionSwingPreferences;
import app.activity.ActionSwingScreen;

import net.dalrezo.android.appbase.ViewControllerActivity;

/**
 * The launcher: joins the game host, its resources, its screen and its settings
 *
 */
public final class MyMainActivity extends ViewControllerActivity
{
	private static final int REQUEST_PAUSE = 3;

	private ActionSwingActivity host;
	private final ActionSwingPreferences preferences = new ActionSwingPreferences();

	public ActionSwingActivity getHost() { return host; }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		host = new ActionSwingActivity(this);
		// Preference defaults are filled before anything reads them.
		host.initialize();
		host.setActivity(this);
		// The host is initialized and given this activity before the game's create receives it.
		new ActionSwingGame().create(host);

		ActionSwingScreen screen = new ActionSwingScreen();
		screen.attach(this);
		screen.setHost(host);
		setScreen(screen);

		// Called last, once the screen has been set.
		host.onInitialize();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		host.onRelease();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		host.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The host gets the first chance at the item; items it does not handle go to the base
		// class.
		return host.onOptionsItemSelected(item, preferences) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		// Back never closes directly; it opens the pause activity and waits for its result.
		startActivityForResult(new Intent(this, MyPauseActivity.class), REQUEST_PAUSE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_FIRST_USER from the pause request finishes the launcher; any other result
		// leaves the game running.
		if(requestCode == REQUEST_PAUSE && resultCode == Activity.RESULT_FIRST_USER)
		{
			finish();
		}
	}

	@Override
	protected boolean isStartState()
	{
		return false;
	}
}
