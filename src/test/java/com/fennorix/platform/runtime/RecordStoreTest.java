/*
 * Saves a backup with the static Application.saveFile and restores it through the activity. It
 * then checks that a RecordStore opened with ".player" returns the same bytes as record 5, the
 * number that starts "5.player".
 */
package com.fennorix.platform.runtime;

import static org.junit.Assert.assertArrayEquals;

import com.fennorix.platform.entry.Application;
import com.fennorix.platform.entry.TestApplication;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
	@Test
	public void restoredBackupIsReadByTheRecordStore() throws IOException {
		TestApplication app = Robolectric.buildActivity(TestApplication.class).create().get();
		byte[] data = { 9, 8, 7 };

		Application.saveFile("/record/", "5.player", data);
		app.restoreFile("/record/", "5.player");

		RecordStore.open(".player");
		assertArrayEquals(data, RecordStore.read(5));
		RecordStore.close();
	}
}
