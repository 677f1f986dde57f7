/*
 * On confirm, submits the score at the chosen index to RankingServer under the ranking key, then
 * posts event 4 with that key to the settings.
 */
package net.dalrezo.android.appbase;

import android.content.DialogInterface;

import java.util.ArrayList;

import online.RankingServer;

/**
 * Sends the chosen score to the ranking
 *
 */
public class SubmitClickListener implements DialogInterface.OnClickListener
{
	private final PreferenceActivityBase activity;
	private final int[] selection;
	private final ArrayList<ScoreRecord> records;
	private final HiScoreData hiScoreData;

	public SubmitClickListener(PreferenceActivityBase activity, int[] selection,
		ArrayList<ScoreRecord> records, HiScoreData hiScoreData)
	{
		this.activity = activity;
		this.selection = selection;
		this.records = records;
		this.hiScoreData = hiScoreData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// selection[0] must index into records; it holds the value ScoreChoiceListener stored.
		RankingServer.submit(activity.getContext(), hiScoreData.getRankingKey(),
			records.get(selection[0]).getPoints());
		// In GameHost, event 4 opens the ranking page for this key.
		activity.getSettings().postEvent(4, hiScoreData.getRankingKey());
	}
}
