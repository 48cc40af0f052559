/*
 * Middle screen of the connect flow: it shows a fixed layout and passes the Wi-Fi name and
 * password it received to step three unchanged.
 */
package com.fenrora.lifetime.smartdevices.devices.waterpurifier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.smartdevices.R;

public class WaterPurifierConnectStepTwoActivity extends BaseActivity {
    public static final String EXTRA_WIFI_NAME = "wifiName";
    public static final String EXTRA_WIFI_PWD = "wifiPwd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevices_waterpurifier_connect_step_two);
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next) {
            WaterPurifierConnectStepThreeActivity.open(
                    this,
                    getIntent().getStringExtra(EXTRA_WIFI_NAME),
                    getIntent().getStringExtra(EXTRA_WIFI_PWD));
            // Finishing here means Back from step three returns straight to step one.
            finish();
        }
    }

    /**
     * Uses the same extra keys that step three reads.
     */
    public static void open(Context context, String wifiName, String wifiPwd) {
        Intent intent = new Intent(context, WaterPurifierConnectStepTwoActivity.class);
        intent.putExtra(EXTRA_WIFI_NAME, wifiName);
        intent.putExtra(EXTRA_WIFI_PWD, wifiPwd);
        context.startActivity(intent);
    }
}
