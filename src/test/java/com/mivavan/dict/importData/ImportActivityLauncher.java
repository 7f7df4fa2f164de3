/*
 * Prints one line for each child of the layout that holds checkBox1. Each line gives the widget's
 * class, its quoted text, whether it is shown or hidden, and, for check boxes, whether it is
 * checked.
 */
package com.mivavan.dict.importData;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric plays the device. Mounts the SD card, starts ImportActivity and prints
 * what its screen shows. Run with mvn -q test -Dtest=ImportActivityLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityLauncher {
	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImportActivity activity = Robolectric.setupActivity(ImportActivity.class);
		// The parent of checkBox1 is taken as the whole screen, so only its direct siblings are
		// listed and views nested deeper are skipped.
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.checkBox1).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			// This cast assumes every sibling is a TextView or a subclass such as CheckBox or
			// Button; any other view type throws ClassCastException.
			TextView view = (TextView) screen.getChildAt(i);
			System.out.println(view.getClass().getSimpleName() + " \"" + view.getText() + "\""
					+ (view.getVisibility() == View.VISIBLE ? " shown" : " hidden")
					+ (view instanceof CheckBox ? (((CheckBox) view).isChecked() ? ", checked" : ", unchecked") : ""));
		}
	}
}
