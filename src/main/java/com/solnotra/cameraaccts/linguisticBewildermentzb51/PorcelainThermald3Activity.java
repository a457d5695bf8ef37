/*
 * Shows a screen whose content comes only from layout ip, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.linguisticBewildermentzb51;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity PorcelainThermald3
public class PorcelainThermald3Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.ip);
	}
}
