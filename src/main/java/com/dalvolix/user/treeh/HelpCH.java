/*
 * Shows the help_ch layout; back opens a new ChristenMeter and finishes this screen instead of the
 * default back handling.
 */
package com.dalvolix.user.treeh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HelpCH extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_ch);
	}
	
	@Override
    public void onBackPressed() {
    	startActivity(new Intent(this, ChristenMeter.class));
    	finish();
    }
}
