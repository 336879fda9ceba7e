/*
 * Shows a live dashboard: CPU use as a rotating needle, memory use and battery state as level
 * images with percentage text, an animated ad, and a button that saves and shares a screenshot. A
 * Timer runs RemindTask at once and then every 5 seconds on its own thread. The task samples CPU,
 * memory and the battery broadcast and packs them into a Message for the Handler made in
 * setupViews. Handling that message on the thread that built the Handler, the activity runs the
 * needle, memory and battery updates in that order. The shutter sound player lives from onResume
 * to onPause, and the timer lives from onCreate to onDestroy.
 */
package com.solnoto.performancemonitor.views.paid;

import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.BATTERY_CHARGING;
import static com.solnoto.performancemonitor.constants.paid.PerformanceMonitorConstants.BATTERY_LEVEL;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoto.performancemonitor.applicationHelper.paid.DeviceInfoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import solnoto.paid.performancemonitor.R;

public class DashboardActivity extends Activity {

    private MediaPlayer cameraClickSound;
    private ImageView needleImage;
    private Timer timer;
    /**
     * Needle angle at the end of the last animation, so each new animation starts where the needle
     * stopped.
     */
    private float fromDegree;
    private float toDegree;
    private int fontColor;

    private ImageView memoryLevelView;
    private Handler handler;
    private TextView cpuPercentage;
    /**
     * The CPU value that fromDegree was computed from; together they turn each new reading into a
     * change of angle.
     */
    private float previousCpuUsageValue;
    private float currentCpuUsageValue;
    private TextView memoryUtilizationText;
    private ImageView batteryChargingIndicator;
    private ImageView batteryLevelImage;
    private ImageView adView;
    private TextView batteryLevelText;
    private Button shareButton;

    private LinearLayout shareDashboardLayout;

    private RotateAnimation needleRotationAnimation;

    /**
     * Guards the CPU fields and the needle animation while a reading is applied.
     */
    private Object cpuLockObject = new Object();
    private Object memLockObject = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_dashboard);
        memoryLevelView = (ImageView) findViewById(R.id.memorylevel);
        setupViews();

    }

    /**
     * The player is created again on each resume because onPause releases it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cameraClickSound = MediaPlayer.create(this, R.raw.camera_shutter_click);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraClickSound != null) {
            cameraClickSound.release();
        }
    }

    @Override
    protected void onDestroy() {
        // The readings end with this screen; a new one, as after a rotation, starts its own timer.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Since fromDegree is carried forward and both start at zero, the target angle works out to
     * the reading times 2.7. A first reading of 0 is shown as 3 and turns the needle to 8.1
     * degrees. A next reading of 50 rotates it from 8.1 to 135 degrees over three seconds, and
     * setFillAfter holds it there.
     */
    private void animateNeedleAndUpdateCpuUtilization(int currentCpuUtilization) {

        synchronized (cpuLockObject) {

            // A zero reading is shown as 3 so the needle never rests fully at the start.
            currentCpuUsageValue = currentCpuUtilization == 0 ? 3 : currentCpuUtilization;
            setFontColor();

            calculateDegreesToRotate();

            // Rotates about the centre of the needle image (0.5, 0.5 of its own size), from the
            // last angle to the new one.
            needleRotationAnimation = new RotateAnimation(fromDegree,
                    toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            // State moves on as soon as the animation is built, so the next reading measures from
            // this target even if the animation is still running.
            fromDegree = toDegree;
            previousCpuUsageValue = currentCpuUsageValue;

            LinearInterpolator lin = new LinearInterpolator();
            needleRotationAnimation.setInterpolator(lin);
            needleRotationAnimation.setDuration(3000);
            needleRotationAnimation.setFillAfter(true);
            int cpuUtilization = (int) currentCpuUsageValue;
            cpuPercentage.setText(cpuUtilization + "%");
            cpuPercentage.setTextColor(fontColor);
            needleImage.startAnimation(needleRotationAnimation);
        }
    }

    /**
     * Picks one of eight level images by band: above 0 to 13, to 26, to 40, to 60, to 75, to 85,
     * to 95, and above 95, with each top bound included; 50 gives ramlevel4. A value of 0 or less
     * matches no band and leaves the earlier image, though the text still updates.
     */
    private void animateMemoryUtilization(int currentMemoryUtilization) {

        float utilizedMemory = currentMemoryUtilization;
        if (utilizedMemory > 0 && utilizedMemory <= 13) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel1));
        }

        if (utilizedMemory > 13 && utilizedMemory <= 26) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel2));
        }


        if (utilizedMemory > 26 && utilizedMemory <= 40) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel3));
        }

        if (utilizedMemory > 40 && utilizedMemory <= 60) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel4));
        }

        if (utilizedMemory > 60 && utilizedMemory <= 75) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel5));
        }

        if (utilizedMemory > 75 && utilizedMemory <= 85) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel6));
        }

        if (utilizedMemory > 85 && utilizedMemory <= 95) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel7));
        }

        if (utilizedMemory > 95) {

            memoryLevelView.setImageDrawable(getResources().getDrawable(R.drawable.ramlevel8));
        }

        int utilizedMemoryInteger = (int) utilizedMemory;
        memoryUtilizationText.setText(utilizedMemoryInteger + "%");
    }

    /**
     * Does nothing when either battery image is missing from the layout. The level picks an image
     * in steps of ten, with 81 to 95 sharing battery_90 and 96 to 100 giving battery_full. A value
     * outside 0 to 100, such as the -1 RemindTask sends when the broadcast has no level, changes
     * the text but not the image.
     */
    private void animateBatteryLevel(int batteryLevel, boolean isBatteryCharging) {
        if (batteryChargingIndicator != null && batteryLevelImage != null) {
            if (isBatteryCharging) {
                batteryChargingIndicator.setVisibility(View.VISIBLE);
            } else {
                batteryChargingIndicator.setVisibility(View.INVISIBLE);
            }

            batteryLevelText.setText(batteryLevel + "%");

            if (batteryLevel >= 0 && batteryLevel <= 10) {

                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_10));

            } else if (batteryLevel > 10 && batteryLevel <= 20) {

                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_20));

            } else if (batteryLevel > 20 && batteryLevel <= 30) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_30));

            } else if (batteryLevel > 30 && batteryLevel <= 40) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_40));
            } else if (batteryLevel > 40 && batteryLevel <= 50) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_half));

            } else if (batteryLevel > 50 && batteryLevel <= 60) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_60));

            } else if (batteryLevel > 60 && batteryLevel <= 70) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_70));

            } else if (batteryLevel > 70 && batteryLevel <= 80) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_80));

            } else if (batteryLevel > 80 && batteryLevel <= 95) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_90));

            } else if (batteryLevel > 95 && batteryLevel <= 100) {
                batteryLevelImage.setImageDrawable(getResources().getDrawable(R.drawable.battery_full));
            }
        }
    }

    private void setFontColor() {

        fontColor = getApplicationContext().getResources().getColor(R.color.dashboard_blue);
    }

    // 2.7 degrees of needle travel per percent of CPU usage.
    private void calculateDegreesToRotate() {
        toDegree = fromDegree + (float) ((currentCpuUsageValue - previousCpuUsageValue) * 2.7);
    }

    /**
     * Must finish before the timer starts, because RemindTask posts to handler and handleMessage
     * writes to the views found here.
     */
    private void setupViews() {
        needleImage = (ImageView) findViewById(R.id.needle);
        cpuPercentage = (TextView) findViewById(R.id.cpu_percentage);
        Typeface digitalFont = Typeface.createFromAsset(getAssets(), "digital.ttf");
        cpuPercentage.setTypeface(digitalFont);
        memoryUtilizationText = (TextView) findViewById(R.id.memory_utilization);
        memoryUtilizationText.setTypeface(digitalFont);
        batteryChargingIndicator = (ImageView) findViewById(R.id.battery_charging);
        batteryLevelImage = (ImageView) findViewById(R.id.battery_level);
        batteryLevelText = (TextView) findViewById(R.id.battery_level_text);
        // A layout carries either a phone or a tablet ad view; the phone id is tried first and,
        // failing that, the tablet id with its own animation.
        adView = (ImageView) findViewById(R.id.phone_ad_view);
        if (adView == null) {
            adView = (ImageView) findViewById(R.id.tablet_ad_view);
            adView.setBackgroundResource(R.drawable.tablet_ad_animation);
        } else {
            adView.setBackgroundResource(R.drawable.phone_ad_animation);
        }

        shareDashboardLayout = (LinearLayout) findViewById(R.id.share_linear_layout);

        adView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.promotedapp&feature=nav_result"));
                startActivity(marketIntent);

            }
        });


        // The ad background is an AnimationDrawable. It is started only when it is not already
        // running, and one that is running is stopped.
        AnimationDrawable adAnimation = (AnimationDrawable) adView.getBackground();

        if (adAnimation.isRunning()) {

            adAnimation.stop();
        } else {
            adAnimation.stop();
            adAnimation.start();
        }

        if (batteryLevelText != null) {
            batteryLevelText.setTypeface(digitalFont);
        }

        setupShareButton();

        // The Handler is created on the thread running onCreate, so messages sent from the timer
        // thread are handled on that thread and the views change there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                animateNeedleAndUpdateCpuUtilization(msg.arg1);

                animateMemoryUtilization(msg.arg2);

                Bundle batteryData = msg.getData();
                animateBatteryLevel(batteryData.getInt(BATTERY_LEVEL), batteryData.getBoolean(BATTERY_CHARGING));

                super.handleMessage(msg);
            }
        };


        // setupViews runs once per activity, so each instance gets one timer: the first sample
        // comes at once, then one every 5000 ms at a fixed rate.
        if (timer == null) {
            timer = new Timer();
            int period = 5000;
            timer.scheduleAtFixedRate(new RemindTask(), 0, period);
        }


    }

    private void setupShareButton() {
        shareButton = (Button) findViewById(R.id.shareButton);

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A stopped player can't start again unprepared, so a click still playing is
                // rewound instead.
                if (cameraClickSound.isPlaying()) {
                    cameraClickSound.seekTo(0);
                }
                cameraClickSound.start();
                captureAndShare();
            }
        });
    }

    /**
     * Draws the dashboard view into its drawing cache, writes it as a PNG file on external storage
     * and offers it through a send chooser as an image/png stream.
     */
    private void captureAndShare() {
        View content = findViewById(R.id.dashboardView);

        // Hide the share controls and the ad so they are not part of the screenshot.
        shareDashboardLayout.setVisibility(View.INVISIBLE);
        adView.setVisibility(View.INVISIBLE);

        content.setDrawingCacheEnabled(true);

        Bitmap bitmap = content.getDrawingCache();
        File file = new File("/sdcard/dashboard.png");

        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);


            ostream.close();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            startActivity(Intent.createChooser(share, "Share Your Dashboard with Friends!"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "The dashboard could not be saved for sharing.", Toast.LENGTH_SHORT).show();
        } finally {
            // The controls come back whether or not the screenshot was written.
            shareDashboardLayout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs on the Timer's own thread, so it only gathers readings and hands them to handler; it
     * never touches the views.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // The CPU and memory percentages travel in arg1 and arg2, cut to int. The battery data
            // goes in a Bundle under the same keys that handleMessage reads.
            Message message = new Message();
            message.arg1 = (int) DeviceInfoHelper.getCPUUsage();
            message.arg2 = (int) DeviceInfoHelper.getUtilizedMemoryPercentage(getApplicationContext());

            // Reads the sticky battery broadcast without registering a receiver.
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = getBaseContext().registerReceiver(null, ifilter);
            // A full battery counts as charging as well as a charging one, so the charging
            // indicator stays visible once full; -1 is the default when an extra is absent.
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isBatteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            int batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            Bundle batteryData = new Bundle();

            batteryData.putInt(BATTERY_LEVEL, batteryLevel);
            batteryData.putBoolean(BATTERY_CHARGING, isBatteryCharging);

            message.setData(batteryData);

            handler.sendMessage(message);
        }

    }

}
