/*
 * Appends each score plus a comma under its key in private preferences; list parses them back,
 * highest first.
 */
package online;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the online ranking server: keeps the submitted scores of each ranking key on the
 * device and lists them best first. It makes no network call.
 */
public final class RankingServer {

  public static void submit(final Context context, final String key, final int score) {

    final SharedPreferences store = store(context);
    store.edit().putString(key, store.getString(key, "") + score + ",").apply();
  }

  public static List<Integer> list(final Context context, final String key) {

    final List<Integer> scores = new ArrayList<Integer>();
    for (final String score : store(context).getString(key, "").split(",")) {
      if (score.length() > 0) {
        scores.add(Integer.valueOf(score));
      }
    }
    Collections.sort(scores, Collections.reverseOrder());
    return scores;
  }

  private static SharedPreferences store(final Context context) {

    return context.getSharedPreferences("ranking_stand_in", Context.MODE_PRIVATE);
  }
}
