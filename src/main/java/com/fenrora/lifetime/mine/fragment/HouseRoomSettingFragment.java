/*
 * Lists a room's devices with on and off switches and updates a device's flag when its switch
 * changes. The adapter reports each change through OnDeviceStatusChangeListener. In experience
 * mode the local model is edited at once; otherwise a control request is sent, and the model
 * changes only when that request succeeds. The room must be supplied through setSmartRoom before
 * the view is created, because onCreateView builds the adapter from its device list.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.HouseRoomSettingAdapter;
import com.fenrora.lifetime.mine.api.SmartHomeApi;
import com.fenrora.lifetime.mine.bean.SmartRoom;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;

/**
 * 描述 房间开关控制页面
 */
public class HouseRoomSettingFragment extends HouseRoomBaseFragment
        implements HouseRoomSettingAdapter.OnRoomDeviceStatusChangeListener {

    ListView listView;

    HouseRoomSettingAdapter adapter;
    SmartRoom smartRoom;
    LoadingDialog loadingDialog;
    /**
     * Row of the last switch change; the success callback reads it to find which device to flip.
     */
    int currentClickedPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_smart_home_room_setting, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        loadingDialog = new LoadingDialog(getContext());
        // Not cancelable, so the dialog stays up until the request's callback dismisses it.
        loadingDialog.setCancelable(false);

        // Reads smartRoom directly, so a null room here throws. Flag edits made later are shown by
        // calling notifyDataSetChanged.
        adapter = new HouseRoomSettingAdapter(getContext(),0,
                smartRoom.getRoomDevice());
        adapter.setDeviceStatusChangeListener(this);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void OnDeviceStatusChangeListener(int position, boolean isOpen) {
        currentClickedPosition = position;
        // Experience mode comes from the hosting activity's intent extra is_experience, which is
        // false when absent.
        boolean isExperience = getActivity().getIntent().getBooleanExtra("is_experience", false);
        if (isExperience) {
            SmartRoomDevice device = smartRoom.getRoomDevice().get(position);
            device.setIsValid(isOpen ? "Y" : "N");
            adapter.notifyDataSetChanged();
            ToastUtils.showSuccessToast(device.getFamilyDeviceName() + (device.isValid() ? "已开启" : "已关闭"));
        } else {
            // The requested state is the negation of the stored flag, not the isOpen argument; the
            // stored flag itself flips only in onNext.
            controlSmartDevice(smartRoom.getRoomDevice().get(position).getId(),
                    !smartRoom.getRoomDevice().get(position).isValid());
        }
    }

    @Override
    public void setSmartRoom(SmartRoom smartRoom, boolean needAnim) {
        // Only stores the room: needAnim is ignored and nothing is redrawn, so this call must come
        // before onCreateView.
        this.smartRoom = smartRoom;
    }

    @Override
    public SmartRoom getSmartRoom() {
        return smartRoom;
    }

    @Override
    public void experienceGoToBed() {

    }

    @Override
    public void experienceGoHome() {

    }

    @Override
    public void experienceGoOut() {

    }

    @Override
    public void experienceGetUp() {

    }

    private void controlSmartDevice(String deviceId, boolean isOpen) {
        loadingDialog.show();
        SmartHomeApi.instance().controlDevice(deviceId, Data.getHouseId(), Data.getUserId(), isOpen)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        loadingDialog.dismiss();
                        ToastUtils.showErrorToast(ex.getMsg());
                        // Rebinds the rows from the unchanged flags after a failed request.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(String s) {
                        loadingDialog.dismiss();
                        // Looks the device up by currentClickedPosition rather than by id, so
                        // whichever row was last reported when the reply arrives is the one
                        // flipped.
                        SmartRoomDevice smartRoomDevice = smartRoom.getRoomDevice().get(currentClickedPosition);
                        smartRoomDevice.setIsValid(smartRoomDevice.isValid() ? "N" : "Y");
                        adapter.notifyDataSetChanged();
                        ToastUtils.showSuccessToast(smartRoomDevice.getFamilyDeviceName() + (smartRoomDevice.isValid() ? "已开启" : "已关闭"));
                    }
                });

    }
}
