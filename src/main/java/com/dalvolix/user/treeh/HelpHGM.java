/*
 * Shows the help_hgm layout; back opens a new HagaMeterM and finishes this screen instead of the
 * default back handling.
 */
package com.dalvolix.user.treeh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HelpHGM extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_hgm);
	}
	
	@Override
    public void onBackPressed() {
    	startActivity(new Intent(this, HagaMeterM.class));
    	finish();
    }
}
