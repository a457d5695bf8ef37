/*
 * Shows a screen whose content comes only from layout ik, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.legacyScramblelb37;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity StrandSimulateb1
public class StrandSimulateb1Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform throws if a subclass skips this call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ik);
	}
}
