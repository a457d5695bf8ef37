/*
 * Shows a screen whose content comes only from layout iu, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.lubricateAlloyeb30;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity ZealConvergenceb1
public class ZealConvergenceb1Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform throws if a subclass skips this call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iu);
	}
}
