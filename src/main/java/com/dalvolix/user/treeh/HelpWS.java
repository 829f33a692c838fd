/*
 * Shows the help_ws layout; back opens a new WalkingStick and finishes this screen instead of the
 * default back handling.
 */
package com.dalvolix.user.treeh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HelpWS extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_ws);
	}
	
	@Override
    public void onBackPressed() {
    	startActivity(new Intent(this, WalkingStick.class));
    	finish();
    }
}
