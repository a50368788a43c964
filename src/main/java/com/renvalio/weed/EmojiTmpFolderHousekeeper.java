/*
 * Off the main thread, deletes files in the external-cache tmp folder last changed at least
 * MAX_AGE ago, then records the run time in the shared preferences. isTimeToDeleteOldFiles lets
 * the caller run it at most once per MAX_AGE. The constructor throws if the folder can't be found
 * or made.
 */
package com.renvalio.weed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Deletes in the background the shared images that the receiving apps have long read.
 */
public class EmojiTmpFolderHousekeeper extends AsyncTask<Void, Void, Void> {

	// Both the age at which a shared image is deleted and the time between two cleanups.
	static final long MAX_AGE = 24 * 60 * 60 * 1000L;

	private final SharedPreferences mSharedPrefs;
	private final File mTmpFolder;

	public EmojiTmpFolderHousekeeper(Context context) throws IOException {
		mSharedPrefs = context.getSharedPreferences(Preferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
		mTmpFolder = getTmpFolder(context);
	}

	// Where Emoji2Share writes, on external storage for the receiving apps to read.
	static File getTmpFolder(Context context) throws IOException {
		final File cache = context.getExternalCacheDir();
		final File folder = new File(cache, "tmp");
		// Fails when there is no external cache dir, or when tmp exists as a plain file, so mkdirs
		// can't make it a folder.
		if (cache == null || !folder.isDirectory() && !folder.mkdirs())
			throw new IOException("No tmp folder");
		return folder;
	}

	public boolean isTimeToDeleteOldFiles() {
		// With no stored time, the default of 0 makes the first check due.
		return System.currentTimeMillis() - mSharedPrefs.getLong(Preferences.KEY_OLD_FILES_DELETE_TIME, 0) >= MAX_AGE;
	}

	@Override
	protected Void doInBackground(Void... params) {
		final long now = System.currentTimeMillis();
		for (File file : mTmpFolder.listFiles()) {
			if (now - file.lastModified() >= MAX_AGE) file.delete();
		}
		mSharedPrefs.edit().putLong(Preferences.KEY_OLD_FILES_DELETE_TIME, now).commit();
		return null;
	}
}
