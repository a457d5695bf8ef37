/*
 * Shows a screen whose content comes only from layout im, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.linguisticBewildermentzb51;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity DiluteMosquitob1
public class DiluteMosquitob1Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform throws if a subclass skips this call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im);
	}
}
