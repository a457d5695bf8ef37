/*
 * Shows a screen whose content comes only from layout ia, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.inhibitDenounceob40;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity StalkScenarioc2
public class StalkScenarioc2Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.ia);
	}
}
