/*
 * Drives the menu, game and result scenes on top of ViewControllerActivity. Subclasses supply the
 * settings container and the scene objects, which onCreate attaches after initializing the
 * settings and registering this activity. An AnnounceSource is started in onStart and stopped in
 * onStop, and backToMenu, startStage and showResultScene each ask it to announce a numeric cue.
 * The game stage is stopped when the activity stops and on every return to the menu.
 */
package net.dalrezo.android.appbase;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import net.dalrezo.android.appbase.announce.AnnounceSource;

/**
 * The main Activity class of the app
 *
 */
public abstract class MainActivityBase extends ViewControllerActivity
{
	public static final String tag = MainActivityBase.class.getSimpleName();

	// Sub-screens
	
	private MenuScene menuScene;
	private GameScene gameScene;
	private ResultScene resultScene;
	
	/**
	 * This is set by startStage and never cleared here. With a play count of zero, it picks which
	 * cue prepareTransition announces.
	 */
	private boolean stageStarted = false;
	
	/*
	 * The work object
	 */
	
	private AnnounceSource announcer;

	public final AnnounceSource getAnnouncer() { return announcer; }
	
	/*
	 * Abstract functions
	 */
	
	/**
	 * Gets the settings of the app
	 * @return Settings
	 */
	public abstract AppContainer getSettings();
	
	public abstract GameScene getGameScene();
	public abstract ResultScene getResultScene();
	public abstract MenuScene getMenuScene();
	
	/*
	 * Life cycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The settings must be initialized and bound to this activity before the scene getters and
		// attach calls run, since both may read them.
		getSettings().initialize();
		getSettings().setActivity(this);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		menuScene	= getMenuScene();
		menuScene.attach(this);

		gameScene	= getGameScene();
		gameScene.attach(this);

		resultScene	= getResultScene();
		resultScene.attach(this);
		
		// Audio announcer

		announcer = new AnnounceSource(this);
	}

	/**
	 * onStart()
	 */
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Start the announcer
		
		announcer.start();
		
		// The app can't use a storage

		if(getSettings().isDataDirectoryUnwritable())
		{
			new AlertDialog.Builder(getSettings().getContext())
				.setTitle("Warning")
				.setMessage("Sorry, the app can't write to the data directory.\nUNINSTALL this app and DOWNLOAD it AGAIN from Market. ")
				.setPositiveButton("OK", null)
				.show();
		}
	}
	
	/**
	 * onStop()
	 */
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Stop the game anyway

		if(gameScene != null) { gameScene.stopStage(-1, false); }
		
		// Stop the announcer
		
		announcer.stop();
	}
	
	/**
	 * onDestroy()
	 */
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Unless a switch is pending, clearing the screen pauses and stops the current scene
		// before all three scenes are destroyed.
		setScreen(null);
		
		menuScene.destroy();
		gameScene.destroy();
		resultScene.destroy();
	}
	
	/**
	 * onNewIntent()
	 */
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		getSettings().log(tag, "OnNewIntent: " + intent.toString());
	}

	/*
	 * Screen control
	 */
	
	public void restart() {
		
		finish();
		// finish comes first, then a fresh instance of the concrete subclass is started, so the
		// new activity replaces this one.
		startActivity(new Intent(this, this.getClass()));
	}
	
	/*
	 * Key event
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean r = false;
		
		// On a back press from any scene other than the menu, the code returns to the menu and
		// returns false without calling super, so the activity's own back handling is skipped. On
		// the menu, the case falls through and super handles back normally.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Exit the current sub-screen
			if (getScreen() != menuScene) {
				
				backToMenu();
				return false;
				
			}
		default:
			break;
		}
		
		if(!r)
		{
			r = super.onKeyDown(keyCode, event);
		}
		
		return r;
	}
	
	/*
	 * Screen switching
	 */
	
	private void prepareTransition()
	{
		menuScene.resetMenu();
		
		// Announces the menu, differently before any stage has been started

		if(getSettings().getPlayCount() == 0 && !stageStarted)
		{
			// Cue 4 is used only while the stored play count is zero and no stage has started in
			// this activity instance. Otherwise cue 2 is used.
			announcer.announce(4);
		}
		else
		{
			announcer.announce(2);
		}
		
		// Stops the game scene

		if(gameScene != null) { gameScene.stopStage(-1, false); }
	}
	
	public void backToMenu()
	{
		prepareTransition();

		setScreen(menuScene);
	}
	
	public void backToMenuAnimated()
	{
		prepareTransition();

		setScreenAnimated(menuScene, getSettings().getResourceId(327681));
	}
	
	/**
	 * The level is set before setScreen, so the game scene already has it when it is started and
	 * resumed.
	 */
	public void startStage(int newLevelId)
	{
		stageStarted = true;

		announcer.announce(0);

		gameScene.setLevel(newLevelId);
		setScreen(gameScene);
	}
	
    /*
     * Screen switching to result scene
     */

	public void showResultScene(final GameScene model)
	{
		resultScene.setGameScene(model);
		
		announcer.announce(1);
		
		// Screen mode 1 switches instantly. Any other mode slides the result scene in with an
		// animation resource.
		if(getSettings().getScreenMode() == 1)
		{
			setScreen(resultScene);
		}
		else
		{
			setScreenAnimated(resultScene, getSettings().getResourceId(327680));
		}
	}
	
	/*
	 * ViewControllerActivity
	 */

	@Override
	protected boolean isStartState()
	{
		// Screen mode 0 makes ViewControllerActivity reattach its container as the content view on
		// every resume.
		return getSettings().getScreenMode() == 0;
	}
}
