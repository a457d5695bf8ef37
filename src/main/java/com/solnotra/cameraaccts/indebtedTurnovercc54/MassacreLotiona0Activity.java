/*
 * Shows a screen whose content comes only from layout i5, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.indebtedTurnovercc54;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity MassacreLotiona0
public class MassacreLotiona0Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the layout and installs it as this window's content.
		setContentView(R.layout.i5);
	}
}
