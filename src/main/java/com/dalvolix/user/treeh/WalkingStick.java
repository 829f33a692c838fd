/*
 * Full-screen camera screen where the user drags the batas marker over the picture and types a
 * number into patok; a height is computed from the vertical positions of batas, batasPatok and
 * batasBawah and shown in textView. The same calculation runs in the touch listener (on move and
 * on release) and in the text watcher, all writing the shared float fields. The nilai button
 * switches between the live preview and a still photo by way of refresh, and the picture callback
 * saves the JPEG and shows a decoded copy in imageView. The camera is opened in onCreate and again
 * in onRestart, and released in onPause only when the screen is finishing.
 */
package com.dalvolix.user.treeh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WalkingStick extends Activity {

	private Camera mCamera;
	private CameraPreview mCameraPreview;

	Button nilai;
	/**
	 * Working values of the height calculation, rewritten on every drag and edit by both the touch
	 * listener and the text watcher; only meterPohon reaches the screen, through textView.
	 */
	float nPatok, nPohon, meterPohon, atasY, bawahY, patokY, dpAtas,
			dpAtasTengah, dpPatok, dpBawah, skalaPatok, skalaAtas, px50dp;
	EditText patok;
	TextView textView;
	LinearLayout batas, batasPatok, batasBawah;
	RelativeLayout menu;
	ImageView patokBackdrop;
	ImageButton menuHelp;
	/**
	 * Distance from the finger's raw Y to the top of batas, taken on ACTION_DOWN so the marker
	 * keeps its offset from the finger instead of jumping to it.
	 */
	float touchOffsetY;

	/**
	 * 0 while the live preview shows, 1 after a picture was taken; nilai's click handler picks its
	 * action from it and flips it.
	 */
	public int refresh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.walking_stick);

		refresh = 0;

		textView = (TextView) findViewById(R.id.textView3);
		batas = (LinearLayout) findViewById(R.id.batas);
		batasPatok = (LinearLayout) findViewById(R.id.batasPatok);
		batasBawah = (LinearLayout) findViewById(R.id.batasBawah);
		menu = (RelativeLayout) findViewById(R.id.menu);
		menuHelp = (ImageButton) findViewById(R.id.menuHelp);
		menuHelp.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(WalkingStick.this, HelpWS.class));
				finish();
			}
		});

		Resources resourcesUmum = getBaseContext().getResources();
		// 50 dp in pixels, e.g. 100 px at 320 dpi; the touch listener keeps the top of batas at
		// least this far above batasPatok.
		px50dp = 50f * resourcesUmum.getDisplayMetrics().densityDpi / 160f;
		
		batas.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Clamps batas into the band from 0 down to px50dp above batasPatok before the
					// drag starts.
					if (view.getY() < 0) {
						view.setY(0);
					}
					if ((view.getY() + px50dp) > batasPatok.getY()) {
						view.setY(batasPatok.getY() - px50dp);
					}
					touchOffsetY = view.getY() - event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Once batas is past either limit, moves are consumed but ignored; ACTION_UP
					// then puts it back in range.
					if (view.getY() < 0) {
						return true;
					}
					if ((view.getY() + px50dp) > batasPatok.getY()) {
						return true;
					}
					view.animate()
							.y(event.getRawY() + touchOffsetY).setDuration(0)
							.start();
					String sPatok = patok.getText().toString().trim();

					atasY = batas.getY();
					patokY = batasPatok.getY();
					bawahY = batasBawah.getY();

					Resources resources = getBaseContext().getResources();
					DisplayMetrics metrics = resources.getDisplayMetrics();
					// Pixel positions become dp by dividing by densityDpi/160, and the top reading
					// is taken 25 dp below the top of batas. At 320 dpi, batas at 200 px,
					// batasPatok at 800 px and batasBawah at 1000 px give dpAtasTengah 125,
					// dpPatok 400 and dpBawah 500, so skalaPatok is 100 and skalaAtas 375.
					dpAtas = atasY / (metrics.densityDpi / 160f);
					dpPatok = patokY / (metrics.densityDpi / 160f);
					dpBawah = bawahY / (metrics.densityDpi / 160f);
					dpAtasTengah = dpAtas + 25f;
					skalaPatok = dpBawah - dpPatok;
					skalaAtas = dpBawah - dpAtasTengah;

					// An empty patok shows 0; otherwise patok is scaled by skalaAtas/skalaPatok
					// and divided by 100, so 200 in the example above gives 750 and shows 7.50.
					if (sPatok.equals("")) {
						textView.setText("0");
					} else {
						nPatok = Float.parseFloat(sPatok);
						nPohon = nPatok * (skalaAtas / skalaPatok);
						meterPohon = nPohon / 100;
						textView.setText(String.valueOf(String.format("%.2f",
								meterPohon)));
					}

					break;
				case MotionEvent.ACTION_UP:
					// Same clamp and calculation as for a move, so the shown value matches where
					// batas comes to rest after the finger lifts.
					if (view.getY() < 0) {
						view.setY(0);
					}
					if ((view.getY() + px50dp) > batasPatok.getY()) {
						view.setY(batasPatok.getY() - px50dp);
					}
					sPatok = patok.getText().toString().trim();

					atasY = batas.getY();
					patokY = batasPatok.getY();
					bawahY = batasBawah.getY();

					resources = getBaseContext().getResources();
					metrics = resources.getDisplayMetrics();
					dpAtas = atasY / (metrics.densityDpi / 160f);
					dpPatok = patokY / (metrics.densityDpi / 160f);
					dpBawah = bawahY / (metrics.densityDpi / 160f);
					dpAtasTengah = dpAtas + 25f;
					skalaPatok = dpBawah - dpPatok;
					skalaAtas = dpBawah - dpAtasTengah;

					if (sPatok.equals("")) {
						textView.setText("0");
					} else {
						// hasil
						nPatok = Float.parseFloat(sPatok);
						nPohon = nPatok * (skalaAtas / skalaPatok);
						meterPohon = nPohon / 100;
						textView.setText(String.valueOf(String.format("%.2f",
								meterPohon)));
					}
					break;
				default:
					// Other actions are left unconsumed.
					return false;
				}
				return true; // processed
			}
		});

		patok = (EditText) findViewById(R.id.patok);
		patokBackdrop = (ImageView) findViewById(R.id.imageView);
		patokBackdrop.bringToFront();
		menu.bringToFront();
		batas.bringToFront();
		// Each edit of patok recomputes the height from the markers' current positions.
		patok.addTextChangedListener(mTextEditorWatcher);
		nilai = (Button) findViewById(R.id.nilai);

		// May be null; only the nilai handler checks for that.
		mCamera = getCameraInstance();

		mCameraPreview = new CameraPreview(this, mCamera);
		preview = (FrameLayout) findViewById(R.id.camera_preview);
		imageView = (ImageView) findViewById(R.id.imageView1);
		preview.addView(mCameraPreview);

		nilai.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Camera.open() failed in onCreate: with no camera there is nothing to snap.
				if (mCamera == null) {
					return;
				}
				// First press takes a JPEG through mPicture, which swaps the preview for the
				// photo; the next press hides the photo and restarts the live preview.
				if (refresh == 0) {
					nilai.setBackground(getResources().getDrawable(
							R.drawable.ref));
					mCamera.takePicture(null, null, mPicture);
					onPause();
					// snap
					refresh = 1;
				} else {
					nilai.setBackground(getResources().getDrawable(
							R.drawable.cam));
					imageView.setVisibility(View.GONE);
					preview.setVisibility(View.VISIBLE);
					mCamera.startPreview();
					onResume();
					refresh = 0;
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hiding the screen destroyed the preview's surface, and the preview released the camera
		// with it: a new camera and preview take their place.
		preview.removeView(mCameraPreview);
		mCamera = getCameraInstance();
		mCameraPreview = new CameraPreview(this, mCamera);
		preview.addView(mCameraPreview);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A finishing screen gives the camera back here, before the screen it started opens it.
		if (isFinishing() && mCamera != null) {
			mCamera.release();
		}
	}

	/**
	 * Returns null when Camera.open throws, for instance when another app holds the camera.
	 */
	private Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {

		}
		return c;
	}

	/**
	 * Path the last picture was written to; set by mPicture.
	 */
	private File pictureFile;
	FrameLayout preview;

	/**
	 * Writes the JPEG bytes to a new file, then shows a downsampled copy in imageView in place of
	 * the preview; a null file or any exception leaves the preview on screen and the photo hidden.
	 */
	PictureCallback mPicture = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			pictureFile = getOutputMediaFile();
			if (pictureFile == null) {

				return;
			}
			try {
				FileOutputStream fos = new FileOutputStream(pictureFile);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
				Options scalingOptions = new Options();
				// Integer ratio of picture width to view width, e.g. 3264 / 1080 = 3, so the
				// decoder shrinks the bitmap toward the width of imageView.
				scalingOptions.inSampleSize = camera.getParameters()
						.getPictureSize().width / imageView.getMeasuredWidth();
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0,
						data.length, scalingOptions);
				imageView.setImageBitmap(bmp);
				imageView.setVisibility(View.VISIBLE);
				preview.setVisibility(View.GONE);
			} catch (FileNotFoundException e) {

			} catch (Exception e) {

			}
		}
	};

	/**
	 * File names carry the time only to the second, so two pictures taken in the same second share
	 * a path and the later write overwrites the earlier.
	 */
	private static File getOutputMediaFile() {
		// To be safe, you should check that the SDCard is mounted using
		// Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"ChristenHypsometer");
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("ChristenHypsometer", "failed to create directory");
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		return mediaFile;
	}

	@Override
	public void onBackPressed() {
		// Asks before leaving; the back key cannot dismiss the dialog, Yes starts MainActivity and
		// finishes this screen, and No only closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage("Do you want to go to main menu?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(WalkingStick.this, MainActivity.class));
						finish();
					}
				}).setNegativeButton("No", null).show();
	}

	ImageView imageView;

	public final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Resets the shown value before each edit; onTextChanged then writes the new one.
			textView.setText("0");
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Same calculation as the touch listener, using the marker positions at the moment of
			// the edit.
			String sPatok = patok.getText().toString().trim();
			if (sPatok.equals("")) {
				textView.setText("0");
			} else {
				nPatok = Float.parseFloat(sPatok);

				atasY = batas.getY();
				patokY = batasPatok.getY();
				bawahY = batasBawah.getY();

				Resources resources = getBaseContext().getResources();
				DisplayMetrics metrics = resources.getDisplayMetrics();
				dpAtas = atasY / (metrics.densityDpi / 160f);
				dpPatok = patokY / (metrics.densityDpi / 160f);
				dpBawah = bawahY / (metrics.densityDpi / 160f);
				dpAtasTengah = dpAtas + 25f;
				skalaPatok = dpBawah - dpPatok;
				skalaAtas = dpBawah - dpAtasTengah;

				nPohon = nPatok * (skalaAtas / skalaPatok);
				meterPohon = nPohon / 100;

				textView.setText(String.valueOf(String
						.format("%.2f", meterPohon)));
			}
		}

		// Nothing left to do here, since onTextChanged has already updated textView.
		public void afterTextChanged(Editable s) {

		}

	};
}
