/*
 * Base for an app's settings object: holds the context it was built on and an optional activity,
 * fills preference defaults, reads the version name and logs. Subclasses supply the name, resource
 * ids, score data and event handling, and may override the getters that return fixed defaults.
 */
package net.dalrezo.android.appbase;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import net.dalrezo.android.actionswing.R;

/**
 * The settings of the app
 *
 */
public abstract class AppContainer
{
	private final Context context;

	private Activity activity;

	public AppContainer(Context owner)
	{
		context = owner;
	}

	/**
	 * Fills the preferences that have no value yet with their defaults
	 */
	public void initialize()
	{
		// Passing false leaves stored values untouched, so the user's choices survive a restart.
		PreferenceManager.setDefaultValues(context, getPreferencesResourceId(), false);
	}

	public void setActivity(Activity activity) { this.activity = activity; }
	/**
	 * Null until setActivity is called.
	 */
	public Activity getActivity() { return activity; }
	public Context getContext() { return context; }

	public abstract String getAppName();

	public String getVersionName()
	{
		try
		{
			// Looks up this package's own info; a missing package yields null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	public String getVersionSuffix() { return null; }

	public abstract int getResourceId(int id);

	public int getPreferencesResourceId() { return R.xml.preferences; }

	public int getSensorMode() { return 0; }

	public boolean isMusicSupported() { return false; }

	public boolean isSoundWarningNeeded() { return true; }

	public abstract HiScoreData getHiScoreData();

	public abstract void postEvent(int event, Object arg);

	public void log(String tag, String message)
	{
		Log.d(tag, message);
	}
}
