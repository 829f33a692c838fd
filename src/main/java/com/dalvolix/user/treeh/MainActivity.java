package com.dalvolix.user.treeh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The main menu. Each button opens one screen and closes the menu, since every screen's way back
 * starts the menu anew. HagaMeterM is reached through HagaMeter's switch button.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		open(R.id.christenMeter, ChristenMeter.class);
		open(R.id.hagaMeter, HagaMeter.class);
		open(R.id.walkingStick, WalkingStick.class);
		open(R.id.info, InfoNH.class);
	}

	private void open(int button, final Class<? extends Activity> screen) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
				finish();
			}
		});
	}
}
