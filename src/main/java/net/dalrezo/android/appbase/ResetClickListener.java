/*
 * Empties the default preferences, writes every default back from the preferences resource and
 * recreates the activity.
 */
package net.dalrezo.android.appbase;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Puts every setting back to its default and shows them again
 *
 */
public class ResetClickListener implements DialogInterface.OnClickListener
{
	private final PreferenceActivityBase activity;

	public ResetClickListener(PreferenceActivityBase activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// commit writes synchronously, so the store is empty before the defaults are written.
		PreferenceManager.getDefaultSharedPreferences(activity.getContext()).edit().clear().commit();
		// true forces the defaults to be applied again; with false they could be skipped as
		// already set.
		PreferenceManager.setDefaultValues(activity.getContext(),
			activity.getSettings().getPreferencesResourceId(), true);
		// Recreating rebuilds the screen so it shows the reset values.
		activity.recreate();
	}
}
