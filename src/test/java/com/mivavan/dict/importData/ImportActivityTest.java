package com.mivavan.dict.importData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
	private ImportActivity activity;

	private void start(boolean mounted) {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		activity = Robolectric.setupActivity(ImportActivity.class);
	}

	private CheckBox box(int id) {
		return (CheckBox) activity.findViewById(id);
	}

	private String text(int id) {
		return activity.getString(id);
	}

	private void assertStarted(String action, String uri) {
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
}
