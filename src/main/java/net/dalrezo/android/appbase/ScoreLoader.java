/*
 * Keeps the latest scores in their own private preferences file, encoded as comma-ended
 * "points:timestamp" entries under one key. load parses that string into the records list. save
 * reloads, puts the new score first and writes back at most ten entries.
 */
package net.dalrezo.android.appbase;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The latest scores, newest first, kept apart from the settings
 *
 */
public class ScoreLoader
{
	private static final int MAX_RECORDS = 10;

	private final SharedPreferences store;
	private final String scoreKey;
	private final ArrayList<ScoreRecord> records = new ArrayList<ScoreRecord>();

	public ScoreLoader(AppContainer settings, String scoreKey)
	{
		// Kept in a separate private file named "latest_scores", apart from default preferences.
		store = settings.getContext().getSharedPreferences("latest_scores", Context.MODE_PRIVATE);
		this.scoreKey = scoreKey;
	}

	public void load()
	{
		records.clear();
		for(String entry : store.getString(scoreKey, "").split(","))
		{
			// Skips the empty string that splitting an absent or empty value yields.
			if(entry.length() > 0)
			{
				String[] fields = entry.split(":");
				// Example: "50:1000,30:900," parses to two records, 50 at 1000 and 30 at 900.
				records.add(new ScoreRecord(Integer.parseInt(fields[0]), Long.parseLong(fields[1])));
			}
		}
	}

	public ArrayList<ScoreRecord> getRecords() { return records; }

	/**
	 * Puts the score first and drops the oldest past the limit
	 */
	public void save(int points)
	{
		// Reloads first so the new score is prepended to what is actually stored.
		load();
		records.add(0, new ScoreRecord(points, System.currentTimeMillis()));
		StringBuilder builder = new StringBuilder();
		// With ten stored, the new score makes eleven and end is 10, so the oldest drops out.
		for(int i = 0, end_i = Math.min(records.size(), MAX_RECORDS); i < end_i; ++i)
		{
			ScoreRecord rec = records.get(i);
			builder.append(rec.getPoints()).append(':').append(rec.timestamp).append(',');
		}
		store.edit().putString(scoreKey, builder.toString()).apply();
	}
}
