/*
 * Shows a navigation screen for a plugin request and returns RESULT_OK when the user leaves it
 * through its buttons. onCreate reads the way and the raw argument JSON from the intent. It picks
 * the title and the way label from the way, and pulls the destination text out of the JSON. The
 * toolbar's back view and the finish button both end the screen through onClick.
 */
package com.branenex.mobile.cordova.plugins.navi.amap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导航页。Stand-in for the AMap navigation SDK, which no registry serves: it shows the way (drive or
 * walk, extra NAVI_WAY) and the destination taken from the plugin's arguments (extra NAVI_DATA, the
 * JS argument array: the destination object is at index 2 for driving, 1 for walking), and
 * "结束导航" ends it with RESULT_OK for the plugin.
 */
public class AmapNaviActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById returns null before it. Each lookup
        // below expects the layout to hold these ids.
        setContentView(R.layout.home_activity_amap_navi);
        AMapNaviPlugin.NaviWay way = (AMapNaviPlugin.NaviWay) getIntent().getSerializableExtra(AMapNaviPlugin.NAVI_WAY);
        // Any way other than DRIVE, including a missing extra, is shown as walking and reads the
        // destination at index 1.
        boolean drive = way == AMapNaviPlugin.NaviWay.DRIVE;
        ((TextView) findViewById(R.id.toolbar_title)).setText(drive ? R.string.home_screens_navi_drive : R.string.home_screens_navi_walk);
        ((TextView) findViewById(R.id.navi_way)).setText(drive ? R.string.home_screens_navi_drive : R.string.home_screens_navi_walk);
        ((TextView) findViewById(R.id.navi_destination)).setText(getString(R.string.home_screens_navi_destination,
                destination(getIntent().getStringExtra(AMapNaviPlugin.NAVI_DATA), drive ? 2 : 1)));
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.navi_finish).setOnClickListener(this);
    }

    /** The destination's name (or its coordinates when it has none). */
    private static String destination(String data, int index) {
        try {
            // With drive and data [a, b, {"name":"X"}] the result is X. Null data, a shorter array
            // or a non-object element throws, and the destination is then shown as "".
            JSONObject end = new JSONArray(data).getJSONObject(index);
            String name = end.optString("name");
            // optString gives "" when there is no name, so the coordinates are used instead.
            // optDouble gives NaN for a missing coordinate, which would show as "NaN,NaN".
            return name.isEmpty() ? end.optDouble("latitude") + "," + end.optDouble("longitude") : name;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Both clickable views return RESULT_OK, even the toolbar's back view. The system back key
        // does not pass through here, so it leaves the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
