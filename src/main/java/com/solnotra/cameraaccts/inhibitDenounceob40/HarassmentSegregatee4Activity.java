/*
 * Shows a screen whose content comes only from layout i8, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.inhibitDenounceob40;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity HarassmentSegregatee4
public class HarassmentSegregatee4Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform throws if a subclass skips this call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i8);
	}
}
