/*
 * Shows a screen inflated from a layout given by literal resource ID, with no other behavior.
 */
package com.solnotra.cameraaccts.jollyMagnifyf5;

import android.app.Activity;
import android.os.Bundle;

// Activity ShowcaseFosterc2
public class ShowcaseFosterc2Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A raw ID is not tied to a generated R constant, so it breaks if resource IDs shift.
		setContentView(2131558738);
	}
}
