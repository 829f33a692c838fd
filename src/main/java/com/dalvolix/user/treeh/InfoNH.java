/*
 * Shows the info_nh layout; back opens a new MainActivity and finishes this screen instead of the
 * default back handling.
 */
package com.dalvolix.user.treeh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InfoNH extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_nh);
	}
	
	@Override
    public void onBackPressed() {
    	startActivity(new Intent(this, MainActivity.class));
    	finish();
    }
}
