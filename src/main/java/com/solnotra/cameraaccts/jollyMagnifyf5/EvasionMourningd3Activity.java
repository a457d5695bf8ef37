/*
 * Shows a screen whose content comes only from layout id, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.jollyMagnifyf5;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity EvasionMourningd3
public class EvasionMourningd3Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform throws if a subclass skips this call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.id);
	}
}
