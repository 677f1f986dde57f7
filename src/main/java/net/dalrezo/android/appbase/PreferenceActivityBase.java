/*
 * Builds the settings screen from the preference resource that the settings container names, and
 * routes clicks on keyed preferences to actions: about, reset confirmation, accelerometer
 * calibration, sound warning, ranking event, score resubmission and closing. Subclasses supply the
 * container; onCreate initializes it and registers this activity before loading preferences. A
 * calibrator exists only when the sensor mode is nonzero, and it is cancelled on pause.
 * Preferences for unsupported features are disabled and given a separate layout.
 */
package net.dalrezo.android.appbase;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity class for preferences
 *
 */
public abstract class PreferenceActivityBase extends PreferenceActivity {

	public static final String tag = PreferenceActivityBase.class.getSimpleName();
	
    /**
     * One static formatter shared by all instances; it produces the month/day hour:minute labels
     * for the score list.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");

    private AccelerometerCalibrator calibrator;
    
	/*
	 * Functions
	 */

	public abstract AppContainer getSettings();

	protected boolean isSoundSupported() {
		return true;
	}

	protected void showAbout() {

		StringBuilder builder = new StringBuilder();

		// A null suffix leaves only the name and version; otherwise the suffix is added in
		// parentheses.
		builder.append("" + getSettings().getAppName() + " Ver." + getSettings().getVersionName());
		
		if (getSettings().getVersionSuffix() != null) {
			builder.append(" (" + getSettings().getVersionSuffix() + ")");
		}
		builder.append("\n");

		builder.append("" + getContext().getString(getSettings().getResourceId(262144)) + "\n");

		// If the raw text cannot be read, the stack trace is printed and the dialog still shows
		// the lines built so far.
		try {
			// Appends the text of a raw resource
			builder.append(new String(AppUtils.readBytes(getContext().getResources()
					.openRawResource(getSettings().getResourceId(196608)))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new AlertDialog.Builder(this)
		.setTitle("About this app")
		.setMessage(builder.toString())
		.setPositiveButton("OK", null)
		.show();
	}

	public Context getContext() {
		return getSettings().getContext();
	}

	public void disablePreference(Preference pref) {
		// findPreference returns null for an unknown key, so the null check lets callers pass its
		// result directly.
		if (pref != null) {
			pref.setEnabled(false);
			pref.setShouldDisableView(true);
			pref.setLayoutResource(getSettings().getResourceId(393216));
		}
	}

	/*
	 * Life cycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getSettings().initialize();
		getSettings().setActivity(this);
		addPreferencesFromResource(getSettings().getPreferencesResourceId());

		// With sensor mode 0 the calibrator stays null, which is why onPause and the calibrate
		// click both check it.
		if (getSettings().getSensorMode() != 0) {
			calibrator = new AccelerometerCalibrator(getSettings());
		} else {
			disablePreference(findPreference("menu_calibrate_accelerometer"));
		}
		
		if(!getSettings().isMusicSupported())
		{
			disablePreference(findPreference("music_enable"));
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		if(calibrator != null) { calibrator.cancel(); }
	}
	

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Preferences without a key go straight to the default handling. Keyed ones stop here only
		// when handlePreferenceClick reports the click consumed.
		if (preference != null) {
			String key = preference.getKey();
			if (key != null) {
				if(handlePreferenceClick(preference, key)) { return true; }
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * Handles the click event
	 */
	public boolean handlePreferenceClick(Preference preference, String key)
	{
		// Handled keys default to consumed. The sound key and unknown keys report false so the
		// framework still processes them. When sound is unsupported, the sound key fails its
		// condition and lands in the final else.
		boolean consumed = true;
	
		if (key.equals("menu_about")) {
		
			showAbout();
		}
		else if(key.equals("menu_reset_settings"))
		{
			confirmReset();
		}
		else if (key.equals("menu_calibrate_accelerometer")) {
			if (calibrator != null) {
				calibrator.startCalibration();
			}
		}
		else if (key.equals("sound_effect_enable") && isSoundSupported())
		{
			// The warning appears only when the box is checked and the settings say a warning is
			// needed; unchecking never shows it.
			if(((CheckBoxPreference)preference).isChecked() && getSettings().isSoundWarningNeeded())
			{
				showSoundWarning();
			}
			consumed = false;
		}
		else if (key.equals("menu_show_hiscore_ranking"))
		{
			HiScoreData hiScoreData = getSettings().getHiScoreData();
			
			if (hiScoreData != null) {
				getSettings().postEvent(4, hiScoreData.getRankingKey());
			}
		} else if (key.equals("menu_resubmit_latest_scores")) {
			
			resubmitScores();
			
		} else if (key.equals("menu_back")) {

			finish();

		} else {
			consumed = false;
		}
		return consumed;
	}

	private void resubmitScores() {
		
		HiScoreData hiScoreData = getSettings().getHiScoreData();
		
		if (hiScoreData != null) {

			// For example, a title "Foo" gives "Latest Scores of Foo"; a null title leaves the
			// plain "Latest Scores".
			String title = "Latest Scores";
			
			if (hiScoreData.getTitle() != null) {
				title += " of "
					+ hiScoreData.getTitle();
			}

			// load fills the loader from the stored score key; getRecords then returns what was
			// read, which may be empty.
			ScoreLoader loader = new ScoreLoader(getSettings(), hiScoreData.getScoreKey());

			loader.load();
			
			ArrayList<ScoreRecord> records = loader.getRecords();

			// The one-element array gives both listeners a shared mutable slot for the chosen
			// index. It starts at 0 to match the item preselected in setSingleChoiceItems.
			final int[] selection = new int[] { 0 };

			if (records.size() > 0) {
				String[] items = new String[records.size()];

				for (int i = 0, end_i = records.size(); i < end_i; ++i) {

					ScoreRecord rec = records.get(i);

					// Each item puts the points on the first line and the timestamp in parentheses
					// on the second, as "1200 pts.\n(MM/dd HH:mm)".
					items[i] = ""
							+ rec.getPoints()
							+ " pts.\n"
							+ "("
							+ dateFormat.format(new Date(rec.timestamp))
							+ ")";
				}

				new AlertDialog.Builder(this).setTitle(title)
						.setSingleChoiceItems(items, 0,
							new ScoreChoiceListener(this, selection))
						.setPositiveButton("Submit",
							new SubmitClickListener(this, selection, records, hiScoreData))
						.setNegativeButton("Cancel", null)
						.show();

			} else {

				new AlertDialog.Builder(this).setTitle(title)
						.setMessage("No recent scores")
						.setPositiveButton("OK", null).show();
			}
		}
	}
	
	protected void showSoundWarning()
	{
		new AlertDialog.Builder(this).setTitle("Information")
		.setMessage(
		"Sound may cause problems in your devices. Turn off the sound effects if the game doesn't work correctly.")
		.setPositiveButton("OK", null)
		.show();
	}
	
	/**
	 * Only OK passes a listener, so Cancel just dismisses and leaves the settings unchanged.
	 */
	protected void confirmReset() {
		new AlertDialog.Builder(this).setTitle("Confirmation")
				.setMessage("Are you sure to reset all the settings to default values?")
				.setPositiveButton("OK", new ResetClickListener(this))
				.setNegativeButton("Cancel", null)
				.show();
	}
}
