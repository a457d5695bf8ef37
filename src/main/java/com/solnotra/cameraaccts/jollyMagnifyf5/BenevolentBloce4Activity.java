/*
 * Shows a screen built solely from layout ic, keeping no state and reacting to nothing.
 */
package com.solnotra.cameraaccts.jollyMagnifyf5;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity BenevolentBloce4
public class BenevolentBloce4Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.ic);
	}
}
