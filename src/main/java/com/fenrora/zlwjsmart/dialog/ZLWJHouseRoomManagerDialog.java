/*
 * Shows a dialog listing the house rooms read from the database, with edit and delete on each row
 * and a button to add a room. The room list is loaded once in the constructor and never refreshed.
 * Adding, editing and confirming a deletion each close this dialog, so the caller learns of
 * changes only through OnHouseRoomEditListener and must reopen the dialog to see them. Deleting
 * first asks for confirmation in a second dialog and refuses rooms whose type is "1". Otherwise it
 * removes the room and its device controls before calling onRoomDeleted. The listener is optional;
 * each callback is skipped when it is null.
 */
package com.fenrora.zlwjsmart.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.zlwjsmart.bean.ZLWJHouseRoomBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.List;

public class ZLWJHouseRoomManagerDialog extends BaseDialog {

    /**
     * Builds the dialog, attaches the listener and shows it in one call.
     */
    public static void showDialog(Context context, OnHouseRoomEditListener editListener) {

        ZLWJHouseRoomManagerDialog houseRoomManagerDialog = new ZLWJHouseRoomManagerDialog(context);

        houseRoomManagerDialog.setRoomEditListener(editListener);

        houseRoomManagerDialog.show();
    }

    /**
     * Initialized at declaration so the constructor can append to it; it is the snapshot that both
     * the adapter and the delete prompt index into.
     */
    private List<ZLWJHouseRoomBean> roomList = new ArrayList<>();

    private OnHouseRoomEditListener roomEditListener;

    public ZLWJHouseRoomManagerDialog(Context context) {

        super(context);

        roomList.addAll(ZLWJDbUtil.getHouseRoomList(context));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.zlwj_dialog_house_room_manager, null);

        ListView listView = rootView.findViewById(R.id.list_view);

        // 超出5个时，固定它的显示高度
        if (roomList.size() > 5) {
            // Example: with eight rooms, the list is capped at five 56dp rows and scrolls; five or
            // fewer rooms keep the layout's own height.
            listView.getLayoutParams().height = SizeUtils.dp2px(56f) * 5;
        }

        listView.setAdapter(new Adapter());

        rootView.findViewById(R.id.add)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Dismissed first, then the callback runs; the dialog is not reopened
                        // afterward.
                        ZLWJHouseRoomManagerDialog.this.dismiss();

                        if (roomEditListener != null){
                            roomEditListener.onRoomCreateClicked();
                        }
                    }
                });

        widthScale(0.8f);

        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    ZLWJHouseRoomManagerDialog setRoomEditListener(OnHouseRoomEditListener roomEditListener) {
        this.roomEditListener = roomEditListener;
        return this;
    }

    /**
     * The position stays valid because roomList is never changed while the dialog is open.
     */
    private void showDeleteRoomDialog(final int position) {


        final NormalDialog deleteRoomDialog = new NormalDialog(getContext());

        deleteRoomDialog.isTitleShow(false)
                .bgColor(Color.parseColor("#FFFFFF"))
                .cornerRadius(10)
                .content("删除房间将删除该房间下所有设备，确定这样做吗？")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#000000"))
                .dividerColor(Color.parseColor("#D8D8D8"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                .btnPressColor(Color.parseColor("#903C6DF8"))
                .widthScale(0.8f)
                .dismissAnim(null)
                .setOnBtnClickL(new OnBtnClickL() {
                    // The first listener only closes the prompt and leaves the room list dialog
                    // open.
                    @Override
                    public void onBtnClick() {
                        deleteRoomDialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {

                        // Both dialogs close before the type check, so even a refused deletion
                        // leaves the room list closed.
                        ZLWJHouseRoomManagerDialog.this.dismiss();
                        deleteRoomDialog.dismiss();

                        if (roomList.get(position).getType().equals("1")) {

                            ToastUtils.showWarningToast("不能删除默认房间");

                        } else {

                            // The room row is removed first, then the device controls that belong
                            // to its id.
                            ZLWJDbUtil.deleteHouseRoom(getContext(), roomList.get(position));
                            ZLWJDbUtil.deleteDeviceControlByRoom(getContext(), roomList.get(position).getId());

                            ToastUtils.showSuccessToast("房间已删除！");

                            if (roomEditListener != null) {
                                roomEditListener.onRoomDeleted(roomList.get(position).getId());
                            }
                        }
                    }
                });

        deleteRoomDialog.show();
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return roomList.size();
        }

        @Override
        public ZLWJHouseRoomBean getItem(final int position) {
            return roomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // Recycled rows are reused, and the click listeners below are set on every bind so
            // they capture this row's position rather than a previous one.
            if (null == convertView) {

                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zlwj_item_dialog_room_list, viewGroup, false);
            }

            TextView roomNameTv = convertView.findViewById(R.id.smContentView);

            roomNameTv.setText(getItem(position).getRoomName());

            convertView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Like the add button, editing closes the dialog before handing the chosen
                    // room bean to the listener.
                    ZLWJHouseRoomManagerDialog.this.dismiss();

                    if (roomEditListener != null) {

                        roomEditListener.onRoomEditClicked(roomList.get(position));
                    }
                }
            });

            convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showDeleteRoomDialog(position);

                }
            });

            return convertView;
        }
    }

    /**
     * Callbacks fire after this dialog has been dismissed; onRoomDeleted receives the id only
     * after the database rows are gone.
     */
    public interface OnHouseRoomEditListener {
        /**
         * 点击了住宅房间编辑按钮
         *
         * @param houseRoomBean
         */
        void onRoomEditClicked(ZLWJHouseRoomBean houseRoomBean);

        /**
         * 住宅房间已删除
         *
         * @param roomId
         */
        void onRoomDeleted(int roomId);

        /**
         * 点击了新建房间按钮
         */
        void onRoomCreateClicked();
    }
}
