/*
 * Writes the chosen dialog item's index into the first element of a shared array, which
 * SubmitClickListener reads later.
 */
package net.dalrezo.android.appbase;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Keeps the index of the chosen score
 *
 */
public class ScoreChoiceListener implements DialogInterface.OnClickListener
{
	private final int[] selection;

	public ScoreChoiceListener(Activity activity, int[] selection)
	{
		this.selection = selection;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		selection[0] = which;
	}
}
