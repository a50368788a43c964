/*
 * Counts launches in private preferences and shows a three-button rating dialog once there have
 * been at least seven launches and three days since the first recorded one. Each call adds one to
 * the count and keeps the first launch time. The dialog's listener either clears the preferences,
 * so counting restarts, or sets a flag that makes every later call return at once. Rating also
 * opens the store page for this package.
 */
package com.renvalio.weed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating after enough launches and days, until the user rates or says never.
 */
public class AppRater {

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	static final String PREFERENCES_NAME = "apprater";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) return;
		final long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		final long now = System.currentTimeMillis();
		// On the very first call nothing is stored, so now becomes the first launch time and later
		// calls keep it.
		final long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
		prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		// Both thresholds must hold: seven launches on day two still return here, and the prompt
		// shows only from day three. The L literal keeps larger day counts from overflowing int.
		if (launchCount < LAUNCHES_UNTIL_PROMPT
				|| now < firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) return;

		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
				// Later starts the count again; rating and never stop the prompt.
				if (which == DialogInterface.BUTTON_NEUTRAL) {
					prefs.edit().clear().commit();
				} else {
					prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
				}
			}
		};
		final String appName = context.getString(R.string.app_name);
		new AlertDialog.Builder(context)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy " + appName + ", please rate it. Thanks!")
				.setPositiveButton("Rate " + appName, listener)
				.setNeutralButton("Remind me later", listener)
				.setNegativeButton("No, thanks", listener)
				.show();
	}
}
