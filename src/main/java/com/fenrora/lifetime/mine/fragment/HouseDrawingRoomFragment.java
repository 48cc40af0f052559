/*
 * Shows the living-room scene of a smart-home screen, drawing each device of a SmartRoom as an
 * image whose picture follows the device's isValid() flag. setSmartRoom stores the room and, once
 * the fragment is added, walks its devices and hands each changed one to the matching openOrClose
 * method by comparing the device's family name with string resources. The experience methods edit
 * the stored devices' flags locally, toast the new state and then call setSmartRoom again with
 * animation on. A room passed in before the view exists is kept and drawn without animation from
 * onViewCreated.
 */
package com.fenrora.lifetime.mine.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.api.SmartHomeApi;
import com.fenrora.lifetime.mine.bean.SmartRoom;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;
import com.fenrora.lifetime.mine.view.MultiToast;

public class HouseDrawingRoomFragment extends HouseRoomBaseFragment {

    /**
     * Inflated root, kept so the device labels can be looked up again when setSmartRoom makes them
     * visible.
     */
    RelativeLayout rootView;
    ImageView voiceRobot;
    ImageView curtainView;
    ImageView windowView;
    ImageView lightView;
    ImageView airClearView;

    /**
     * Room last passed to setSmartRoom, possibly null; the experience methods read it without a
     * null check, so a room must be set before they run.
     */
    SmartRoom smartRoom;
    LoadingDialog loadingDialog;

    @Nullable
    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and finding the widgets here, before returning, means every image field is
        // already set by the time onViewCreated draws the room.
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_smart_home_drawing_room, container, false);
        loadingDialog = new LoadingDialog(getContext());
        initWidget();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws a room that arrived before the view existed; with no room stored, setSmartRoom
        // returns at once. needAnim is false, so this first drawing uses static images rather than
        // frame animations.
        setSmartRoom(smartRoom, false);
    }

    private void initWidget() {
        voiceRobot = (ImageView) rootView.findViewById(R.id.voice_robot);
        curtainView = (ImageView) rootView.findViewById(R.id.curtain);
        windowView = (ImageView) rootView.findViewById(R.id.window);
        lightView = (ImageView) rootView.findViewById(R.id.light);
        airClearView = (ImageView) rootView.findViewById(R.id.air_cleaner);

        // The four name labels send their clicks to this fragment's onClick, which passes them on
        // to the base class.
        rootView.findViewById(R.id.device_name_window).setOnClickListener(this);
        rootView.findViewById(R.id.device_name_curtain).setOnClickListener(this);
        rootView.findViewById(R.id.device_name_air_cleaner).setOnClickListener(this);
        rootView.findViewById(R.id.device_name_light).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Sets the curtain image from the device flag: with needAnim an AnimationDrawable chosen by
     * isValid() is set and started, otherwise a static mipmap chosen by isValid() is set. In both
     * cases the device is stored as the view's tag.
     */
    public void openOrCloseCurtain(SmartRoomDevice smartRoomDevice, boolean needAnim) {
        if (needAnim) {
            // The cast holds only while these drawable resources are animation lists; getContext()
            // is used, so this must run while the fragment is attached.
            AnimationDrawable animationDrawable = (AnimationDrawable) (smartRoomDevice.isValid()
                    ? ContextCompat.getDrawable(getContext(), R.drawable.house_curtain_close)
                    : ContextCompat.getDrawable(getContext(), R.drawable.house_curtain_open));
            curtainView.setImageDrawable(animationDrawable);
            // An AnimationDrawable does not play until start is called, and it is started only
            // after it has been placed on the view.
            animationDrawable.start();
        } else {
            if (smartRoomDevice.isValid()) {
                curtainView.setImageResource(R.mipmap.curtain_open);
            } else {
                curtainView.setImageResource(R.mipmap.curtain_close);
            }
        }
        curtainView.setTag(smartRoomDevice);
    }

    /**
     * Same scheme as the curtain: an animated or static image chosen by isValid(), then the device
     * kept as the view's tag.
     */
    public void openOrCloseWindow(SmartRoomDevice smartRoomDevice, boolean needAnim) {
        if (needAnim) {
            AnimationDrawable animationDrawable = (AnimationDrawable) (smartRoomDevice.isValid()
                    ? ContextCompat.getDrawable(getContext(), R.drawable.house_window_close)
                    : ContextCompat.getDrawable(getContext(), R.drawable.house_window_open));
            windowView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            if (smartRoomDevice.isValid()) {
                windowView.setImageResource(R.mipmap.window_open);
            } else {
                windowView.setImageResource(R.mipmap.window_close);
            }
        }
        windowView.setTag(smartRoomDevice);
    }

    /**
     * Lights have no animation, so only the on or off image is set and the device is tagged on the
     * view.
     */
    public void openOrCloseLight(SmartRoomDevice smartRoomDevice) {
        if (smartRoomDevice.isValid()) {
            lightView.setImageResource(R.mipmap.light_on);
        } else {
            lightView.setImageResource(R.mipmap.light_off);
        }
        lightView.setTag(smartRoomDevice);
    }

    /**
     * Works like the light: an on or off image chosen by isValid(), with the device kept as the
     * view's tag.
     */
    public void openOrCloseAirClear(SmartRoomDevice smartRoomDevice) {
        if (smartRoomDevice.isValid()) {
            airClearView.setImageResource(R.mipmap.aircleaner_on);
        } else {
            airClearView.setImageResource(R.mipmap.aircleaner_off);
        }
        airClearView.setTag(smartRoomDevice);
    }

    @Override
    public void setSmartRoom(SmartRoom smartRoom, boolean needAnim) {
        // Stored before the guard, so a room given before attachment, or a null that clears it, is
        // remembered and later drawn by onViewCreated.
        this.smartRoom = smartRoom;
        // Before isAdded() is true, getString and the views cannot be relied on, so drawing waits
        // until onViewCreated.
        if (!isAdded() || smartRoom == null) {
            return;
        }

        for (SmartRoomDevice smartDevice : smartRoom.getRoomDevice()) {
            // Only devices reporting isValidChanged() are redrawn; all others keep their current
            // image.
            if (smartDevice.isValidChanged()) {
                // Devices are matched by display name against localized string resources, so a
                // name that matches none of the four is skipped. For example, a device named as
                // R.string.light with a changed flag gets its light image set and its label shown.
                if (smartDevice.getFamilyDeviceName().equals(getString(R.string.light))) {
                    openOrCloseLight(smartDevice);
                    // A label is made visible only when a device of that kind is present; no label
                    // is shown for the air cleaner here.
                    rootView.findViewById(R.id.device_name_light).setVisibility(View.VISIBLE);
                } else if (smartDevice.getFamilyDeviceName().equals(getString(R.string.curtain))) {
                    openOrCloseCurtain(smartDevice, needAnim);
                    rootView.findViewById(R.id.device_name_curtain).setVisibility(View.VISIBLE);
                } else if (smartDevice.getFamilyDeviceName().equals(getString(R.string.window))) {
                    openOrCloseWindow(smartDevice, needAnim);
                    rootView.findViewById(R.id.device_name_window).setVisibility(View.VISIBLE);
                } else if (smartDevice.getFamilyDeviceName().equals(getString(R.string.air_clear))) {
                    openOrCloseAirClear(smartDevice);
                }
            }
        }
    }

    @Override
    public SmartRoom getSmartRoom() {
        return smartRoom;
    }

    @Override
    public void experienceGoToBed() {
        // Go to bed: every light is set to "N" locally, a toast shows its name with the on or off
        // wording taken from isValid(), and the room is then redrawn with animation.
        for (SmartRoomDevice smartDevice : smartRoom.getRoomDevice()) {
            if (smartDevice.getFamilyDeviceName().equals(getString(R.string.light))) {
                smartDevice.setIsValid("N");
                MultiToast.getInstant().show(
                        getActivity(),
                        smartDevice.getFamilyDeviceName() + (smartDevice.isValid() ? "已开启" : "已关闭"),
                        Toast.LENGTH_SHORT);
            }
        }
        // The redraw goes through setSmartRoom, so only devices whose isValidChanged() reports
        // true are updated on screen.
        setSmartRoom(smartRoom, true);
    }

    @Override
    public void experienceGoHome() {
        // Go home: every light is set to "Y" and each change is toasted before the room is
        // redrawn.
        for (SmartRoomDevice smartDevice : smartRoom.getRoomDevice()) {
            if (smartDevice.getFamilyDeviceName().equals(getString(R.string.light))) {
                smartDevice.setIsValid("Y");
                MultiToast.getInstant().show(
                        getActivity(),
                        smartDevice.getFamilyDeviceName() + (smartDevice.isValid() ? "已开启" : "已关闭"),
                        Toast.LENGTH_SHORT);
            }
        }
        setSmartRoom(smartRoom, true);
    }

    @Override
    public void experienceGoOut() {
        // Go out: lights and curtains are set to "N" and each is toasted; devices of other kinds
        // keep their flags.
        for (SmartRoomDevice smartDevice : smartRoom.getRoomDevice()) {
            if (smartDevice.getFamilyDeviceName().equals(getString(R.string.light))) {
                smartDevice.setIsValid("N");
                MultiToast.getInstant().show(
                        getActivity(),
                        smartDevice.getFamilyDeviceName() + (smartDevice.isValid() ? "已开启" : "已关闭"),
                        Toast.LENGTH_SHORT);
            } else if (smartDevice.getFamilyDeviceName().equals(getString(R.string.curtain))) {
                smartDevice.setIsValid("N");
                MultiToast.getInstant().show(
                        getActivity(),
                        smartDevice.getFamilyDeviceName() + (smartDevice.isValid() ? "已开启" : "已关闭"),
                        Toast.LENGTH_SHORT);
            }
        }
        setSmartRoom(smartRoom, true);
    }

    @Override
    public void experienceGetUp() {
        // Get up: every device in the room, of any kind, is set to "Y" and toasted, so a room with
        // five devices makes five show calls.
        for (SmartRoomDevice smartDevice : smartRoom.getRoomDevice()) {
            smartDevice.setIsValid("Y");
            MultiToast.getInstant().show(
                    getActivity(),
                    smartDevice.getFamilyDeviceName() + (smartDevice.isValid() ? "已开启" : "已关闭"),
                    Toast.LENGTH_SHORT);
        }
        setSmartRoom(smartRoom, true);
    }

    private void controlSmartDevice(final String deviceId, boolean isOpen) {
        loadingDialog.show();
        SmartHomeApi.instance().controlDevice(deviceId, Data.getHouseId(), Data.getUserId(), isOpen)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(String s) {
                        loadingDialog.dismiss();
                        for (SmartRoomDevice smartRoomDevice : smartRoom.getRoomDevice()) {
                            if (deviceId.equals(smartRoomDevice.getId())) {
                                smartRoomDevice.setIsValid(smartRoomDevice.isValid() ? "N" : "Y");

                                if (smartRoomDevice.getFamilyDeviceName().equals(getString(R.string.curtain))) {
                                    openOrCloseCurtain(smartRoomDevice, true);
                                } else if (smartRoomDevice.getFamilyDeviceName().equals(getString(R.string.window))) {
                                    openOrCloseWindow(smartRoomDevice, true);
                                } else if (smartRoomDevice.getFamilyDeviceName().equals(getString(R.string.light))) {
                                    openOrCloseLight(smartRoomDevice);
                                }
                            }
                        }
                    }
                });
    }
}
