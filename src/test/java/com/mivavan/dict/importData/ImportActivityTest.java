/*
 * Robolectric tests for ImportActivity. Every test first calls start, which sets the storage state
 * before the activity is built. Tests press buttons and confirm dialogs through the helpers, then
 * check intents, toasts, dialogs and the three step check boxes. Installs that extract the archive
 * finish on a worker thread, so awaitCompletion keeps running the main looper until the completion
 * toast shows. Some tests overwrite the package-visible fields mPathFile and mFileDict before
 * install to force the error paths.
 */
package com.mivavan.dict.importData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
	private ImportActivity activity;

	/**
	 * Must run before any other helper, because activity stays null until this assignment.
	 */
	private void start(boolean mounted) {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		activity = Robolectric.setupActivity(ImportActivity.class);
	}

	private CheckBox box(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return activity.getString(id);
	}

	/** Presses OK on a dialog; the dialog hands the click on through the main looper. */
	private static void ok(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the queued main-looper messages makes the listener's effects visible before the
		// test asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Install, then OK on the confirm dialog. */
	private void install() {
		activity.findViewById(R.id.button1).performClick();
		ok(ShadowDialog.getLatestDialog());
	}

	/** Runs the main looper until the worker's completion toast shows, for at most ten seconds; returns its text. */
	private String awaitCompletion() throws InterruptedException {
		// Sleeping 10 ms between idles gives the worker thread time to progress. Any toast already
		// shown earlier in the same test would end the wait at once.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private AlertDialog removePrompt() {
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals(text(R.string.confirm_uninstall), shadowOf(prompt).getTitle());
		return prompt;
	}

	private void assertStarted(String action, String uri) {
		// Started intents are consumed in order, so two calls within one test check the first
		// intent and then the second.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void opensWithStepsHiddenAndArchiveFound() {
		start(true);
		assertEquals("dictdata.zip", activity.mFileDict);
		for (int id : new int[] {R.id.checkBox1, R.id.CheckBox2, R.id.CheckBox3})
			assertEquals(View.GONE, box(id).getVisibility());
	}

	@Test
	public void buttonsOpenUninstallAndStore() {
		start(true);
		activity.findViewById(R.id.button2).performClick();
		assertStarted(Intent.ACTION_DELETE, "package:com.mivavan.dict.englishfrench");
		activity.findViewById(R.id.button_dict_app).performClick();
		assertStarted(Intent.ACTION_VIEW, text(R.string.dict_data_query));
	}

	@Test
	public void installCopiesArchiveToCardThenOffersRemoval() throws Exception {
		start(true);
		// pathsave is appended directly to mPathFile, so mPathFile must end with a separator; the
		// extraction-error test adds File.separator for this reason.
		File save = new File(activity.mPathFile + text(R.string.pathsave));
		assertFalse(save.exists());
		install();
		assertEquals(text(R.string.install_completed), awaitCompletion());
		int entries = 0;
		try (ZipInputStream zip = new ZipInputStream(activity.getAssets().open("dictdata.zip"))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
				// Each entry's expected file is its name with the pathsave text removed, resolved
				// under save. Its bytes must match the archive exactly.
				File target = new File(save, entry.getName().replace(text(R.string.pathsave), ""));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				zip.transferTo(bytes);
				assertArrayEquals(entry.getName(), bytes.toByteArray(), Files.readAllBytes(target.toPath()));
			}
		}
		// The bundled archive is expected to hold exactly two entries.
		assertEquals(2, entries);
		assertTrue(box(R.id.checkBox1).isChecked());
		assertTrue(box(R.id.CheckBox2).isChecked());
		assertEquals(View.VISIBLE, box(R.id.CheckBox3).getVisibility());
		assertFalse(box(R.id.CheckBox3).isChecked());

		// Confirming the removal prompt must start the uninstall intent and check CheckBox3.
		ok(removePrompt());
		assertStarted(Intent.ACTION_DELETE, "package:com.mivavan.dict.englishfrench");
		assertTrue(box(R.id.CheckBox3).isChecked());
	}

	@Test
	public void installWithoutCardShowsErrorAndWritesNothing() {
		start(false);
		install();
		// With no card, the error dialog appears without any wait for the worker, and no save
		// folder is created.
		assertEquals(text(R.string.installerror), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(new File(activity.mPathFile + text(R.string.pathsave)).exists());
		assertFalse(box(R.id.CheckBox2).isChecked());
	}

	@Test
	public void installWithoutArchiveSaysDataEmpty() {
		start(true);
		// With no archive name, install reports dataempty at once and checks CheckBox3 without any
		// extraction.
		activity.mFileDict = "";
		install();
		assertEquals(text(R.string.dataempty), ShadowToast.getTextOfLatestToast());
		assertTrue(box(R.id.CheckBox3).isChecked());
	}

	@Test
	public void extractionErrorIsReportedAndRemovalNotOffered() throws Exception {
		start(true);
		// A plain file is placed where the folder is expected, so creating directories beneath it
		// fails during extraction.
		File notFolder = new File(activity.mPathFile, "file");
		new FileOutputStream(notFolder).close();
		activity.mPathFile = notFolder + File.separator;
		install();
		String shown = awaitCompletion();
		assertTrue(shown, shown.startsWith(text(R.string.extract_file_not_found)));
		// Neither the second dialog shown nor the latest one may remain open, so no removal prompt
		// follows the error.
		assertFalse(ShadowDialog.getShownDialogs().get(1).isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, box(R.id.CheckBox3).getVisibility());
	}
}
