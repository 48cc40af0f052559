/*
 * Feeds a list of smart-room devices into an adapter-backed list view. Each row shows the device
 * name, an on/off status text, an icon chosen by name and state, and a switch. Icons come from a
 * map, built in the constructor, that links localized device names to on/off image pairs. Touches
 * on any row's switch pass through one shared throttle that rejects presses within 1200 ms of the
 * last accepted press or release. A check change reaches the registered listener, with the row
 * position, only if a touch has occurred since the last getView.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseRoomSettingAdapter extends ArrayAdapter<SmartRoomDevice> {
    public interface OnRoomDeviceStatusChangeListener {
        /**
         * Receives the row position stored in the switch's tag and the switch's new checked state.
         */
        void OnDeviceStatusChangeListener(int position, boolean status);
    }

    /**
     * Keyed by the localized device name, with first holding the icon for on and second the icon
     * for off. Lookups use getFamilyDeviceName, so only names equal to these strings get an icon.
     */
    private Map<String, Pair<Integer, Integer>> deviceToastMap = new HashMap<>();
    private OnRoomDeviceStatusChangeListener deviceStatusChangeListener;
    /**
     * One timestamp shared by every row's switch, so a press on one row also throttles presses on
     * the others.
     */
    private long switchButtonTouchTimeStamp = 0;
    /**
     * Cleared at the start of each getView so that setChecked during binding does not notify the
     * listener. Any touch on a switch sets it again.
     */
    private boolean isSwitchButtonClicked = false;

    public HouseRoomSettingAdapter(@NonNull Context context, @LayoutRes int resource, List<SmartRoomDevice> list) {
        super(context, resource, list);
        deviceToastMap.put(context.getString(R.string.curtain),
                new Pair<>(R.mipmap.home_setting_curtains_on, R.mipmap.home_setting_curtains_off));
        deviceToastMap.put(context.getString(R.string.air_clear),
                new Pair<>(R.mipmap.home_setting_air_cleaner_on, R.mipmap.home_setting_air_cleaner_off));
        deviceToastMap.put(context.getString(R.string.window),
                new Pair<>(R.mipmap.home_setting_window_on, R.mipmap.home_setting_window_off));
        deviceToastMap.put(context.getString(R.string.light),
                new Pair<>(R.mipmap.home_setting_light_on, R.mipmap.home_setting_light_off));
        deviceToastMap.put(context.getString(R.string.air_condition),
                new Pair<>(R.mipmap.home_setting_air_on, R.mipmap.home_setting_air_off));
        deviceToastMap.put(context.getString(R.string.tv),
                new Pair<>(R.mipmap.home_setting_light_on, R.mipmap.home_setting_light_off));
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        isSwitchButtonClicked = false;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.house_drawing_room_setting_item, parent, false);
            ViewHolder vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.icon);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.status = (TextView) convertView.findViewById(R.id.status);
            vh.switchButton = (SwitchButton) convertView.findViewById(R.id.switch_button);
            vh.switchButton.setOnTouchListener(new View.OnTouchListener() {
                // Belongs to one row's listener and records whether the current gesture's down
                // event was accepted.
                boolean canTouch;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isSwitchButtonClicked = true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Example: a release at t=1000 ms followed by a press at t=1800 ms
                            // gives 800 < 1200, so the press is rejected with a warning toast. A
                            // press at t=2300 ms is accepted and restamps the time.
                            if (System.currentTimeMillis() - switchButtonTouchTimeStamp < 1200) {
                                ToastUtils.showWarningToast("请慢点点我!");
                                canTouch = false;
                                return false;
                            } else {
                                canTouch = true;
                                switchButtonTouchTimeStamp = System.currentTimeMillis();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // A release or cancel also restamps the time, so the 1200 ms window
                            // counts from the end of the last gesture as well as from its start.
                            switchButtonTouchTimeStamp = System.currentTimeMillis();
                            break;
                    }

                    // Events reach the switch only during an accepted gesture. The later events of
                    // a rejected gesture are still consumed here by returning true.
                    if (canTouch) {
                        v.onTouchEvent(event);
                    }
                    return true;
                }
            });
            vh.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (deviceStatusChangeListener != null && isSwitchButtonClicked) {
                        // The position comes from the tag set during binding, so after view reuse
                        // it names the row now shown, not the one the view was inflated for.
                        deviceStatusChangeListener.OnDeviceStatusChangeListener((Integer) view.getTag(), isChecked);
                    }
                }
            });//tag记录设备position
            // The holder is kept on the row view so that reused convertViews skip both the lookups
            // and the listener setup.
            convertView.setTag(vh);
        }
        SmartRoomDevice smartRoomDevice = getItem(position);
        if (smartRoomDevice != null) {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            // Rewritten on every bind because the same switch view is reused for different
            // positions.
            vh.switchButton.setTag(position);
            vh.title.setText(smartRoomDevice.getFamilyDeviceName());
            vh.switchButton.setChecked(smartRoomDevice.isValid());
            Pair<Integer, Integer> icons = deviceToastMap.get(smartRoomDevice.getFamilyDeviceName());
            // isValid drives the switch, the status text and the icon alike, so the three always
            // agree.
            if (smartRoomDevice.isValid()) {
                vh.status.setText("已开启");
                // Shows no icon if the device name is not one of the mapped resource
                // strings.
                vh.icon.setImageResource(icons != null ? icons.first : 0);
            } else {
                vh.status.setText("已关闭");
                vh.icon.setImageResource(icons != null ? icons.second : 0);
            }
        }
        return convertView;
    }

    public void setDeviceStatusChangeListener(OnRoomDeviceStatusChangeListener deviceStatusChangeListener) {
        this.deviceStatusChangeListener = deviceStatusChangeListener;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView title;
        TextView status;
        SwitchButton switchButton;
    }
}
