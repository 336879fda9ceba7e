package com.solnoto.performancemonitor.databaseAccessor.paid;

import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.APPLICATIONS_TABLE;
import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.APP_VERSION;
import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.DB_NAME;
import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.PACKAGE_NAME;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of packages to kill. The package column is not unique, so a name can be
 * stored more than once; DatabaseApplicationsHelper reads each name once.
 */
public class ApplicationSQLiteOpenHelper extends SQLiteOpenHelper {

	public ApplicationSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, APP_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE " + APPLICATIONS_TABLE + " (" + PACKAGE_NAME + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
