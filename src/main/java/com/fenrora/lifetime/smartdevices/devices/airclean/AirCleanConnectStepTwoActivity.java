/*
 * Shows the air-purifier setup instructions as an animated GIF between entering the Wi-Fi details
 * and pairing. It only relays the Wi-Fi name and password from its extras to step three and closes
 * itself when next is pressed.
 */
package com.fenrora.lifetime.smartdevices.devices.airclean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.smartdevices.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 空气净化器设备配网步骤2
 */

public class AirCleanConnectStepTwoActivity extends BaseActivity {

    ImageButton configIconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevices_air_device_connect_step_two);
        configIconView = (ImageButton) findViewById(R.id.imageView);
        // Of the three spec views in the layout, only the air-cleaner one stays visible.
        findViewById(R.id.air_tool_config_spec).setVisibility(View.GONE);
        findViewById(R.id.air_tool_config_spec2).setVisibility(View.GONE);
        findViewById(R.id.air_clean_config_spec).setVisibility(View.VISIBLE);

        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.air_cleaner_config_spec);
            // A loop count of 0 makes the GIF repeat endlessly; if loading fails, the button keeps
            // whatever image the layout gave it.
            gifDrawable.setLoopCount(0);
            configIconView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next) {
            AirCleanConnectStepThreeActivity.open(this, getIntent().getStringExtra(EXTRA_WIFI_NAME),
                    getIntent().getStringExtra(EXTRA_WIFI_PWD));
            // Finishing removes this step from the stack, so backing out of step three lands on
            // step one.
            finish();
        }
    }

    /**
     * Same values as step three's keys, so step one's call to open and the forward in onClick use
     * matching extras.
     */
    public static final String EXTRA_WIFI_NAME = "wifiName";
    public static final String EXTRA_WIFI_PWD = "wifiPwd";

    public static void open(Context context, String wifiName, String wifiPwd) {
        Intent intent = new Intent(context, AirCleanConnectStepTwoActivity.class);
        intent.putExtra(EXTRA_WIFI_NAME, wifiName);
        intent.putExtra(EXTRA_WIFI_PWD, wifiPwd);
        context.startActivity(intent);
    }

}
