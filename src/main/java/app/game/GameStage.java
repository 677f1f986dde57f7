/*
 * Base scene for a 480x320 stage that counts frames and runs a small state machine. Each
 * advanceFrame bumps the frame counter and dispatches the current state, calling the subclass's
 * update while playing and the score submission after game over. setState runs the old state's
 * exit hook, records the frame the new state began and runs its entry hook, so getStateFrames
 * measures time in the current state. Score text, a timed centred message and a game-over marker
 * are drawn by subclasses through the helpers here.
 */
package app.game;

import engine.Game;
import engine.Graphics;
import engine.IntValue;
import engine.MathUtil;
import engine.Scene;
import engine.SoundManager;
import engine.TextSprite;
import engine.TextUtil;

/**
 * ゲーム シーンのベース クラス。
 */
public abstract class GameStage
  extends Scene {

  /**
   * ゲームの状態: プレイ中。
   */
  protected static final int STATE_PLAYING = 0;

  /**
   * ゲームの状態: ゲーム オーバー。
   */
  protected static final int STATE_GAME_OVER = 1;

  public Graphics graphics;
  public int targetFps;
  public IntValue scoreCounter = new IntValue(0);
  /**
   * Starts true so the first drawScore builds the text; addScore sets it again after each change.
   */
  public boolean scoreDirty = true;
  public TextSprite scoreText;
  public TextSprite messageText;
  /**
   * -1 means no state yet: setState skips the exit hook when leaving it and the entry hook when
   * entering it, and runState ignores it.
   */
  public int state = -1;
  public int frameCount = 0;
  public int stateStartFrame = 0;
  public int gameOverFrames;
  /**
   * Frame number at which the current message stops showing; it is 0 until a message is set, so
   * nothing is drawn at first.
   */
  public int messageEndFrame = 0;

  public GameStage(final Game game) {

    super(game);

    graphics = getGame().getGraphics();
    targetFps = game.getTimer().getFps();
  }

  @Override
  public int getWidth() {

    return 480;
  }

  @Override
  public int getHeight() {

    return 320;
  }

  /**
   * フレームを進め、現在の状態を実行します。
   */
  public final void advanceFrame() {

    frameCount++;

    // The counter is bumped before dispatch, so in the first update after a setState made outside
    // update, getStateFrames() already returns 1.
    runState(state);
  }

  /**
   * 状態を実行します。
   *
   * @param current
   *    現在の状態。
   */
  public void runState(final int current) {

    switch (current) {
      case STATE_PLAYING: {
        update();
        break;
      }
      case STATE_GAME_OVER: {
        submitScore();
        break;
      }
    }
  }

  /**
   * 状態を更新します。
   */
  public abstract void update();

  /**
   * 得点を格納します。
   */
  public void submitScore() {

    // The == test fires once, exactly gameOverFrames frames into the game-over state. At 10 ms per
    // frame that is 150 frames.
    if (getStateFrames() == gameOverFrames) {
      getGame().submitScore(getScore());
    }
  }

  public void setFrameLimit(final int limit) {

    // Converts a limit in milliseconds to frames using the subclass's frame length, rounding down.
    // The floor of 1 keeps the result above zero, so 5 ms at 10 ms per frame gives 1, not 0.
    gameOverFrames = Math.max(1,
                       (int)(limit / getFrameMillis()));
  }

  public final Graphics getGraphics() {

    return graphics;
  }

  public final int getMessageEndFrame() {

    return messageEndFrame;
  }

  public final int getFrameCount() {

    return frameCount;
  }

  public final void drawMessage(final float y) {

    // Drawn while the end frame lies ahead: a message shown at frame 100 for 140 frames has end
    // 240 and is drawn through frame 239.
    if (messageEndFrame > getFrameCount()) {
      messageText.draw((getWidth() / 2),
                       y,
                       0.5f,
                       0.5f);
    }
  }

  public final int getScore() {

    return scoreCounter.get();
  }

  public final void addScore(final int add) {

    scoreCounter.set(scoreCounter.get() + add);
    scoreDirty = true;
  }

  public final SoundManager getSoundManager() {

    return getGame().getSoundManager();
  }

  public final int getState() {

    return state;
  }

  public final int getStateFrames() {

    return frameCount - stateStartFrame;
  }

  /**
   * 背景色を設定します。
   *
   * @param color
   *    クリアする色。
   */
  public final void setClearColor(final int color) {

    getGraphics().setClearColor(color);
  }

  public final void createScoreSprite(final int size,
                                      final int color,
                                      final int shadowColor,
                                      final int shadow) {

    scoreText = getGame().createTextSprite(getGraphics());
    scoreText.init(color,
                   size,
                   0,
                   256.0f,
                   32.0f);
    if (shadow != 0) {
      scoreText.setShadow(shadowColor,
                          shadow,
                          shadow);
    }
  }

  public final void createMessageSprite(final int size,
                                        final int color,
                                        final int shadowColor,
                                        final int shadow) {

    // Cleared so an earlier end frame cannot keep the new sprite visible.
    messageEndFrame = 0;

    messageText = getGame().createTextSprite(getGraphics());
    messageText.init(color,
                     size,
                     1,
                     getWidth(),
                     32.0f);
    if (shadow != 0) {
      messageText.setShadow(shadowColor,
                            shadow,
                            shadow);
    }
  }

  public final void showMessage(final String message,
                                final int sustainFrames) {

    // A null or empty message leaves the current text and its end frame untouched.
    if ((message == null) || (message.length() == 0)) {
      return;
    }
    // If createMessageSprite has not run, the call is ignored; the end frame is set only together
    // with the text.
    if (messageText != null) {
      messageText.setText(message);
      messageEndFrame = getFrameCount() + sustainFrames;
    }
  }

  public final void drawScore(int x,
                              final int y) {

    // The text is rebuilt only after addScore marked it dirty; createScoreSprite must have run
    // before the first drawScore.
    if (scoreDirty) {
      final StringBuilder builder = scoreText.beginText(true);
      builder.append("Score: ");
      TextUtil.appendInt(builder,
                         getScore());
      scoreText.commitText(builder);

      scoreDirty = false;
    }

    scoreText.draw(x,
                   y,
                   0.0f,
                   0.0f);
  }

  public void drawMarker(final int y) {

    if (getState() == STATE_GAME_OVER) {
      // The frame count given to fallOffset stops growing at gameOverFrames / 2, which is 75 when
      // gameOverFrames is 150.
      getGraphics().drawSprite(0,
                               getWidth() / 2,
                               y - MathUtil.fallOffset(y,
                                                       (gameOverFrames / 20.0f),
                                                       Math.min((gameOverFrames / 2.0f),
                                                                getStateFrames())),
                               0.5f,
                               0.5f);
    }
  }

  /**
   * ゲームの状態を設定します。
   *
   * @param state
   *    ゲームの状態。
   */
  public void setState(final int state) {

    if (this.state != -1) {
      onStateExit(this.state);
    }
    this.state = state;
    // Set before the entry hook, so onStateEntry sees getStateFrames() as 0. Setting the same
    // state again still runs both hooks and restarts the count.
    stateStartFrame = frameCount;
    if (state != -1) {
      onStateEntry(state);
    }
  }

  /**
   * 状態遷移後に、ステートを初期化します。
   *
   * @param state
   *    遷移先のステート。
   */
  public abstract void onStateEntry(final int state);

  /**
   * 状態遷移の前に、遷移元のステートについて呼ばれます。
   *
   * @param state
   *    遷移元のステート。
   */
  public void onStateExit(final int state) {

    // do nothing.
  }

  public void reset() {

    // SwingStage's override calls this first, before setting up its own state.
    getGraphics().setPaused(false);
  }
}
