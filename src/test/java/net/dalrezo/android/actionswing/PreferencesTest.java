/*
 * Builds the settings activity under Robolectric and exercises its entries by key: the about and
 * sound dialogs, the ranking and resubmit flows backed by RankingServer, the reset and back.
 * Clicks go straight to onPreferenceTreeClick. Each click or button press idles the main looper,
 * so posted work and dialogs settle before the checks. Finished games are imitated by submitting
 * scores through the settings object, and ranking pages are read by building the StandInActivity
 * that was started from its intent.
 */
package net.dalrezo.android.actionswing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import app.activity.ActionSwingActivity;

import java.util.Arrays;

import net.dalrezo.android.appbase.ScoreLoader;

import online.RankingServer;
import online.StandInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

  private ActivityController<MyPreferenceActivity> controller;
  private MyPreferenceActivity activity;

  @Before
  public void setUp() {

    controller = Robolectric.buildActivity(MyPreferenceActivity.class).setup();
    activity = controller.get();
  }

  private boolean click(final String key) {

    final Preference preference = activity.findPreference(key);
    // The returned flag is false when the activity leaves the click unhandled.
    final boolean handled =
      activity.onPreferenceTreeClick(activity.getPreferenceScreen(), preference);
    shadowOf(Looper.getMainLooper()).idle();
    return handled;
  }

  private AlertDialog dialog() {

    // ShadowDialog keeps the most recently shown dialog, so this gives null when nothing has been
    // shown yet.
    return (AlertDialog)ShadowDialog.getLatestDialog();
  }

  private String message() {

    return shadowOf(dialog()).getMessage().toString();
  }

  private void press(final int button) {

    dialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void finishGames(final int... scores) {

    // Each score counts as one finished game; the settings object must be an ActionSwingActivity,
    // or the cast fails.
    for (final int score : scores) {
      ((ActionSwingActivity)activity.getSettings()).submitScore(score);
    }
  }

  private String rankingPage() {

    // This consumes the next started intent, so call it once per opened ranking page.
    final Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(StandInActivity.PAGE_RANKING, intent.getStringExtra("page"));
    final StandInActivity page =
      Robolectric.buildActivity(StandInActivity.class, intent).setup().get();
    // The page's only content is the TextView it set, which is the first child of
    // android.R.id.content.
    final ViewGroup content = page.findViewById(android.R.id.content);
    return ((TextView)content.getChildAt(0)).getText().toString();
  }

  @Test
  public void aboutShowsNameVersionCopyrightAndText() {

    click("menu_about");
    assertTrue(message().startsWith("ActionSwing Ver.1.0\n"
                                    + activity.getString(R.string.app_copyright) + "\nTap"));
  }

  @Test
  public void soundWarningOnlyWhenTurningOn() {

    final CheckBoxPreference sound = (CheckBoxPreference)activity.findPreference(
      "sound_effect_enable");
    // Turning the box off leaves the click unhandled, shows no dialog and stores false.
    sound.setChecked(false);
    assertFalse(click("sound_effect_enable"));
    assertNull(ShadowDialog.getLatestDialog());
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("sound_effect_enable", true));
    // Turning it on shows the Information dialog.
    sound.setChecked(true);
    click("sound_effect_enable");
    assertEquals("Information", shadowOf(dialog()).getTitle().toString());
  }

  @Test
  public void rankingListsTheSubmittedScoresBestFirst() {

    // The scores are submitted as 300 and then 500, yet the page lists 500 first.
    finishGames(300, 500);
    click("menu_show_hiscore_ranking");
    assertTrue(rankingPage().contains("1. 500 pts.\n2. 300 pts."));
  }

  @Test
  public void resubmitSendsTheChosenRecentScore() {

    // With no games yet, only a message is shown.
    click("menu_resubmit_latest_scores");
    assertEquals("No recent scores", message());
    finishGames(300, 500);
    click("menu_resubmit_latest_scores");
    final ShadowAlertDialog shadow = shadowOf(dialog());
    // Item 0 is the 500 game followed by a bracketed line, and item 1 is the 300 game.
    assertTrue(shadow.getItems()[0].toString().startsWith("500 pts.\n("));
    shadow.clickOnItem(1);
    press(DialogInterface.BUTTON_POSITIVE);
    // Resubmitting adds another 300, so the server holds 500, 300, 300 and ranks them in that
    // order.
    assertEquals(Arrays.asList(500, 300, 300), RankingServer.list(activity, "11"));
    assertTrue(rankingPage().contains("2. 300 pts.\n3. 300 pts."));
  }

  @Test
  public void resetPutsDefaultsBackAndKeepsTheScores() {

    ((CheckBoxPreference)activity.findPreference("sound_effect_enable")).setChecked(false);
    finishGames(300);
    click("menu_reset_settings");
    press(DialogInterface.BUTTON_POSITIVE);
    // The activity is read again from the controller, so the checks see the instance it holds
    // after the reset.
    activity = controller.get();
    // The sound box is checked again, yet the earlier score is still in latest_scores_11.
    assertTrue(((CheckBoxPreference)activity.findPreference("sound_effect_enable")).isChecked());
    final ScoreLoader latest = new ScoreLoader(activity.getSettings(), "latest_scores_11");
    latest.load();
    assertEquals(300, latest.getRecords().get(0).getPoints());
  }

  @Test
  public void backClosesAndKeylessPreferencesGoToTheDefault() {

    // A preference without a key is not handled and opens no dialog.
    assertFalse(activity.onPreferenceTreeClick(activity.getPreferenceScreen(),
                                               new Preference(activity)));
    assertNull(ShadowDialog.getLatestDialog());
    click("menu_back");
    assertTrue(activity.isFinishing());
  }
}
