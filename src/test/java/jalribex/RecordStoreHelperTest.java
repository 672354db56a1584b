/*
 * Checks that RecordStoreHelper keeps values in the record store named counter and that the race
 * stores its best distance there across a restart. The emulator runs with file-backed RMS under a
 * temporary home in target, so stores outlive a restart, and each test first deletes the counter
 * store.
 */
package jalribex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStoreHelperTest {
	private JalriBex midlet;

	/** The record store is kept in files under a home of the test's own. */
	@BeforeClass
	public static void home() throws Exception {
		new File("target").mkdirs();
		System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "home").toString());
	}

	@Before
	public void start() throws Exception {
		midlet = Emulator.start("--rms", "file");
		try {
			RecordStore.deleteRecordStore("counter");
		} catch (RecordStoreNotFoundException e) {
			// nothing stored yet
		}
	}

	@Test
	public void readsEmptyThenWhatWasSavedAndASecondSaveOverwrites() throws Exception {
		assertEquals("", RecordStoreHelper.readValue("SRC_highscore"));
		RecordStoreHelper.saveValue("SRC_highscore", "12.0");
		assertEquals("12.0", RecordStoreHelper.readValue("SRC_highscore"));
		RecordStoreHelper.saveValue("SRC_highscore", "40.0");
		assertEquals("40.0", RecordStoreHelper.readValue("SRC_highscore"));
		RecordStore store = RecordStore.openRecordStore("counter", false);
		// Overwriting keeps a single record rather than adding a second one.
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}

	@Test
	public void theBestDistanceIsStoredAndKeptWhenTheAppStartsAgain() {
		RaceCanvas race = Emulator.race(midlet);
		for (int i = 0; i < 80; i++) {
			Emulator.paint(race);
		}
		double best = ((Double) Emulator.get(race, "distance")).doubleValue();
		// After 80 frames the stored high score is the current distance, written as "" + the
		// double.
		assertEquals("" + best, RecordStoreHelper.readValue("SRC_highscore"));
		midlet.notifyDestroyed();

		midlet = Emulator.start("--rms", "file");
		assertEquals("" + best, RecordStoreHelper.readValue("SRC_highscore"));
		race = Emulator.race(midlet);
		Emulator.set(race, "highScore", new Double(0));
		// With highScore set to zero, painting up to 60 frames until resumed is set shows the race
		// reading the stored best back.
		for (int i = 0; i < 60 && !RaceCanvas.resumed; i++) {
			Emulator.paint(race);
		}
		assertEquals(best, ((Double) Emulator.get(race, "highScore")).doubleValue(), 0);
	}
}
