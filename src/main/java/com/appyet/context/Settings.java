/*
 * Reads the dark-theme flag from the default shared preferences on every call. It keeps only the
 * context needed to reach those preferences.
 */
package com.appyet.context;

import android.content.Context;
import android.preference.PreferenceManager;

public class Settings {
	private final Context context;

	public Settings(Context context) {
		this.context = context;
	}

	/** The user's dark-theme setting; false while never set. */
	public boolean isDarkTheme() {
		return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("dark_theme", false);
	}
}
