/*
 * Tells the preference launcher which activity opens the settings screen, given as a class object
 * rather than an instance.
 */
package app.activity;

import android.app.Activity;

import net.dalrezo.android.actionswing.MyPreferenceActivity;

import platform.PreferenceLauncher;

/**
 * アプリの設定を変更するプリファレンスです。
 */
public final class ActionSwingPreferences
  extends PreferenceLauncher {

  @Override
  public Class<? extends Activity> getPreferenceActivityClass() {

    return MyPreferenceActivity.class;
  }

}
