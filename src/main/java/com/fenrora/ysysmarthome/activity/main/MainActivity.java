/*
 * Smart-home home screen: one pager page per room read from the local database, dialogs to edit
 * rooms and scenes, and a side drawer for auto purification and timed tasks. It starts and binds
 * ZLWJSocketService, registers itself for connection and message callbacks, and sends scene,
 * device and timed-task commands through it. Startup runs as a chain: local rooms are shown first.
 * Then the host configuration is downloaded and used only when none is stored. Then devices bound
 * on the server are saved into the first room. Timed tasks are synchronised by querying every host
 * slot and parsing the replies as they arrive.
 */
package com.fenrora.ysysmarthome.activity.main;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.ysysmarthome.R;
import com.fenrora.ysysmarthome.activity.AirCleanDetailActivity;
import com.fenrora.ysysmarthome.bean.ServerBoundDeviceBean;
import com.fenrora.ysysmarthome.contract.MainContract;
import com.fenrora.ysysmarthome.fragment.RoomFragment;
import com.fenrora.ysysmarthome.presenter.MainPresenter;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.bean.ZLWJHouseRoomBean;
import com.fenrora.zlwjsmart.bean.ZLWJProfilesBean;
import com.fenrora.zlwjsmart.bean.ZLWJSocketConnectConfigBean;
import com.fenrora.zlwjsmart.bean.ZLWJTimedTaskBean;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;
import com.fenrora.zlwjsmart.dialog.ZLWJHouseRoomManagerDialog;
import com.fenrora.zlwjsmart.dialog.ZLWJProfilesManagerDialog;
import com.fenrora.zlwjsmart.service.ZLWJSocketService;
import com.fenrora.zlwjsmart.util.ZLWJCacheUtil;
import com.fenrora.zlwjsmart.util.ZLWJTimedTaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description：智能家居主页（查看房间里的设备）：房间页、场景、房间管理、侧边栏的自动净化与定时任务，
 * 通过 ZLWJSocketService 与家中主机通讯
 */
public class MainActivity extends MVPBaseActivity<MainContract.IView, MainPresenter> implements MainContract.IView,
        ZLWJSocketService.OnSocketConnectListener, ZLWJSocketService.OnSocketMessageReceivedListener {

    /**
     * 主机可保存的定时任务个数，同步时逐个查询
     */
    private static final int TIMED_TASK_COUNT = 8;
    /**
     * 定时任务回复：55 + 序号(4) + 名称(32) + 长度(2) + 时间(6) + 星期(2) + 类型状态(1) + 命令(3)
     */
    private static final String TIMED_TASK_REPLY_HEAD = "55";
    /**
     * Equals the field widths listed above: 2 + 4 + 32 + 2 + 6 + 2 + 1 + 3 = 52 characters per
     * reply.
     */
    private static final int TIMED_TASK_REPLY_LENGTH = 52;

    /**
     * Set once the service is bound and cleared when it disconnects; every use checks for null
     * first.
     */
    private ZLWJSocketService socketService;
    /**
     * Backs the pager adapter and tab titles. showRooms rebuilds it in place, and its first entry
     * is the room that server-bound devices are put into.
     */
    private final List<ZLWJHouseRoomBean> roomList = new ArrayList<>();
    /**
     * Collects parsed timed-task replies for the current sync; cleared when a new sync starts, it
     * holds at most one task per host index.
     */
    private final List<ZLWJTimedTaskBean> syncedTimedTasks = new ArrayList<>();

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView connectStateView;
    private SlidingMenuSmartAutoLayoutHelper smartAutoMenu;
    private SlidingMenuTimedTaskHelper timedTaskMenu;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, leaving socketService null, so commands
            // report the service as not connected.
            if (!(service instanceof ZLWJSocketService.MyBinder)) {
                return;
            }
            socketService = ((ZLWJSocketService.MyBinder) service).getService();
            socketService.addSocketConnectListener(MainActivity.this);
            socketService.addSocketMessageReceivedListener(MainActivity.this);
            // 已保存的主机由服务自己在启动时连接，新下载的配置在 onZLWJConfigDataFetched 中连接
            showConnectState(socketService.isSocketConnect());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped here; the listeners registered above are removed in
            // onDestroy.
            socketService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysys_activity_smart_home_main);
        setTitleName("智能家居");

        drawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.room_pager);
        tabLayout = findViewById(R.id.room_tabs);
        connectStateView = findViewById(R.id.connect_state);
        smartAutoMenu = findViewById(R.id.smart_auto_menu);
        timedTaskMenu = findViewById(R.id.timed_task_menu);

        findViewById(R.id.profiles_manager).setOnClickListener(this);
        findViewById(R.id.room_manager).setOnClickListener(this);
        findViewById(R.id.side_menu).setOnClickListener(this);
        findViewById(R.id.upload_config).setOnClickListener(this);
        smartAutoMenu.setOnclickListener(this);
        timedTaskMenu.setOnclickListener(this);
        // Stays hidden until onServerBoundDevicesLoaded learns that an air device is bound.
        smartAutoMenu.setVisibility(View.GONE);

        // Runs before the service and the download, so rooms already in the database appear at
        // once.
        showRooms();

        Intent service = new Intent(this, ZLWJSocketService.class);
        // Starting as well as binding keeps the service running after onDestroy unbinds it.
        startService(service);
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);

        // 先下载主机与房间配置，再把服务器上绑定的设备放进房间
        mPresenter.getZLWJConfigData();
    }

    @Override
    protected void onDestroy() {
        // The listeners exist only if the connection completed, but unbind always runs because
        // onCreate always bound.
        if (socketService != null) {
            socketService.removeSocketConnectListener(this);
            socketService.removeSocketMessageReceivedListener(this);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.side_menu) {
            // Both lists are reloaded just before the drawer opens, so it shows current data.
            smartAutoMenu.loadAutos();
            timedTaskMenu.loadTimedTask();
            drawerLayout.openDrawer(GravityCompat.END);
        } else if (id == R.id.upload_config) {
            String config = ZLWJCacheUtil.UploadConfigUtil.getZLWJJsonData();
            // The stored JSON is uploaded as is; an empty value means no host configuration has
            // been saved.
            if (TextUtils.isEmpty(config)) {
                ToastUtils.showWarningToast("还没有主机配置！");
            } else {
                mPresenter.uploadZLWJConfigData(config);
            }
        } else if (id == R.id.room_manager) {
            ZLWJHouseRoomManagerDialog.showDialog(this, new ZLWJHouseRoomManagerDialog.OnHouseRoomEditListener() {
                @Override
                public void onRoomEditClicked(ZLWJHouseRoomBean houseRoomBean) {
                    editRoom(houseRoomBean);
                }

                @Override
                public void onRoomDeleted(int roomId) {
                    showRooms();
                }

                @Override
                public void onRoomCreateClicked() {
                    ZLWJHouseRoomBean roomBean = new ZLWJHouseRoomBean();
                    roomBean.setType("0");
                    editRoom(roomBean);
                }
            });
        } else if (id == R.id.profiles_manager) {
            ZLWJProfilesManagerDialog.showDialog(this, new ZLWJProfilesManagerDialog.OnProfilesEditListener() {
                @Override
                public void onProfilesCreateClicked() {
                    ZLWJProfilesBean profilesBean = new ZLWJProfilesBean();
                    profilesBean.setId(Integer.MAX_VALUE);
                    profilesBean.setIcon("icon_mode1");
                    editProfiles(profilesBean);
                }

                @Override
                public void onProfilesEditClicked(ZLWJProfilesBean bean) {
                    editProfiles(bean);
                }

                @Override
                public void onProfilesDeleted() {
                    // 场景只在对话框里列出，房间页不变
                }

                @Override
                public void onProfilesClicked(ZLWJProfilesBean bean) {
                    // The scene's stored command text goes to the host unchanged.
                    sendCommand(bean.getCommand());
                }
            });
        } else if (id == R.id.sliding_menu_timed_task_list || id == R.id.sliding_menu_add_timed_task) {
            // Both the list entry and the add entry re-query the host instead of reading the
            // database.
            synchronizeTimedTasks();
        } else if (id == R.id.sliding_menu_auto_list) {
            smartAutoMenu.loadAutos();
        } else if (id == R.id.sliding_menu_add_auto) {
            // Adding an auto rule opens the air cleaner screen for the did held by the presenter.
            AirCleanDetailActivity.open(this, mPresenter.getAirCleanerDid());
        }
    }

    /**
     * 从本地数据库读出房间，每个房间一页
     */
    private void showRooms() {
        // Reloads rooms from the database and installs a fresh adapter each time, so renamed,
        // added or deleted rooms always show.
        roomList.clear();
        roomList.addAll(ZLWJDbUtil.getHouseRoomList(this));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new RoomFragment().setRoomBean(roomList.get(position));
            }

            @Override
            public int getCount() {
                return roomList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate its pages on a data change
                // instead of keeping stale room fragments.
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return roomList.get(position).getRoomName();
            }
        });
        String[] titles = new String[roomList.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = roomList.get(i).getRoomName();
        }
        // Tabs are bound only when there is at least one room; with none, the tabs are hidden and
        // the empty hint is shown.
        if (titles.length > 0) {
            tabLayout.setViewPager(viewPager, titles);
        }
        tabLayout.setVisibility(roomList.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.empty_room).setVisibility(roomList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void editRoom(final ZLWJHouseRoomBean roomBean) {
        final EditText nameEditor = new EditText(this);
        nameEditor.setHint("请输入房间名称");
        nameEditor.setText(roomBean.getRoomName());
        // A bean without a name counts as new, which picks the add title.
        new AlertDialog.Builder(this)
                .setTitle(roomBean.getRoomName() == null ? "添加房间" : "修改房间")
                .setView(nameEditor)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String name = nameEditor.getText().toString().trim();
                    // A blank name saves nothing.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showWarningToast("请输入房间名称");
                        return;
                    }
                    roomBean.setRoomName(name);
                    // The database helper decides between insert and update from the bean; the
                    // pager is then rebuilt so the new name shows.
                    ZLWJDbUtil.insertOrUpdateHouseRoom(MainActivity.this, roomBean);
                    showRooms();
                })
                .show();
    }

    private void editProfiles(final ZLWJProfilesBean profilesBean) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText nameEditor = new EditText(this);
        nameEditor.setHint("请输入场景名称");
        nameEditor.setText(profilesBean.getName());
        final EditText commandEditor = new EditText(this);
        commandEditor.setHint("请输入场景指令");
        commandEditor.setText(profilesBean.getCommand());
        form.addView(nameEditor);
        form.addView(commandEditor);
        new AlertDialog.Builder(this)
                .setTitle(profilesBean.getName() == null ? "添加场景" : "修改场景")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    String name = nameEditor.getText().toString().trim();
                    String command = commandEditor.getText().toString().trim();
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(command)) {
                        ToastUtils.showWarningToast("请输入场景名称和指令");
                        return;
                    }
                    profilesBean.setName(name);
                    profilesBean.setCommand(command);
                    // The room pages are not refreshed, because scenes are listed only in the
                    // dialog.
                    ZLWJDbUtil.insertOrUpdateProfiles(MainActivity.this, profilesBean);
                })
                .show();
    }

    private void showConnectState(boolean connected) {
        connectStateView.setText(connected ? "主机已连接" : "主机未连接");
    }

    /**
     * Returns true only when the service is bound, connected and reports the message sent; every
     * path shows a toast.
     */
    private boolean sendCommand(String command) {
        if (!isSocketConnect()) {
            ToastUtils.showWarningToast("智慧家服务未连接！");
            return false;
        }
        boolean sent = socketService.sendMessage(command);
        if (sent) {
            ToastUtils.showSuccessToast("指令已发送");
        } else {
            ToastUtils.showWarningToast("指令发送失败！");
        }
        return sent;
    }

    /**
     * 向主机逐个查询定时任务，回复在 onSocketMessageReceived 中解析
     */
    private void synchronizeTimedTasks() {
        if (!isSocketConnect()) {
            return;
        }
        // Clearing first means the list ends up holding only replies to this round of queries.
        syncedTimedTasks.clear();
        // One query per host slot, 1 to TIMED_TASK_COUNT. All are sent at once, and the replies
        // arrive later, possibly joined into one message.
        for (int i = 1; i <= TIMED_TASK_COUNT; i++) {
            socketService.sendMessage(ZLWJTimedTaskUtil.getTimeTaskSynchronizeCommand(i));
        }
    }

    public boolean isSocketConnect() {
        // Needs both a bound service and a live connection; a bound but disconnected service
        // counts as not connected.
        return socketService != null && socketService.isSocketConnect();
    }

    public void sendSocketCommand(ZLWJDeviceControlBean deviceControlBean) {
        sendCommand(deviceControlBean.getCommand());
    }

    public void sendSocketCommand(ZLWJTimedTaskBean timedTaskBean) {
        // The drawer's list is saved locally only when the setting command was actually sent.
        if (sendCommand(ZLWJTimedTaskUtil.getTimeTaskSettingCommand(timedTaskBean))) {
            timedTaskMenu.saveTimedTaskList();
        }
    }

    @Override
    public void onSocketConnected(boolean index) {
        // The boolean named index carries the connection state.
        showConnectState(index);
        // Sync runs automatically on each successful connection until a reply has been stored;
        // after that the synchronised flag stops it.
        if (index && !ZLWJCacheUtil.Config.isTimedTaskSynchronized(this)) {
            synchronizeTimedTasks();
        }
    }

    @Override
    public void onSocketMessageReceived(String message) {
        String rest = message;
        boolean timedTaskReceived = false;
        // A message may hold several replies back to back. Each pass takes one 52-character chunk
        // starting with 55, so a 104-character message yields two tasks. Any leftover that is
        // shorter than a reply or does not start with 55 is ignored.
        while (rest.startsWith(TIMED_TASK_REPLY_HEAD) && rest.length() >= TIMED_TASK_REPLY_LENGTH) {
            ZLWJTimedTaskBean taskBean = ZLWJTimedTaskUtil.parseTimedTask(this, rest.substring(0, TIMED_TASK_REPLY_LENGTH));
            // Walking backwards lets entries be removed without skipping any, so a repeated reply
            // for the same index replaces the earlier one.
            for (int i = syncedTimedTasks.size() - 1; i >= 0; i--) {
                if (syncedTimedTasks.get(i).getHostEngineTimedTaskIndex() == taskBean.getHostEngineTimedTaskIndex()) {
                    syncedTimedTasks.remove(i);
                }
            }
            syncedTimedTasks.add(taskBean);
            rest = rest.substring(TIMED_TASK_REPLY_LENGTH);
            timedTaskReceived = true;
        }
        // A message with no timed-task reply changes nothing. Otherwise the whole collected list
        // is saved, the sync flag is set and the drawer reloads.
        if (timedTaskReceived) {
            ZLWJDbUtil.saveTimedTaskList(this, syncedTimedTasks);
            ZLWJCacheUtil.Config.setTimedTaskSynchronized(this);
            timedTaskMenu.loadTimedTask();
        }
    }

    @Override
    public void onServerBoundDevicesLoaded(ServerBoundDeviceBean bean) {
        // Visibility follows the presenter's view of the bound devices, even when no room exists.
        smartAutoMenu.setVisibility(mPresenter.hasAirDevice() ? View.VISIBLE : View.GONE);
        // With no room there is nowhere to place the devices, so none are saved.
        if (roomList.isEmpty()) {
            return;
        }
        int roomId = roomList.get(0).getId();
        boolean added = addBoundDevice(bean.getAirRabbit(), "airBox", "空气盒子", "icon_device9", roomId);
        // The non-short-circuit |= saves every device even after one succeeded, and the pager is
        // rebuilt once if any was added.
        added |= addBoundDevice(bean.getAirCleaner(), "airClean", "空气净化器", "icon_device8", roomId);
        added |= addBoundDevice(bean.getWaterPurifier(), "waterPurifier", "净水器", "icon_device_default", roomId);
        if (added) {
            showRooms();
        }
    }

    private boolean addBoundDevice(ServerBoundDeviceBean.BoundDevice device, String deviceType, String defaultName, String icon, int roomId) {
        if (device == null) {
            return false;
        }
        ZLWJDeviceControlBean controlBean = new ZLWJDeviceControlBean();
        controlBean.setRoom_id(roomId);
        controlBean.setName(TextUtils.isEmpty(device.getName()) ? defaultName : device.getName());
        controlBean.setIcon(icon);
        // The device did is stored as the control's command, with an empty command type.
        controlBean.setCommand(device.getDid());
        controlBean.setCommand_type("");
        controlBean.setDevice_type(deviceType);
        // This result decides whether onServerBoundDevicesLoaded rebuilds the pager.
        return ZLWJDbUtil.saveDeviceByType(this, controlBean);
    }

    @Override
    public void onZLWJConfigDataFetched(boolean success, String message) {
        // 本机已有配置时保留本地数据库（本机的修改与上传配置都以它为准），只在没有配置时用下载的配置
        if (success && ZLWJCacheUtil.Config.getConnectConfig(this) == null && ZLWJCacheUtil.UploadConfigUtil.saveZLWJJsonData(message)) {
            showRooms();
            // Read back after saving to get the host address from the new data.
            ZLWJSocketConnectConfigBean config = ZLWJCacheUtil.Config.getConnectConfig(this);
            // If the service is not bound yet, no connection is started here.
            if (config != null && socketService != null) {
                socketService.startConnect(config.getHostEngineCode(), config.getHost(), config.getPort());
            }
        } else if (!success) {
            ToastUtils.showWarningToast(message);
        }
        // Requested after the config step whether it succeeded or not, so server devices land in
        // rooms that already exist.
        mPresenter.getServerBoundDevices();
    }

    @Override
    public void onUploadZLWJConfigData(boolean success, String message) {
        if (success) {
            ToastUtils.showSuccessToast("配置已上传");
        } else {
            ToastUtils.showWarningToast(message);
        }
    }
}
