/*
 * Immutable set of the ranking key, the title and the key under which latest scores are stored;
 * GameHost builds it from the score table id.
 */
package net.dalrezo.android.appbase;

/**
 * Where the scores of the app are ranked and kept
 *
 */
public class HiScoreData
{
	private final String rankingKey;
	private final String title;
	private final String scoreKey;

	public HiScoreData(String rankingKey, String title, String scoreKey)
	{
		this.rankingKey = rankingKey;
		this.title = title;
		this.scoreKey = scoreKey;
	}

	public String getRankingKey() { return rankingKey; }
	public String getTitle() { return title; }
	public String getScoreKey() { return scoreKey; }
}
