package net.dalrezo.android.appbase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * The base MainActivity class
 * Controls Screen objects
 */
public abstract class ViewControllerActivity extends Activity
{
	public static final String tag = ViewControllerActivity.class.getSimpleName();
	
	// The current screen
	// All view operations are delegated to this screen object
	
	Screen currentScreen = null;
	public Screen getScreen() { return currentScreen; }

	// The container view
	// We do not directly attach screen views to the activity
	
	private ViewGroup container;

	// For screen switching
	// Saves the next screen to display while switching is pending
	
	private Screen pendingScreen = null;

	// These are the state variables from the Activity class
	
	private boolean started = false;				// onStart() has been called, onStop() not
	boolean resumed = false;						// onResume() has been called, but not onPause()
	
	private boolean switchPending = false;
	
	/*
	 * Life cycle of this activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The container layout
		
		container = new FrameLayout(this);

		setContentView(container);
	}
	
	/**
	 * Clears the current screen object and sets a new one
	 */
	public void setScreen(Screen pane)
	{
		// While a switch is pending, only the latest request is kept and the current screen is
		// left alone. onResume applies it.
		if(switchPending)
		{
			pendingScreen = pane;
		}
		else
		{
			// The current screen loses focus and invisible
			
			if(currentScreen != null)
			{
				// The outgoing screen is paused and then stopped, the reverse of how it was
				// brought up.
				currentScreen.pause();
				currentScreen.stop();
			}
	
			currentScreen = pane;
			
			// No current screen
			
			if(pane == null) { return; }
			
			// If started, start this screen
	
			if(started)
			{
				// The new screen is brought only as far as the activity's own state: started if
				// started, resumed if resumed.
				pane.start();
			}
			
			// If resumed, move to the resumed state
			
			if(resumed)
			{
				pane.resume();
			}
		}
	}

	/**
	 * Sets a new screen, showing it with an animation
	 * @param pane
	 * @param anim
	 */
	public void setScreenAnimated(Screen pane, int anim)
	{
		// The current screen loses focus

		Screen previous = currentScreen;
		
		if(currentScreen != null)
		{
			currentScreen.pause();
		}

		// The old screen is only paused here, not stopped. It is passed to the animation listener
		// as previous.
		currentScreen = pane;
		
		// If started, start this screen

		if(pane != null && started)
		{
			// Started but not resumed here. The caller must pass a non-null pane, because its view
			// is animated below.
			pane.start();
		}
		
		Animation animation = AnimationUtils.loadAnimation(this, anim);

		pane.getView().startAnimation(animation);

        // We will receive a callback when the animation ends

		animation.setAnimationListener(new BackAnimationListener(this, previous));
	}
	
	/*
	 * Life cycle (Android)
	 */

	/**
	 * onStart()
	 */
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		Log.d(tag, "onStart");

		// Start the current screen

		if(!started)
		{
			started = true;

			if(currentScreen != null)
			{
				currentScreen.start();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Log.d(tag, "onResume");
		
		// The pending switch runs while resumed is still false, so setScreen only starts the new
		// screen. The block below then resumes it.
		if(switchPending)
		{
			switchPending = false;
			
			if(pendingScreen != null)
			{
				setScreen(pendingScreen);
				pendingScreen = null;
			}
		}
		
		// Set resumed flag
		
		if(!resumed)
		{
			resumed = true;
	
			// Resume the current screen
	
			if(currentScreen != null)
			{
				currentScreen.resume();
			}
		}
		
		if (isStartState()){
			setContentView(container);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		pauseScreen();
	}
	
	/**
	 * Public, so it can be called outside onPause. A second call does nothing.
	 */
	public void pauseScreen()
	{
		// Drop the resumed flag
		
		if(resumed)
		{
			resumed = false;

			// Pause the current screen

			if(currentScreen != null)
			{
				currentScreen.pause();
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		stopScreen();
	}
	
	public void stopScreen()
	{
		// Reset the started flag
		
		if(started)
		{
			started = false;

			// Stop the current screen

			if(currentScreen != null)
			{
				currentScreen.stop();
			}
		}
	}
	
	/**
	 * Skipping super also skips the default saving of view state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// The instance state is not saved
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The screen handles it
		
		if(currentScreen != null)
		{
			currentScreen.onConfigurationChanged(newConfig);
		}
	}
	
	/*
	 * Event handling
	 */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Screen-specific
		
		return (currentScreen != null && currentScreen.onKeyDown(keyCode, event))
			|| super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The current screen gets the event first. The activity's default runs only if the screen
		// does not consume it.
		return (currentScreen != null && currentScreen.onKeyUp(keyCode, event))
			|| super.onKeyUp(keyCode, event);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	return (currentScreen != null && currentScreen.onTouchEvent(event))
			|| super.onTouchEvent(event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Screen-specific
		
		if(currentScreen != null)
		{
			currentScreen.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*
	 * Properties
	 */
	
	public ViewGroup getContainer() { return container; }

	/*
	 * Abstract functions
	 */
	
	protected abstract boolean isStartState();

	/**
	 * While true, setScreen calls are deferred until the next onResume.
	 */
	public void setSwitchPending(boolean switchPending) {
		this.switchPending = switchPending;
	}

}
