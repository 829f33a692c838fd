/*
 * Runs the same two-reading measurement as HagaMeter, but with no camera and driven by the
 * orientation sensor's roll instead of its pitch. Each event turns the roll into a clamped column
 * position and into the selected multiplier times the tangent of the angle. The nilai button steps
 * take from 0 to 2, storing textNilai1's reading, then textNilai2's reading and their absolute
 * difference, then offering a restart. onPause and onResume only unregister and register the
 * sensor listener, and the button calls them directly to freeze or resume readings.
 */
package com.dalvolix.user.treeh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class HagaMeterM extends Activity implements SensorEventListener {

    /**
     * degree is the last roll reading rounded to whole degrees. hasil1 and hasil2 are the two
     * readings parsed back from the screen, and nilaigaris is the current multiplier.
     */
    public float degree,hasil1, hasil2,nilaigaris;

    RelativeLayout linearKolom;
    LinearLayout linearjarak,kolom1,kolom2;
    TextView textNilai1,textNilai2,nilaitukar,textakhir;

    ImageButton menuHelp, menuGanti;
    Button nilai;

    private SensorManager mSensorManager;

    /**
     * take is the step: 0 while the first reading follows the sensor, 1 while the second does, and
     * 2 once the difference is shown, when no view is updated.
     */
    public int take;
    /**
     * nt holds "15", "20", "25", "30" or "%" as cycled by onUp and onDown, starting from the label
     * text in the layout.
     */
    public String nt;

    //penomoran koma
    NumberFormat nf = NumberFormat.getInstance(Locale.UK);
    /**
     * nf gives readings two decimals and nd whole numbers for percent. The UK locale gives a point
     * as the decimal separator, which Float.parseFloat needs when the text is read back.
     */
    NumberFormat nd = NumberFormat.getInstance(Locale.UK);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hilangkan title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //satukan layar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The feature request above must come before this call, because Android rejects window
        // features once content is set.
        setContentView(R.layout.haga_meter_m);

        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nd.setMinimumFractionDigits(0);
        nd.setMaximumFractionDigits(0);

        linearKolom = (RelativeLayout)findViewById(R.id.linearKolom);
        kolom1 = (LinearLayout)findViewById(R.id.kolom1);
        kolom2 = (LinearLayout)findViewById(R.id.kolom2);
        textNilai1 = (TextView)findViewById(R.id.textNilai1);
        textNilai2 = (TextView)findViewById(R.id.textNilai2);
        nilaitukar = (TextView)findViewById(R.id.nilaitukar);
        textakhir = (TextView)findViewById(R.id.textakhir);
        linearjarak = (LinearLayout)findViewById(R.id.linearjarak);

        // nt is copied from the label only once. onUp and onDown keep the two in step afterwards.
        nt=nilaitukar.getText().toString();

        take = 0;

        menuHelp = (ImageButton)findViewById(R.id.menuHelp);
        menuGanti = (ImageButton)findViewById(R.id.menuGanti);

        nilai = (Button)findViewById(R.id.nilai);

        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

        menuHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this screen's help and finishes this screen.
                startActivity(new Intent(HagaMeterM.this,HelpHGM.class));
                finish();
            }
        });

        menuGanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the camera-based HagaMeter and finishes this screen.
                startActivity(new Intent(HagaMeterM.this,HagaMeter.class));
                finish();
            }
        });

        nilai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPause and onResume are called directly to unregister and re-register the
                // sensor around the step change. The parsed text is what onSensorChanged last
                // formatted, such as "-14.43".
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
                    // Yes restarts this screen as a new instance so every field returns to its
                    // onCreate value. No leaves the result shown.
                    new AlertDialog.Builder(HagaMeterM.this)
                            .setMessage("Are you sure to leave it and try again?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    linearjarak.setVisibility(View.VISIBLE);
                                    textakhir.setVisibility(View.GONE);
                                    take = 0;
                                    onResume();
                                    startActivity(new Intent(HagaMeterM.this,HagaMeterM.class));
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
     * Moves nt forward through 15, 20, 25, 30, % and back to 15, and copies it to the label. Any
     * other value is left unchanged.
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
     * Moves nt backward through the same cycle, so 15 wraps to % and % goes to 30. Any other value
     * is left unchanged.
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

    @Override
    protected void onResume() {
        // Registers for orientation events at game rate. The nilai button also calls this after
        // its first press.
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.
                        getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is also how the nilai button freezes a reading.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        // values[2] of the orientation sensor is the roll, rounded so readings move in
        // whole-degree steps.
        degree = Math.round(event.values[2]);
        float lebar,posisi,topkolom,nilaisudut,toptext1;
        RelativeLayout.LayoutParams params,params2;
        lebar = linearKolom.getWidth();
        // Maps roll to a horizontal offset: -90° gives 0, 0° half the width and 90° the full
        // width. Example: lebar 1200 and degree 30 give (120/180) * 1200 = 800.
        posisi = (((degree)+90)/180)*lebar;
        topkolom = kolom1.getTop();

        params = new RelativeLayout.LayoutParams(kolom1.getWidth(), kolom1.getHeight());

        // The margin is clamped to the middle two thirds. A roll of -60° or lower pins it at
        // lebar/6, and 60° or higher pins it at 5*lebar/6. An unmeasured width of 0 gives margin
        // 0. Formatting with %.0f and parsing rounds to whole pixels.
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

        // The angle is the negated roll, so the left clamp (roll -60° or lower) matches 60 and the
        // right clamp matches -60, the angles used for the clamped texts below.
        nilaisudut=(degree)*-1;
        toptext1 = textNilai1.getTop();

        // The label shares the column's left margin. Its top comes from textNilai1 even when
        // textNilai2 is moved.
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


        // Percent mode shows 100 times the tangent. Example: -30° shows -58, and the clamped ends
        // show ±173.
        if (nt.equals("%")){
            nilaigaris=100f;
            // Only the current step's views move and change, and nothing is updated at take 2.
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
            // Example: nt "25" and roll 30 give nilaisudut -30, so 25 * tan(-30°) shows -14.43.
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

    @Override
    public void onBackPressed() {
        // Back always asks first, and the dialog cannot be dismissed without a choice. Yes opens
        // MainActivity and finishes this screen, while No keeps measuring.
        new AlertDialog.Builder(HagaMeterM.this)
                .setMessage("Do you want to go to main menu?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(HagaMeterM.this,MainActivity.class));
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
