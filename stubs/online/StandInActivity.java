/*
 * open passes the page and arg as extras, and onCreate builds one padded TextView from them:
 * numbered RankingServer scores for the ranking page, with any unknown page treated as the ad.
 */
package online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the online pages: the ranking, the maker's info page and the interstitial ad.
 * It shows a plain text page and makes no network call.
 */
public final class StandInActivity extends Activity {

  public static final String PAGE_RANKING = "ranking";

  public static final String PAGE_INFO = "info";

  public static final String PAGE_AD = "ad";

  public static void open(final Activity activity, final String page, final String arg,
                          final int requestCode) {

    activity.startActivityForResult(new Intent(activity, StandInActivity.class)
                                      .putExtra("page", page)
                                      .putExtra("arg", arg),
                                    requestCode);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    final String page = getIntent().getStringExtra("page");
    final String arg = getIntent().getStringExtra("arg");
    final StringBuilder text = new StringBuilder();
    if (PAGE_RANKING.equals(page)) {
      text.append("Ranking ").append(arg).append(" (stand-in)\n");
      final List<Integer> scores = RankingServer.list(this, arg);
      for (int i = 0; i < scores.size(); i++) {
        text.append(i + 1).append(". ").append(scores.get(i)).append(" pts.\n");
      }
      if (scores.isEmpty()) {
        text.append("No scores yet");
      }
    } else if (PAGE_INFO.equals(page)) {
      text.append("Info page (stand-in) of ").append(arg);
    } else {
      text.append("Ad (stand-in) for ").append(arg);
    }
    setTitle(page);
    final TextView view = new TextView(this);
    view.setText(text);
    view.setPadding(24, 24, 24, 24);
    setContentView(view);
  }
}
