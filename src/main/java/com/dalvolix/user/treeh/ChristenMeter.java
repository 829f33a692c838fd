/*
 * Measures a height on a live camera preview: the user drags a marker bar between two limit bars,
 * types a reference number, and the marker's place between the limits is turned into a metre value
 * shown with two decimals. The touch listener, the text watcher and onCreate each compute that
 * value from the current layout positions and the typed number, sharing the same fields.
 * Orientation readings colour two indicators green when the phone is held level and upright. A
 * button toggles between taking a picture and returning to the preview.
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
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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

public class ChristenMeter extends Activity implements SensorEventListener {
    /**
     * 0 while the live preview is shown, 1 while a taken picture is shown; the nilai button flips
     * it.
     */
    public int refresh;
    /**
     * Results of the height computation: nPatok is the typed number, and meterPohon (nPohon / 100)
     * is what gets displayed.
     */
    float skaladp, nPatok,nPohon,meterPohon,jadi;
    /**
     * Raw pixel positions and heights of the marker, the limits and the whole layout, plus their
     * dp equivalents, rewritten on every computation.
     */
    float  ax, bx, tl, dp, px, tinggilayar, dpA, tAtas, dpB, tBawah;
    /**
     * dp lengths converted to pixels once in onCreate; px500dp and px50dp set how close the marker
     * may get to the upper and lower limits.
     */
    float px500dp, px50dp, px450dp, px525dp;
    /**
     * Offset between the marker's top and the finger's raw y, so a drag keeps the grab point under
     * the finger.
     */
    float dY;
    TextView kompas, kompasB, textView;
    RelativeLayout menu;
    EditText patok;
    private File pictureFile;
    FrameLayout preview;
    Button nilai;
    ImageView sudut1, sudut2, imageView;
    private Camera mCamera;
    private CameraPreview mCameraPreview;
    ImageButton menuHelp;
    private float currentDegree = 0f;
    private SensorManager mSensorManager;
    LinearLayout garis1, garis2,batas,batasAtas,batasBawah,utama;

    ImageView patokBackdrop;


    //picture disimpan pada folder directory 'ChristenHypsometer'

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.christen_meter);
        refresh=0;
        kompas = (TextView) findViewById(R.id.kompas);
        kompasB = (TextView) findViewById(R.id.kompasB);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        textView=(TextView) findViewById(R.id.textView3);

        batas=(LinearLayout)findViewById(R.id.batas);
        batasAtas=(LinearLayout)findViewById(R.id.batasAtas);
        batasBawah=(LinearLayout)findViewById(R.id.batasBawah);
        utama=(LinearLayout)findViewById(R.id.utama);

        menu = (RelativeLayout)findViewById(R.id.menu);
        garis1 = (LinearLayout)findViewById(R.id.garis1);
        garis2 = (LinearLayout)findViewById(R.id.garis2);
        sudut1 = (ImageView)findViewById(R.id.sudut1);
        sudut2 = (ImageView)findViewById(R.id.sudut2);
        menuHelp = (ImageButton)findViewById(R.id.menuHelp);

        menuHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChristenMeter.this, HelpCH.class));
                finish();
            }
        });


        // Pixels = dp × densityDpi / 160; at densityDpi 320, px500dp is 1000 and px50dp is 100.
        Resources resourcesUmum = getBaseContext().getResources();
        DisplayMetrics metricsUmum = resourcesUmum.getDisplayMetrics();
        px500dp = ((500 * metricsUmum.densityDpi) / 160f);
        px50dp = ((50 * metricsUmum.densityDpi) / 160f);
        px450dp = ((450 * metricsUmum.densityDpi) / 160f);
        px525dp = ((525 * metricsUmum.densityDpi) / 160f);

        // Drags the marker within its limits and recomputes the height on every move and on
        // release.
        batas.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clamps the marker so its top is at least px500dp below the upper limit's
                        // top and at least px50dp above the lower limit's top. At density 320 with
                        // the upper limit at y 0, a marker at y 800 is moved to 1000.
                        if(view.getY()-px500dp < batasAtas.getY()) {
                            view.setY(batasAtas.getY()+px500dp);
                        }
                        if(view.getY()+px50dp > batasBawah.getY()) {
                            view.setY(batasBawah.getY()-px50dp);
                        }
                        // Recorded after clamping, so the first move starts from the clamped
                        // position.
                        dY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // only follow the finger while the marker stays inside the limits
                        if(view.getY()-px500dp >= batasAtas.getY() && view.getY()+px50dp <= batasBawah.getY()) {
                            // A zero-duration animation, so the marker jumps straight to the
                            // finger position plus dY.
                            view.animate().y(event.getRawY() + dY).setDuration(0).start();
                            String sPatok = patok.getText().toString().trim();
                            px = batas.getY();
                            ax = batasAtas.getY();
                            bx = batasBawah.getY();
                            tl = utama.getHeight();
                            float tA = batasAtas.getHeight();
                            float tB = batasBawah.getHeight();

                            Resources resources = getBaseContext().getResources();
                            DisplayMetrics metrics = resources.getDisplayMetrics();
                            // Dividing by densityDpi / 160 turns pixels into dp; 1000 px at
                            // density 320 is 500 dp.
                            dp = px / (metrics.densityDpi / 160f);
                            dpA = ax / (metrics.densityDpi / 160f);
                            dpB = bx / (metrics.densityDpi / 160f);
                            tinggilayar = tl/(metrics.densityDpi / 160f);
                            tAtas = tA/(metrics.densityDpi / 160f);
                            tBawah = tB/(metrics.densityDpi / 160f);

                            // Simplifies to dpB − dpA − tAtas, the dp gap between the upper
                            // limit's bottom edge and the lower limit's top. For example, 600 −
                            // 100 − 100 = 400.
                            skaladp= tinggilayar-(dpA+tAtas)-(tinggilayar-dpB);
                            // The marker's dp offset below the upper limit's bottom edge, counted
                            // 25 dp down from the marker's top.
                            jadi=(dp+25)-(dpA+tAtas);

                            if (sPatok.equals("")) {
                                textView.setText("0");
                            } else {
                                nPatok = Float.parseFloat(sPatok);
                                // With skaladp 400, jadi 200 and a typed 200: 400 × 200 / (400 −
                                // 200) = 400, displayed as 4.00.
                                nPohon = (skaladp * nPatok) / (skaladp-jadi);
                                meterPohon = nPohon/100f;
                                textView.setText(String.valueOf(String.format("%.2f", meterPohon)));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:


                        // The release position may lie outside the limits, so it is clamped again
                        // before the final value is computed.
                        if(view.getY()-px500dp < batasAtas.getY()) {
                            view.setY(batasAtas.getY()+px500dp);
                        }
                        if(view.getY()+px50dp > batasBawah.getY()) {
                            view.setY(batasBawah.getY()-px50dp);
                        }

                        String sPatok = patok.getText().toString().trim();
                        px = batas.getY();
                        ax = batasAtas.getY();
                        bx = batasBawah.getY();
                        tl = utama.getHeight();
                        float tA = batasAtas.getHeight();
                        float tB = batasBawah.getHeight();

                        Resources resources = getBaseContext().getResources();
                        DisplayMetrics metrics = resources.getDisplayMetrics();
                        dp = px / (metrics.densityDpi / 160f);
                        dpA = ax / (metrics.densityDpi / 160f);
                        dpB = bx / (metrics.densityDpi / 160f);
                        tinggilayar = tl/(metrics.densityDpi / 160f);
                        tAtas = tA/(metrics.densityDpi / 160f);
                        tBawah = tB/(metrics.densityDpi / 160f);

                        skaladp= tinggilayar-(dpA+tAtas)-(tinggilayar-dpB);
                        jadi=(dp+25)-(dpA+tAtas);

                        if (sPatok.equals("")) {
                            textView.setText("0");
                        } else {
                            nPatok = Float.parseFloat(sPatok);

                            nPohon = (skaladp * nPatok) / (skaladp-jadi);
                            meterPohon = nPohon/100f;
                            textView.setText(String.valueOf(String.format("%.2f", meterPohon)));
                        }
                        break;
                    default:
                        // Any other action, such as cancel, is left unconsumed.
                        return false;
                }

                return true;

            }


        });



        // Assigned after the touch listener is set, which works because that listener reads patok
        // only on a touch, after onCreate has returned.
        patok = (EditText)findViewById(R.id.patok);

        patokBackdrop = (ImageView)findViewById(R.id.imageView);
        // Each bringToFront lifts a view to the top of its parent's drawing order, so the
        // backdrop, menu and marker end up stacked in call order.
        patokBackdrop.bringToFront();


        menu.bringToFront();
        batas.bringToFront();


        // Recomputes the height whenever the typed number changes.
        patok.addTextChangedListener(mTextEditorWatcher);


        nilai = (Button)findViewById(R.id.nilai);
        // Create an instance of Camera
        mCamera = getCameraInstance();
        // Create the preview view and add it to the preview frame.
        mCameraPreview = new CameraPreview(this, mCamera);
        preview = (FrameLayout) findViewById(R.id.camera_preview);
        imageView = (ImageView) findViewById(R.id.imageView1);
        // The preview is created even when getCameraInstance returned null.
        preview.addView(mCameraPreview);

        nilai.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Camera.open() failed in onCreate: with no camera there is nothing to snap.
                if (mCamera == null) {
                    return;
                }
                // First press takes a picture and shows it; the next press restores the live
                // preview.
                if (refresh == 0) {
                    nilai.setBackground(getResources().getDrawable(R.drawable.ref));
                    // mPicture receives the JPEG bytes, saves them and swaps the preview for the
                    // still image.
                    mCamera.takePicture(null, null, mPicture);
                    // Stops sensor updates while the still is shown; the screen is not finishing,
                    // so the camera stays open.
                    onPause();
                    refresh = 1;
                } else {
                    nilai.setBackground(getResources().getDrawable(R.drawable.cam));
                    imageView.setVisibility(View.GONE);
                    preview.setVisibility(View.VISIBLE);
                    mCamera.startPreview();
                    // Re-registers the orientation listener that the earlier onPause call removed.
                    onResume();
                    refresh = 0;
                }
            }
        });

        String sPatok = patok.getText().toString().trim();
        // Reads the number already in the layout's text field.
        double nilPatok = Double.parseDouble(sPatok);

        // Equals the drag formula when jadi is half of skaladp (skaladp × n / (skaladp / 2) = 2n);
        // a field holding 150 shows 3.00.
        double meterPohonAwal = (2*nilPatok)/100;
        textView.setText(String.valueOf(String.format("%.2f", meterPohonAwal)));
    }







@Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterListener in onPause, so readings arrive only while the screen is
        // active.
        mSensorManager.registerListener(this, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hiding the screen destroyed the preview's surface, and the preview released the camera
        // with it: a new camera and preview take their place.
        preview.removeView(mCameraPreview);
        // May be null when the camera cannot be opened; the nilai button checks for that.
        mCamera = getCameraInstance();
        mCameraPreview = new CameraPreview(this, mCamera);
        preview.addView(mCameraPreview);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        // A finishing screen gives the camera back here, before the screen it started opens it.
        if (isFinishing() && mCamera != null) {
            mCamera.release();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // For the orientation sensor, values[2] is roll, values[1] is pitch and values[0] is
        // azimuth, each in degrees and rounded here.
        float degree = Math.round(event.values[2]);
        float degreeB = Math.round(event.values[1]);
        float degreeX = Math.round(event.values[0]);

        kompas.setText(Float.toString(degree));
        // Adding 90 makes an upright phone, with a pitch near −90, read as about 0.
        kompasB.setText(Float.toString(degreeB + 90));

        // Green only within −2 to 2 inclusive; a roll of 3 shows red.
        if (degree >= -2 && degree <= 2) {
            kompas.setBackgroundColor(Color.GREEN);
            sudut1.setImageResource(R.drawable.ijo);
        } else {
            kompas.setBackgroundColor(Color.RED);
            sudut1.setImageResource(R.drawable.merah);
        }
        // A pitch of −89 reads 1.0 and shows green; a pitch of −80 reads 10.0 and shows red.
        if ((degreeB + 90) >= -2 && (degreeB + 90) <= 2) {
            kompasB.setBackgroundColor(Color.GREEN);
            sudut2.setImageResource(R.drawable.ijo);
        } else {
            kompasB.setBackgroundColor(Color.RED);
            sudut2.setImageResource(R.drawable.merah);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() with no argument opens the first back-facing camera; any exception
            // leaves c null.
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // A null result means the picture directory could not be created, so nothing is saved
            // or shown.
            pictureFile = getOutputMediaFile();
            if (pictureFile == null) {

                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // The finally block closes the stream even when the write throws.
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }

                BitmapFactory.Options scalingOptions = new BitmapFactory.Options();
                // Integer division shrinks the decoded bitmap to about the view's width; a
                // 3264-wide picture shown in a 1080-wide view gives 3.
                scalingOptions.inSampleSize = camera.getParameters()
                        .getPictureSize().width / imageView.getMeasuredWidth();

                // Decodes from the same in-memory bytes instead of reading the saved file back.
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length,

                scalingOptions);
                imageView.setImageBitmap(bmp);
                imageView.setVisibility(View.VISIBLE);
                // The still image replaces the preview until the nilai button is pressed again.
                preview.setVisibility(View.GONE);
            } catch (FileNotFoundException e) {

            } catch (Exception e) {

            }
        }
    };


    private static File getOutputMediaFile() {

        // Pictures go into a ChristenHypsometer subfolder of the shared public Pictures directory.
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ChristenHypsometer");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs also creates missing parent folders; if it fails, the caller skips saving.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("ChristenHypsometer", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;

        // Names have one-second resolution, so two pictures taken within the same second share a
        // name and the later one overwrites the earlier.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Keeps the displayed height in step with the typed number, using the marker's current
     * position.
     */
    public final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Resets the display before each edit; onTextChanged then overwrites it unless the
            // field ends up empty.
            textView.setText("0");
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s, trimmed, so a blank entry shows 0.
            String sPatok = patok.getText().toString().trim();
            if (sPatok.equals(""))
                textView.setText("0");
            else {

                nPatok = Float.parseFloat(sPatok);
                px = batas.getY();
                ax = batasAtas.getY();
                bx = batasBawah.getY();
                tl = utama.getHeight();
                float tA = batasAtas.getHeight();
                float tB = batasBawah.getHeight();

                Resources resources = getBaseContext().getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                dp = px / (metrics.densityDpi / 160f);
                dpA = ax / (metrics.densityDpi / 160f);
                dpB = bx / (metrics.densityDpi / 160f);
                tinggilayar = tl/(metrics.densityDpi / 160f);
                tAtas = tA/(metrics.densityDpi / 160f);
                tBawah = tB/(metrics.densityDpi / 160f);

                skaladp= tinggilayar-(dpA+tAtas)-(tinggilayar-dpB);
                jadi=(dp+25)-(dpA+tAtas);

                // Same formula as the drag handler, so typing and dragging give matching results
                // for the same marker position.
                nPohon=(skaladp*nPatok)/(skaladp-jadi);
                meterPohon = nPohon/100f;
                textView.setText(String.valueOf(String.format("%.2f", meterPohon)));
            }

        }
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onBackPressed() {

        // Back does not leave directly: the dialog cannot be dismissed by tapping outside it, and
        // No simply closes it.
        new AlertDialog.Builder(this)

                .setMessage("Do you want to go to main menu?")

                .setCancelable(false)

                .setPositiveButton("Yes",

                        new DialogInterface.OnClickListener() {

                            public void onClick(

                                    DialogInterface dialog, int id) {

                                startActivity(new Intent(ChristenMeter.this, MainActivity.class));
                                // Finishing makes onPause release the camera.
                                finish();

                            }

                        })

                .setNegativeButton("No", null).show();

    }

}
