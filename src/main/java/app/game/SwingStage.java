/*
 * Plays the swing game. Each update moves a swing back and forth and slides a bar below it, and a
 * new press during the swing phase launches the rider. The rider lands on crossing the bar's
 * height within its half width plus 10. A landing scores and starts the next round once its
 * message expires; a miss costs a life and restarts the round or ends the game. Physics runs in a
 * 240 by 240 logical space that drawing scales by 2 across and 4/3 down.
 */
package app.game;

import engine.Game;
import engine.Graphics;
import engine.IntValue;
import engine.MathUtil;
import engine.TextSprite;
import engine.TextUtil;
import engine.TouchInput;

/**
 * ゲーム レベルのステージ。
 */
public final class SwingStage
  extends GameStage {

  public static float SWING_LIMIT = 1.2566371f;

  /**
   * Shares the value 0 with GameStage's STATE_PLAYING, so entering it both starts a round through
   * onStateEntry and makes runState call update every frame.
   */
  private static final int STATE_START_ROUND = 0;

  private static final int PHASE_SWING = 0;

  private static final int PHASE_FLIGHT = 1;

  private static final int PHASE_LANDED = 2;

  private static final int PHASE_MISSED = 3;

  public float angle;
  public int direction;
  public float angleRadians;
  public int phase;
  public float barY;
  public float barX;
  public int barDirection;
  public float barSpeed;
  public float speed;
  public int round = 1;
  public int barHalfWidth;
  public float riderX;
  public float riderY;
  public float velocityX;
  public float velocityY;
  public boolean wasPressed = false;
  public IntValue lifeCounter = new IntValue();
  public TextSprite lifeText;
  public boolean lifeDirty = true;
  public int eventFrame;

  public SwingStage(final Game game) {

    super(game);

    // The sprites must exist before reset, whose startRound shows the round message; otherwise
    // showMessage would do nothing.
    createScoreSprite(24,
                      0xFFFFFFFF,
                      0xFF000000,
                      2);
    createLifeSprite(24,
                     0xFFFFFFFF,
                     0xFF000000,
                     2);
    createMessageSprite(28,
                        0xFFFFFF00,
                        0xFF000000,
                        2);

    setFrameLimit(1500);

    reset();
  }

  @Override
  public void onStateEntry(final int state) {

    if (state == STATE_START_ROUND) {
      startRound();
    }
  }


  @Override
  public void update() {

    // The speed is redrawn at random each frame and rises with the round. In round 1 it lies
    // between 0.110 and 0.121, moving angle about 0.013 to 0.015 per frame, so one full sweep
    // takes roughly 140 to 150 frames.
    speed = (10 + (float)Math.random()) * (round + 10) * 0.001f;
    angle += direction * speed * 0.12f;
    // Overshoot is reflected: an angle of 1.01 becomes 0.99 and travel turns back.
    if (angle > 1.0f) {
      angle = 2.0f - angle;
      direction = -1;
    }
    if (angle < -1.0f) {
      angle = -2.0f - angle;
      direction = 1;
    }
    // Maps angle to radians as sign·(1-(1-|angle|)²)·SWING_LIMIT, so 0.5 gives 0.75·SWING_LIMIT.
    // The slope is steepest at 0, so the swing moves fastest through the bottom and slows near its
    // ends.
    angleRadians =
      (((angle < 0.0f) ? -1 : 1)
       * (1.0f - (1.0f - Math.abs(angle)) * (1.0f - Math.abs(angle))))
      * SWING_LIMIT;

    // Kept so a landed rider is carried by the bar's movement this frame.
    final float oldBarX = barX;
    barX = barX + (barDirection * barSpeed) * 0.12f;
    if (barX < barHalfWidth) {
      barX = barHalfWidth;
      barDirection = 1;
    }
    if (barX > 240 - barHalfWidth) {
      barX = 240 - barHalfWidth;
      barDirection = -1;
    }

    if (phase == PHASE_LANDED) {

      riderX += barX - oldBarX;

      // The equality holds on the single frame the CLEAR message expires, 240 frames after the
      // landing.
      if (getMessageEndFrame() == getFrameCount()) {
        round++;
        setState(STATE_START_ROUND);
      }
    }
    // A miss waits 240 frames for its message, or 120 when no life is left, then restarts the
    // round or ends the game.
    if ((phase == PHASE_MISSED) && (getMessageEndFrame() == getFrameCount())) {
      if (getLife() > 0) {
        setState(STATE_START_ROUND);
      } else {
        setState(STATE_GAME_OVER);
      }

    }

    final TouchInput input = getGraphics().getTouch();

    final boolean pressed =
      (input.isDown()
      || MathUtil.hasFlag(getGame().getKeys().getState(),
                          4));


    if (phase == PHASE_SWING) {
      // Only a new press launches, because wasPressed holds last frame's input; holding the button
      // does nothing more.
      if (!wasPressed && pressed) {
        final float cosAngle = (float)Math.cos(angleRadians);
        // The sideways offset is 80·sin and the height 120·cos, so at the bottom of the swing
        // (angleRadians 0) the rider starts at (120, 120).
        riderX = 120 + (120 * (float)Math.sin(angleRadians) * (240.0f / 180.0f)) / 2;
        riderY = 120 * cosAngle;
        // At the swing's end cosAngle equals cos(SWING_LIMIT), so the speed factor is only 0.1. It
        // grows toward the bottom of the swing.
        velocityX = direction * speed * (cosAngle - (float)Math.cos(SWING_LIMIT) + 0.1f) * 40.0f;
        // velocityY starts at -15, which is upward, and rises by 0.48 per frame, so the peak comes
        // after about 31 frames.
        velocityY = -15;
        phase = PHASE_FLIGHT;
        getSoundManager().play(3);
      }
    }


    if (phase == PHASE_FLIGHT) {
      riderX = riderX + velocityX * 0.12f;
      final float oldRiderY = riderY;
      riderY = riderY + velocityY * 0.12f;
      // Gravity is added after the move, so the first step uses the full upward speed of -15.
      velocityY += 0.48f;

      // Landing is tested only on the frame the rider crosses the bar's height going down.
      if ((oldRiderY < barY)
      && (riderY >= barY)) {
        final float offset = Math.abs(barX - riderX);

        // Inside the bar's half width plus 10 units, the rider snaps to the bar height and lands;
        // otherwise the rider keeps falling.
        if (offset <= barHalfWidth + 10) {
          riderY = barY;
          phase = PHASE_LANDED;
          eventFrame = getFrameCount();
          // The bonus comes from MathUtil.decay with 1000, 20 and the distance from the bar's
          // centre, so the landing point changes the points.
          final int scoreValue = 100 + MathUtil.decay(1000,
                                                      10 * 2,
                                                      (int)offset);
          addScore(scoreValue);
          getSoundManager().play(2);
          showMessage("CLEAR! +" + scoreValue + " pts.",
                      240);
        }
      } else if (riderY > 25 * 12) {
        setLife(getLife() - 1);
        phase = PHASE_MISSED;
        eventFrame = getFrameCount();
        getSoundManager().play(0);
        showMessage("MISS",
                    (getLife() == 0) ? 120 : 240);
      }
    }

    // In debug mode, a new press with x above 400 and y below 80 skips to the next round.
    if (getGame().isDebugMode()) {
      if (!wasPressed
          && input.isDown()
          && input.getX() > 400
          && input.getY() < 80) {
        round++;
        setState(STATE_START_ROUND);
      }
    }

    // Sound 1 plays once, 50 frames after each round begins.
    if (getStateFrames() == 10 * 5) {
      getSoundManager().play(1);
    }

    wasPressed = pressed;
  }

  public void startRound() {

    showMessage("ROUND " + round,
                140);

    phase = PHASE_SWING;
    // Each round starts at the swing's far end, angle 1, moving toward -1.
    angle = 1;
    angleRadians = SWING_LIMIT;
    direction = -1;
    riderX = 0;
    riderY = 0;
    velocityX = 0;
    velocityY = 0;
    eventFrame = 0;
    barHalfWidth = 5 + MathUtil.decay(80,
                                      5,
                                      round);
    // The start adds MathUtil.random(240 - 2·barHalfWidth) to the left limit that update bounces
    // the bar at.
    barX = barHalfWidth + MathUtil.random(240 - barHalfWidth * 2);
    barY = 150 + MathUtil.random(60);
    barDirection = (MathUtil.random(2) != 0) ? 1 : -1;
    // Bar speed also grows with the round: it is 3.3 in round 1, which moves the bar 0.396 units
    // per frame.
    barSpeed = (round + 10) * 0.3f;
  }

  public final void createLifeSprite(final int size,
                                     final int color,
                                     final int shadowColor,
                                     final int shadow) {

    lifeText = getGame().createTextSprite(getGraphics());
    lifeText.init(color,
                  size,
                  2,
                  256.0f,
                  32.0f);
    if (shadow != 0) {
      lifeText
        .setShadow(shadowColor,
                   shadow,
                   shadow);
    }
  }

  public final void drawSwing() {

    int r = 0;
    int g = 98;
    int b = 25;

    // クリア時は黒へ、ミス時は赤へ、背景色を徐々に変化させます。
    switch (phase) {
      case PHASE_LANDED: {
        final int frames = getFrameCount() - eventFrame;
        // The fade reaches full strength after 64 frames, since 4·64 exceeds 255 and is clamped.
        // At 32 frames coef is 128 and green falls from 98 to 48.
        final int coef = Math.min(frames * 4,
                                  255);
        // Each channel blends coef/255 of the target colour with the rest of the base green; here
        // the target is black, while a miss uses red.
        r = (coef * 0 / 255) + ((255 - coef) * 0 / 255);
        g = (coef * 0 / 255) + ((255 - coef) * 98 / 255);
        b = (coef * 0 / 255) + ((255 - coef) * 25 / 255);
        break;
      }

      case PHASE_MISSED: {
        final int frames = getFrameCount() - eventFrame;
        final int coef = Math.min(frames * 4,
                                  255);
        r = (coef * 255 / 255) + ((255 - coef) * 0 / 255);
        g = (coef * 0 / 255) + ((255 - coef) * 98 / 255);
        b = (coef * 0 / 255) + ((255 - coef) * 25 / 255);
        break;
      }
    }

    setClearColor(Graphics.argb(255,
                                r,
                                g,
                                b));

    final Graphics graphics = getGraphics();
    // Sprite 2 is drawn while swinging and sprite 1 after launch, anchored at its top centre at
    // (240, 0) and rotated by angleRadians.
    graphics.drawRotatedSprite((phase == PHASE_SWING) ? 2 : 1,
                               240.0f,
                               0,
                               0.5f,
                               0.0f,
                               1,
                               1,
                               angleRadians);

    if ((phase == PHASE_FLIGHT) || (phase == PHASE_LANDED)) {
      graphics.drawSprite(3,
                          riderX * 2,
                          riderY * 1.3333334f,
                          0.5f,
                          1);
    }
    graphics.drawSprite(5,
                        472.0f,
                        314.0f,
                        1,
                        1);

    // The horizontal scale is the bar's screen width, 4·barHalfWidth, divided by 134.
    graphics.drawScaledSprite(4,
                              barX * 2,
                              barY * 1.3333334f - 3,
                              0.5f,
                              0.0f,
                              2 * barHalfWidth * 2.0f / 134,
                              1);
  }

  /**
   * ライフ スコアを描画します。
   *
   * @param x
   *    表示する X 座標。
   * @param y
   *    表示する Y 座標。
   */
  public final void drawLife(int x,
                             final int y) {

    if (lifeDirty) {
      final StringBuilder builder = lifeText.beginText(true);
      builder.append("Life: ");
      TextUtil.appendInt(builder,
                         getLife());
      lifeText.commitText(builder);
      lifeDirty = false;
    }
    // Right-anchored, so the text ends at x = 468 whatever its length.
    lifeText.draw(x,
                  y,
                  1.0f,
                  0.0f);
  }

  /**
   * ライフを設定します。
   *
   * @param life
   *    設定するライフ数。
   */
  public void setLife(final int life) {

    lifeCounter.set(life);
    lifeDirty = true;
  }

  /**
   * ライフを取得します。
   *
   * @return ライフ。
   */
  public int getLife() {

    return lifeCounter.get();
  }

  @Override
  public void draw() {

    // The background and swing go first so the score, life, message and game-over marker draw over
    // them.
    drawSwing();
    drawScore(12,
              12);
    drawLife(468,
             12);
    drawMessage(getHeight() / 2);
    drawMarker(180);
  }

  @Override
  public void reset() {

    super.reset();

    // Lives go back to 3 before setState, whose entry hook starts the round.
    setLife(3);

    getGame().setScoreDisplay(27,
                              -25);
    setState(STATE_START_ROUND);
  }

  @Override
  public float getFrameMillis() {

    // 10 ms per frame, so setFrameLimit(1500) gives gameOverFrames = 150.
    return 10.0f;
  }

  @Override
  public void tick() {

    advanceFrame();
  }
}
