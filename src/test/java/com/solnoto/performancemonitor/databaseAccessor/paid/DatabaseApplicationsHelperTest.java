/*
 * Checks DatabaseApplicationsHelper against a real SQLite table. A fresh database gives an empty
 * list, a name added twice is read back once, and one delete removes every stored copy. It also
 * checks that reading the names leaves no cursor open.
 */
package com.solnoto.performancemonitor.databaseAccessor.paid;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DatabaseApplicationsHelperTest {

	@Test
	public void storesNamesOnceEachAndDeletesEveryCopy() {
		SQLiteDatabase database = new ApplicationSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		assertEquals(Collections.emptyList(), DatabaseApplicationsHelper.getPackageNamesToKill(database));

		DatabaseApplicationsHelper.addApplicationPackageName(database, "com.example.game");
		DatabaseApplicationsHelper.addApplicationPackageName(database, "com.example.mail");
		// The package column has no unique constraint, so this stores a second row for the game,
		// yet the read still gives only two names.
		DatabaseApplicationsHelper.addApplicationPackageName(database, "com.example.game");
		assertEquals(2, DatabaseApplicationsHelper.getPackageNamesToKill(database).size());
		// The names are compared as sets because the read does not fix their order.
		assertEquals(new HashSet<String>(Arrays.asList("com.example.game", "com.example.mail")),
				new HashSet<String>(DatabaseApplicationsHelper.getPackageNamesToKill(database)));

		DatabaseApplicationsHelper.deleteApplicationPackageName(database, "com.example.game");
		// An error the close guard records during the next read, such as for a cursor left
		// unclosed, would raise this count.
		int open = ShadowCloseGuard.getErrors().size();
		assertEquals(Arrays.asList("com.example.mail"), DatabaseApplicationsHelper.getPackageNamesToKill(database));
		assertEquals("cursors left open", open, ShadowCloseGuard.getErrors().size());
	}
}
