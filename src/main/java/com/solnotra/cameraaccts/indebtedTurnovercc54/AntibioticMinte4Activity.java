/*
 * Shows a screen whose content comes only from layout i2, with no fields, input handling or extra
 * logic.
 */
package com.solnotra.cameraaccts.indebtedTurnovercc54;

import android.app.Activity;
import android.os.Bundle;

import com.solnotra.cameraaccts.R;

// Activity AntibioticMinte4
public class AntibioticMinte4Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The platform throws if a subclass skips this call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i2);
	}
}
