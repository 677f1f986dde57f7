/*
 * Immutable score with its timestamp; ScoreLoader writes both as "points:timestamp".
 */
package net.dalrezo.android.appbase;

/**
 * A finished game's score, with its time in epoch milliseconds
 *
 */
public class ScoreRecord
{
	private final int points;
	public final long timestamp;

	public ScoreRecord(int points, long timestamp)
	{
		this.points = points;
		this.timestamp = timestamp;
	}

	public int getPoints() { return points; }
}
