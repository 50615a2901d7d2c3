/*
 * Builds one shared Settings instance at application start and keeps it in a public field.
 */
package com.appyet.context;

import android.app.Application;

public class ApplicationContext extends Application {
	public Settings settings;

	@Override
	public void onCreate() {
		super.onCreate();

		this.settings = new Settings(this);
	}
}
