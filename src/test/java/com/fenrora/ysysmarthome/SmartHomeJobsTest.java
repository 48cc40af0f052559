/*
 * Runs the smart-home screens under Robolectric against two local servers started once for the
 * class: a BackendServer for the HTTP API and a HomeHostServer that the app's socket service
 * connects to. Their addresses reach the app through "api.host" and "homehost.port".
 * openRoomScreen signs in through the real login route using the SMS code the backend recorded,
 * creates ZLWJSocketService and registers its binder for bindService, then builds the room screen.
 * Tests find views by visible text, chain screens by building the next started intent, and pass
 * results back by hand with receiveResult. They check the UI as well as what the home host
 * recorded: commands, switch and task states, alarms. Servers and stored data outlive each test,
 * so the database helper's static handle is cleared before each test, command counts are taken
 * relative to earlier sends, and a test that unbinds a shared device binds it again.
 */
package com.fenrora.ysysmarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.ui.common.EnvironmentalDetailsActivity;
import com.branenex.xjtfzsyyt.host.AppLauncher;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.activity.MineOrderDetailActivity;
import com.fenrora.lifetime.smartdevices.devices.airclean.AirCleanConnectStepOneActivity;
import com.fenrora.lifetime.smartdevices.devices.waterpurifier.WaterPurifierConnectStepOneActivity;
import com.fenrora.lifetime.smartdevices.devices.waterpurifier.WaterPurifierConnectStepThreeActivity;
import com.fenrora.lifetime.smartdevices.devices.waterpurifier.WaterPurifierConnectStepTwoActivity;
import com.fenrora.ysysmarthome.activity.AddDeviceEntranceDialogActivity;
import com.fenrora.ysysmarthome.activity.AirCleanDetailActivity;
import com.fenrora.ysysmarthome.activity.WaterPurifierDetailActivity;
import com.fenrora.lifetime.smartdevices.devices.videosurveillance.IpCameActivity;
import com.fenrora.ysysmarthome.activity.main.MainActivity;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.zlwjsmart.activity.ZLWJCreateDeviceControlActivity;
import com.fenrora.zlwjsmart.activity.ZLWJCreatePanelKeyActivity;
import com.fenrora.zlwjsmart.activity.ZLWJDeviceControlPanelActivity;
import com.fenrora.zlwjsmart.bean.ZLWJDeviceControlBean;
import com.fenrora.zlwjsmart.db.ZLWJCommandsDBHelper;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;
import com.fenrora.zlwjsmart.service.ZLWJSocketService;
import com.fenrora.zlwjsmart.util.ZLWJCacheUtil;
import com.netease.nim.uikit.IMCache;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.HomeHostServer;

/**
 * Smart home jobs, from the route of the home tab's smart-home card: the rooms of the downloaded
 * config, the home host reached over the socket service, the purifier details, adding devices.
 * The backend and the home host are the stand-ins of stubs/server, on free loopback ports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartHomeJobsTest {

    /**
     * Both servers live for the whole class; tests that swap the host replace this field, so later
     * tests use the new instance.
     */
    private static BackendServer server;
    private static HomeHostServer host;
    /**
     * Set per test by openRoomScreen and read when the foreground notification is checked.
     */
    private ZLWJSocketService service;

    @BeforeClass
    public static void startServers() throws Exception {
        host = HomeHostServer.start(0);
        // The home host's port, like the API host, must be set before any screen or service reads
        // it.
        System.setProperty("homehost.port", String.valueOf(host.getPort()));
        server = BackendServer.start(0);
        System.setProperty("api.host", server.apiHost());
    }

    @AfterClass
    public static void stopServers() throws Exception {
        server.stop();
        host.stop();
    }

    /** One JVM runs every test, where a device has a process each: the app's database helper is made again. */
    @Before
    public void freshDatabaseHelper() throws Exception {
        // The field is static, so set(null, null) clears it for every instance.
        Field f = ZLWJCommandsDBHelper.class.getDeclaredField("mDatabase");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void forgetTheRouter() {
        // Runs after each test so routing state does not carry over.
        ARouter.getInstance().destroy();
    }

    @Test
    public void roomScreenShowsTheConfigAndDrivesTheHomeHost() throws Exception {
        MainActivity home = openRoomScreen();

        // rooms and their device controls from the downloaded config, and the bound air box
        assertShows(home, "客厅", "卧室", "客厅灯", "窗帘", "电视", "客厅空气盒子", "添加设备");
        // The room screen connects to the home host in the background; waitFor polls until it
        // reports a session.
        waitFor(home::isSocketConnect);
        assertShows(home, "主机已连接");
        // the socket service runs in the foreground while it guards the home
        assertEquals("安防保护中", shadowOf(shadowOf(service).getLastForegroundNotification())
                .getContentText().toString());
        // Writes the current screen to a PNG under target; the class's native graphics mode is
        // what lets draw produce real pixels.
        screenshot(home, "smarthome-rooms.png");

        // long press, move: the tiles shake until the move is done; then a delete keeps the others
        longClick(home, "窗帘");
        // The long-press dialog's move option starts move mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.move).performClick();
        AppLauncher.settle(1);
        // While tiles are being moved, the row holding the scene button is hidden.
        assertEquals(View.GONE, ((View) home.findViewById(R.id.profiles_manager).getParent()).getVisibility());
        // The finish-moving button only exists in move mode; tapping it ends it.
        withText(home.getWindow().getDecorView(), "完成移动").performClick();
        AppLauncher.settle(1);
        longClick(home, "电视");
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        AppLauncher.settle(1);
        // The deleted tile is gone while its neighbours remain.
        assertNull(withText(home.getWindow().getDecorView(), "电视"));
        assertShows(home, "客厅灯", "窗帘", "添加设备");

        // a relay control goes out as its command, a multi-way switch toggles its road
        click(home, "客厅灯");
        // Both taps must reach the host: the relay's command string, and the multi-way switch's
        // road 2 under its MAC.
        click(home, "窗帘");
        waitFor(() -> host.commands().contains("BB01010001") && host.switchState("112233445566", 2));

        // the host's timed tasks were read on connecting and are listed in the side menu
        waitFor(() -> ZLWJCacheUtil.Config.isTimedTaskSynchronized(home));
        // The side menu button only starts the drawer's slide.
        home.findViewById(R.id.side_menu).performClick();
        AppLauncher.settle(1);
        // the click starts the drawer's slide; no frames are drawn here, so it is finished at once
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        AppLauncher.settle(1);
        // The host's three timed tasks are listed once synchronized.
        assertShows(home, "客厅开灯", "关闭窗帘", "卧室插座");
        View firstTask = withText(home.getWindow().getDecorView(), "客厅开灯");
        SwitchButton taskSwitch = ((View) firstTask.getParent()).findViewById(R.id.task_switch);
        assertTrue(taskSwitch.isChecked());
        taskSwitch.setChecked(false);
        waitFor(() -> !host.taskOpen(1));
        // Turning the switch off must reach the host and also the local database, where this task
        // is the first entry.
        assertFalse(ZLWJDbUtil.getTimedTaskList(home).get(0).isOpen());
        // a relay task is set with the relay preset its index names
        View relayTask = withText(home.getWindow().getDecorView(), "卧室插座");
        ((SwitchButton) ((View) relayTask.getParent()).findViewById(R.id.task_switch)).setChecked(false);
        // Task 3 is the relay one and must be closed on the host too.
        waitFor(() -> !host.taskOpen(3));

        // an alarm frame from the host is stored unread and notified
        // (the socket thread stores it, then notifies; every database call closes the shared database, so it is read after)
        host.alarm("gas");
        // Any notification counts, as long as its text ends with the gas alarm phrase.
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n -> String.valueOf(
                n.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("收到燃气泄漏报警")));
        assertTrue(ZLWJCacheUtil.Config.hasNewExceptionMessage(home));
        // The newest stored message is read only after the notification appears, once the socket
        // thread has stored it.
        assertEquals("燃气泄漏警报", ZLWJDbUtil.getReceivedMessage(home).get(0).getName());

        // opened again, the room screen keeps this device's edits: the deleted TV stays deleted
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A newly built room screen reads the controls again, and the TV deleted above must stay
        // deleted.
        AppLauncher.settle(2);
        assertShows(again, "客厅灯", "窗帘");
        assertNull(withText(again.getWindow().getDecorView(), "电视"));
    }

    @Test
    public void waterPurifierTileOpensItsReadingsHistoryAndUnbind() throws Exception {
        MainActivity home = openRoomScreen();
        // the home's config goes up with the purifier tile in it, and the room screen opened again keeps its controls
        home.findViewById(R.id.upload_config).performClick();
        // The upload is confirmed only by the toast.
        AppLauncher.settle(2);
        assertEquals("配置已上传", ShadowToast.getTextOfLatestToast());
        // The room screen is built again from what was uploaded, and must still show the earlier
        // controls.
        home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(2);
        assertShows(home, "客厅灯", "窗帘", "电视");
        click(home, "厨房净水器");
        Intent toDetail = AppLauncher.nextStarted(5);
        assertEquals(WaterPurifierDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The purifier tile starts its detail with device id "water001".
        assertEquals("water001", toDetail.getStringExtra("did"));

        Activity detail = Robolectric.buildActivity(WaterPurifierDetailActivity.class, toDetail).setup().visible().get();
        AppLauncher.settle(3);
        // the cloud's last readings: TDS in and out, temperature, filter life left
        assertShows(detail, "制水中", "进水 TDS：180", "出水 TDS：12", "水温：25℃", "一级 72%");
        // a month of history has readings, so the chart has bars and the empty note stays hidden
        detail.findViewById(R.id.history_month).performClick();
        AppLauncher.settle(2);
        // With history for the month, the empty-state view stays gone.
        assertEquals(View.GONE, detail.findViewById(R.id.history_empty).getVisibility());
        screenshot(detail, "smarthome-water.png");

        detail.findViewById(R.id.unbind).performClick();
        AppLauncher.settle(2);
        // Unbinding closes the detail with RESULT_OK, which is what the room page reacts to.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // the room page drops the purifier's tile when the detail returns OK
        shadowOf(home).receiveResult(toDetail, Activity.RESULT_OK, null);
        // Once the OK result reaches the room page, the purifier's tile must be gone.
        AppLauncher.settle(1);
        assertNull(withText(home.getWindow().getDecorView(), "厨房净水器"));
    }

    @Test
    public void addedAirPurifierIsBoundAndItsDetailKeepsAutomationRules() throws Exception {
        MainActivity home = openRoomScreen();
        click(home, "添加设备");
        Intent toEntrance = AppLauncher.nextStarted(5);
        Activity entrance = Robolectric.buildActivity(AddDeviceEntranceDialogActivity.class, toEntrance).setup().visible().get();
        // The air purifier entry starts pairing for a result.
        entrance.findViewById(R.id.add_air_clean).performClick();
        Intent toPairing = AppLauncher.nextStarted(5);
        assertEquals(AirCleanConnectStepOneActivity.class.getName(), toPairing.getComponent().getClassName());
        // the pairing screens hand back the paired device's id and name
        shadowOf(entrance).receiveResult(toPairing, Activity.RESULT_OK, new Intent().putExtra("did", "tuya-ac-01").putExtra("name", "卧室净化器"));
        // The pairing result is handed to the entrance with an id and name; the entrance binds
        // that device and closes.
        AppLauncher.settle(4);
        assertTrue(entrance.isFinishing());
        // The entrance's OK is then forwarded to the room page, which shows the new tile.
        shadowOf(home).receiveResult(toEntrance, Activity.RESULT_OK, null);
        AppLauncher.settle(1);
        assertShows(home, "卧室净化器");

        click(home, "卧室净化器");
        Intent toDetail = AppLauncher.nextStarted(5);
        // The tile passes the bound id on to the detail.
        assertEquals("tuya-ac-01", toDetail.getStringExtra("did"));
        Activity detail = Robolectric.buildActivity(AirCleanDetailActivity.class, toDetail).setup().visible().get();
        AppLauncher.settle(2);
        // the Tuya cloud stand-in has no such device: the screen says so
        assertShows(detail, "净化器未连接");
        // Power is tapped while the device is offline; nothing is checked after it.
        detail.findViewById(R.id.air_clean_power).performClick();
        AppLauncher.settle(1);

        ((EditText) detail.findViewById(R.id.rule_pm)).setText("75");
        ((EditText) detail.findViewById(R.id.rule_time)).setText("08:00-22:00");
        // The rule is built from the PM2.5 limit and the time range typed above, and is listed as
        // on.
        detail.findViewById(R.id.add_rule).performClick();
        AppLauncher.settle(2);
        assertShows(detail, "PM2.5 > 75 时自动净化（08:00-22:00）已开启");
        screenshot(detail, "smarthome-aircleaner.png");

        // with an air box and an air purifier bound, the side menu lists the rule with its switch
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The side menu is clicked, then the drawer is opened without animation as in the first
        // test.
        AppLauncher.settle(2);
        again.findViewById(R.id.side_menu).performClick();
        ((DrawerLayout) again.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        AppLauncher.settle(2);
        // The rule appears in the side menu as 自动净化空气1 with its switch on.
        View rule = withText(again.getWindow().getDecorView(), "自动净化空气1");
        SwitchButton ruleSwitch = ((View) rule.getParent()).findViewById(R.id.auto_switch);
        assertTrue(ruleSwitch.isChecked());
        ruleSwitch.setChecked(false);
        AppLauncher.settle(2);
        // Switching it off is confirmed by a toast.
        assertEquals("关闭成功！", ShadowToast.getTextOfLatestToast());
        detail = Robolectric.buildActivity(AirCleanDetailActivity.class, toDetail).setup().visible().get();
        // A newly built detail must show the same rule as off.
        AppLauncher.settle(2);
        assertShows(detail, "PM2.5 > 75 时自动净化（08:00-22:00）已关闭");
        ((View) withText(detail.getWindow().getDecorView(), "PM2.5 > 75").getParent()).findViewById(R.id.rule_delete).performClick();
        AppLauncher.settle(2);
        // After the rule's delete button, no row with the limit text is left.
        assertNull(withText(detail.getWindow().getDecorView(), "PM2.5 > 75"));

        // with no rule left, the side menu's add entry opens the purifier's rule form
        again.findViewById(R.id.side_menu).performClick();
        // With no rule left, the side menu offers an add entry, which opens the purifier's detail
        // for the same id.
        AppLauncher.settle(2);
        withText(again.getWindow().getDecorView(), "添加自动净化").performClick();
        Intent toForm = AppLauncher.nextStarted(5);
        assertEquals(AirCleanDetailActivity.class.getName(), toForm.getComponent().getClassName());
        assertEquals("tuya-ac-01", toForm.getStringExtra("did"));

        // The purifier is unbound at the end, so it does not stay bound on the shared server.
        click(home, "卧室净化器");
        toDetail = AppLauncher.nextStarted(5);
        detail = Robolectric.buildActivity(AirCleanDetailActivity.class, toDetail).setup().visible().get();
        detail.findViewById(R.id.unbind).performClick();
        AppLauncher.settle(2);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(home).receiveResult(toDetail, Activity.RESULT_OK, null);
        AppLauncher.settle(1);
        assertNull(withText(home.getWindow().getDecorView(), "卧室净化器"));
    }

    @Test
    public void hostDeviceControlIsCreatedFromTheAddCellAndPanelKeysSendTheirCommands() throws Exception {
        MainActivity home = openRoomScreen();
        // The host must be connected before any command can be sent.
        waitFor(home::isSocketConnect);
        click(home, "添加设备");
        Intent toEntrance = AppLauncher.nextStarted(5);
        Activity entrance = Robolectric.buildActivity(AddDeviceEntranceDialogActivity.class, toEntrance).setup().visible().get();
        // The host device entry opens the control form.
        entrance.findViewById(R.id.add_host_device).performClick();
        Intent toCreate = AppLauncher.nextStarted(5);
        Activity create = Robolectric.buildActivity(ZLWJCreateDeviceControlActivity.class, toCreate).setup().visible().get();
        AppLauncher.settle(1);

        // an icon from the selector (its grid shows the icons), a wireless preset from the command library
        create.findViewById(R.id.control_icon).performClick();
        AppLauncher.settle(1);
        GridView icons = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        assertNotNull(icons.getChildAt(0));
        // The icon dialog's grid is found by type; its first cell is picked through
        // performItemClick, as a tap would.
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        create.findViewById(R.id.spinner_wireless).performClick();
        // The wireless spinner shows its choices in a popup window, whose content is a ListView;
        // position 2 is picked.
        ListView presets = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        presets.performItemClick(null, 2, 2);
        create.findViewById(R.id.save).performClick();
        // Saving closes the form with RESULT_OK.
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // the new control's result is forwarded past the entrance to the room page
        shadowOf(home).receiveResult(toEntrance, Activity.RESULT_OK, null);
        // The new control's tile appears under the name 无线遥控3, and tapping it must put its command
        // on the host.
        AppLauncher.settle(1);
        click(home, "无线遥控3");
        waitFor(() -> host.commands().contains("CC01030001"));

        // a camera control keeps its UID, user name and password for the live view
        click(home, "添加设备");
        Intent toCameraEntrance = AppLauncher.nextStarted(5);
        Robolectric.buildActivity(AddDeviceEntranceDialogActivity.class, toCameraEntrance).setup().visible().get()
                .findViewById(R.id.add_host_device).performClick();
        Activity camera = Robolectric.buildActivity(ZLWJCreateDeviceControlActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        // Choosing the camera type brings up the name, user, password and UID fields.
        camera.findViewById(R.id.type_camera).performClick();
        camera.findViewById(R.id.control_icon).performClick();
        GridView cameraIcons = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        cameraIcons.performItemClick(cameraIcons.getChildAt(0), 0, 0);
        ((EditText) camera.findViewById(R.id.control_name)).setText("门口摄像头");
        ((EditText) camera.findViewById(R.id.user_name)).setText("admin");
        ((EditText) camera.findViewById(R.id.password)).setText("123456");
        ((EditText) camera.findViewById(R.id.uid)).setText("UIDA0000000000000001");
        camera.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(home).receiveResult(toCameraEntrance, Activity.RESULT_OK, null);
        AppLauncher.settle(1);
        click(home, "门口摄像头");
        Intent toLive = AppLauncher.nextStarted(5);
        // The live view intent carries the UID, account and password exactly as typed.
        assertEquals("UIDA0000000000000001", toLive.getStringExtra("uid"));
        assertEquals("admin", toLive.getStringExtra("account"));
        assertEquals("123456", toLive.getStringExtra("pwd"));

        // the TV panel sends the command set for its power key
        click(home, "电视");
        Intent toPanel = AppLauncher.nextStarted(5);
        // The TV tile opens its panel; the power key must send its command to the host.
        Activity panel = Robolectric.buildActivity(ZLWJDeviceControlPanelActivity.class, toPanel).setup().visible().get();
        AppLauncher.settle(1);
        panel.findViewById(R.id.panel_key_power).performClick();
        waitFor(() -> host.commands().contains("CC01050001"));
    }

    @Test
    public void roomsAndScenesAreManagedAndACameraTileOpensTheLiveView() throws Exception {
        MainActivity home = openRoomScreen();
        waitFor(home::isSocketConnect);

        // The room manager dialog's add button asks for a name in an AlertDialog, whose only
        // EditText takes it.
        home.findViewById(R.id.room_manager).performClick();
        Dialog rooms = ShadowDialog.getLatestDialog();
        rooms.findViewById(R.id.add).performClick();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        first(name.getWindow().getDecorView(), EditText.class).setText("书房");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.settle(1);
        // Once confirmed, the new room shows on the room screen.
        assertShows(home, "书房");

        // a scene sends its command to the host
        home.findViewById(R.id.profiles_manager).performClick();
        AppLauncher.settle(1);
        Dialog scenes = ShadowDialog.getLatestDialog();
        ((View) withText(scenes.getWindow().getDecorView(), "回家模式").getParent()).performClick();
        // Tapping a scene's row must put its command on the host.
        waitFor(() -> host.commands().contains("CC01010001"));
        // deleting the second scene leaves the second room's controls alone
        home.findViewById(R.id.profiles_manager).performClick();
        AppLauncher.settle(1);
        scenes = ShadowDialog.getLatestDialog();
        ((View) withText(scenes.getWindow().getDecorView(), "离家模式").getParent()).findViewById(R.id.delete).performClick();
        AppLauncher.settle(1);
        // One scene is left after the delete, and room "2"'s first control is still the bedroom
        // camera.
        assertEquals(1, ZLWJDbUtil.getProfiles(home).size());
        assertEquals("卧室摄像头", ZLWJDbUtil.getDeviceControlList(home, "2").get(0).getName());

        // the bedroom's camera opens the live view with the UID, account and password of the control
        click(home, "卧室");
        // The room tab is chosen before its camera tile can be found.
        click(home, "卧室摄像头");
        Intent toCamera = AppLauncher.nextStarted(5);
        assertEquals(IpCameActivity.class.getName(), toCamera.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(IpCameActivity.class, toCamera).setup().visible().get();
        AppLauncher.settle(2);
        // the P2P stand-in reaches no camera
        assertShows(camera, "连接失败");
    }

    @Test
    public void purifierPairingRoutesOpenAndStopWhenTheDeviceCloudIsNotSignedIn() throws Exception {
        signIn();
        for (String path : new String[]{"/smartdevices/connect/AirCleanConnectStepOneActivity",
                "/smartdevices/connect/WaterPurifierConnectStepOneActivity"}) {
            // The empty loop drains activities the login started, so nextStarted returns the
            // route's screen.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the sign-in started before
            }
            ARouter.getInstance().build(path).navigation();
            Intent toPairing = AppLauncher.nextStarted(5);
            assertNotNull(path, toPairing);
            // Built without visible(), since the screen is expected to close at once.
            Activity pairing = Robolectric.buildActivity(Class.forName(toPairing.getComponent().getClassName()).asSubclass(Activity.class), toPairing)
                    .setup().get();
            AppLauncher.settle(1);
            // the cloud stand-ins have signed nobody in
            assertTrue(path, pairing.isFinishing());
            // Each pairing screen finishes itself with a toast saying the cloud sign-in failed.
            assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("云服务登录失败"));
        }
    }

    @Test
    public void hfSmartLinkEndsWhenItsSearchTimesOut() {
        com.gizwits.gizwifisdk.api.HFSnifferSmartLinker linker = com.gizwits.gizwifisdk.api.HFSnifferSmartLinker.sharedInstance();
        // Started with 60 as its limit; the linker must be running right after.
        linker.start("home-wifi", "secret", 60, RuntimeEnvironment.getApplication());
        assertTrue(linker.isRunning());
        // Idling the main looper for 61 seconds moves its clock past the limit given to start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertFalse("no module answered, so the search is over", linker.isRunning());
    }

    @Test
    public void panelKeyIsSetFromTheEditDialogAndTheMultiSwitchPageMakesASwitch() throws Exception {
        MainActivity home = openRoomScreen();
        waitFor(home::isSocketConnect);

        // edit the TV panel: its mute key gets a wireless preset
        longClick(home, "电视");
        // The long-press dialog's edit option opens the control form filled with the TV.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit).performClick();
        Intent toEdit = AppLauncher.nextStarted(5);
        Activity edit = Robolectric.buildActivity(ZLWJCreateDeviceControlActivity.class, toEdit).setup().visible().get();
        assertEquals("电视", ((EditText) edit.findViewById(R.id.control_name)).getText().toString());
        edit.findViewById(R.id.panel_key_mute).performClick();
        Intent toKey = AppLauncher.nextStarted(5);
        Activity key = Robolectric.buildActivity(ZLWJCreatePanelKeyActivity.class, toKey).setup().visible().get();
        ((EditText) key.findViewById(R.id.key_name)).setText("静音");
        ((android.widget.Spinner) key.findViewById(R.id.command_spinner)).setSelection(3);
        key.findViewById(R.id.save).performClick();
        assertTrue(key.isFinishing());
        // The key screen's result is handed to the form by hand, then the form saves and its OK
        // goes to the room page.
        shadowOf(edit).receiveResult(toKey, Activity.RESULT_OK, shadowOf(key).getResultIntent());
        edit.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(home).receiveResult(toEdit, Activity.RESULT_OK, null);
        AppLauncher.settle(1);

        click(home, "电视");
        Intent toPanel = AppLauncher.nextStarted(5);
        Activity panel = Robolectric.buildActivity(ZLWJDeviceControlPanelActivity.class, toPanel).setup().visible().get();
        AppLauncher.settle(1);
        panel.findViewById(R.id.panel_key_mute).performClick();
        // The mute key must now send its command.
        waitFor(() -> host.commands().contains("CC01040001"));

        // a second panel keeps its own keys, and the TV's stay the TV's
        click(home, "添加设备");
        Intent toSecond = AppLauncher.nextStarted(5);
        Activity secondEntrance = Robolectric.buildActivity(AddDeviceEntranceDialogActivity.class, toSecond).setup().visible().get();
        secondEntrance.findViewById(R.id.add_host_device).performClick();
        Activity second = Robolectric.buildActivity(ZLWJCreateDeviceControlActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        // A second control-panel control, named 空调, gets its own power key.
        second.findViewById(R.id.type_control_panel).performClick();
        ((EditText) second.findViewById(R.id.control_name)).setText("空调");
        second.findViewById(R.id.panel_key_power).performClick();
        Intent toPower = AppLauncher.nextStarted(5);
        Activity power = Robolectric.buildActivity(ZLWJCreatePanelKeyActivity.class, toPower).setup().visible().get();
        ((EditText) power.findViewById(R.id.key_name)).setText("空调电源");
        ((android.widget.Spinner) power.findViewById(R.id.command_spinner)).setSelection(7);
        power.findViewById(R.id.save).performClick();
        shadowOf(second).receiveResult(toPower, Activity.RESULT_OK, shadowOf(power).getResultIntent());
        second.findViewById(R.id.save).performClick();
        shadowOf(home).receiveResult(toSecond, Activity.RESULT_OK, null);
        AppLauncher.settle(1);
        // The host keeps every command it has received in this class, and the TV's power command
        // may have been sent before, so only the increase is checked.
        long tvPowerSent = host.commands().stream().filter("CC01050001"::equals).count();
        click(home, "电视");
        Activity tvPanel = Robolectric.buildActivity(ZLWJDeviceControlPanelActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        AppLauncher.settle(1);
        tvPanel.findViewById(R.id.panel_key_power).performClick();
        // The TV's power key must send its own command exactly once more, not the new panel's.
        waitFor(() -> host.commands().stream().filter("CC01050001"::equals).count() == tvPowerSent + 1);
        click(home, "空调");
        Activity airPanel = Robolectric.buildActivity(ZLWJDeviceControlPanelActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        AppLauncher.settle(1);
        airPanel.findViewById(R.id.panel_key_power).performClick();
        // The new panel's power key must send its own command.
        waitFor(() -> host.commands().contains("CC01080001"));
        // both panels' power keys go up with the config and stay when the room screen opens again
        home.findViewById(R.id.upload_config).performClick();
        AppLauncher.settle(2);
        // The new screen is not kept; building it makes the app load the uploaded config again.
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        AppLauncher.settle(2);
        // countKeys reads every stored control's panel keys and expects four in all.
        assertEquals(4, countKeys(home));

        // a new multi-way switch: MAC and road make its command
        click(home, "添加设备");
        Intent toEntrance = AppLauncher.nextStarted(5);
        Activity entrance = Robolectric.buildActivity(AddDeviceEntranceDialogActivity.class, toEntrance).setup().visible().get();
        entrance.findViewById(R.id.add_host_device).performClick();
        Activity create = Robolectric.buildActivity(ZLWJCreateDeviceControlActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        // The multi-way switch type asks for a MAC address and a road.
        create.findViewById(R.id.type_multi_switch).performClick();
        ((EditText) create.findViewById(R.id.control_name)).setText("阳台灯");
        ((EditText) create.findViewById(R.id.mac_address)).setText("AABBCCDDEEFF");
        create.findViewById(R.id.spinner_road).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 4, 4);
        create.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        shadowOf(home).receiveResult(toEntrance, Activity.RESULT_OK, null);
        AppLauncher.settle(1);
        click(home, "阳台灯");
        waitFor(() -> host.switchState("AABBCCDDEEFF", 4));
    }

    @Test
    public void contactingTheSellerSignsInToTheImStandInWhichOpensNoChat() throws Exception {
        signIn();
        Intent toOrder = new Intent(RuntimeEnvironment.getApplication(), MineOrderDetailActivity.class).putExtra("orderId", "1");
        Activity order = Robolectric.buildActivity(MineOrderDetailActivity.class, toOrder).setup().visible().get();
        AppLauncher.settle(2);
        // The empty loop drains activities the login started, so a chat screen would be the next
        // one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the sign-in started before
        }
        // The toolbar's right button starts contacting the seller.
        order.findViewById(com.fenrora.lifetime.mine.R.id.toolbar_right).performClick();
        AppLauncher.settle(2);
        // the IM stand-in refuses every sign-in: the waiting dialog goes and no chat opens
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No screen starts within the short wait, and no IM account is held.
        assertNull(AppLauncher.nextStarted(1));
        assertTrue(TextUtils.isEmpty(IMCache.getAccount()));
    }

    @Test
    public void aLostHostSessionIsConnectedAgainWhenTheHostIsBack() throws Exception {
        MainActivity home = openRoomScreen();
        waitFor(home::isSocketConnect);
        // The port is kept so the host can come back where the app expects it.
        int port = host.getPort();
        host.stop();
        waitFor(() -> !home.isSocketConnect());
        // the status line follows through the service's handler, after the session state
        waitFor(() -> withText(home.getWindow().getDecorView(), "主机未连接") != null);
        // A new host on the same port; the field is replaced so the checks below and later tests
        // use it.
        host = HomeHostServer.start(port);
        waitFor(home::isSocketConnect);
        waitFor(() -> withText(home.getWindow().getDecorView(), "主机已连接") != null);
        click(home, "客厅灯");
        // After reconnecting, a tap reaches the new host.
        waitFor(() -> host.commands().contains("BB01010001"));
    }

    @Test
    public void airBoxIsUnboundFromItsIndoorAirTab() throws Exception {
        MainActivity home = openRoomScreen();
        // The air box tile opens the indoor air screen.
        click(home, "客厅空气盒子");
        Intent toAir = AppLauncher.nextStarted(5);
        Activity air = Robolectric.buildActivity(EnvironmentalDetailsActivity.class, toAir).setup().visible().get();
        AppLauncher.settle(2);
        screenshot(air, "smarthome-airbox.png");
        withText(air.getWindow().getDecorView(), "解绑空气盒子").performClick();
        AppLauncher.settle(2);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        // Unbinding is confirmed by a toast and closes the screen.
        assertTrue(air.isFinishing());
        shadowOf(home).receiveResult(toAir, Activity.RESULT_OK, null);
        AppLauncher.settle(1);
        // After the result reaches the room page, the air box's tile is gone.
        assertNull(withText(home.getWindow().getDecorView(), "客厅空气盒子"));
        // the stand-in's data serves every test of the class: the air box is bound again
        SmartHomeApi.instance().bindAirBox(Data.getUserId(), Data.getHouseId(), "客厅空气盒子", "AA:BB:CC:00:00:01", "box001").subscribe();
        // Lets the rebinding call finish before the test ends.
        AppLauncher.settle(1);
    }

    /** Its step three turns an image while it waits, and the cloud that answers is signed in at the app's sign-in. */
    @Test
    public void waterPurifierPairingEndsInTheDeviceCloudsAnswer() throws Exception {
        signIn();
        // The empty loop drains activities the login started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the sign-in started before
        }
        ARouter.getInstance().build("/smartdevices/connect/WaterPurifierConnectStepOneActivity").navigation();
        Activity one = Robolectric.buildActivity(WaterPurifierConnectStepOneActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        // the cloud stand-ins refuse every account, so this step closes itself; its next button still leads on
        ((EditText) one.findViewById(R.id.wifi_pwd)).setText("12345678");
        // Next leads to step two even though the step closes itself.
        one.findViewById(R.id.next).performClick();
        Activity two = Robolectric.buildActivity(WaterPurifierConnectStepTwoActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        // Step two's next opens step three.
        two.findViewById(R.id.next).performClick();
        Activity three = Robolectric.buildActivity(WaterPurifierConnectStepThreeActivity.class, AppLauncher.nextStarted(5)).setup().visible().get();
        AppLauncher.settle(1);
        // the Gizwits stand-in answers the onboarding with its timeout, and no device is found
        assertShows(three, three.getString(R.string.smartdevices_airbox_timeout));
        // The timeout text is shown and the retry button is visible.
        assertEquals(View.VISIBLE, three.findViewById(R.id.retry).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in by SMS code, then opens the smart-home screen as its route does, with the socket service bound. */
    private MainActivity openRoomScreen() throws Exception {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The service is created outside any binding so the test holds the same instance the
        // screen will use.
        service = Robolectric.buildService(ZLWJSocketService.class).create().get();
        // From here, bindService for this component delivers this service's binder, so the screen
        // talks to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZLWJSocketService.class), service.onBind(null));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AppLauncher.settle(2);
        return home;
    }

    private void signIn() throws Exception {
        // Signs in through the app's own login route.
        ARouter.getInstance().build("/mine/login").navigation();
        Intent toLogin = AppLauncher.nextStarted(5);
        Activity login = Robolectric.buildActivity(Class.forName(toLogin.getComponent().getClassName()).asSubclass(Activity.class), toLogin)
                .setup().visible().get();
        ((EditText) login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_phoneNum)).setText("13800138000");
        // Next asks the server to send a code to the phone number typed above.
        login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_next).performClick();
        AppLauncher.settle(2);
        ViewGroup codeBoxes = login.findViewById(com.fenrora.lifetime.mine.R.id.mine_login_verification);
        // The code the server recorded for this phone is typed into the first code box, and
        // settling lets the sign-in finish.
        first(codeBoxes, EditText.class).setText(server.lastSmsCode("13800138000"));
        AppLauncher.settle(2);
        // The login must have marked Data as signed in.
        assertTrue(Data.isLogin());
    }

    /**
     * Settles up to 50 times until the condition holds, then calls it once more in an assert, so a
     * condition that never holds fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            AppLauncher.settle(1);
        }
        assertTrue(condition.call());
    }

    private static void click(Activity activity, String text) throws Exception {
        View view = withText(activity.getWindow().getDecorView(), text);
        // A missing label fails here with the label as the message.
        assertNotNull(text, view);
        ((View) view.getParent()).performClick();
        AppLauncher.settle(1);
    }

    /** Panel keys stored for all controls, each panel read on its own. */
    private static int countKeys(Context context) {
        int keys = 0;
        // "" is passed as the room id; each control's panel keys are then read by its id as a
        // string.
        for (ZLWJDeviceControlBean control : ZLWJDbUtil.getDeviceControlList(context, "")) {
            keys += ZLWJDbUtil.getPanelList(context, control.getId() + "").size();
        }
        return keys;
    }

    private static void longClick(Activity activity, String text) throws Exception {
        ((View) withText(activity.getWindow().getDecorView(), text).getParent()).performLongClick();
        AppLauncher.settle(1);
    }

    /**
     * Each text must be found somewhere under the window, in any order.
     */
    private static void assertShows(Activity activity, String... texts) {
        for (String text : texts) {
            assertNotNull(text, withText(activity.getWindow().getDecorView(), text));
        }
    }

    /**
     * Unlike the share helper, a view's text only needs to contain the wanted text. Any view not
     * VISIBLE is skipped along with its children; the first match in depth-first order wins.
     */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first: the view itself, then its children in index order; null when no view of that
     * type exists.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Written to target under the working directory, which must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
