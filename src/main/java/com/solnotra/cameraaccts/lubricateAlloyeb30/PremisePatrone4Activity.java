/*
 * Shows a screen whose content comes only from layout is, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.lubricateAlloyeb30;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity PremisePatrone4
public class PremisePatrone4Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform throws if a subclass skips this call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.is);
	}
}
