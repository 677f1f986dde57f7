/*
 * Drives the real main activity under Robolectric and checks the swing game through the stage's
 * public fields, touch and key events, sounds seen by the SoundPool shadow, and rendered pixels.
 * Every test starts from a freshly set-up activity and moves time forward by idling the main
 * looper through frames. Many tests force a flight's outcome with fly, which pins the rider and
 * the bar and then waits for the flight phase to end. Stage positions are in 480x320 units, and
 * pixel maps them into the view.
 */
package net.dalrezo.android.actionswing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.game.SwingStage;

import engine.Game;
import engine.SoundManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import net.dalrezo.android.appbase.ScoreLoader;

import online.RankingServer;
import online.StandInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

  private MyMainActivity activity;
  private Game game;

  @Before
  public void setUp() {

    // setup() takes the activity through create, start and resume, so the game and its first scene
    // exist before any test body runs.
    activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
    game = activity.getHost().getGame();
  }

  private SwingStage stage() {

    return (SwingStage)game.getScene();
  }

  /**
   * Each frame is 10 ms of main-looper time, so frames(50) advances 500 ms and runs every task and
   * delayed message due in that span; ScreensTest reuses it.
   */
  static void frames(final int n) {

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10L * n));
  }

  private boolean played(final int resId) throws Exception {

    // SoundManager's pool field is private, so it is read by reflection; renaming that field makes
    // every sound assertion fail with NoSuchFieldException.
    final Field pool = SoundManager.class.getDeclaredField("pool");
    pool.setAccessible(true);
    final ShadowSoundPool sounds = shadowOf((SoundPool)pool.get(game.getSoundManager()));
    return sounds.wasResourcePlayed(resId);
  }

  private void touch(final int action, final float x, final float y) {

    // Down and event times are both 0, metaState is 0, and x and y are view pixels, not stage
    // units.
    game.getGameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
  }

  private void tap() {

    // One frame passes between press and release, so the game's tick runs while the finger is
    // down.
    touch(MotionEvent.ACTION_DOWN, 10, 100);
    frames(1);
    touch(MotionEvent.ACTION_UP, 10, 100);
  }

  /** Holds the rider at riderX and the bar at barX until the flight ends. */
  private void fly(final float riderX, final float barX) {

    final SwingStage s = stage();
    // Only valid mid-flight: phase 1 is the phase that a tap or an action key puts the stage in,
    // as the tests below show.
    assertEquals(1, s.phase);
    // Zeroing the rider's horizontal velocity and the bar speed keeps both where they are placed,
    // so whether the flight ends on the bar depends only on the two x values.
    s.velocityX = 0;
    s.riderX = riderX;
    s.barSpeed = 0;
    s.barX = barX;
    // At most 500 frames (5 s) are stepped, so a flight that never ends fails the next assertion
    // instead of hanging.
    for (int i = 0; (s.phase == 1) && (i < 500); i++) {
      frames(1);
    }
  }

  /** The colour of the view at a point of the 480x320 stage. */
  private int pixel(final float x, final float y) {

    final View view = game.getGameView();
    final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                                              Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    // The stage is scaled uniformly and centred: for an 800x480 view the scale is min(1.67, 1.5) =
    // 1.5, the stage spans 720 px with 40 px side bars, and stage (1, 1) reads pixel (41, 1).
    final float scale = Math.min(view.getWidth() / 480.0f, view.getHeight() / 320.0f);
    return bitmap.getPixel((int)((view.getWidth() - 480 * scale) / 2 + x * scale),
                           (int)((view.getHeight() - 320 * scale) / 2 + y * scale));
  }

  @Test
  public void startShowsTheSwingingStage() throws Exception {

    frames(5);
    final SwingStage s = stage();
    final float angle = s.angleRadians;
    frames(5);
    // Two readings five frames apart must differ, which shows the swing moves before any input.
    assertNotEquals(angle, s.angleRadians, 0);
    assertEquals(Color.rgb(0, 98, 25), pixel(1, 1));
    assertNotEquals(Color.rgb(0, 98, 25), pixel(400, 300));
    // The point 145 stage units from (240, 0) along the current angle must be orange.
    assertEquals(Color.rgb(0xFF, 0xA5, 0), pixel(240 + 145 * (float)Math.sin(s.angleRadians),
                                               145 * (float)Math.cos(s.angleRadians)));
    assertEquals("ROUND 1", s.messageText.getText());
    assertEquals("Score: 0", s.scoreText.getText());
    assertEquals("Life: 3", s.lifeText.getText());
    // The go sound is not played within the first 10 frames, but it has been played by frame 60.
    assertFalse(played(R.raw.go));
    frames(50);
    assertTrue(played(R.raw.go));
  }

  @Test
  public void landingOnTheBarScoresAndStartsTheNextRound() throws Exception {

    tap();
    assertTrue(played(R.raw.jump2));
    final SwingStage s = stage();
    fly(120, 140);
    assertEquals("CLEAR! +600 pts.", s.messageText.getText());
    assertEquals(600, s.getScore());
    assertTrue(played(R.raw.b2clear_22k));
    // 70 frames after the landing the corner is black, and the round number changes only on the
    // 240th frame after it (70 + 169 + 1).
    frames(70);
    assertEquals(Color.BLACK, pixel(1, 1));
    frames(169);
    assertEquals(1, s.round);
    frames(1);
    assertEquals(2, s.round);
    // Round 2 values: integer division gives 5 + 57 = 62 for the half width, and the bar speed
    // becomes 3.6.
    assertEquals(5 + 400 / 7, s.barHalfWidth);
    assertEquals(3.6f, s.barSpeed, 0.001f);
  }

  @Test
  public void fallingPastTheBottomCostsALifeAndRepeatsTheRound() throws Exception {

    tap();
    final SwingStage s = stage();
    // A rider at 10 and a bar at 169 are far enough apart that the flight misses.
    fly(10, 169);
    assertEquals(2, s.getLife());
    assertEquals("MISS", s.messageText.getText());
    assertTrue(played(R.raw.fall2));
    frames(70);
    assertEquals(Color.RED, pixel(1, 1));
    // As after a clear, the round is set up again 240 frames after the miss, here with the round
    // still 1 and the phase back to 0.
    frames(170);
    assertEquals(0, s.phase);
    assertEquals(1, s.round);
    assertEquals("ROUND 1", s.messageText.getText());
  }

  @Test
  public void holdingTheActionKeyLaunchesOnlyOnce() {

    // ENTER is pressed once and stays down while the flight misses and 250 frames pass; the phase
    // staying 0 shows that a held key does not launch again.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    frames(1);
    fly(10, 169);
    frames(250);
    assertEquals(0, stage().phase);
    // Releasing alone launches nothing, while a fresh SPACE press does, so both keys act on the
    // press.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    frames(1);
    assertEquals(0, stage().phase);
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
    frames(1);
    assertEquals(1, stage().phase);
  }

  @Test
  public void lastMissEndsTheGameAndSubmitsTheScore() {

    final SwingStage s = stage();
    // One life left and 700 points make this miss end the game with a known score.
    s.setLife(1);
    s.addScore(700);
    tap();
    fly(10, 169);
    // Timeline after the last miss: state 1 by frame 120, the colour at (240, 180) by 150, the
    // same scene through 269, and a new stage with 3 lives at 270.
    frames(120);
    assertEquals(1, s.getState());
    frames(30);
    assertEquals(Color.rgb(0xFF, 0x55, 0x22), pixel(240, 180));
    frames(119);
    assertEquals(s, game.getScene());
    frames(1);
    assertNotSame(s, game.getScene());
    assertEquals(3, stage().getLife());
    // The finished score is stored both in the local latest-scores list for key 11 and on
    // RankingServer under 11.
    final ScoreLoader latest = new ScoreLoader(activity.getHost(), "latest_scores_11");
    latest.load();
    assertEquals(700, latest.getRecords().get(0).getPoints());
    assertEquals(Arrays.asList(700), RankingServer.list(activity, "11"));
    assertEquals(null, shadowOf(activity).getNextStartedActivity());
    // No ad follows the first game, but after three more submitted scores an ad page has been
    // started.
    for (int i = 0; i < 3; i++) {
      game.submitScore(0);
    }
    final Intent ad = shadowOf(activity).getNextStartedActivity();
    assertEquals(StandInActivity.class.getName(), ad.getComponent().getClassName());
    assertEquals(StandInActivity.PAGE_AD, ad.getStringExtra("page"));
  }

  @Test
  public void debugTouchAtTopRightSkipsARoundOnlyInADebuggableBuild() {

    final int x = game.getGameView().getWidth() - 1;
    // The flag is set on the live ApplicationInfo, so it is read at touch time; it is cleared
    // again before the second touch.
    activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    touch(MotionEvent.ACTION_DOWN, x, 0);
    frames(1);
    touch(MotionEvent.ACTION_UP, x, 0);
    frames(1);
    assertEquals(2, stage().round);
    assertEquals(0, stage().phase);
    activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    // Without the flag the same corner touch acts as an ordinary tap and launches the rider.
    touch(MotionEvent.ACTION_DOWN, x, 0);
    frames(1);
    assertEquals(2, stage().round);
    assertEquals(1, stage().phase);
  }

  @Test
  public void soundsPlayOnlyWhileTheSettingIsOn() throws Exception {

    // commit writes synchronously, so the setting is off before any frame runs and the go sound
    // never plays.
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
      .putBoolean("sound_effect_enable", false).commit();
    frames(60);
    assertFalse(played(R.raw.go));
  }

  @Test
  public void screenStaysOnWhileTheGameRuns() {

    assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
  }

  @Test
  public void resourceIdsMapTheAboutTextAndCopyright() {

    assertEquals(R.raw.about_message, activity.getHost().getResourceId(196608));
    assertEquals(R.string.app_copyright, activity.getHost().getResourceId(262144));
    // An id the host does not map gives 0.
    assertEquals(0, activity.getHost().getResourceId(393216));
  }
}
