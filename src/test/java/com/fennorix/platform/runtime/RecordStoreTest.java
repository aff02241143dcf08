package com.fennorix.platform.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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
	public void recordsSurviveReopenInTheirOwnStore() throws IOException {
		Robolectric.buildActivity(TestApplication.class).create();
		byte[] data = { 1, 2, 3, 4 };

		RecordStore.open(".v0002.rec");
		RecordStore.write(7, data, 3);
		RecordStore.close();

		RecordStore.open(".v0002.rec");
		assertArrayEquals(new byte[] { 1, 2, 3 }, RecordStore.read(7));
		assertNull(RecordStore.read(8));
		RecordStore.close();

		RecordStore.open(".v0002.ssv");
		assertFalse(RecordStore.exists(7));
		RecordStore.close();
	}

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
