/*
 * Stand-in for the Flurry analytics SDK: the served versions lack these calls. It takes the sessions
 * and events the app reports and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onEndSession(Context context) {
	}
}
