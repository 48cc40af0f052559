/*
 * Connects an app to a card-reader device over Bluetooth, a UART serial port, USB, USB-to-serial
 * or the audio jack, and relays traffic between that device, a payment library and up to two
 * remote servers. Requests enter through exec, where LibSmitApp builds a frame. Message type 4096
 * goes to the device through send, 4097 goes to a server, and any other type is reported to
 * listeners. Raw bytes from each transport are queued into FrameQueue, reassembled by FrameParser
 * and handed to handleMposResponse, which routes the library's reply the same way. Server data and
 * background results are moved onto the thread that built the object by a Handler. An optional
 * ResendCtrl retransmits an unanswered command.
 */
package smit.app.lib;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import smit.sdk.AudioChannel;
import smit.sdk.Apdu;
import smit.sdk.BluetoothClient;
import smit.sdk.BluetoothManager;
import smit.sdk.DataCallback;
import smit.sdk.FrameParser;
import smit.sdk.FrameQueue;
import smit.sdk.Packet;
import smit.sdk.TransferType;
import smit.sdk.UsbCallback;
import smit.sdk.UsbSerialAdapter;
import smit.sdk.UsbTransferDevice;
import smit.server.LibServer;
import smit.server.Server;
import smit.uart.lib.SerialPort;
import smit.uart.lib.UartManager;

public class Pos {

    /**
     * Transport selectors; the constructor maps protocol_type 0 and 1 to Bluetooth, and 2, 3 and 4
     * to the modes with the same number, so audio (1) is reached only through connectByAudio.
     */
    public static final int COMMUNICATION_MODE_NONE = -1;
    public static final int COMMUNICATION_MODE_BLUETOOTH = 0;
    public static final int COMMUNICATION_MODE_AUDIO = 1;
    public static final int COMMUNICATION_MODE_USB = 3;
    public static final int COMMUNICATION_MODE_SERIAL_PORT = 2;
    public static final int COMMUNICATION_MODE_USB_TO_SERIAL = 4;

    /**
     * connectByAudio returns NONE, AUDIO_HEADSET_JACK_OFF or AUDIO_HAVE_NOT_INIT; the codes passed
     * to onError (12 and 13) are separate literals, not these constants.
     */
    public static final int ERROR_CODE_NONE = -1;
    public static final int ERROR_CODE_AUDIO_HEADSET_JACK_OFF = 6;
    public static final int ERROR_CODE_AUDIO_HAVE_NOT_INIT = 7;
    public static final int ERROR_CODE_GET_DEVICE_INFO = 0;
    public static final int ERROR_CODE_DEVICE_AUTH = 1;
    public static final int ERROR_CODE_UPDATE_KEY_ONLINE = 2;
    public static final int ERROR_CODE_READ_CARD = 3;
    public static final int ERROR_CODE_READ_PIN = 4;
    public static final int ERROR_CODE_CANCEL = 5;

    /**
     * Set to true on the thread calling exec and cleared through posts to handler, so it is reset
     * on the handler's thread.
     */
    private static boolean busy = false;

    private final String tag = "Pos";
    /**
     * Mirrors the last prepared flag from a Bluetooth onTick; it stays false for the other
     * transports because nothing else writes it.
     */
    private boolean prepared = false;
    private BluetoothManager bluetooth;
    private LibSmitApp libApp;
    private Server server;
    private Server tmsServer;
    private OnPosListener listener;
    /**
     * Secondary listeners get the same notifications as listener except RSSI updates, USB events
     * and the disconnect raised by closeUart, which go to the primary listener only.
     */
    private List<OnPosListener> extraListeners;
    /**
     * Its address is the target of every Bluetooth write; while it is null the write is given a
     * null address.
     */
    private BluetoothDevice selectedDevice;

    /**
     * Store used by setRecord and getRecord.
     */
    private String prefsName = "SmitSP";
    private int prefsMode = Context.MODE_PRIVATE;

    private Context context;
    private AudioChannel audio;
    /**
     * Every transport feeds raw chunks into mposProtocol together with their source device, and
     * the parser passes complete frames to responseListener.
     */
    private FrameParser dataHandler;
    private FrameQueue mposProtocol;
    /**
     * Assigned at the start of the constructor because it must exist before it is registered on
     * the UartManager created in serial mode.
     */
    UartManager.OnMainManagerListener uartListener;
    private UartManager uartManager;
    /**
     * Defaults to 0 when protocol_type cannot be read, so a config that fails to parse selects
     * Bluetooth.
     */
    int protocolType;

    /**
     * Chooses the write path in send and the teardown in stop; it is changed by the constructor,
     * openUart, connectByAudio and setCommunicationMode.
     */
    private int communicationMode = COMMUNICATION_MODE_NONE;
    /**
     * Holds either transport built by openUsb; storing UsbSerialAdapter here means it is a
     * UsbTransferDevice.
     */
    private UsbTransferDevice usbHost;
    /**
     * Starts at 3 and is replaced by work_mode; it goes into every libApp settings string and
     * picks the first command in connectByAudio.
     */
    private int workMode = 3;
    /**
     * Non-null only when the config has resend_timeout, so without that key no command is
     * retransmitted.
     */
    private ResendCtrl resendCtrl = null;
    /**
     * send sets this to DATALEN before each USB or USB-to-serial write.
     */
    private UsbResType usbResType;
    private OnPosDebugListener debugListener;

    /**
     * Builds the object in a fixed order: parse config, pick the transport, initialise libApp,
     * build the frame pipeline, then create servers. Example:
     * {"protocol_type":2,"work_mode":3,"encrypt_type":{"type":1,"key":"k"}} selects serial mode,
     * creates uartManager, passes
     * {"work_mode":3,"encrypt_type":{"type":1,"key":"k","bypass_data":0}} to libApp and creates no
     * server because reading "ip" throws.
     */
    public Pos(Context context, String paramJson) {
        uartListener = new UartManager.OnMainManagerListener() {
            @Override
            public void onReceive(String str, int flag, byte[] buffer) {
                if (buffer != null) {
                    String response = TypeConvert.bytesToHexString(buffer);
                    Log.d(Pos.class.getSimpleName(), "uart: onRead:" + response);
                    Log.d(Pos.class.getSimpleName(), "uart: buffer length: " + buffer.length);
                }
                // Serial data is queued with a null device, so frames from the UART reach
                // handleMposResponse without a device.
                mposProtocol.enqueue(buffer, null);
            }
        };
        this.context = context;
        // Fallbacks used when a key is missing or the JSON fails to parse; a null enckey is
        // concatenated into the settings string as the text null.
        int workmode = 3;
        int enctyp = 1;
        String enckey = null;
        String serverip = null;
        int serverport = 7700;
        String tmsip = null;
        int bypass_data = 0;
        int tmsport = 8800;
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            // If protocol_type or work_mode is missing, getInt throws and the rest of this block
            // is skipped, so encryption settings, servers and resend keep their defaults.
            protocolType = jsonObject.getInt("protocol_type");
            workmode = jsonObject.getInt("work_mode");
            this.workMode = workmode;

            JSONObject typejson = jsonObject.getJSONObject("encrypt_type");
            enctyp = typejson.getInt("type");
            enckey = typejson.getString("key");
            // bypass_data is optional and falls back to 0.
            try {
                bypass_data = typejson.getInt("bypass_data");
            } catch (Exception e) {
                bypass_data = 0;
            }
            // The four keys are read in order inside one try, so a missing key stops the rest;
            // with ip present but port missing, the server is created with port 7700 and no TMS
            // server is created.
            try {
                serverip = jsonObject.getString("ip");
                serverport = jsonObject.getInt("port");
                tmsip = jsonObject.getString("tmsip");
                tmsport = jsonObject.getInt("tmsport");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timeout is handed to Handler.postDelayed, so it is in milliseconds.
            if (jsonObject.has("resend_timeout")) {
                int resend_timeout = jsonObject.getInt("resend_timeout");
                resendCtrl = new ResendCtrl(resend_timeout);
            } else {
                resendCtrl = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** mpos 连接方式初始化 */
        if (protocolType == 1 || protocolType == 0) {
            this.setCommunicationMode(COMMUNICATION_MODE_BLUETOOTH);  // 设置蓝牙通信方式
            // The event listener is attached later by setOnPosListener or addOnPosListener, not
            // here.
            this.bluetooth = new BluetoothClient(this.context);
            this.bluetooth.setDebugEnabled(false);
        } else if (protocolType == 2) {
            this.setCommunicationMode(COMMUNICATION_MODE_SERIAL_PORT);  // 设置串口通信方式
            this.uartManager = new UartManager();
            this.uartManager.setOnMainManagerListener(uartListener);
        }  else if (protocolType == 3) {
            this.setCommunicationMode(COMMUNICATION_MODE_USB);  // 设置USB通信方式
        } else if (protocolType == 4) {
            this.setCommunicationMode(COMMUNICATION_MODE_USB_TO_SERIAL);
        }
        this.extraListeners = new ArrayList<>();

        // The settings keep the shape
        // {"work_mode":N,"encrypt_type":{"type":T,"key":"K","bypass_data":B}}; with all defaults
        // that is work_mode 3, type 1, key null and bypass_data 0.
        libApp = new LibSmitApp();
        String setting = "{\"work_mode\":" + workmode + ",\"encrypt_type\":{\"type\":" + enctyp
                + ",\"key\":\"" + enckey + "\",\"bypass_data\":" + bypass_data + "}}";
        libApp.init(setting);

        // The callback is set before the queue wraps the parser, so no frame is produced without a
        // receiver.
        dataHandler = new FrameParser();
        dataHandler.setFrameCallback(responseListener);
        mposProtocol = new FrameQueue(dataHandler);
        // Both servers share serverListener, so data from either one arrives as handler message 0
        // and is handled by handleServerResponse.
        if (serverip != null) {
            server = new Server();
            server.setOnServerListener(serverListener);
            String isntallesetting = "{\"ip\":\"" + serverip + "\",\"port\":" + serverport + "}";
            LibServer.initServer(server, isntallesetting);
        }
        if (tmsip != null) {
            tmsServer = new Server();
            tmsServer.setOnServerListener(serverListener);
            String isntalltmssetting = "{\"tmsip\":\"" + tmsip + "\",\""
                    + "tmsport\":" + tmsport + "}";
            LibServer.initTMSServer(tmsServer, isntalltmssetting);
        }
    }

    /**
     * Reinitialises libApp with the current workMode; unlike the constructor's settings this
     * string carries no bypass_data key.
     */
    public void setEncryptMode(int encryptMode, String encryptKey) {
        String setting = "{\"work_mode\":" + workMode + ",\"encrypt_type\":{\"type\":" + encryptMode + ",\"key\":\"" + encryptKey + "\"}}";
        libApp.init(setting);
    }

    /**
     * Works only for protocol_type 3 or 4, and any other value leaves usbHost unchanged. Type 3
     * starts its device at once, while the adapter for type 4 is only constructed here. The
     * callbacks use listener directly, so setOnPosListener must come first.
     */
    public void openUsb(int type, int mode) {
        if (protocolType == 3) {
            usbHost = new UsbTransferDevice(type, mode, context, usbCallback);
            usbHost.start();
        }
        else if (protocolType == 4) {
            //usb转串口
            usbHost = new UsbSerialAdapter(type, mode, context, usbCallback);
        }
    }

    /**
     * Connection events go to the primary listener only, and data is queued with a null device.
     */
    private UsbCallback usbCallback = new UsbCallback() {
        @Override
        public void onReady(UsbDevice device) {
            // A missing usbHost is logged, but onUsbConnected is still delivered.
            if(usbHost == null){
                Log.e(tag,"mUsb is null");
            }
            listener.onUsbConnected(device);
        }

        @Override
        public void onDetached(UsbDevice device) {
            listener.onUsbDisConnected(device);
        }

        @Override
        public void onData(byte[] data) {
            Log.i("TAG", TypeConvert.bytesToHexString(data));
            if (data != null) {
                mposProtocol.enqueue(data, null);
            }
        }

        @Override
        public void onError(Exception e, Object extra) {
            listener.onUsbConnectFailed(e, extra);
        }
    };

    /**
     * The setEnv method is called on exec's worker thread before each background library request.
     */
    public native void initPosToC(Pos mpos);

    public static native void setEnv();

    /**
     * Usable only after building with protocol_type 2, the only case that creates uartManager. A
     * null name or a baudrate of -1 is rejected without touching the port. Success also forces
     * serial mode.
     */
    public boolean openUart(String name, int baudrate) {
        boolean rst = false;
        if (name != null && baudrate != -1) {
            if(uartManager.open(name, baudrate)) {
                Log.i(Pos.class.getSimpleName(), "open uart success");
                setCommunicationMode(COMMUNICATION_MODE_SERIAL_PORT);
                rst = true;
            } else {
                Log.e(Pos.class.getSimpleName(), "In openUart: open uart failed ");
            }
        } else {
            Log.e(Pos.class.getSimpleName(), "In openUart: wrong uartName or wrong baudRate");
        }
        return rst;
    }

    /**
     * Returns false for a null port or a failed close; on success only the primary listener is
     * told, with a null device.
     */
    public boolean closeUart(String port) {
        boolean rst = false;
        if (port != null) {
            if (uartManager.close(port)) {
                Log.i(Pos.class.getSimpleName(), "close uart success");
                rst = true;
                if(this.listener != null){
                    this.listener.onDeviceDisconnect(null);
                }
            } else {
                Log.e(Pos.class.getSimpleName(), "In closeUart: close uart failed ");
            }
        }
        return rst;
    }

    /**
     * Needed before connectByAudio, which otherwise returns ERROR_CODE_AUDIO_HAVE_NOT_INIT; a
     * second call replaces the earlier channel.
     */
    public void initAudio() {
        audio = new AudioChannel(this.context);
        audio.setAudioListener(audioListener);
    }

    public BluetoothManager getBluetooth() {
        return this.bluetooth;
    }

    public BluetoothDevice getSelectedDevice() {
        return this.selectedDevice;
    }

    public void setSelectedDevice(BluetoothDevice selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    /**
     * The resend timer is armed before the null check and before the write, so even a command that
     * cannot be delivered is retransmitted later. The method returns true for any non-null bytes,
     * including when no audio channel or serial port is open; it returns false for null bytes, and
     * in USB mode when there is no USB host.
     */
    private boolean send(byte[] bytes) {
        boolean rst = false;
        startResend(bytes);

        if (debugListener != null) {
            String send = TypeConvert.bytesToHexString(bytes);
            debugListener.onSend(send);
        }
        if (bytes != null) {
            Log.d(Pos.class.getSimpleName(), "request:" + TypeConvert.bytesToHexString(bytes));
            if (this.communicationMode == COMMUNICATION_MODE_AUDIO) {
                if (audio != null) {   // 如果采用音频通信发送的
                    audio.write(bytes);
                }
            } else if (this.communicationMode == COMMUNICATION_MODE_BLUETOOTH) {  // 如果采用蓝牙通信方式发送的
                // The target is the selected device's address; with no device selected the manager
                // gets null.
                this.bluetooth.write(bytes,
                        selectedDevice == null
                                ? null
                                : selectedDevice.getAddress()
                );
            } else if (this.communicationMode == COMMUNICATION_MODE_SERIAL_PORT) {
                SerialPort connPort = uartManager.getCurrentSerialPort();
                if (connPort != null) {
                    connPort.send(bytes);
                }
            } else if (this.communicationMode == COMMUNICATION_MODE_USB) {
                Log.i(Pos.class.getName(), "usb write debug 1");
                if (this.usbHost == null) {
                    Log.i(Pos.class.getName(), "usb write debug 2");
                    return false;
                }
                Log.i(Pos.class.getName(), "usb write debug 3");
                usbResType = UsbResType.DATALEN;
                // Bulk write with a 125000 timeout; replies come back through usbCallback.onData.
                this.usbHost.write(TransferType.BULK, bytes, 125000);
                Log.i(Pos.class.getName(), "usb write debug 4");
            } else if (this.communicationMode == COMMUNICATION_MODE_USB_TO_SERIAL) {
                //usb to serial
                usbResType = UsbResType.DATALEN;
                // The payload is wrapped by Apdu before the exchange, and the 12-byte buffer
                // passed to read is not kept by this method.
                byte[] pack = Apdu.wrapPayload(bytes);
                this.usbHost.writeAndRead(TransferType.BULK, pack, 5000);
                this.usbHost.read(TransferType.BULK, new byte[12], 5000);
            } else {
                Log.e(Pos.class.getSimpleName(), "error communicationMode" + this.communicationMode);
            }
            rst = true;
        }
        return rst;
    }

    /**
     * Returns false when no main server was configured, so callers in exec and handleMposResponse
     * drop the message in that case.
     */
    private boolean sendToServer(byte[] bytes) {
        boolean rst = false;
        if (bytes != null && server != null) {
            Log.d(Pos.class.getSimpleName(), "request:" + TypeConvert.bytesToHexString(bytes));
            LibServer.send(bytes);
            rst = true;
        }
        return rst;
    }

    /**
     * Sends through LibServer.sendtms and returns true once the bytes have been handed over.
     */
    private boolean sendToTms(byte[] bytes) {
        boolean rst = false;
        if (bytes != null && server != null) {
            Log.d(Pos.class.getSimpleName(), "request:" + TypeConvert.bytesToHexString(bytes));
            LibServer.sendtms(bytes);
            rst = true;
        }
        return rst;
    }

    /**
     * In Bluetooth mode this also attaches bluetoothListener to the manager; a second call
     * replaces the primary listener.
     */
    public void setOnPosListener(OnPosListener listener) {
        if (this.communicationMode == COMMUNICATION_MODE_BLUETOOTH) {
            this.bluetooth.setEventListener(this.bluetoothListener);
        }
        this.listener = listener;
    }

    /**
     * Needs the Bluetooth manager, so it works only with protocol_type 0 or 1; adding the same
     * listener twice makes it receive each event twice.
     */
    public void addOnPosListener(OnPosListener listener) {
        this.bluetooth.addEventListener(this.bluetoothListener);
        this.extraListeners.add(listener);
    }

    /**
     * Removes the first matching entry and detaches bluetoothListener from the manager.
     */
    public void removeOnCommunicationListener(OnPosListener listener) {
        this.bluetooth.removeEventListener(this.bluetoothListener);
        this.extraListeners.remove(listener);
    }

    /**
     * Parses one raw frame into a Packet and returns null if any check fails. The outer frame must
     * start with 2 or 3 and end with 64, and bytes 2 and 3 give the payload length, which is
     * counted from byte 4. The payload holds type, frame number, total, a 2-byte length and the
     * data. Example: 12 bytes with a payload length of 7 passes 7 <= 12 - 4, and an inner length
     * of 2 passes 2 <= 7 - 5.
     */
    public Packet getResponseData(byte[] responseData) {
        Packet packet = null;
        if (responseData != null && responseData.length >= 6) {
            int headChar = TypeConvert.byteToInt(responseData[0]);
            int endChar = TypeConvert.byteToInt(responseData[responseData.length - 1]);
            if ((headChar == 2 || headChar == 3) && endChar == 64) {
                byte[] dataLengthByte = new byte[2];
                System.arraycopy(responseData, 2, dataLengthByte, 0, 2);
                int dataLength = TypeConvert.bytesToInt(dataLengthByte);
                if (dataLength >= 5 && dataLength <= responseData.length - 4) {
                    byte[] realData = new byte[dataLength];
                    System.arraycopy(responseData, 4, realData, 0, dataLength);
                    int type = TypeConvert.byteToInt(realData[0]);
                    int frameNo = TypeConvert.byteToInt(realData[1]);
                    int total = TypeConvert.byteToInt(realData[2]);
                    byte[] dataLen = new byte[]{realData[3], realData[4]};
                    int len = TypeConvert.bytesToInt(dataLen);
                    if (len >= 0 && len <= dataLength - 5) {
                        byte[] data = new byte[len];
                        System.arraycopy(realData, 5, data, 0, len);
                        packet = new Packet(type, frameNo, total, data);
                    }
                }
            }
        }
        return packet;
    }

    /**
     * Transports other than Bluetooth enqueue a null device, so the cast yields null for them.
     */
    private FrameParser.FrameCallback responseListener = new FrameParser.FrameCallback() {
        @Override
        public void onFrame(byte[] frame, Object device) {
            if (frame != null) {
                String response1 = TypeConvert.bytesToHexString(frame);
                Log.d(Pos.class.getSimpleName(), "response:" + response1);
                handleMposResponse(frame, (BluetoothDevice) device);
            }
        }
    };

    /**
     * The primary listener is notified first, then the extras in the order they were added.
     */
    private void notifyResponse(int msgType, Object message, BluetoothDevice device) {
        if (this.listener != null) {
            this.listener.onResponse(msgType, message, device);
        }
        if (this.extraListeners != null) {
            for (int i = 0; i < this.extraListeners.size(); i++) {
                this.extraListeners.get(i).onResponse(msgType, message, device);
            }
        }
    }

    private AudioChannel.AudioListener audioListener = new AudioChannel.AudioListener() {
        @Override
        public void onReceive(byte[] bytes) {
            // Audio data skips FrameQueue and goes straight to handleMposResponse with no device.
            Pos.this.handleMposResponse(bytes, null);
        }

        @Override
        public void onHeadsetJackOn() {
            if (Pos.this.listener != null) {
                Pos.this.listener.onHeadsetJackOn();
            }
            if (Pos.this.extraListeners != null) {
                for (int i = 0; i < Pos.this.extraListeners.size(); i++) {
                    Pos.this.extraListeners.get(i).onHeadsetJackOn();
                }
            }
        }

        @Override
        public void onHeadsetJackOff() {
            if (Pos.this.listener != null) {
                Pos.this.listener.onHeadsetJackOff();
            }
            if (Pos.this.extraListeners != null) {
                for (int i = 0; i < Pos.this.extraListeners.size(); i++) {
                    Pos.this.extraListeners.get(i).onHeadsetJackOff();
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds Pos, so construction
     * needs a thread with a Looper, and every message here runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handleServerResponse((byte[]) msg.obj);
                    break;
                case 1:
                    // busy is cleared before listeners are told, so a listener may start another
                    // background command from onResponse.
                    Pos.busy = false;
                    Pos.this.notifyResponse(msg.arg1, new String((byte[]) msg.obj), null);
            }
        }
    };

    /**
     * Moves server data from the server's thread onto handler as message 0.
     */
    private DataCallback serverListener = new DataCallback() {
        @Override
        public void onData(byte[] data) {
            Message msg = Pos.this.handler.obtainMessage();
            msg.what = 0;
            msg.obj = data;
            Pos.this.handler.sendMessage(msg);
        }
    };

    private BluetoothManager.BluetoothEventListener bluetoothListener = new BluetoothManager.BluetoothEventListener() {
        @Override
        public void onScanFinished(List<BluetoothDevice> devices) {
            if (Pos.this.listener != null) {
                Pos.this.listener.onScanFinished(devices);
            }
            if (Pos.this.extraListeners.size() > 0) {
                for (OnPosListener listener : Pos.this.extraListeners) {
                    listener.onScanFinished(devices);
                }
            }
        }

        @Override
        public void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice newDevice, int rssi, byte[] extraData) {
            if (Pos.this.listener != null) {
                Pos.this.listener.onFoundDevice(devices, newDevice);
            }
            if (Pos.this.extraListeners.size() > 0) {
                for (OnPosListener listener : Pos.this.extraListeners) {
                    listener.onFoundDevice(devices, newDevice);
                }
            }
        }

        @Override
        public void onRead(byte[] data, BluetoothDevice device) {
            if (data != null) {
                String response = TypeConvert.bytesToHexString(data);
                Log.d(Pos.class.getSimpleName(), "onRead:" + response);
            }
            // The source device travels with the bytes so that parsed frames can be reported
            // against it.
            Pos.this.mposProtocol.enqueue(data, device);
        }

        @Override
        public void onConnected(BluetoothDevice device) {
            if (device != null) {
                if (Pos.this.listener != null) {
                    Pos.this.listener.onDeviceConnected(device);
                }
                if (Pos.this.extraListeners.size() > 0) {
                    for (OnPosListener listener : Pos.this.extraListeners) {
                        listener.onDeviceConnected(device);
                    }
                }
            } else {
                // A null device in onConnected is reported as error 12 rather than as a
                // connection.
                if (Pos.this.listener != null) {
                    Pos.this.listener.onError(12, "Unable to connect device");
                }
                if (Pos.this.extraListeners.size() > 0) {
                    for (OnPosListener listener : Pos.this.extraListeners) {
                        listener.onError(12, "Unable to connect device");
                    }
                }
            }
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            if (Pos.this.listener != null) {
                Pos.this.listener.onDeviceDisconnect(device);
            }

            if (Pos.this.extraListeners.size() > 0) {
                for (OnPosListener listener : Pos.this.extraListeners) {
                    listener.onDeviceDisconnect(device);
                }
            }
        }

        @Override
        public void onTick(int secondsRemain, boolean prepared, boolean connected,
                      List<BluetoothDevice> devices) {
            // Stored before notifying, so isPrepared already matches inside onTick callbacks.
            Pos.this.prepared = prepared;
            if (Pos.this.listener != null) {
                Pos.this.listener.onTick(secondsRemain, prepared, connected);
            }
            if (Pos.this.extraListeners.size() > 0) {
                for (OnPosListener listener : Pos.this.extraListeners) {
                    listener.onTick(secondsRemain, prepared, connected);
                }
            }
        }

        // RSSI updates reach only the primary listener.
        @Override
        public void onRssiUpdated(BluetoothDevice device, short rssi) {
            if (Pos.this.listener != null) {
                Pos.this.listener.onUpdateDeviceRssi(device, rssi);
            }
        }
    };

    /**
     * 处理从服务器传来的数据
     */
    private void handleServerResponse(byte[] bytes) {
        if (bytes != null) {
            Log.d(Pos.class.getSimpleName(), "response from server:" + TypeConvert.bytesToHexString(bytes));
        }
        byte[] response = libApp.responseServer(bytes);
        // 解析来自服务器的数据
        LibSmitApp.Frame frame = libApp.parseFrame(response);
        if (frame != null) {
            int msgType = frame.getMsgType();
            switch (msgType) {
                case 4096:   // 发送到mpos
                    send(frame.getBody());
                    break;
                case 4097:   // 向服务器发送请求
                    if (server != null) {
                        LibServer.send(frame.getBody());
                    }
                    break;
                default:
                    try {
                        notifyResponse(msgType, new String(frame.getBody()), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * 处理来自mpos的数据
     */
    private void handleMposResponse(byte[] data, BluetoothDevice device) {
        stopResend();
        String str;
        if (debugListener != null) {
            str = TypeConvert.bytesToHexString(data);
            debugListener.onRecv(str);
        }

        if (data != null) {
            str = TypeConvert.bytesToHexString(data);
            Log.d(Pos.class.getSimpleName(), "responseFromMpos:" + str);
        }

        byte[] response = libApp.responseMpos(data);
        LibSmitApp.Frame frame = libApp.parseFrame(response);
        if (frame != null) {
            int msgType = frame.getMsgType();
            switch (msgType) {
                case 4096:   // 发送到mpos
                    send(frame.getBody());
                    break;
                case 4097:
                    sendToServer(frame.getBody());
                    break;
                default:
                    try {
                        notifyResponse(msgType, new String(frame.getBody()), device);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Only Bluetooth mode starts anything; serial mode returns quietly and every other mode logs
     * an error.
     */
    public void start(String name, String version, String pin, String sn) {
        if (this.communicationMode == COMMUNICATION_MODE_BLUETOOTH) {
            this.bluetooth.start(name, version, pin, sn);
        } else if (this.communicationMode != COMMUNICATION_MODE_SERIAL_PORT) {
            Log.e(Pos.class.getSimpleName(), "In start: unknown communicationMode: " + communicationMode);
        }
    }

    /**
     * USB-to-serial and NONE fall into the default branch and only log.
     */
    public void stop() {
        switch (this.communicationMode) {
            case COMMUNICATION_MODE_BLUETOOTH:
                this.bluetooth.stop();
                break;
            case COMMUNICATION_MODE_AUDIO:
                if (audio != null) {
                    audio.stop();
                }
                break;
            case COMMUNICATION_MODE_USB:
                if (usbHost != null) {
                    usbHost.stop();
                }
                break;
            case COMMUNICATION_MODE_SERIAL_PORT:
                this.uartManager.closeAll();
                break;
            default:
                Log.e(Pos.class.getSimpleName(), "In stop: error communicationMode: " + communicationMode);
        }
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    /**
     * Needs the Bluetooth manager in any mode, whereas cancelScan does nothing outside Bluetooth
     * mode.
     */
    public void scan() {
        this.bluetooth.scan();
    }

    public void cancelScan() {
        if (this.communicationMode == COMMUNICATION_MODE_BLUETOOTH) {
            this.bluetooth.cancelScan();
        }
    }

    public void connect(String deviceAddress) {
        this.bluetooth.connect(deviceAddress);
    }

    public boolean connect(BluetoothDevice device) {
        return this.bluetooth.connect(device);
    }

    public void disconnect(String deviceName) {
        this.bluetooth.disconnect(deviceName);
    }

    /**
     * paramsObj must be null or a String, because both paths cast it. Commands 24585 to 24589 run
     * on a worker thread and return "" at once, with the result arriving as handler message 1. Any
     * other command runs on the caller's thread and returns the frame body as text, or "" when
     * there is no frame. Example: command 12301 yielding type 4097 is sent to the TMS server and
     * its body is returned.
     */
    public String exec(int cmd, Object paramsObj) {
        String param = null;
        byte[] response = null;
        switch (cmd) {
            // 在后台线程中执行, 结果通过handler回调
            case 24585:
            case 24586:
            case 24587:
            case 24588:
            case 24589:
                // busy is static, so it is shared by every Pos instance. While it is true, further
                // calls to these commands are dropped and return "". It is cleared when the
                // handler processes message 1, or when the library yields no frame.
                if (!busy) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Set up for the native side on this worker thread before the library
                            // request.
                            Pos.setEnv();
                            byte[] response = libApp.request(cmd,
                                    paramsObj == null ? null : ((String) paramsObj).getBytes());
                            LibSmitApp.Frame frame = libApp.parseFrame(response);
                            // With no frame, busy is cleared on the handler thread and listeners
                            // receive nothing.
                            if (frame == null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Pos.busy = false;
                                    }
                                });
                                return;
                            }
                            byte[] message = frame.getBody();
                            // arg1 carries the frame type that the handler passes to
                            // notifyResponse as msgType.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = frame.getMsgType();
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }
                    });
                    // Set before the thread starts, so a second call from the same thread sees
                    // busy and returns "".
                    busy = true;
                    thread.start();
                    return "";
                } else {
                    return "";
                }
            default:
                param = paramsObj == null ? null : (String) paramsObj;
                response = this.libApp.request(cmd, param == null ? null : param.getBytes());
                LibSmitApp.Frame frame = libApp.parseFrame(response);
                byte[] message = null;
                if (frame != null) {
                    message = frame.getBody();
                    switch (frame.getMsgType()) {
                        case 4096: // 发送到mpos
                            boolean rst = send(message);
                            Log.i("Pos", "rst=" + rst);
                            // For commands 28672 to 28674 the resend armed by send is cancelled at
                            // once, so these are never retransmitted.
                            switch (cmd) {
                                case 28672:
                                case 28673:
                                case 28674:
                                    stopResend();
                                    break;
                            }
                            break;
                        case 4097: // 向服务器发送请求
                            // Commands listed here pick the TMS server, and any other command goes
                            // to the main server.
                            switch (cmd) {
                                case 12289:
                                case 12290:
                                case 12297:
                                case 12298:
                                case 16384:
                                case 16385:
                                case 16386:
                                case 16387:
                                case 16388:
                                case 16389:
                                case 16390:
                                case 16391:
                                case 16392:
                                case 16393:
                                case 16394:
                                case 16395:
                                case 16396:
                                case 16397:
                                case 16398:
                                    sendToServer(message);
                                    break;
                                case 12301:
                                case 12302:
                                case 12303:
                                case 12304:
                                case 12305:
                                case 12306:
                                case 12307:
                                case 12308:
                                case 12309:
                                case 12310:
                                case 12311:
                                case 12312:
                                case 12313:
                                case 12315:
                                case 12319:
                                case 12320:
                                case 12321:
                                    sendToTms(message);
                                    break;
                                default:
                                    sendToServer(message);
                            }
                            break;
                        // A frame of type 16390 is reported only when the command had no
                        // parameter.
                        case 16390:
                            if (paramsObj == null && message != null) {
                                String status = new String(message);
                                notifyResponse(frame.getMsgType(), status, null);
                            }
                            break;
                        default:
                            if (message != null) {
                                notifyResponse(frame.getMsgType(), new String(message), null);
                            }
                    }
                }

                // The body is decoded with the platform default charset.
                String parameter = message == null ? "" : new String(message);
                return parameter;
        }
    }

    /**
     * Changes only the selector and creates no transport, so choosing a mode whose transport was
     * not built makes later calls fail.
     */
    public void setCommunicationMode(int mode) {
        this.communicationMode = mode;
    }

    public int getCommunicationMode() {
        return this.communicationMode;
    }

    public AudioChannel getAudio() {
        return this.audio;
    }

    /**
     * The mode switches to audio before the jack check, so it stays audio even when 6 is returned.
     * With the jack in, the channel starts and the first command depends on workMode: 1 or 3 run
     * exec(16385), 6 runs exec(8194), and any other value runs nothing. Returns -1 on success.
     */
    public int connectByAudio() {
        if (this.audio == null) {
            return ERROR_CODE_AUDIO_HAVE_NOT_INIT;
        }
        this.setCommunicationMode(COMMUNICATION_MODE_AUDIO);
        if (this.getAudio().isHeadsetPlugged()) {
            this.audio.start();
            switch (this.workMode) {
                case 3:
                case 1:
                    this.exec(16385, null);
                    break;
                case 6:
                    this.exec(8194, null);
                    break;
            }
        } else {
            return ERROR_CODE_AUDIO_HEADSET_JACK_OFF;
        }
        return ERROR_CODE_NONE;
    }

    /**
     * apply writes asynchronously, so getRecord called right after still sees the new values
     * because they are already in memory.
     */
    public void setRecord(String deviceSn, String path, int packNum) {
        SharedPreferences settings = this.context.getSharedPreferences(prefsName, prefsMode);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("deviceSn", deviceSn);
        editor.putString("path", path);
        editor.putInt("packNum", packNum);
        editor.apply();
    }

    /**
     * Missing values come back as "default" and -1; null is returned only if building the JSON
     * throws.
     */
    public String getRecord() {
        String rst = null;
        SharedPreferences settings = this.context.getSharedPreferences(prefsName, prefsMode);
        String deviceSn = settings.getString("deviceSn", "default");
        String path = settings.getString("path", "default");
        int packNum = settings.getInt("packNum", -1);
        try {
            JSONObject obj = new JSONObject();
            obj.put("deviceSn", deviceSn);
            obj.put("path", path);
            obj.put("packNum", packNum);
            rst = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    private void startResend(byte[] bytes) {
        if (resendCtrl != null) {
            resendCtrl.setCommand(bytes);
        }
    }

    private void stopResend() {
        if (resendCtrl != null) {
            resendCtrl.recvCommand();
        }
    }

    /**
     * resendCount is -1 when idle, 0 once armed and 1 to 3 after each retransmission. Example with
     * a 1000 ms timeout: the command is sent at 0 and resent at 1000, 2000 and 3000. At 4000 the
     * state is cleared and every listener gets error 13.
     */
    class ResendCtrl {

        private boolean enabled = true;
        private byte[] command = null;
        private int timeoutMs = -1;
        private int resendCount = -1;

        public ResendCtrl(int timeout) {
            this.timeoutMs = timeout;
            Log.i("ResendCtrl", "Init ResendCtrl, timeout = " + timeout);
        }

        /**
         * While a command is pending, new commands are ignored, including the retransmissions made
         * by send, so the first command stays the one repeated and its timer is not restarted.
         */
        public void setCommand(byte[] data) {
            if (resendCount == -1) {
                command = data;
                resendCount = 0;
                handler.postDelayed(resendTask, timeoutMs);
                Log.i("ResendCtrl", "In setCommand :data: " + TypeConvert.bytesToHexString(command));
            }
        }

        public void recvCommand() {
            clearCommand();
            Log.i("ResendCtrl", "recvCommand");
        }

        /**
         * Removing the queued task is what prevents a later resend or timeout error.
         */
        public void clearCommand() {
            handler.removeCallbacks(resendTask);
            command = null;
            resendCount = -1;
        }

        private Runnable resendTask = new Runnable() {
            @Override
            public void run() {
                resendOrTimeout();
            }
        };

        /**
         * Runs on the handler thread and reschedules itself after each retransmission until the
         * count reaches 3.
         */
        private void resendOrTimeout() {
            switch (resendCount) {
                case 0:
                case 1:
                case 2:
                    resendCount++;
                    Log.i("ResendCtrl", "--------------- Resend " + resendCount + " ---------------");
                    send(command);
                    handler.postDelayed(resendTask, timeoutMs);
                    break;
                case 3:
                    clearCommand();
                    if (listener != null) {
                        listener.onError(13, "No response receive");
                    }
                    if (extraListeners != null) {
                        for (int i = 0; i < extraListeners.size(); i++) {
                            extraListeners.get(i).onError(13, "No response receive");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * onTick and onFoundDevice come from the Bluetooth manager, and onError receives 12 for a
     * failed Bluetooth connection and 13 when retransmissions run out.
     */
    public interface OnPosListener {

        /**
         * 蓝牙搜索完成
         */
        void onScanFinished(List<BluetoothDevice> devices);

        /**
         * 蓝牙连接成功
         */
        void onDeviceConnected(BluetoothDevice device);

        /**
         * 断开连接
         */
        void onDeviceDisconnect(BluetoothDevice device);

        void onTick(int secondsRemain, boolean prepared, boolean connected);

        /**
         * 搜索到新设备
         */
        void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice newDevice);

        /**
         * usb连接成功
         */
        void onUsbConnected(UsbDevice usbDevice);

        /**
         * usb断开连接
         */
        void onUsbDisConnected(UsbDevice usbDevice);

        /**
         * usb返回连接失败
         */
        void onUsbConnectFailed(Exception exception, Object extra);

        /**
         * 耳机接入
         */
        void onHeadsetJackOn();

        /**
         * 耳机断开连接
         */
        void onHeadsetJackOff();

        void onUpdateDeviceRssi(BluetoothDevice device, short rssi);

        /**
         * 接受执行结果
         */
        void onResponse(int msgType, Object message, BluetoothDevice device);

        void onError(int errorCode, String errorMsg);
    }

    public enum UsbResType {
        DATALEN,
        DATA
    }


    /**
     * Receives hex text of each outgoing command, retransmissions included, and of each incoming
     * frame or audio chunk before it is processed.
     */
    public interface OnPosDebugListener{
        void onSend(String data);
        void onRecv(String data);
    }

    public void setOnPosDebugListener(OnPosDebugListener listener){
        this.debugListener = listener;
    }
}
