/*
 * Checks how the main activity hands control between screens and activities: Back opening the
 * pause activity and the answer it returns, the options menu, and the Screen lifecycle calls when
 * screens are switched. Pause flows are played out by hand: the pause activity is built from the
 * intent the main activity started, the main controller is paused meanwhile, and the pause
 * activity's result code is delivered back before the main activity resumes. LoggedScreen records
 * each lifecycle call in calls, so the exact order can be asserted.
 */
package net.dalrezo.android.actionswing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import app.game.SwingStage;

import java.util.ArrayList;
import java.util.List;

import net.dalrezo.android.appbase.BannerImageButton;
import net.dalrezo.android.appbase.Screen;

import online.StandInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  private ActivityController<MyMainActivity> controller;
  private MyMainActivity activity;
  /**
   * All LoggedScreens of a test share this list in call order; JUnit makes a new test instance per
   * test, so it starts empty.
   */
  private final List<String> calls = new ArrayList<String>();

  @Before
  public void setUp() {

    controller = Robolectric.buildActivity(MyMainActivity.class).setup();
    activity = controller.get();
  }

  /**
   * start and stop call the Screen base before logging, while pause and resume only log.
   */
  private class LoggedScreen extends Screen {

    private final String name;
    private final View view = new View(activity);

    LoggedScreen(final String name) {

      this.name = name;
      // attach runs in the constructor, so each screen is bound to the activity before it is
      // passed to setScreen.
      attach(activity);
    }

    @Override
    public View getView() {

      return view;
    }

    @Override
    public void start() {

      super.start();
      calls.add(name + ".start");
    }

    @Override
    public void stop() {

      super.stop();
      calls.add(name + ".stop");
    }

    @Override
    public void pause() {

      calls.add(name + ".pause");
    }

    @Override
    public void resume() {

      calls.add(name + ".resume");
    }
  }

  private Activity pauseScreen() {

    // A full Back press (down, then up) is sent, and the main activity must answer it by starting
    // MyPauseActivity for a result.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    // peek leaves the intent queued, so answer can consume it later with getNextStartedActivity.
    final Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
    assertEquals(MyPauseActivity.class.getName(), intent.getComponent().getClassName());
    // The main activity is paused by hand, as it would be when another activity covers it.
    controller.pause();
    return Robolectric.buildActivity(MyPauseActivity.class, intent).setup().get();
  }

  private void answer(final Activity pause) {

    final ShadowActivity shadow = shadowOf(pause);
    assertTrue(pause.isFinishing());
    // The pause activity's result code is delivered with no data, matched to the intent the main
    // activity started, and then the main activity is resumed.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                                     shadow.getResultCode(), null);
    controller.resume();
  }

  @Test
  public void backPausesTheGameAndResumeGoesOn() {

    final SwingStage stage = (SwingStage)activity.getHost().getGame().getScene();
    final Activity pause = pauseScreen();
    final int frame = stage.getFrameCount();
    // While the game is paused, 50 frames pass without the stage's frame count moving.
    GameTest.frames(50);
    assertEquals(frame, stage.getFrameCount());
    assertEquals("Paused", pause.getTitle().toString());
    final View icon = pause.getWindow().getDecorView().findViewById(
      pause.getResources().getIdentifier("left_icon", "id", "android"));
    assertEquals(View.VISIBLE, icon.getVisibility());
    final BannerImageButton resume = pause.findViewById(R.id.resumeButton);
    final BannerImageButton quit = pause.findViewById(R.id.quitButton);
    // Resume starts focused and shows a colour filter; quit gets one only while pressed.
    assertTrue(resume.isFocused());
    assertNotNull(resume.getColorFilter());
    assertNull(quit.getColorFilter());
    quit.setPressed(true);
    assertNotNull(quit.getColorFilter());
    quit.setPressed(false);
    resume.performClick();
    answer(pause);
    assertTrue(!activity.isFinishing());
    GameTest.frames(50);
    // After resuming, 50 frames must advance the count by more than 40.
    assertTrue(stage.getFrameCount() > frame + 40);
  }

  @Test
  public void releasingMenuResumesAndQuitEndsTheGame() {

    Activity pause = pauseScreen();
    // Releasing MENU closes the pause screen with RESULT_CANCELED, and the main activity then
    // carries on as it does after resume.
    pause.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    pause.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    assertEquals(Activity.RESULT_CANCELED, shadowOf(pause).getResultCode());
    answer(pause);
    assertTrue(!activity.isFinishing());
    pause = pauseScreen();
    pause.findViewById(R.id.quitButton).performClick();
    answer(pause);
    // Quit's result makes the main activity finish.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void optionsMenuOpensSettingsAndInfo() {

    // Item 0 opens settings with request code 1, and item 1 opens the info page with request code
    // 2008.
    final Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    assertEquals("Settings", menu.getItem(0).getTitle());
    activity.onOptionsItemSelected(menu.getItem(0));
    ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MyPreferenceActivity.class.getName(), next.intent.getComponent().getClassName());
    assertEquals(1, next.requestCode);
    assertEquals("Info", menu.getItem(1).getTitle());
    activity.onOptionsItemSelected(menu.getItem(1));
    next = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(StandInActivity.class.getName(), next.intent.getComponent().getClassName());
    assertEquals(StandInActivity.PAGE_INFO, next.intent.getStringExtra("page"));
    assertEquals(2008, next.requestCode);
  }

  @Test
  public void screensFollowTheActivityAndSwitches() {

    final Screen game = activity.getScreen();
    final LoggedScreen a = new LoggedScreen("a");
    activity.setScreen(a);
    // Only the current screen's view is in the container.
    assertSame(a.getView(), activity.getContainer().getChildAt(0));
    assertEquals(1, activity.getContainer().getChildCount());
    controller.pause().stop();
    // While the activity is stopped with a switch pending, setScreen(b) is deferred, and a stays
    // current until the activity resumes.
    activity.setSwitchPending(true);
    final LoggedScreen b = new LoggedScreen("b");
    activity.setScreen(b);
    assertSame(a, activity.getScreen());
    // Resuming starts a again; the pending switch then pauses and stops a and starts and resumes
    // b, so a gets no resume call here.
    controller.start().resume();
    assertSame(b, activity.getScreen());
    final LoggedScreen c = new LoggedScreen("c");
    // During the animation both views are in the container: c has started, and b is paused but not
    // yet stopped.
    activity.setScreenAnimated(c, android.R.anim.fade_in);
    assertEquals(2, activity.getContainer().getChildCount());
    GameTest.frames(100);
    final View decor = activity.getWindow().getDecorView();
    // The decor is drawn once because view animations advance as they are drawn; after this draw
    // and one more frame the animation is over, b is stopped and c is resumed.
    decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                                              Bitmap.Config.ARGB_8888)));
    GameTest.frames(1);
    assertEquals(List.of("a.start", "a.resume", "a.pause", "a.stop", "a.start", "a.pause",
                         "a.stop", "b.start", "b.resume", "b.pause", "c.start", "b.stop",
                         "c.resume"), calls);
    // c has replaced the game screen and is the container's only child.
    assertNotSame(game, activity.getScreen());
    assertSame(c.getView(), activity.getContainer().getChildAt(0));
  }
}
