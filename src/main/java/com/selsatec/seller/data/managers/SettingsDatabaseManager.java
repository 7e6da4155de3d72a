/*
 * Reads and writes per-user Settings rows through the shared DatabaseManager's settings DAO. After
 * each write it signals the content URI that SettingsLoader exposes, so observers of that URI
 * reload. A single lazily created instance keeps the application context, so it can be reached
 * from any component.
 */
package com.selsatec.seller.data.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.loaders.SettingsLoader;

public class SettingsDatabaseManager {
	//
	// singleton definitions
	//
	private static SettingsDatabaseManager sInstance = null;

	/**
	 * Only the context from the first call is used to build the instance, and later arguments are
	 * ignored.
	 */
	public static SettingsDatabaseManager getInstance(@NonNull Context context) {
		if (sInstance == null) {
			sInstance = new SettingsDatabaseManager(context);
		}
		return sInstance;
	}

	//
	// private definitions
	//
	private final DatabaseManager mDatabaseManager;
	private final Context mAppContext;

	private SettingsDatabaseManager(@NonNull Context context) {
		// Keeps the application context rather than the caller's context, so the long-lived
		// singleton does not hold on to an Activity.
		mAppContext = context.getApplicationContext();
		mDatabaseManager = DatabaseManager.getInstance();
	}

	//
	// SETTINGS section
	//
	public Settings getSettings(long user_id) {
		// Looks the row up by primary key, with the user id serving as that key.
		Settings settings = mDatabaseManager.getSettingsDao().queryForId(user_id);
		return settings;
	}

	//
	// put logic
	//
	public void storeSettings(@NonNull Settings settings) {
		mDatabaseManager.getSettingsDao().createOrUpdate(settings);
		// The notification comes after the write, so a loader that re-queries on this URI sees the
		// new row.
		mAppContext.getContentResolver().notifyChange(SettingsLoader.getUri(), null);
	}
}
