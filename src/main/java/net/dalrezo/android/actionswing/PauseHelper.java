/*
 * Keeps the pause screen's activity, given at construction.
 */
package net.dalrezo.android.actionswing;

import android.app.Activity;

/**
 * Belongs to the pause screen's activity
 *
 */
public final class PauseHelper
{
	private final Activity activity;

	public PauseHelper(Activity activity)
	{
		this.activity = activity;
	}
}
