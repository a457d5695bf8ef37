/*
 * Shows a screen built solely from layout i3, keeping no state and reacting to nothing.
 */
package com.solnotra.cameraaccts.indebtedTurnovercc54;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity AscendAbideb1
public class AscendAbideb1Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.i3);
	}
}
