/*
 * Shows the help_hg layout; back opens a new HagaMeter and finishes this screen instead of the
 * default back handling.
 */
package com.dalvolix.user.treeh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HelpHG extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_hg);
	}
	
	@Override
    public void onBackPressed() {
    	startActivity(new Intent(this, HagaMeter.class));
    	finish();
    }
}
