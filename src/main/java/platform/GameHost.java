/*
 * Settings container that also drives the game: it creates the single game view on first use,
 * keeps the screen on when asked, stops the loop and releases sounds on teardown, and records and
 * submits scores. Subclasses supply the game, resource table, ids and request codes. Finished
 * games are counted so that every Nth opens an ad page. Event 4 and the options menu open ranking,
 * settings and info pages.
 */
package platform;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import engine.Game;
import engine.GameView;

import net.dalrezo.android.appbase.AppContainer;
import net.dalrezo.android.appbase.HiScoreData;
import net.dalrezo.android.appbase.ScoreLoader;

import online.RankingServer;
import online.StandInActivity;

/**
 * ゲームを動かすホストで、アプリの設定でもあります。
 */
public abstract class GameHost
  extends AppContainer {

  private static final int MENU_SETTINGS = 1;

  private GameView gameView;
  /**
   * Games submitted on this instance; drives the ad interval.
   */
  private int games;

  public GameHost(final Context owner) {

    super(owner);
  }

  public abstract Game getGame();

  public abstract boolean useWakeLock();

  public abstract int getAdInterval();

  public abstract ResourceTable getResourceIds();

  public abstract String getAppId();

  public abstract int getInfoMenuId();

  public abstract int getInfoRequestCode();

  public abstract int getAdNameId();

  public abstract String getTag();

  public abstract int getPreferenceRequestCode();

  public abstract Integer getScoreTableId();

  public abstract int getScoreRequestCode();

  public GameView getGameView() {

    if (gameView == null) {
      // Built once and reused, so the screen and the game share one view.
      gameView = new GameView(getContext(), getGame());
    }
    return gameView;
  }

  public void onInitialize() {

    if (useWakeLock()) {
      // Needs the activity set before onInitialize runs.
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  public void onRelease() {

    // Removes pending frames, then frees the sound pool, after which play calls do nothing.
    getGame().getLoop().stop();
    getGame().getSoundManager().release();
  }

  @Override
  public int getResourceId(final int id) {

    return getResourceIds().getResourceId(id);
  }

  @Override
  public HiScoreData getHiScoreData() {

    final Integer table = getScoreTableId();
    // No table id means no score data, so submitScore skips saving and ranking.
    if (table == null) {
      return null;
    }
    // Example: table 3 gives ranking key "3" and score key "latest_scores_3".
    return new HiScoreData(String.valueOf(table), getAppName(), "latest_scores_" + table);
  }

  public void submitScore(final int score) {

    log(getTag(), "score " + score);
    final HiScoreData data = getHiScoreData();
    if (data != null) {
      // The score is stored locally before it is sent to the ranking.
      new ScoreLoader(this, data.getScoreKey()).save(score);
      RankingServer.submit(getContext(), data.getRankingKey(), score);
    }
    games++;
    // Example: with interval 3 the ad opens after the 3rd, 6th and 9th games; the count rises only
    // here.
    if (games % getAdInterval() == 0) {
      StandInActivity.open(getActivity(), StandInActivity.PAGE_AD,
                           getAppId() + " / " + getAdNameId(), -1);
    }
  }

  @Override
  public void postEvent(final int event, final Object arg) {

    // Event 4 is the one SubmitClickListener posts after sending a score.
    if (event == 4) {
      StandInActivity.open(getActivity(), StandInActivity.PAGE_RANKING, (String)arg,
                           getScoreRequestCode());
    }
  }

  public void onCreateOptionsMenu(final Menu menu) {

    // Settings has the fixed id 1 and is checked first, so the info id must differ from it to be
    // reached.
    menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, "Settings");
    menu.add(Menu.NONE, getInfoMenuId(), Menu.NONE, "Info");
  }

  public boolean onOptionsItemSelected(final MenuItem item,
                                       final PreferenceLauncher preferences) {

    if (item.getItemId() == MENU_SETTINGS) {
      preferences.start(getActivity(), getPreferenceRequestCode());
      return true;
    }
    if (item.getItemId() == getInfoMenuId()) {
      StandInActivity.open(getActivity(), StandInActivity.PAGE_INFO, getAppName(),
                           getInfoRequestCode());
      return true;
    }
    // False lets the activity pass the item to its base class.
    return false;
  }
}
