/*
 * Shows a screen whose content comes only from layout ih, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.legacyScramblelb37;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity MandatoryEmpiricald3
public class MandatoryEmpiricald3Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.ih);
	}
}
