/*
 * Shows a full-screen camera preview with a marker column that slides sideways as the phone's
 * pitch changes, and turns that pitch into a reading: the value chosen with onUp and onDown (or
 * 100 in percent mode) times the tangent of the sighting angle. The nilai button moves the take
 * state from 0 to 2. The first press stores textNilai1's reading, the second stores textNilai2's
 * reading and shows their absolute difference, and the third offers a restart. onSensorChanged
 * writes only to the pair of views that take selects, and the button handler calls onPause and
 * onResume itself to stop and restart sensor updates around each step. The camera is opened in
 * onCreate, replaced in onRestart and released in onPause only when the screen is finishing.
 */
package com.dalvolix.user.treeh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

public class HagaMeter extends Activity implements SensorEventListener {

    /**
     * degree is the last pitch reading rounded to whole degrees. hasil1 and hasil2 are the first
     * and second readings parsed back from the screen text. nilaigaris is the multiplier applied
     * to the tangent for the current event.
     */
    public float degree,hasil1, hasil2,nilaigaris;

    RelativeLayout linearKolom;
    LinearLayout linearjarak,kolom1,kolom2;
    TextView textNilai1,textNilai2,nilaitukar,textakhir;

    ImageButton menuHelp, menuGanti;
    Button nilai;
    FrameLayout preview;

    private SensorManager mSensorManager;

    /**
     * take is the measuring step: 0 while the first reading follows the sensor, 1 while the second
     * does, and 2 once the difference is shown, when onSensorChanged updates no view.
     */
    public int take;
    /**
     * nt holds the selected multiplier as text. onUp and onDown cycle it through "15", "20", "25",
     * "30" and "%", starting from whatever nilaitukar shows in the layout.
     */
    public String nt;

    //untuk camera
    private Camera mCamera;
    private CameraPreview mCameraPreview;
    private File pictureFile;

    //penomoran koma
    NumberFormat nf = NumberFormat.getInstance(Locale.UK);
    /**
     * nf gives distance readings two decimals and nd gives percent readings whole numbers. Both
     * use the UK locale, so the decimal separator is a point, which Float.parseFloat needs when
     * the button reads the text back.
     */
    NumberFormat nd = NumberFormat.getInstance(Locale.UK);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hilangkan title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //satukan layar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window feature request above has to come before this call, because Android rejects
        // feature requests once content is set.
        setContentView(R.layout.haga_meter);

        // The formatters are shared by every sensor event, so their digit counts are fixed once
        // here.
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nd.setMinimumFractionDigits(0);
        nd.setMaximumFractionDigits(0);

        //namain view
        linearKolom = (RelativeLayout)findViewById(R.id.linearKolom);
        kolom1 = (LinearLayout)findViewById(R.id.kolom1);
        kolom2 = (LinearLayout)findViewById(R.id.kolom2);
        textNilai1 = (TextView)findViewById(R.id.textNilai1);
        textNilai2 = (TextView)findViewById(R.id.textNilai2);
        nilaitukar = (TextView)findViewById(R.id.nilaitukar);
        textakhir = (TextView)findViewById(R.id.textakhir);
        linearjarak = (LinearLayout)findViewById(R.id.linearjarak);

        // nt is copied from the label only once. After that, onUp and onDown keep nt and the label
        // in step.
        nt=nilaitukar.getText().toString();

        take = 0;

        menuHelp = (ImageButton)findViewById(R.id.menuHelp);
        menuGanti = (ImageButton)findViewById(R.id.menuGanti);

        // Opening help finishes this screen, and finishing makes onPause release the camera.
        menuHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HagaMeter.this,HelpHG.class));
                finish();
            }
        });

        // Switching to HagaMeterM also finishes this screen, so onPause releases the camera before
        // the other screen runs.
        menuGanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HagaMeter.this,HagaMeterM.class));
                finish();
            }
        });

        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

        nilai = (Button)findViewById(R.id.nilai);

        // getCameraInstance yields null when the camera cannot be opened, and the preview is built
        // with whatever it returns.
        mCamera = getCameraInstance();

        mCameraPreview = new CameraPreview(this,mCamera);
        preview = (FrameLayout)findViewById(R.id.camera_preview);
        preview.addView(mCameraPreview);

        nilai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPause and onResume are called directly here only to unregister and re-register
                // the sensor listener around the step change. isFinishing() is false, so the
                // camera stays open. The parsed text is what onSensorChanged last formatted, such
                // as "20.00".
                if (take==0){
                    onPause();
                    String hasil = textNilai1.getText().toString();
                    hasil1=Float.parseFloat(hasil);
                    take = 1;
                    linearjarak.setVisibility(View.GONE); //hilangkan view tingginya
                    textakhir.setVisibility(View.VISIBLE);
                    onResume();
                } else if (take==1){
                    onPause();
                    String hasil = textNilai2.getText().toString();
                    hasil2=Float.parseFloat(hasil);
                    if (nt.equals("%")){
                        textakhir.setText(nd.format(Math.abs(hasil1-hasil2))+" %");
                    } else {
                        textakhir.setText(nf.format(Math.abs(hasil1-hasil2))+" meters");
                    }
                    take = 2;
                } else {
                    // At step 2, Yes starts a fresh copy of this screen and finishes the current
                    // one, so every field returns to its onCreate value. No leaves the result
                    // shown.
                    new AlertDialog.Builder(HagaMeter.this)
                            .setMessage("Are you sure to leave it and try again?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    linearjarak.setVisibility(View.VISIBLE);
                                    textakhir.setVisibility(View.GONE);
                                    take = 0;
                                    onResume();
                                    startActivity(new Intent(HagaMeter.this,HagaMeter.class));
                                    finish();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        });
    }

    /**
     * Moves nt one step forward through 15, 20, 25, 30, % and back to 15, and copies it to the
     * label. A value of nt outside those five is left unchanged.
     */
    public void onUp(View v){
        switch (nt){
            case "15" :
            nt="20";
            nilaitukar.setText("20");
            break;
            case "20" :
            nt="25";
            nilaitukar.setText("25");
            break;
            case "25" :
            nt="30";
            nilaitukar.setText("30");
            break;
            case "30" :
            nt="%";
            nilaitukar.setText("%");
            break;
            case "%" :
            nt="15";
            nilaitukar.setText("15");
            break;
        }
    }

    /**
     * Moves nt one step back through the same cycle, so 15 wraps to % and % goes to 30. Other
     * values are left unchanged.
     */
    public void onDown(View v){
        switch (nt){
            case "15" :
            nt="%";
            nilaitukar.setText("%");
            break;
            case "20" :
            nt="15";
            nilaitukar.setText("15");
            break;
            case "25" :
            nt="20";
            nilaitukar.setText("20");
            break;
            case "30" :
            nt="25";
            nilaitukar.setText("25");
            break;
            case "%" :
            nt="30";
            nilaitukar.setText("30");
            break;
        }
    }

    /**
     * Registers for orientation events at game rate, and every event goes to onSensorChanged. The
     * nilai button also calls this directly after its first press.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.
                        getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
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
        // Unregistering here is also how the nilai button freezes a reading.
        mSensorManager.unregisterListener(this);
        // A finishing screen gives the camera back here, before the screen it started opens it.
        if (isFinishing() && mCamera != null) {
            mCamera.release();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        // values[1] of the orientation sensor is the pitch. Rounding makes the readings move in
        // whole-degree steps.
        degree = Math.round(event.values[1]);
        float lebar,posisi,topkolom,nilaisudut,toptext1;
        RelativeLayout.LayoutParams params,params2;
        lebar = linearKolom.getWidth();
        // Maps pitch to a horizontal offset: -180° gives 0, -90° gives half the width and 0° the
        // full width. Example: lebar 1200 and degree -60 give (1 - 60/180) * 1200 = 800.
        posisi = (1-(degree*-1)/180)*lebar;
        topkolom = kolom1.getTop();

        params = new RelativeLayout.LayoutParams(kolom1.getWidth(), kolom1.getHeight());

        // The left margin is clamped to the middle two thirds. A pitch of -150° or lower pins it
        // at lebar/6, and -30° or higher pins it at 5*lebar/6. Before layout the width is 0, so
        // the margin is 0. Formatting with %.0f and parsing rounds to a whole pixel, and the top
        // margin keeps the column's current height.
        if (posisi <= lebar/6){
            params
                    .setMargins(Integer.parseInt(String
                                    .valueOf(String.format("%.0f", lebar/6))),
                            Integer.parseInt(String
                                    .valueOf(String.format("%.0f", topkolom))), 0, 0);
        } else if (posisi >= 5*lebar/6){
            params
                    .setMargins(Integer.parseInt(String
                                    .valueOf(String.format("%.0f", 5*lebar/6))),
                            Integer.parseInt(String
                                    .valueOf(String.format("%.0f", topkolom))), 0, 0);
        } else {
            params
                    .setMargins(Integer.parseInt(String
                                    .valueOf(String.format("%.0f", posisi))),
                            Integer.parseInt(String
                                    .valueOf(String.format("%.0f", topkolom))), 0, 0);
        }

        // The sighting angle relative to level: a pitch of -90° gives 0, -150° gives 60 and -30°
        // gives -60, which are the angles used at the two clamped ends below.
        nilaisudut=(degree+90)*-1;
        toptext1 = textNilai1.getTop();

        // The label gets the same left margin as the column. Its top comes from textNilai1 even
        // while textNilai2 is the view being moved.
        params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        if (posisi <= lebar/6){
            params2
                    .setMargins(Integer.parseInt(String
                                    .valueOf(String.format("%.0f", lebar/6))),
                            Integer.parseInt(String
                                    .valueOf(String.format("%.0f", toptext1))), 0, 0);
        } else if (posisi >= 5*lebar/6){
            params2
                    .setMargins(Integer.parseInt(String
                                    .valueOf(String.format("%.0f", 5*lebar/6))),
                            Integer.parseInt(String
                                    .valueOf(String.format("%.0f", toptext1))), 0, 0);
        } else {
            params2
                    .setMargins(Integer.parseInt(String
                                    .valueOf(String.format("%.0f", posisi))),
                            Integer.parseInt(String
                                    .valueOf(String.format("%.0f", toptext1))), 0, 0);
        }


        // Percent mode shows 100 times the tangent as a whole number. Example: 30° shows 58, and
        // the clamped ends show 173 and -173.
        if (nt.equals("%")){
            nilaigaris=100f;
            // Only the views for the current step move and change, so at take 2 nothing is
            // touched.
            if (take==0){
                kolom1.setLayoutParams(params);
                textNilai1.setLayoutParams(params2);
                if (posisi <= lebar/6){
                    textNilai1.setText(String.valueOf(nd.format(nilaigaris*(Math.tan(Math.toRadians(60))))));
                } else if (posisi >= 5*lebar/6){
                    textNilai1.setText(String.valueOf(nd.format(nilaigaris*(Math.tan(Math.toRadians(-60))))));
                } else {
                    textNilai1.setText(String.valueOf(nd.format(nilaigaris*(Math.tan(Math.toRadians(nilaisudut))))));
                }
            } else if (take==1){
                kolom2.setLayoutParams(params);
                textNilai2.setLayoutParams(params2);
                if (posisi <= lebar/6){
                    textNilai2.setText(String.valueOf(nd.format(nilaigaris*(Math.tan(Math.toRadians(60))))));
                } else if (posisi >= 5*lebar/6){
                    textNilai2.setText(String.valueOf(nd.format(nilaigaris*(Math.tan(Math.toRadians(-60))))));
                } else {
                    textNilai2.setText(String.valueOf(nd.format(nilaigaris*(Math.tan(Math.toRadians(nilaisudut))))));
                }
            }
        } else {
            // Every value of nt in the cycle other than "%" is numeric. Example: nt "20" and pitch
            // -135 give nilaisudut 45, so 20 * tan 45° shows 20.00.
            nilaigaris = Float.parseFloat(nt);
            if (take==0){
                kolom1.setLayoutParams(params);
                textNilai1.setLayoutParams(params2);
                if (posisi <= lebar/6){
                    textNilai1.setText(String.valueOf(nf.format(nilaigaris*(Math.tan(Math.toRadians(60))))));
                } else if (posisi >= 5*lebar/6){
                    textNilai1.setText(String.valueOf(nf.format(nilaigaris*(Math.tan(Math.toRadians(-60))))));
                } else {
                    textNilai1.setText(String.valueOf(nf.format(nilaigaris*(Math.tan(Math.toRadians(nilaisudut))))));
                }
            } else if (take==1){
                kolom2.setLayoutParams(params);
                textNilai2.setLayoutParams(params2);
                if (posisi <= lebar/6){
                    textNilai2.setText(String.valueOf(nf.format(nilaigaris*(Math.tan(Math.toRadians(60))))));
                } else if (posisi >= 5*lebar/6){
                    textNilai2.setText(String.valueOf(nf.format(nilaigaris*(Math.tan(Math.toRadians(-60))))));
                } else {
                    textNilai2.setText(String.valueOf(nf.format(nilaigaris*(Math.tan(Math.toRadians(nilaisudut))))));
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /** A safe way to get an instance of the Camera object. */
    private Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Back always asks first, and the dialog cannot be dismissed by other means. Yes opens
     * MainActivity and finishes this screen, which lets onPause release the camera, while No keeps
     * measuring.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(HagaMeter.this)
                .setMessage("Do you want to go to main menu?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(HagaMeter.this,MainActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
