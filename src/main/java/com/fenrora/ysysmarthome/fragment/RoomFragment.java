/*
 * Shows one room's device controls in a four-column grid, loading them from the local database by
 * the room's id. A tap routes by device_type to a detail screen, camera view or control panel, or
 * sends the control as a socket command through MainActivity. A long press on other types opens an
 * edit/move/delete dialog. Move mode makes tiles shake, enables drag, and on "finish" saves the
 * new order. When a detail screen returns RESULT_OK, every control of that device type is deleted
 * and the list reloaded. setRoomBean must be called before the view exists for the grid to fill;
 * the click and result handlers use roomBean directly.
 */
package com.fenrora.ysysmarthome.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.helper.ItemDragHelperCallback;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.smartdevices.devices.videosurveillance.IpCameActivity;
import com.fenrora.ysysmarthome.R;
import com.fenrora.ysysmarthome.activity.AddDeviceEntranceDialogActivity;
import com.fenrora.ysysmarthome.activity.AirCleanDetailActivity;
import com.fenrora.ysysmarthome.activity.WaterPurifierDetailActivity;
import com.fenrora.ysysmarthome.activity.main.MainActivity;
import com.fenrora.ysysmarthome.adapter.RoomAdapter;
import com.fenrora.zlwjsmart.activity.ZLWJCreateDeviceControlActivity;
import com.fenrora.zlwjsmart.activity.ZLWJDeviceControlPanelActivity;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.bean.ZLWJHouseRoomBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;
import com.fenrora.zlwjsmart.dialog.ZLWJDeviceControlEditDialog;

import java.util.ArrayList;

/**
 * description：详细房间页面
 */

public class RoomFragment extends BaseFragment implements RoomAdapter.OnItemClickedListener {

    /**
     * Request codes passed to started screens; onActivityResult switches on them to decide what to
     * delete and reload.
     */
    public static final int REQUEST_CODE_CREATE_CONTROL = 1001;
    public static final int REQUEST_CODE_OPEN_AIRCLEAN_DETAIL = 1003;
    public static final int REQUEST_CODE_OPEN_WATERPURIFIER_DETAIL = 1004;
    public static final int REQUEST_CODE_OPEN_AIRBOX_DETAIL = 1005;

    private RoomAdapter adapter;

    /**
     * Supplies the room id used as the database key and keeps the in-memory control list that
     * long-press positions index into.
     */
    private ZLWJHouseRoomBean roomBean;

    /**
     * Bar with the "finish moving" button: visible only in move mode, always toggled opposite to
     * the parent of the activity's profiles_manager view.
     */
    private View moveCompleteContainerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        moveCompleteContainerView = view.findViewById(R.id.move_complete_container);
        // The fragment itself is the click listener; onClick only reacts to this button.
        view.findViewById(R.id.move_complete).setOnClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 该Callback对拖拽排序及滑动删除的功能进行了封装
        ItemDragHelperCallback helperCallback = new ItemDragHelperCallback() {
            // Long press starts a drag only while the adapter is in move mode; otherwise the long
            // press reaches onItemLongClicked instead.
            @Override
            public boolean isLongPressDragEnabled() {
                return adapter != null && adapter.isItemMoving();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallback);
        // 关联RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter = new RoomAdapter();
        adapter.setOnItemClickedListener(this);
        if (roomBean != null) {
            // The room id is turned into a string key; the loaded list replaces the bean's list
            // and is handed to the adapter.
            roomBean.setDeviceControlList(ZLWJDbUtil.getDeviceControlList(getContext(), roomBean.getId() + ""));
            adapter.notifyDataSetChanged(roomBean.getDeviceControlList());
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the grid as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CREATE_CONTROL:
                    roomBean.setDeviceControlList(ZLWJDbUtil.getDeviceControlList(getContext(), roomBean.getId() + ""));
                    adapter.notifyDataSetChanged(roomBean.getDeviceControlList());
                    break;

                case REQUEST_CODE_OPEN_AIRCLEAN_DETAIL:
                    // Only the device type is passed, with no room id, and the list is then
                    // reloaded from the database so the removed tiles disappear.
                    ZLWJDbUtil.deleteDeviceControlByDeviceType(getContext(), "airClean");

                    roomBean.setDeviceControlList(ZLWJDbUtil.getDeviceControlList(getContext(), roomBean.getId() + ""));
                    adapter.notifyDataSetChanged(roomBean.getDeviceControlList());
                    break;

                case REQUEST_CODE_OPEN_WATERPURIFIER_DETAIL:
                    ZLWJDbUtil.deleteDeviceControlByDeviceType(getContext(), "waterPurifier");

                    roomBean.setDeviceControlList(ZLWJDbUtil.getDeviceControlList(getContext(), roomBean.getId() + ""));
                    adapter.notifyDataSetChanged(roomBean.getDeviceControlList());
                    break;

                case REQUEST_CODE_OPEN_AIRBOX_DETAIL:
                    ZLWJDbUtil.deleteDeviceControlByDeviceType(getContext(), "airBox");

                    roomBean.setDeviceControlList(ZLWJDbUtil.getDeviceControlList(getContext(), roomBean.getId() + ""));
                    adapter.notifyDataSetChanged(roomBean.getDeviceControlList());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.move_complete) {
            // Leaves move mode: stops the shaking, hides the finish bar, brings the profiles bar
            // back, then copies the adapter's current order into a new list before saving it, so
            // roomBean does not hold the adapter's own list.
            adapter.stopShakeItem();
            adapter.notifyDataSetChanged();
            moveCompleteContainerView.setVisibility(View.INVISIBLE);
            (((View) getActivity().findViewById(R.id.profiles_manager).getParent())).setVisibility(View.VISIBLE);
            roomBean.setDeviceControlList(new ArrayList<>(adapter.getDeviceControlList()));
            ZLWJDbUtil.changeOrderOfDeviceControl(getActivity(), roomBean.getDeviceControlList());
        }
    }

    @Override
    public void onItemClicked(ZLWJDeviceControlBean deviceControlBean, boolean isCreateNew) {
        // Taps are ignored while tiles are being moved.
        if (!adapter.isItemMoving()) {
            if (isCreateNew) {
                // The new-control screen gets the socket state and room id; its OK result reloads
                // the list under REQUEST_CODE_CREATE_CONTROL.
                AddDeviceEntranceDialogActivity.openForResult(this,
                        ((MainActivity) getActivity()).isSocketConnect(),
                        roomBean.getId(), REQUEST_CODE_CREATE_CONTROL);
            } else if ("airBox".equals(deviceControlBean.getDevice_type())) {
                // 空气盒子的页面可解绑，返回 OK 时去掉它的图标
                Postcard postcard = ARouter.getInstance()
                        .build("/app/common/EnvironmentalDetailsActivity")
                        .withInt("index", 1)
                        .withString("mLocationCity", Utils.getSpUtils().getString("CurrentCityName"));
                // Resolves the route into a destination class and extras, so the fragment can
                // start a plain Intent for result and receive it in its own onActivityResult.
                LogisticsCenter.completion(postcard);
                startActivityForResult(new Intent(getContext(), postcard.getDestination()).putExtras(postcard.getExtras()),
                        REQUEST_CODE_OPEN_AIRBOX_DETAIL);
            } else if ("airClean".equals(deviceControlBean.getDevice_type())) {
                AirCleanDetailActivity.openForResult(this, deviceControlBean.getCommand(), REQUEST_CODE_OPEN_AIRCLEAN_DETAIL);
            } else if ("waterPurifier".equals(deviceControlBean.getDevice_type())) {
                WaterPurifierDetailActivity.openForResult(this, deviceControlBean.getCommand(), REQUEST_CODE_OPEN_WATERPURIFIER_DETAIL);
            } else if ("controlPanel".equals(deviceControlBean.getDevice_type())) {
                ZLWJDeviceControlPanelActivity.open(getActivity(), deviceControlBean);
            } else if ("camera".equals(deviceControlBean.getDevice_type())) {
                // command_type holds "user,password"; the -1 limit keeps trailing empty strings,
                // so "admin," splits into ["admin", ""] and index 1 holds an empty password.
                String[] userNameAndPwd = deviceControlBean.getCommand_type().split(",", -1);
                IpCameActivity.open(getContext(), userNameAndPwd[0], userNameAndPwd[1], deviceControlBean.getCommand());
            } else {
                // All remaining types are sent to the home server over MainActivity's socket, and
                // only while it is connected.
                if (!((MainActivity) getActivity()).isSocketConnect()) {
                    ToastUtils.showWarningToast("智慧家服务未连接！");
                } else {
                    ((MainActivity) getActivity()).sendSocketCommand(deviceControlBean);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClicked(@NonNull ZLWJDeviceControlBean deviceControlBean, final int position) {
        if (!adapter.isItemMoving()) {
            // The three bound device types consume the long press without a dialog; every other
            // type opens the edit dialog.
            switch (deviceControlBean.getDevice_type()) {
                case "airBox":
                case "airClean":
                case "waterPurifier":
                    return true;

                default:
                    new ZLWJDeviceControlEditDialog(getActivity())
                            .setDeviceControlEditClickedListener(new ZLWJDeviceControlEditDialog.OnDeviceControlEditClickedListener() {
                                @Override
                                public void onEditClicked() {
                                    // Uses the position captured at long-press time, which assumes
                                    // roomBean's list is in the same order as the adapter.
                                    ZLWJDeviceControlBean ControlBean = roomBean.getDeviceControlList().get(position);
                                    ZLWJCreateDeviceControlActivity.openForResult(RoomFragment.this,
                                            ControlBean,
                                            roomBean.getId(),
                                            REQUEST_CODE_CREATE_CONTROL);
                                }

                                @Override
                                public void onMoveClicked() {
                                    // Enters move mode; the next long press on a tile drags it
                                    // because isLongPressDragEnabled now returns true.
                                    adapter.startShakeItem();
                                    ToastUtils.showSuccessToast("再次长按可拖动图标！");
                                    moveCompleteContainerView.setVisibility(View.VISIBLE);
                                    ((View) getActivity().findViewById(R.id.profiles_manager).getParent()).setVisibility(View.GONE);
                                }

                                @Override
                                public void onDeleteClicked() {
                                    ZLWJDeviceControlBean deviceControl = roomBean.getDeviceControlList().get(position);
                                    // Deletes from the database first, then removes the same
                                    // object from the in-memory list before refreshing the grid.
                                    ZLWJDbUtil.deleteDeviceControl(getContext(), deviceControl);
                                    roomBean.getDeviceControlList().remove(deviceControl);
                                    adapter.notifyDataSetChanged(roomBean.getDeviceControlList());
                                    ToastUtils.showSuccessToast(deviceControl.getName() + "删除成功！");
                                }
                            }).show();
                    return true;
            }
        }
        // In move mode the long press is not consumed, leaving it to the drag helper.
        return false;
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public RoomFragment setRoomBean(ZLWJHouseRoomBean roomBean) {
        this.roomBean = roomBean;
        return this;
    }

    public ZLWJHouseRoomBean getRoomBean() {
        return roomBean;
    }
}
