/*
 * Runs the card reader SDK under Robolectric with no reader attached, so the test itself plays the
 * reader, the gas service and the Cordova web view. The bridge() helper builds a real
 * PluginManager whose proxied web view records each plugin result in the shared results map, and
 * error() unpacks those results. The smitFrame() helper builds reader frames that both the
 * Bluetooth test and the frame parser test feed in. waitFor() polls the event lists that listeners
 * fill from other threads, idling the main looper between polls so callbacks posted there can run.
 */
package smit.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import al.core.bluetooth.BluetoothStaticSocket;
import com.valrerio.smit.CustomInfoUtil;
import com.valrerio.smit.GasCardInit;
import com.valrerio.smit.OnSmitUtilListener;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

import smit.app.lib.Pos;
import smit.app.lib.Smit;
import smit.app.lib.TypeConvert;
import smit.termalprinter.ThermalPrinter;
import smit.uart.lib.SerialPort;

/**
 * The card reader's jobs: the gas-card plugin as Cordova's bridge calls it, the SDK's Bluetooth
 * transport, the native bridge's socket, the printer commands, and the frame and cipher rules
 * they rest on. No reader can be had, so the reader's side of a connection is the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardReaderJobsTest {

    /**
     * Built fresh by setUp for each test and used as the Context for every SDK object and for the
     * Cordova config parser.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Set before the activity is built and cleared in tearDown, so no test inherits another
        // test's value of this property.
        System.setProperty("smit.server.ip", "127.0.0.1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("smit.server.ip");
    }

    /** The Cordova bridge's side: results the plugin sends, by callback id. */
    private final Map<String, PluginResult> results = new HashMap<>();

    private PluginManager bridge() {
        // The proxy answers every CordovaWebView call. sendPluginResult receives (result,
        // callbackId), and a later result for the same id replaces the earlier one. Methods
        // returning boolean get false, because a null could not be unboxed to a primitive, and all
        // other methods get null.
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendPluginResult")) {
                        results.put((String) args[1], (PluginResult) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // ConfigXmlParser.parse(Context) reads the app's res/xml/config.xml, so the service name
        // HYXLBPlugin used by the tests must be declared there for exec to find it.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        PluginManager pm = new PluginManager(webView, new CordovaInterfaceImpl(activity), parser.getPluginEntries());
        pm.init();
        return pm;
    }

    /**
     * Fails the test unless the id got an ERROR result whose JSON message has code 100, and
     * returns that message text. If no result was sent for the id, r is null and getStatus throws,
     * which also fails the test.
     */
    private String error(String callbackId) throws Exception {
        PluginResult r = results.get(callbackId);
        assertEquals(callbackId, PluginResult.Status.ERROR.ordinal(), r.getStatus());
        JSONObject o = new JSONObject(r.getMessage());
        assertEquals(100, o.getInt("code"));
        return o.getString("message");
    }

    @Test
    public void gasCardPluginSearchesFindsNoReaderAndReportsTheCodesErrors() throws Exception {
        PluginManager pm = bridge();

        // No reader is connected, so the expectation is that powering on the card fails.
        pm.exec("HYXLBPlugin", "cpuCardPowerOn", "c1", "[]");
        assertEquals("上电失败！", error("c1"));
        // The xlbInit arguments have no token, and this is expected to be rejected. The next call
        // adds a token and is expected to succeed.
        pm.exec("HYXLBPlugin", "xlbInit", "c2", "[{\"appId\":\"app1\",\"pubkey\":\"k\"}]");
        assertEquals("初始化参数不能为空！", error("c2"));
        pm.exec("HYXLBPlugin", "xlbInit", "c3", "[{\"appId\":\"app1\",\"token\":\"t\",\"pubkey\":\"k\"}]");
        assertEquals(PluginResult.Status.OK.ordinal(), results.get("c3").getStatus());

        // The scan is only expected to run with the shadow adapter enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        pm.exec("HYXLBPlugin", "startSearchDevice", "c4", "[{}]");
        assertNull("the scan is still running", results.get("c4"));
        // Advances the main looper's virtual clock by 13 s, so delayed work posted for the scan
        // runs without real waiting. Robolectric reports no devices, so the expected result is an
        // empty JSON array.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(PluginResult.Status.OK.ordinal(), results.get("c4").getStatus());
        assertEquals("[]", results.get("c4").getMessage());

        // The scan found nothing, so index 0 names no device.
        pm.exec("HYXLBPlugin", "connectDevice", "c5", "[{\"index\":0}]");
        assertEquals("未找到对应的蓝牙设备！", error("c5"));
        pm.exec("HYXLBPlugin", "readCardInfo", "c6", "[{\"isSecondRead\":true}]");
        assertEquals("参数不正确！", error("c6"));
        // Cordova's PluginManager sends JSON_EXCEPTION when execute throws JSONException, which is
        // what a missing isSecondRead key is expected to cause.
        pm.exec("HYXLBPlugin", "readCardInfo", "c7", "[{}]");
        assertEquals("a missing isSecondRead", PluginResult.Status.JSON_EXCEPTION.ordinal(), results.get("c7").getStatus());

        pm.exec("HYXLBPlugin", "clearDevice", "c8", "[]");
        assertEquals(PluginResult.Status.OK.ordinal(), results.get("c8").getStatus());
        // After clearDevice, the test expects reading to report the plugin as uninitialised,
        // although xlbInit succeeded earlier.
        pm.exec("HYXLBPlugin", "readCardInfo", "c9", "[{\"isSecondRead\":false}]");
        assertEquals("插件未初始化！", error("c9"));
        pm.exec("HYXLBPlugin", "writeCardInfo", "c10", "[{\"cardType\":\"442\",\"cardPin\":\"123456\"}]");
        assertEquals("参数不能为空！", error("c10"));
        // Cordova sends INVALID_ACTION when execute returns false for an action.
        pm.exec("HYXLBPlugin", "printReceipt", "c11", "[]");
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), results.get("c11").getStatus());
    }

    @Test
    public void aGasServiceErrorAnswersTheCallerAndTheNextRequestStillReachesTheService() throws Exception {
        List<String> calls = new ArrayList<>();
        // Port 0 lets the OS pick a free port. The handler records each path and answers 503 with
        // a body, so every request fails at the HTTP level.
        com.sun.net.httpserver.HttpServer gas = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        gas.createContext("/", exchange -> {
            calls.add(exchange.getRequestURI().getPath());
            byte[] body = "busy".getBytes();
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        gas.start();
        // Points the SDK at the local server's port. The recorded paths show the base path /ucmb/
        // followed by the request code.
        System.setProperty("gas.server", "http://127.0.0.1:" + gas.getAddress().getPort() + "/ucmb/");
        List<String> answers = new ArrayList<>();
        // The token is 24 characters long, the length the 3DES test below treats as valid.
        GasCardInit sdk = new GasCardInit(activity, "app1", "0123456789abcdefFEDCBA98", "k");
        sdk.setOnSmitUtilListener(new OnSmitUtilListener() {
            public void onFailed(String message) { answers.add(message); }
            public void onResponse(int action, Object obj) { answers.add("response " + action); }
            public void onScanFinished(List<BluetoothDevice> list) { }
        });
        try {
            sdk.gasPaymentIdenty("0001", "张三");
            waitFor(answers, 1);
            // The second request checks that the first failure leaves the SDK able to send again:
            // both calls must reach the server and both must report the same failure.
            sdk.gasPaymentIdenty("0001", "张三");
            waitFor(answers, 2);
        } finally {
            // Stopping in finally releases the port even when a waitFor assertion fails.
            gas.stop(0);
        }
        assertEquals("[网络请求失败, 网络请求失败]", answers.toString());
        assertEquals("[/ucmb/MB020108, /ucmb/MB020108]", calls.toString());
    }

    /** A frame as the reader sends it: 02, length, body, XOR of length and body, channel 40. */
    private static byte[] smitFrame(byte[] body) {
        // The frame is six bytes longer than the body: a 0x02 start byte, byte 1 left as zero, a
        // two-byte length, the body, a checksum and a trailing 0x40.
        byte[] f = new byte[body.length + 6];
        f[0] = 0x02;
        // The length is big-endian. A body of 3 bytes gives bytes 2 and 3 the values 00 03.
        f[2] = (byte) (body.length >> 8);
        f[3] = (byte) body.length;
        System.arraycopy(body, 0, f, 4, body.length);
        byte x = 0;
        // The XOR covers indexes 2 through body.length+3, which are the length and the body but
        // not bytes 0 and 1. For body 10 20 30: 00^03^10^20^30 = 03, so the frame is 02 00 00 03
        // 10 20 30 03 40.
        for (int i = 2; i < body.length + 4; i++) x ^= f[i];
        f[body.length + 4] = x;
        f[body.length + 5] = 0x40;
        return f;
    }

    @Test
    public void smitConnectsOverBluetoothAndPassesWholeFramesOnAndReportsAFailedConnection() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        Smit smit = new Smit(activity, "{\"protocol_type\":0,\"work_mode\":8,\"encrypt_type\":{\"type\":0,\"key\":\"\"}}");
        List<String> events = new ArrayList<>();
        smit.setOnSmitListener(new Smit.OnSmitListener() {
            public void onResponse(int cmd, Object data) { }
            public void onError(int code, String message) { events.add("error " + code + " " + message); }
            public void onDeviceConnected(BluetoothDevice d) { events.add("connected " + d.getAddress()); }
            public void onDeviceDisconnect(BluetoothDevice d) { events.add("disconnected " + d.getAddress()); }
            public void onScanFinished(List<BluetoothDevice> devices) { }
            public void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice d) { }
        });
        smit.setOnSmitDebugListener(new Smit.OnSmitDebugListener() {
            public void onSend(String cmd) { }
            public void onRecv(String cmd) { events.add("frame " + cmd); }
        });
        // start() is called before connect, and the test then waits for the connected event rather
        // than assuming the connection happens synchronously.
        smit.start();

        smit.connect(device);
        waitFor(events, 1);
        assertEquals("connected 00:11:22:33:44:55", events.get(0));
        assertTrue(smit.getBluetooth().isConnected(device.getAddress()));

        byte[] frame = smitFrame(new byte[]{0x10, 0x20, 0x30});
        // The first four bytes arrive alone, and the rest arrives 200 ms later. A single onRecv
        // carrying the whole frame's hex shows that the split reads were joined before being
        // reported.
        socket.getInputStreamFeeder().write(frame, 0, 4);
        socket.getInputStreamFeeder().flush();
        Thread.sleep(200);
        socket.getInputStreamFeeder().write(frame, 4, frame.length - 4);
        socket.getInputStreamFeeder().flush();
        waitFor(events, 2);
        assertEquals("frame " + TypeConvert.bytesToHexString(frame), events.get(1));

        smit.disconnect(device.getAddress());
        waitFor(events, 3);
        assertEquals("disconnected 00:11:22:33:44:55", events.get(2));
        assertFalse(smit.getBluetooth().isConnected(device.getAddress()));

        // The shadow socket's next connect throws. The expected report is onError with code 12,
        // not a disconnect event.
        socket.setConnectException(new java.io.IOException("no reader"));
        smit.connect(device);
        waitFor(events, 4);
        assertEquals("error 12 Unable to connect device", events.get(3));
    }

    @Test
    public void audioConnectionNeedsTheHeadsetJack() {
        Smit smit = new Smit(activity, "{\"protocol_type\":0,\"work_mode\":8,\"encrypt_type\":{\"type\":0,\"key\":\"\"}}");
        // Before initAudio, connectByAudio is expected to give SMIT_FAIL. After it, the unplugged
        // headset jack becomes the reason for failure.
        assertEquals("audio not set up", Smit.SMIT_FAIL, smit.connectByAudio());
        smit.getPos().initAudio();
        assertEquals(Smit.SMIT_ERROR_AUDIO_HEADSET_JACK_OFF, smit.connectByAudio());
        assertFalse(smit.isHeadsetJackOn());
        ((android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        assertTrue(smit.isHeadsetJackOn());
        assertEquals(Smit.SMIT_NO_ERROR, smit.connectByAudio());
        smit.stop();
    }

    /**
     * Polls up to 100 times at 30 ms, about 3 s plus idling time, and idles the main looper on
     * each pass so callbacks posted there can add events. It returns early once n events exist.
     * For example, if the second event arrives after five polls, waitFor(events, 2) returns after
     * about 150 ms. On timeout the assertion message lists the events seen so far.
     */
    private static void waitFor(List<String> events, int n) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < n; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("events so far: " + events, events.size() >= n);
    }

    @Test
    public void nativeBridgeWritesToTheReaderSocketAndReturnsItsReply() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        socket.connect();
        ShadowBluetoothSocket reader = shadowOf(socket);
        // Before any socket is registered, a write-read is expected to give null rather than
        // block.
        assertNull("no socket yet", BluetoothStaticSocket.btSocketWriteRead(new byte[]{1}));
        BluetoothStaticSocket.setBluetoothSocket(socket);
        BTListenThread listen = new BTListenThread(socket);
        listen.start();
        BluetoothStaticSocket.setBTListenThread(listen);

        Thread device_ = new Thread(() -> {
            try {
                InputStream sent = reader.getOutputStreamSink();
                byte[] cmd = new byte[3];
                // read may return fewer bytes than asked for, so the loop keeps reading until all
                // three command bytes are in.
                for (int n = 0; n < 3; ) n += sent.read(cmd, n, 3 - n);
                // The reader answers with the command's last byte followed by 90 00. For command
                // 00 A4 3F, the expected reply is 3F 90 00.
                reader.getInputStreamFeeder().write(new byte[]{cmd[2], (byte) 0x90, 0x00});
                reader.getInputStreamFeeder().flush();
                Thread.sleep(500);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        device_.start();
        byte[] reply = BluetoothStaticSocket.btSocketWriteRead(new byte[]{0x00, (byte) 0xA4, 0x3F});
        assertArrayEquals(new byte[]{0x3F, (byte) 0x90, 0x00}, reply);
        device_.join();

        // the reader takes the next command and drops the connection without a reply
        Thread drop = new Thread(() -> {
            try {
                InputStream sent = reader.getOutputStreamSink();
                byte[] cmd = new byte[2];
                for (int n = 0; n < 2; ) n += sent.read(cmd, n, 2 - n);
                reader.getInputStreamFeeder().close();
                Thread.sleep(500);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        drop.start();
        while (drop.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);
        // The call runs on its own daemon thread. If it hangs, get throws TimeoutException after 5
        // s, and the daemon flag keeps the stuck thread from holding the JVM open. A null return
        // is the expected answer to the dropped connection.
        FutureTask<byte[]> unanswered = new FutureTask<>(() -> BluetoothStaticSocket.btSocketWriteRead(new byte[]{0x00, (byte) 0xB0}));
        Thread caller = new Thread(unanswered);
        caller.setDaemon(true);
        caller.start();
        assertNull(unanswered.get(5, TimeUnit.SECONDS));
        // The socket is stored in static state, so it is cleared here to keep it from leaking into
        // later tests.
        BluetoothStaticSocket.setBluetoothSocket(null);
    }

    @Test
    public void aReopenedSerialPortAndARestartedRepeatEachKeepOneThread() throws Exception {
        SerialPort port = new SerialPort("ttyS1");
        // Opening and starting the send twice each, the test expects the second call to replace
        // the first thread rather than add another.
        port.open("ttyS1", 9600);
        port.open("ttyS1", 9600);
        port.startSend(new byte[]{0x01}, 60000);
        port.startSend(new byte[]{0x02}, 60000);
        // Gives the threads time to start before they are counted.
        Thread.sleep(500);
        try {
            assertEquals("receive threads", 1, alive(SerialPort.ReceiveThread.class));
            assertEquals("send threads", 1, alive(SerialPort.SendThread.class));
        } finally {
            // Stopping in finally keeps these threads from surviving into other tests, where
            // alive() would count them.
            port.stopSend();
            port.close();
        }
    }

    private static long alive(Class<? extends Thread> type) {
        // Counts live threads of the class or a subclass across the whole JVM, so threads left
        // over from any other code of those classes are counted too.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> type.isInstance(t) && t.isAlive()).count();
    }

    @Test
    public void thermalPrinterCommandsAreEscSequences() throws Exception {
        // The I/O methods are no-ops, so only the command-string builders run and no printer is
        // needed.
        ThermalPrinter printer = new ThermalPrinter() {
            public boolean openPrinter() { return true; }
            public boolean closePrinter() { return true; }
            public void printSalesSlip(String jsonString) { }
            public void listenFromPrinter() { }
            public void writeToPrinter(byte[] bytes) { }
        };
        // In ESC/POS, ESC a n sets justification and n = 1 means centre. GBK leaves bytes below
        // 0x80 unchanged, so the string's bytes are the command itself.
        assertArrayEquals(new byte[]{0x1B, 0x61, 0x01}, printer.setPositionAlignment(ThermalPrinter.POSITION_ALIGNMENT_CENTER).getBytes("GBK"));
        // ESC ! sets the print mode. 0x18 is bit 3 (emphasised, 0x08) plus bit 4 (double height,
        // 0x10), the bits the last two true flags are expected to set.
        assertArrayEquals(new byte[]{0x1B, 0x21, 0x18}, printer.setPrintMode(false, false, true, true).getBytes("GBK"));
        assertEquals("\n", printer.addLineFeed());
        assertEquals("\t", printer.addTab());
    }

    @Test
    public void frameParserWaitsForAWholeFrameAndDropsABadChecksum() {
        List<byte[]> frames = new ArrayList<>();
        FrameParser parser = new FrameParser();
        parser.setFrameCallback((f, d) -> frames.add(f));
        byte[] frame = smitFrame(new byte[]{0x01, 0x02, 0x03, 0x04, 0x05});

        // The first five bytes of the 11-byte frame cannot complete it, so no frame is expected
        // until the rest arrives.
        parser.feed(java.util.Arrays.copyOfRange(frame, 0, 5), null);
        assertEquals(0, frames.size());
        parser.feed(java.util.Arrays.copyOfRange(frame, 5, frame.length), null);
        assertEquals(1, frames.size());
        assertArrayEquals(frame, frames.get(0));

        byte[] bad = frame.clone();
        // Flipping one bit of the checksum byte, the second to last, must make the parser drop the
        // whole frame.
        bad[bad.length - 2] ^= 0x01;
        parser.feed(bad, null);
        assertEquals(1, frames.size());

        // line noise drops what was buffered, and the reply after it parses again
        parser.feed(new byte[]{0x55, 0x55, 0x55, 0x55, 0x55, 0x55}, null);
        parser.feed(frame, null);
        assertEquals(2, frames.size());

        Pos pos = new Pos(activity, "{\"protocol_type\":0,\"work_mode\":8,\"encrypt_type\":{\"type\":0,\"key\":\"\"}}");
        // This 12-byte array has 00 02 at bytes 7 and 8, and the expected data are the two bytes
        // after them. With 00 09 there, the declared payload runs past the array's end, and null
        // is expected.
        Packet p = pos.getResponseData(new byte[]{0x02, 0x00, 0x00, 0x07, 0x05, 0x01, 0x01, 0x00, 0x02, (byte) 0xAB, (byte) 0xCD, 0x40});
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xCD}, p.data);
        assertNull("payload longer than the frame", pos.getResponseData(new byte[]{0x02, 0x00, 0x00, 0x07, 0x05, 0x01, 0x01, 0x00, 0x09, (byte) 0xAB, (byte) 0xCD, 0x40}));
    }

    @Test
    public void responseParserTakesThePayloadOnlyUnderItsStatus() {
        // The payload sits at bytes 10 and 11, and the last two bytes are the status. 90 00 is the
        // ISO 7816 success status, under which extractResponse is expected to return the payload.
        byte[] ok = {(byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x11, 0x22, (byte) 0x90, 0x00};
        assertArrayEquals(new byte[]{0x11, 0x22}, ResponseParser.extractResponse(ok));
        assertNull(ResponseParser.extractMoreData(ok));
        // A status of 61 00 is the ISO 7816 "more data" form. The payload is then expected only
        // from extractMoreData, and extractResponse gives null.
        ok[12] = 0x61;
        assertArrayEquals(new byte[]{0x11, 0x22}, ResponseParser.extractMoreData(ok));
        assertNull(ResponseParser.extractResponse(ok));
    }

    @Test
    public void gasCardRequestsAre3desWithTheToken() {
        CustomInfoUtil util = new CustomInfoUtil(activity);
        String token = "0123456789abcdefFEDCBA98";
        // A 24-character token matches DESede's 24-byte key. An output length that is a multiple
        // of 4 is consistent with Base64 text.
        String cipher = util.encrypt(token, "{\"DEV_SN\":\"201801010001\"}");
        assertEquals(0, cipher.length() % 4);
        assertEquals("{\"DEV_SN\":\"201801010001\"}", util.decrypt(token, cipher));
        // The wrong token is the same characters with its halves swapped. Decryption with it is
        // expected to give an empty string, not an exception or garbled text.
        assertEquals("a wrong token decrypts to nothing", "", util.decrypt("FEDCBA980123456789abcdef", cipher));
        assertEquals("a short token encrypts to nothing", "", util.encrypt("short", "x"));
    }
}
