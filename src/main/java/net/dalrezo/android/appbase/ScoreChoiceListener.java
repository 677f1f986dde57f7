package net.dalrezo.android.appbase;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Keeps the index of the chosen score
 *
 */
public class ScoreChoiceListener implements DialogInterface.OnClickListener
{
	private final int[] sel;

	public ScoreChoiceListener(Activity activity, int[] sel)
	{
		this.sel = sel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		sel[0] = which;
	}
}
