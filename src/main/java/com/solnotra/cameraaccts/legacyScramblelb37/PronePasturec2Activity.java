/*
 * Shows a screen built solely from layout ij, keeping no state and reacting to nothing.
 */
package com.solnotra.cameraaccts.legacyScramblelb37;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity PronePasturec2
public class PronePasturec2Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.ij);
	}
}
