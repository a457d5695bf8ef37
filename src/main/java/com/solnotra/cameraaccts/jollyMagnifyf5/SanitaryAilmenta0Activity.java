/*
 * Shows a screen whose content comes only from layout ie, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.jollyMagnifyf5;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity SanitaryAilmenta0
public class SanitaryAilmenta0Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.ie);
	}
}
