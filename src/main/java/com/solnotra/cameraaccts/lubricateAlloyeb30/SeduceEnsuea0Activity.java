/*
 * Shows a screen built solely from layout it, keeping no state and reacting to nothing.
 */
package com.solnotra.cameraaccts.lubricateAlloyeb30;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity SeduceEnsuea0
public class SeduceEnsuea0Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.it);
	}
}
