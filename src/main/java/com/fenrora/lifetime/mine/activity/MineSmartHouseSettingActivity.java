/*
 * Lists the rooms passed in the "rooms" extra as selectable tabs and shows a
 * HouseRoomSettingFragment for the chosen room, starting with the first. Each tab's tag is its
 * index in mRooms, and onClick uses that index to switch rooms. The toolbar back button closes the
 * page.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.SmartRoom;
import com.fenrora.lifetime.mine.fragment.HouseRoomSettingFragment;

import java.util.ArrayList;

/**
 * 房间开关：按房间列出设备开关（rooms 由智能家居页传入，is_experience 随之传入）。
 */
@Route(path = "/mine/mineSmartHouseSettingActivity")
public class MineSmartHouseSettingActivity extends BaseActivity {

    private ArrayList<SmartRoom> mRooms;
    private LinearLayout mRoomsLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_smart_house_setting);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        mRoomsLL = (LinearLayout) findViewById(R.id.mine_smart_house_setting_rooms);
        // A missing extra becomes an empty list, so no tabs are built and no fragment is shown.
        mRooms = getIntent().getParcelableArrayListExtra("rooms");
        if (mRooms == null) {
            mRooms = new ArrayList<>();
        }
        for (int i = 0; i < mRooms.size(); i++) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.mine_layout_smart_profile_item, mRoomsLL, false);
            tv.setText(mRooms.get(i).getFamilyRoomName());
            // The Integer tag marks this view as a room tab for onClick and gives its position in
            // mRooms.
            tv.setTag(i);
            tv.setOnClickListener(this);
            mRoomsLL.addView(tv);
        }
        if (!mRooms.isEmpty()) {
            showRoom(0);
        }
    }

    /**
     * Highlights only the tab at the given index and replaces the container with a new fragment.
     * For example, showRoom(2) selects only the third tab.
     */
    private void showRoom(int index) {
        for (int i = 0; i < mRoomsLL.getChildCount(); i++) {
            mRoomsLL.getChildAt(i).setSelected(i == index);
        }
        HouseRoomSettingFragment fragment = new HouseRoomSettingFragment();
        // The room is handed to the fragment before the transaction adds it.
        fragment.setSmartRoom(mRooms.get(index), false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_smart_house_setting_container, fragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getTag() instanceof Integer) {
            showRoom((Integer) v.getTag());
        }
    }
}
