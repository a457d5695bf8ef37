/*
 * Shows a screen whose content comes only from layout ir, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.lubricateAlloyeb30;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity IntricateLesbiand3
public class IntricateLesbiand3Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.ir);
	}
}
