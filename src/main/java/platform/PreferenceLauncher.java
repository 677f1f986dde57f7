/*
 * start launches, for a result under the caller's request code, whatever activity class a subclass
 * returns from getPreferenceActivityClass.
 */
package platform;

import android.app.Activity;
import android.content.Intent;

/**
 * 設定画面を開きます。
 */
public abstract class PreferenceLauncher {

  public abstract Class<? extends Activity> getPreferenceActivityClass();

  public void start(final Activity activity, final int requestCode) {

    activity.startActivityForResult(new Intent(activity, getPreferenceActivityClass()),
                                    requestCode);
  }
}
