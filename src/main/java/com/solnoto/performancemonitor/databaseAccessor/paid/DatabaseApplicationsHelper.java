package com.solnoto.performancemonitor.databaseAccessor.paid;

import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.APPLICATIONS_TABLE;
import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.PACKAGE_NAME;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Static helpers over the table of package names to kill. Callers pass an already open database.
 */
public class DatabaseApplicationsHelper {

	// creates the output content values to be inserted in the table for
	// application
	private static ContentValues getContentValuesToInsertInApplicationTable(
	        String packageNameToAdd) {
		ContentValues contentValue = new ContentValues();
		contentValue.put(PACKAGE_NAME, packageNameToAdd);
		return contentValue;
	}

	/***
	 * 
	 * @param database
	 * @param packageNamesToAdd
	 *            packages to be added to the table
	 * @param packageNamesToDelete
	 *            packages to be removed from the table
	 */
	public static void updatePackageNames(SQLiteDatabase database,
	        ArrayList<String> packageNamesToAdd,
	        ArrayList<String> packageNamesToDelete) {
		// Adds run before deletes, so a name in both lists ends up removed. Each step commits in
		// its own transaction, so a failed delete keeps the adds.
		addApplicationPackageNames(database, packageNamesToAdd);
		deleteApplicationPackageNames(database, packageNamesToDelete);
	}

	/***
	 * 
	 * @param database
	 * @param packageNamesToAdd
	 *            packages to be added to the table
	 */
	private static void addApplicationPackageNames(SQLiteDatabase database,
	        ArrayList<String> packageNamesToAdd) {
		// A null or empty list does nothing and opens no transaction.
		if (packageNamesToAdd == null || packageNamesToAdd.size() == 0) {
			return;
		}
		try {
			// The whole batch is one transaction: an SQLException skips setTransactionSuccessful,
			// and endTransaction then rolls back every insert of the batch.
			database.beginTransaction();
			for (String packageName : packageNamesToAdd) {
				ContentValues contentValue = getContentValuesToInsertInApplicationTable(packageName);
				database.insert(APPLICATIONS_TABLE, null, contentValue);
			}
			database.setTransactionSuccessful();

		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/***
	 * 
	 * @param database
	 * @param packageNamesToDelete
	 *            packages to be removed from the table
	 */
	private static void deleteApplicationPackageNames(SQLiteDatabase database,
	        ArrayList<String> packageNamesToDelete) {
		if (packageNamesToDelete == null || packageNamesToDelete.size() == 0) {
			return;
		}
		try {
			// As with adds, one failing delete rolls back all deletes of this batch.
			database.beginTransaction();
			for (String packageName : packageNamesToDelete) {
				database.delete(APPLICATIONS_TABLE, PACKAGE_NAME
				        + " =? ", new String[] { packageName });
			}
			database.setTransactionSuccessful();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/***
	 * Adds the specified application package to the list of applications that
	 * can be killed by the application. only if the package is added in the
	 * list, this package can be killed by the application
	 * 
	 * @param database
	 *            database instance
	 * @param packageNameToAdd
	 *            package that has to be added
	 */
	public static void addApplicationPackageName(SQLiteDatabase database,
	        String packageNameToAdd) {
		// No transaction here. An SQLException is only printed, so the caller gets no sign of
		// failure.
		try {
			ContentValues contentValue = getContentValuesToInsertInApplicationTable(packageNameToAdd);
			database.insert(APPLICATIONS_TABLE, null, contentValue);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

	}

	/***
	 * Deletes the specified application package from the list of applications
	 * that can be killed by the application.
	 * 
	 * @param database
	 *            database instance
	 * @param packageNameToDelete
	 *            package that has to be deleted
	 */
	public static void deleteApplicationPackageName(SQLiteDatabase database,
	        String packageNameToDelete) {
		try {
			// This removes every row whose package column equals the name, not just the first one.
			database.delete(APPLICATIONS_TABLE, PACKAGE_NAME
			        + " =? ", new String[] { packageNameToDelete });
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/***
	 * Returns all the packages that are stored in the table. All the packages
	 * returned by this function can be killed.
	 * 
	 * @param database
	 * @return ArrayList<String>
	 */
	public static ArrayList<String> getPackageNamesToKill(
	        SQLiteDatabase database) {
		ArrayList<String> packageNames = new ArrayList<String>();
		// Grouping by the package column returns each name once, even if it is stored twice. No
		// sort order is requested.
		Cursor cursor = database.query(APPLICATIONS_TABLE,
		        new String[] { PACKAGE_NAME }, null, null, PACKAGE_NAME, null,
		        null);
		// On an empty table moveToFirst fails, isAfterLast is true and an empty list is returned.
		cursor.moveToFirst();
		if (cursor.isAfterLast() == false) {
			do {
				String packageName = cursor.getString(0);
				packageNames.add(packageName);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return packageNames;
	}
}
