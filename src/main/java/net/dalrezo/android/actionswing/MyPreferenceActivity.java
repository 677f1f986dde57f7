/*
 * Preference screen whose settings object is a host built on this activity, handed to the base
 * class through getSettings.
 */
package net.dalrezo.android.actionswing;

import app.activity.ActionSwingActivity;

import net.dalrezo.android.appbase.AppContainer;
import net.dalrezo.android.appbase.PreferenceActivityBase;

public final class MyPreferenceActivity extends PreferenceActivityBase
{
	private final ActionSwingActivity settings = new ActionSwingActivity(this);

	@Override
	public AppContainer getSettings()
	{
		return settings;
	}
}
