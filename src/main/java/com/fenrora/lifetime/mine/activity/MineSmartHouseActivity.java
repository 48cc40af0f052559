/*
 * Runs the smart-home screen. The activity keeps the room and scene lists, builds one selectable
 * view per scene, and passes the first room to HouseDrawingRoomFragment for drawing. In live mode
 * house info is requested on every onResume; scene taps and typed commands go to
 * SmartHomePresenter, whose callbacks update the chosen scene and device states. In experience
 * mode the presenter's mock fills the same callbacks once, typed commands are ignored, and scene
 * taps change the fragment locally. Each scene view carries its SmartProfiles as its tag, and
 * onClick and selectProfile rely on that.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.SmartProfiles;
import com.fenrora.lifetime.mine.bean.SmartRoom;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;
import com.fenrora.lifetime.mine.contract.SmartHomeContract;
import com.fenrora.lifetime.mine.fragment.HouseDrawingRoomFragment;
import com.fenrora.lifetime.mine.presenter.SmartHomePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能家居：客厅的设备状态，情景模式切换和语音（文字）控制；标题栏“设置”进入房间开关。
 * is_experience 为 true 时用本地的体验数据，不请求服务器。
 */
@Route(path = "/mine/mineSmartHouseActivity")
public class MineSmartHouseActivity extends MVPBaseActivity<SmartHomeContract.View, SmartHomePresenter>
        implements SmartHomeContract.View {

    /**
     * The fragment is added with commitNow in onCreate, so it is attached before any presenter
     * callback draws into it.
     */
    private HouseDrawingRoomFragment mRoomFragment;
    private LinearLayout mProfilesLL;
    private EditText mSpeechET;
    /**
     * This list is replaced on every house-info load. applyDevices changes the devices inside it
     * in place, and the settings page receives a copy of it.
     */
    private List<SmartRoom> mRooms = new ArrayList<>();
    private List<SmartProfiles> mProfiles = new ArrayList<>();
    /**
     * The mode is read once from the intent and fixed for the activity's lifetime.
     */
    private boolean isExperience;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_smart_house);
        initToolbar();
        setTbRightView(new Toolbar(false, "设置", R.color.colorPrimary));
        isExperience = getIntent().getBooleanExtra("is_experience", false);
        mProfilesLL = (LinearLayout) findViewById(R.id.mine_smart_house_profiles);
        mSpeechET = (EditText) findViewById(R.id.mine_smart_house_speech);
        findViewById(R.id.mine_smart_house_send).setOnClickListener(this);
        mRoomFragment = new HouseDrawingRoomFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.mine_smart_house_room, mRoomFragment).commitNow();
    }

    /**
     * The room fragment has its views once the Activity has started: the experience data is shown
     * from here, once.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isExperience) {
            mPresenter.mock(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isExperience) {
            // Reloads on every return to the screen, for example after coming back from the
            // settings page. onHouseInfoDataLoaded therefore rebuilds the scene views each time.
            mPresenter.getHouseInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.toolbar_right) {
            // The settings page gets a new ArrayList of the current rooms as parcelables, plus the
            // same experience flag.
            ARouter.getInstance().build("/mine/mineSmartHouseSettingActivity")
                    .withParcelableArrayList("rooms", new ArrayList<>(mRooms))
                    .withBoolean("is_experience", isExperience)
                    .navigation();
        } else if (v.getId() == R.id.mine_smart_house_send) {
            String speech = mSpeechET.getText().toString().trim();
            // Blank input, and any input in experience mode, sends nothing. The field is cleared
            // only when a request is actually sent.
            if (!TextUtils.isEmpty(speech) && !isExperience) {
                mPresenter.speechControl(speech);
                mSpeechET.setText("");
            }
        } else if (v.getTag() instanceof SmartProfiles) {
            SmartProfiles profile = (SmartProfiles) v.getTag();
            if (isExperience) {
                experience(profile);
            } else {
                mPresenter.setSmartProfiles(profile.getId());
            }
        }
    }

    /**
     * 体验模式：按情景名称在本地切换设备。
     */
    private void experience(SmartProfiles profile) {
        // The scene name is compared with the four string resources. A name that matches none
        // changes no device but is still marked selected below.
        String name = profile.getSmartProfilesName();
        if (name.equals(getString(R.string.go_home))) {
            mRoomFragment.experienceGoHome();
        } else if (name.equals(getString(R.string.go_out))) {
            mRoomFragment.experienceGoOut();
        } else if (name.equals(getString(R.string.go_to_bed))) {
            mRoomFragment.experienceGoToBed();
        } else if (name.equals(getString(R.string.get_up))) {
            mRoomFragment.experienceGetUp();
        }
        // Selection is updated locally because experience mode has no server callback to do it.
        selectProfile(profile.getId());
    }

    @Override
    public void onHouseInfoDataLoaded(List<SmartRoom> roomList, List<SmartProfiles> smartProfilesList) {
        // Null lists become empty lists, so the loop and the room check below always have a list.
        mRooms = roomList == null ? new ArrayList<SmartRoom>() : roomList;
        mProfiles = smartProfilesList == null ? new ArrayList<SmartProfiles>() : smartProfilesList;
        // The old scene views are removed first, so repeated loads from onResume do not add
        // duplicates.
        mProfilesLL.removeAllViews();
        for (SmartProfiles profile : mProfiles) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.mine_layout_smart_profile_item, mProfilesLL, false);
            tv.setText(profile.getSmartProfilesName());
            tv.setTag(profile);
            // The selected look follows each scene's own isValid state as delivered.
            tv.setSelected(profile.isValid());
            tv.setOnClickListener(this);
            mProfilesLL.addView(tv);
        }
        // Only the first room is shown, and its name becomes the title. It is passed with false
        // here, while applyDevices passes true.
        if (!mRooms.isEmpty()) {
            setTitleName(mRooms.get(0).getFamilyRoomName());
            mRoomFragment.setSmartRoom(mRooms.get(0), false);
        }
    }

    /**
     * Marks exactly one scene "Y" and the rest "N", then updates each view's selected state. For
     * example, with scenes p1, p2 and p3, selecting p2 gives N, Y, N; an unknown id leaves all
     * three at N.
     */
    private void selectProfile(String profileId) {
        for (int i = 0; i < mProfilesLL.getChildCount(); i++) {
            View child = mProfilesLL.getChildAt(i);
            SmartProfiles profile = (SmartProfiles) child.getTag();
            profile.setIsValid(profile.getId().equals(profileId) ? "Y" : "N");
            child.setSelected(profile.isValid());
        }
    }

    /**
     * 服务器返回的设备新状态写回房间，重画客厅。
     */
    private void applyDevices(List<SmartRoomDevice> devices) {
        // A null list leaves every device and the drawing unchanged.
        if (devices == null) {
            return;
        }
        // Each changed device is matched by id against every device in every room, and every match
        // takes the new state. Devices with a null id never match.
        for (SmartRoomDevice changed : devices) {
            for (SmartRoom room : mRooms) {
                for (SmartRoomDevice device : room.getRoomDevice()) {
                    if (device.getId() != null && device.getId().equals(changed.getId())) {
                        device.setIsValid(changed.getIsValid());
                    }
                }
            }
        }
        // Only the first room is redrawn, since it is the only one the fragment shows.
        if (!mRooms.isEmpty()) {
            mRoomFragment.setSmartRoom(mRooms.get(0), true);
        }
    }

    @Override
    public void onSmartProfilesChanged(String profileId, String profileName, List<SmartRoomDevice> controlDeviceList) {
        // The scene is selected first, then the device states are applied, and the scene name is
        // shown as a toast.
        selectProfile(profileId);
        applyDevices(controlDeviceList);
        ToastUtils.showShortToast(profileName);
    }

    @Override
    public void onSmartProfilesSetFailed(String msg) {
        ToastUtils.showErrorToast(msg);
    }

    /**
     * 成功时带回切换到的情景 id（可能为空）和回复语。
     */
    @Override
    public void onSpeechControlResult(boolean success, String profileId, String backMessage, List<SmartRoomDevice> controlDeviceList) {
        // On failure only the reply text is shown. On success an empty scene id leaves the current
        // selection as it is.
        if (success) {
            if (!TextUtils.isEmpty(profileId)) {
                selectProfile(profileId);
            }
            applyDevices(controlDeviceList);
        }
        ToastUtils.showShortToast(backMessage);
    }

    @Override
    public void onDataLoadedError(String msg) {
        ToastUtils.showErrorToast(msg);
    }
}
