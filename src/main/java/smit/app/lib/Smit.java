/*
 * Wraps one Pos instance behind a facade that opens a Bluetooth, UART, USB or audio link to a card
 * reader, runs an automatic authentication handshake and then relays commands and replies to the
 * application. A JSON configuration string is parsed once in init for the work mode, the
 * old-protocol flag and the auth type, and the same string is handed unchanged to Pos. Every Pos
 * callback arrives in posListener. While taskType is TASK_CONNECT and authType is AUTH_TYPE_AUTO,
 * it turns each handshake reply into the next request and reports onDeviceConnected only after the
 * last step succeeds. Otherwise replies and errors are forwarded to the registered OnSmitListener,
 * and exec() resets taskType so that application commands always take the forwarding path.
 */
package smit.app.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import smit.sdk.BluetoothManager;
import smit.sdk.VersionInfo;

/***
 * ReaderManual(Smit)
 *
 */

public class Smit {

    // communication mode
    public static final int COMMUNICATION_MODE_NONE = -1;
    /**
     * Stored in Pos through setCommunicationMode; connect() always switches to
     * COMMUNICATION_MODE_BLUETOOTH before selecting the device, so a Bluetooth connect overrides
     * any mode chosen earlier.
     */
    public static final int COMMUNICATION_MODE_BLUETOOTH = 0;
    public static final int COMMUNICATION_MODE_AUDIO = 1;
    public static final int COMMUNICATION_MODE_SERIAL_PORT = 2;
    public static final int COMMUNICATION_MODE_USB = 3;
    public static final int COMMUNICATION_MODE_USB_TO_SERIAL = 4;

    // current running task
    public static final int TASK_NONE = -1;
    /**
     * taskType holds one of these. posListener branches only on TASK_CONNECT,
     * TASK_CONNECT_BY_AUDIO and TASK_CONNECT_BY_SERIAL_UART, and any other value sends a
     * MSG_TYPE_SYNC_WKEY reply straight to the listener.
     */
    public static final int TASK_CONNECT = 4;
    public static final int TASK_CONNECT_BY_AUDIO = 8;
    public static final int TASK_CONNECT_BY_SERIAL_UART = 9;
    public static final int TASK_CONNECT_BY_USB = 10;
    public static final int TASK_CONNECT_BY_USB_TO_SERIAL = 11;

    //encrypt mode
    public static final int ENCRYPT_MODE_PLAIN = 0;
    public static final int ENCRYPT_MODE_FIXED = 1;
    public static final int ENCRYPT_MODE_DYNAMIC = 2;

    // encrypt type
    public static final int ENCRYPT_TYPE_NONE = 0;
    public static final int ENCRYPT_TYPE_FIXED_KEY = 1;
    public static final int ENCRYPT_TYPE_DYNAMIC_KEY = 2;

    // result code
    public static final int SMIT_SUCCESS = 1;
    public static final int SMIT_FAIL = 2;
    public static final int SMIT_TIMEOUT = 3;
    public static final int SMIT_CANCELED = 4;
    public static final int SMIT_NOT_CONNECTED = 5;
    public static final int SMIT_NO_ERROR = 6;

    /**
     * The error codes continue the same numbering, so every SMIT_* value from 1 to 13 is distinct
     * and a listener can switch on them directly.
     */
    public static final int SMIT_ERROR_PARAM = 7;
    public static final int SMIT_ERROR_CONNECT = 8;
    public static final int SMIT_ERROR_READ_CARD_DATA = 9;
    public static final int SMIT_ERROR_READ_PIN = 10;
    public static final int SMIT_ERROR_AUDIO_HEADSET_JACK_OFF = 11;
    public static final int SMIT_CONNECT_FAILED = 12;
    public static final int SMIT_COMMUNICATION_TIMEOUT = 13;

    // working mode
    public static final int WORK_MODE_ALL = 1;
    public static final int WORK_MODE_BBPOS = 2;
    public static final int WORK_MODE_3RD = 3;
    public static final int WORK_MODE_EX_MPOS = 4;
    public static final int TEST_MODE_EX_MPOS = 5;
    public static final int WORK_MODE_ONLY_MPOS = 6;
    public static final int WORK_MODE_ONLY_SERVER = 7;
    public static final int WORK_MODE_XLCARD = 8;

    // Authentication type
    public static final int AUTH_TYPE_AUTO = 0;
    public static final int AUTH_TYPE_MANUAL = 1;

    // Protocol type
    public static final int PROTOCOL_TYPE_SPP = 0;
    public static final int PROTOCOL_TYPE_GATT = 1;
    public static final int PROTOCOL_TYPE_AUTO = 2;

    /**************** Common transaction message type ***************/

    public static final int MSG_TYPE_SERVER = 4097;

    /**
     * Command identifiers passed as cmd to exec and echoed back as cmd in onResponse. On the old
     * protocol the handshake chains MSG_TYPE_DEVICE_INFO, MSG_TYPE_DEVICE_AUTH,
     * MSG_TYPE_EXTERNAL_AUTH and MSG_TYPE_SYNC_WKEY in that order.
     */
    public static final int MSG_TYPE_MPOS = 4096;
    public static final int MSG_TYPE_LOGIN = 16384;
    public static final int MSG_TYPE_DEVICE_INFO = 16385;
    public static final int MSG_TYPE_EXTERNAL_AUTH = 16386;
    public static final int MSG_TYPE_DEVICE_AUTH = 16387;
    public static final int MSG_TYPE_SYNC_WKEY = 16388;
    public static final int MSG_TYPE_READ_MAG = 16389;
    public static final int MSG_TYPE_GET_PIN_INFO = 16390;
    public static final int MSG_TYPE_READ_IC = 16391;
    public static final int MSG_TYPE_GET_IC_PIN = 16392;
    public static final int MSG_TYPE_CONSUME_ONLINE = 16393;
    public static final int MSG_TYPE_CONSUME_SIGNATURE = 16394;
    public static final int MSG_TYPE_GET_FIRMWARE_INFO = 16399;
    public static final int MSG_TYPE_UPDATE_FIRMWARE = 16400;
    public static final int MSG_TYPE_UPDATE_SCHEDULE = 16401;
    public static final int MSG_TYPE_SYNC_WKEY_FROM_SERVER = 16402;
    public static final int MSG_TYPE_READ_CARD = 16403;
    public static final int MSG_TYPE_GET_BUSINESS_LIB_VERSION = 16404;
    public static final int MSG_TYPE_UPDATE_FIRMWARE_SET_STATUS = 16405;
    public static final int MSG_TYPE_READ_IC_PART_DATA = 16407;
    public static final int MSG_TYPE_READ_IC_PIN_PAN = 16408;
    public static final int MSG_TYPE_READ_FLASH_DATA = 16409;
    public static final int MSG_TYPE_RESET_MPOS = 16410;
    public static final int MSG_TYPE_GET_DOL_TAG_VALUE = 16411;

    public static final int MSG_TYPE_SERVER_LOGIN = 12288;

    /**************** call cd commands  ***************/
    public static final int MSG_TYPE_CD_SEND_DATA = 8791;
    public static final int MSG_TYPE_CD_CHAR_STATUS = 8792;
    public static final int MSG_TYPE_CD_CURSOR_STATUS = 8793;
    public static final int MSG_TYPE_CD_CURSOR_MOVE = 8794;
    public static final int MSG_TYPE_CD_INIT = 8795;
    public static final int MSG_TYPE_CD_CLEAR = 8796;
    public static final int MSG_TYPE_CD_CURSOR_CLEAR = 8797;

    /**************** call bbpos command  ***************/
    public static final int MSG_TYPE_BBPOS_DEVICE_INFO = 20480;
    public static final int MSG_TYPE_BBPOS_AUTH = 20481;
    public static final int MSG_TYPE_BBPOS_CHECK_CARD = 20482;
    public static final int MSG_TYPE_BBPOS_START_EMV = 20483;
    public static final int MSG_TYPE_BBPOS_SET_AMOUNT = 20484;
    public static final int MSG_TYPE_BBPOS_CANCEL_SET_AMOUNT = 20485;
    public static final int MSG_TYPE_BBPOS_CANCEL_SELECT_APPLICATION = 20486;
    public static final int MSG_TYPE_BBPOS_START_PIN_ENTRY = 20487;
    public static final int MSG_TYPE_BBPOS_BYPASS_PIN_ENTRY = 20488;
    public static final int MSG_TYPE_BBPOS_SEND_PIN_ENTRY = 20489;
    public static final int MSG_TYPE_BBPOS_CANCEL_PIN_ENTRY = 20490;
    public static final int MSG_TYPE_BBPOS_SEND_FINAL_CONFIRM_RESULT = 20491;
    public static final int MSG_TYPE_BBPOS_CANCEL_CHECK_CARD = 20492;
    public static final int MSG_TYPE_BBPOS_GET_EMV_CARD_DATA = 20495;
    public static final int MSG_TYPE_BBPOS_GET_EMV_CARD_NUMBER = 20496;
    public static final int MSG_TYPE_BBPOS_GET_MAGSTRIPE_CARD_NUMBER = 20497;
    public static final int MSG_TYPE_BBPOS_ENCRYPT_DATA = 20498;
    public static final int MSG_TYPE_BBPOS_SET_READ_CARD_MODE = 20493;
    public static final int MSG_TYPE_BBPOS_SELECT_APPLICATION = 20494;

    /****************** xlgascard  ***************/
    public static final int MSG_TYPE_XLCARD_EXTERNAL_AUTH = 24576;
    public static final int MSG_TYPE_XLCARD_DEVICE_AUTH = 24577;
    public static final int MSG_TYPE_XLCARD_GET_TSK = 24578;
    public static final int MSG_TYPE_XLCARD_READ_GAS_CARD = 24579;
    public static final int MSG_TYPE_XLCARD_WRITE_GAS_CARD = 24580;
    public static final int MSG_TYPE_XLCARD_VERIFY_GAS_CARD = 24581;
    public static final int MSG_TYPE_XLCARD_GET_RANDOM = 24582;
    public static final int MSG_TYPE_XLCARD_SYNC_AUTH_KEY = 24583;
    public static final int MSG_TYPE_XLCARD_DETECT_GAS_CARD = 24584;
    public static final int MSG_TYPE_XLBUSCARD_INIT = 24585;
    public static final int MSG_TYPE_XLBUSCARD_RECORD_QUERY = 24586;
    public static final int MSG_TYPE_XLBUSCARD_CHECK = 24587;
    public static final int MSG_TYPE_XLBUSCARD_RECHARGE_REQUEST = 24588;
    public static final int MSG_TYPE_XLBUSCARD_RECHARGE = 24589;
    public static final int MSG_TYPE_XLBUSCARD_SET_COMMUNICATION_TYPE = 24590;

    /****************** Cashier Desk   ***************/
    public static final int MSG_TYPE_CASHIER_DESK_SET_AMOUNT = 28672;
    public static final int MSG_TYPE_CASHIER_DESK_SET_CHARACTER = 28673;
    public static final int MSG_TYPE_CASHIER_DESK_CLEAR = 28674;

    /**
     * MSG_TYPE_MPOS_DEVICE_INFO shares the handshake branch with MSG_TYPE_DEVICE_INFO. During a
     * TASK_CONNECT with auto auth, its reply also triggers requestDeviceAuth instead of being
     * forwarded.
     */
    public static final int MSG_TYPE_MPOS_GET_RAND = 8192;
    public static final int MSG_TYPE_MPOS_FIRMWARE_INFO = 8195;
    public static final int MSG_TYPE_MPOS_EXTERNAL_AUTH = 8193;
    public static final int MSG_TYPE_MPOS_DEVICE_INFO = 8194;
    public static final int MSG_TYPE_MPOS_READ_MAG = 8198;
    public static final int MSG_TYPE_MPOS_FIRMWARE_STM32_INFO = 8196;
    public static final int MSG_TYPE_MPOS_FIRMWARE_THK88_INFO = 8197;
    public static final int MSG_TYPE_MPOS_SYNC_WKEY = 8199;
    public static final int MSG_TYPE_MPOS_GET_PIN_INFO = 8200;
    public static final int MSG_TYPE_MPOS_READ_IC = 8201;
    public static final int MSG_TYPE_MPOS_READ_BLUETOOTH_VERSION = 8202;

    public static final int MSG_TYPE_MPOS_READ_MAG_IC = 8204;
    public static final int MSG_TYPE_MPOS_READ_MAG_TIMEOUT = 8205;
    public static final int MSG_TYPE_MPOS_READ_MAG_ERROR = 8206;
    public static final int MSG_TYPE_MPOS_READ_IC_ERROR = 8207;

    public static final int MSG_TYPE_MPOS_CANCEL_TRADE = 8203;

    // Common
    public static final int MSG_TYPE_TRADE_TIMEOUT = 16396;
    public static final int MSG_TYPE_CANCEL_TRADE = 16395;
    public static final int MSG_TYPE_TRADE_ERROR = 16397;
    public static final int MSG_TYPE_GET_DEVICE_VOLTAGE = 16406;

    /****************  IC consume  ***************/
    public static final int MSG_TYPE_IC_BACK_DATA = 16398;

    /**************** Ex MPOS transaction message type ***************/

    // Ex display
    public static final int MSG_TYPE_EX_DP_CLEAR_SCREEN = 8704;
    public static final int MSG_TYPE_EX_DP_SET_DISPLAY_MODE = 8705;
    public static final int MSG_TYPE_EX_DP_SET_REFRESH_MODE = 8706;
    public static final int MSG_TYPE_EX_DP_SET_CURSOR_POSITION = 8707;
    public static final int MSG_TYPE_EX_DP_GET_CURSOR_POSITION = 8708;
    public static final int MSG_TYPE_EX_DP_GET_LCD_ATTRIBUTE = 8709;
    public static final int MSG_TYPE_EX_DP_DISPLAY_BITMAP = 8710;
    public static final int MSG_TYPE_EX_DP_DRAW_HORIZONTAL_LINE = 8711;
    public static final int MSG_TYPE_EX_DP_DRAW_RECTANGLE = 8712;
    public static final int MSG_TYPE_EX_DP_REFRESH = 8713;
    public static final int MSG_TYPE_EX_DP_SET_BACKLIGHT = 8714;
    public static final int MSG_TYPE_EX_DP_GET_FONT_SIZE = 8715;
    public static final int MSG_TYPE_EX_DP_SET_FONT_COLOUR = 8716;
    public static final int MSG_TYPE_EX_DP_DISPLAY_STRING = 8717;
    public static final int MSG_TYPE_EX_DP_DISPLAY_BATTERY_LEVEL = 8718;

    // Ex keyboard
    public static final int MSG_TYPE_EX_KEY_VALUE_WITHOUT_TIMEOUT = 8719;
    public static final int MSG_TYPE_EX_KEY_VALUE_WITH_TIMEOUT = 8720;
    public static final int MSG_TYPE_EX_KEY_INPUT_STRING = 8721;

    // Ex file
    public static final int MSG_TYPE_EX_FILE_OPEN = 8722;
    public static final int MSG_TYPE_EX_FILE_CLOSE = 8723;
    public static final int MSG_TYPE_EX_FILE_READ = 8724;
    public static final int MSG_TYPE_EX_FILE_WRITE = 8725;
    public static final int MSG_TYPE_EX_FILE_MOVE_RECORD_POINTER = 8726;
    public static final int MSG_TYPE_EX_FILE_GET_LENGTH = 8727;
    public static final int MSG_TYPE_EX_FILE_DELETE = 8728;
    public static final int MSG_TYPE_EX_FILE_WHETHER_EXIST = 8729;
    public static final int MSG_TYPE_EX_FILE_RENAME = 8730;
    public static final int MSG_TYPE_EX_FILE_GET_RECORD_POSITION = 8731;
    public static final int MSG_TYPE_EX_FILE_GET_USAGE_STATE = 8732;

    // Ex magnetic card
    public static final int MSG_TYPE_EX_MAG_OPEN = 8733;
    public static final int MSG_TYPE_EX_MAG_CLOSE = 8734;
    public static final int MSG_TYPE_EX_MAG_READ_ASYMMETRIC = 8735;
    public static final int MSG_TYPE_EX_MAG_READ_AUTHENTICATION = 8736;
    public static final int MSG_TYPE_EX_MAG_READ_SYMMETRIC = 8737;
    public static final int MSG_TYPE_EX_MAG_REOPEN = 8798;

    // Ex IC card
    public static final int MSG_TYPE_EX_IC_SET_TYPE = 8738;
    public static final int MSG_TYPE_EX_IC_CHECK = 8739;
    public static final int MSG_TYPE_EX_IC_POWER_ON = 8740;
    public static final int MSG_TYPE_EX_IC_POWER_OFF = 8741;
    public static final int MSG_TYPE_EX_IC_COMMUNICATION = 8742;

    // Ex NFC
    public static final int MSG_TYPE_EX_NFC_SET_TYPE = 8743;
    public static final int MSG_TYPE_EX_NFC_POWER_ON = 8744;
    public static final int MSG_TYPE_EX_NFC_POWER_OFF = 8745;
    public static final int MSG_TYPE_EX_NFC_COMMUNICATION = 8746;

    // Ex security
    public static final int MSG_TYPE_EX_SR_READ_DEVICE_INFO = 8747;
    public static final int MSG_TYPE_EX_SR_GET_RANDOM = 8748;
    public static final int MSG_TYPE_EX_SR_DEVICE_AUTH = 8749;
    public static final int MSG_TYPE_EX_SR_UPDATE_PUBKEY_ONLINE = 8750;
    public static final int MSG_TYPE_EX_SR_EXTERNAL_AUTH = 8751;
    public static final int MSG_TYPE_EX_SR_UPDATE_SECRET_KEY = 8752;
    public static final int MSG_TYPE_EX_SR_FILL_PUBLIC_KEY = 8753;
    public static final int MSG_TYPE_EX_SR_CREATE_SECRET_KEY = 8754;
    public static final int MSG_TYPE_EX_SR_WRITE_DEVICE_INFO = 8755;

    // Ex password keyboard
    public static final int MSG_TYPE_EX_PW_INPUT_SYMMETRIC = 8756;
    public static final int MSG_TYPE_EX_PW_LOAD_MAIN_KEY = 8757;
    public static final int MSG_TYPE_EX_PW_ENCRYPT_DECRYPT = 8758;
    public static final int MSG_TYPE_EX_PW_CALCULATE_MAC = 8759;
    public static final int MSG_TYPE_EX_PW_LOAD_WORK_KEY = 8760;
    public static final int MSG_TYPE_EX_PW_INPUT_RSA = 8761;
    public static final int MSG_TYPE_EX_PW_INPUT_TWO_CLASS = 8762;

    // Ex printer
    public static final int MSG_TYPE_EX_PRINT_INITIALIZATION = 8763;
    public static final int MSG_TYPE_EX_PRINT_GET_STATUS = 8764;
    public static final int MSG_TYPE_EX_PRINT_PAPER_FEED = 8765;
    public static final int MSG_TYPE_EX_PRINT_SET_FONT_LIBRARY = 8766;
    public static final int MSG_TYPE_EX_PRINT_SET_VERTICAL_SPACING = 8767;
    public static final int MSG_TYPE_EX_PRINT_SET_CONCENTRATION = 8768;
    public static final int MSG_TYPE_EX_PRINT_SET_FONT = 8769;
    public static final int MSG_TYPE_EX_PRINT = 8770;

    // Ex pboc
    public static final int MSG_TYPE_EX_PBOC_SET_PUBLIC_KEY = 8771;
    public static final int MSG_TYPE_EX_PBOC_SET_AID = 8772;
    public static final int MSG_TYPE_EX_PBOC_SET_TRADE_ATTRIBUTE = 8773;
    public static final int MSG_TYPE_EX_PBOC_SET_SIMPLE_PROCESS = 8774;
    public static final int MSG_TYPE_EX_PBOC_SET_STANDARD_PROCESS = 8775;
    public static final int MSG_TYPE_EX_PBOC_SET_SECOND_AUTH = 8776;
    public static final int MSG_TYPE_EX_PBOC_QPBOC_PROCESS = 8777;
    public static final int MSG_TYPE_EX_PBOC_GET_FIELD_DATA = 8778;

    // Ex terminal management
    public static final int MSG_TYPE_EX_TM_LED_FLASHING = 8780;
    public static final int MSG_TYPE_EX_TM_BEEPER = 8779;
    public static final int MSG_TYPE_EX_TM_SCAN = 8781;
    public static final int MSG_TYPE_EX_TM_SET_TIME_DATE = 8782;
    public static final int MSG_TYPE_EX_TM_GET_TIME_DATE = 8783;
    public static final int MSG_TYPE_EX_TM_SET_PARAMETER = 8784;
    public static final int MSG_TYPE_EX_TM_GET_PARAMETER = 8785;
    public static final int MSG_TYPE_EX_TM_CANCEL_RESET = 8786;
    public static final int MSG_TYPE_EX_TM_GET_FIRMWARE_INFO = 8787;

    public static final int MSG_TYPE_EX_DECRYPT_TRACK_DATA = 8788;
    public static final int MSG_TYPE_EX_ENCRYPT_PIN_DATA = 8789;
    public static final int MSG_TYPE_EX_ENCRYPT_PIN_WITH_PAN = 8790;
    public static final int MSG_TYPE_EX_INPUT_PIN = 8799;
    public static final int MSG_TYPE_EX_UNPLOAD_PIN = 8800;
    public static final int MSG_TYPE_EX_INPUT_PIN_CANCEL = 8801;
    public static final int MSG_TYPE_EX_INPUT_PIN_TIMEOUT = 8802;
    public static final int MSG_TYPE_READ_ALL_CARD = 8803;
    public static final int MSG_TYPE_DISPLAY_PAN = 8808;
    public static final int MSG_TYPE_SMKEY_ENCRYPT_DATA = 8804;
    public static final int MSG_TYPE_UPDATE_PUBLIC_KEY_ONLINE = 8805;
    public static final int MSG_TYPE_GET_TSK = 8806;
    public static final int MSG_TYPE_UPDATE_MAIN_KEY = 8807;
    public static final int MSG_TYPE_KEY_DELETE = 8809;
    public static final int MSG_TYPE_SERVER_RETURN_ICDATA = 12300;
    public static final int MSG_TYPE_SERVER_GET_MSG_INFO = 12301;
    public static final int MSG_TYPE_SERVER_GET_MSG_LIST = 12302;
    public static final int MSG_TYPE_SERVER_DELETE_FILE = 12319;

    /**************** Server transaction message type ***************/

    public static final int MSG_TYPE_SERVER_REGISTER = 12289;
    public static final int MSG_TYPE_SERVER_FIND_PASSWORD = 12290;
    /**
     * requestDeviceAuth sends this instead of MSG_TYPE_DEVICE_AUTH in WORK_MODE_ONLY_SERVER.
     * posListener has no case for it, so its reply is forwarded to the listener instead of
     * advancing the handshake.
     */
    public static final int MSG_TYPE_SERVER_DEVICE_AUTH = 12291;
    public static final int MSG_TYPE_SERVER_GET_RANDOM = 12292;
    public static final int MSG_TYPE_SERVER_EXTERNAL_AUTH = 12293;
    /**
     * syncWorkKey sends this in WORK_MODE_ONLY_MPOS and WORK_MODE_ONLY_SERVER; its reply also
     * lands in the default forwarding branch.
     */
    public static final int MSG_TYPE_SERVER_UPDATE_KEY_ONLINE = 12294;
    public static final int MSG_TYPE_SERVER_GET_PLATFORM_NUMBER = 12295;
    public static final int MSG_TYPE_SERVER_CARD_CONSUME = 12296;
    public static final int MSG_TYPE_SERVER_GET_RECORD_LIST = 12297;
    public static final int MSG_TYPE_SERVER_GET_RECORD_DETAIL = 12298;
    public static final int MSG_TYPE_SERVER_SIGNATURE = 12299;
    public static final int MSG_TYPE_SERVER_MSG_MARK_AS_READ = 12303;
    public static final int MSG_TYPE_SERVER_GET_UPDATE_STATUS = 12304;
    public static final int MSG_TYPE_SERVER_UPDATE_FIRMWARE = 12305;
    public static final int MSG_TYPE_SERVER_COMMODITY_ADD = 12306;
    public static final int MSG_TYPE_SERVER_COMMODITY_DELETE = 12307;
    public static final int MSG_TYPE_SERVER_COMMODITY_MODIFY = 12308;
    public static final int MSG_TYPE_SERVER_COMMODITY_SEARCH = 12309;
    public static final int MSG_TYPE_SERVER_COMMODITY_GET_ALL = 12310;
    public static final int MSG_TYPE_SERVER_COMMODITY_INFO = 12311;
    public static final int MSG_TYPE_SERVER_UPLOAD = 12312;
    public static final int MSG_TYPE_SERVER_UPLOAD_FINISH = 12313;
    public static final int MSG_TYPE_SERVER_DOWNLOAD_REQUEST = 12314;
    public static final int MSG_TYPE_SERVER_DOWNLOAD = 12315;
    public static final int MSG_TYPE_SERVER_VERIFY_CODE = 12316;
    public static final int MSG_TYPE_SERVER_AMOUNTS_AND_RATES = 12317;
    public static final int MSG_TYPE_SERVER_UPDATE_PASSWORD = 12318;
    public static final int MSG_TYPE_SERVER_GET_HELP = 12320;
    public static final int MSG_TYPE_SERVER_GET_LINK = 12321;
    public static final int MSG_TYPE_SERVER_GET_MY_INFO = 12322;
    public static final int MSG_TYPE_SERVER_UPDATE_PHOTO = 12323;
    public static final int MSG_TYPE_SERVER_DEVICE_AUTH_COMMON = 12324;
    public static final int MSG_TYPE_SERVER_GET_DEVICES = 12325;
    public static final int MSG_TYPE_SERVER_BIND_DEVICE = 12326;
    public static final int MSG_TYPE_SERVER_UNBIND_DEVICE = 12327;

    // Built-in key material, not referenced in this class
    private static String symmetricKey = "SYMMETRIC_KEY_PLACEHOLDER";
    private static String symmetricKeyCopy = "SYMMETRIC_KEY_PLACEHOLDER";
    private static String altSymmetricKey = "ALT_SYMMETRIC_KEY_PLACEHOLDER";
    private static String altSymmetricKeyCopy = "ALT_SYMMETRIC_KEY_PLACEHOLDER";
    private static String asymmetricKeyHex = "ASYMMETRIC_KEY_PLACEHOLDER";
    private static String altAsymmetricKeyHex = "ALT_ASYMMETRIC_KEY_PLACEHOLDER";

    /**
     * Kept only for the toasts shown on headset-jack events.
     */
    private Context context;
    /**
     * Created at the end of init and never replaced, so every delegating method and both listener
     * adapters work against the same Pos.
     */
    private Pos pos;

    /**
     * Receives forwarded replies, errors, connection and scan events. Every call site checks for
     * null, so events that arrive before a listener is set are dropped.
     */
    private OnSmitListener listener;
    /**
     * Notified when a MSG_TYPE_SYNC_WKEY reply arrives while taskType is TASK_CONNECT_BY_AUDIO.
     */
    private OnSmitAudioListener audioListener;
    /**
     * Receives the RSSI updates Pos reports for Bluetooth devices.
     */
    private OnSmitExListener exListener;
    /**
     * Receives the raw sent and received command strings forwarded by posDebugListener.
     */
    private OnSmitDebugListener debugListener;

    /**
     * Decides whether posListener treats a reply as a handshake step. connect, openUart,
     * connectByAudio and onUsbConnected set it; exec sets TASK_NONE so that later replies are
     * forwarded.
     */
    private int taskType = TASK_NONE;
    /**
     * Set true when a handshake completes or when manual auth skips it. Set false by closeUart, a
     * failed openUart, or a disconnect reported while a listener is registered.
     */
    private boolean connected = false;
    /**
     * Starts at 3, the value of WORK_MODE_3RD, and keeps it when the configuration has no readable
     * work_mode.
     */
    private int workMode = 3;
    /**
     * Stays AUTH_TYPE_AUTO unless the configuration carries a numeric auth_type.
     */
    private int authType = AUTH_TYPE_AUTO;
    /**
     * True only when is_old_protocol is 1. It picks MSG_TYPE_DEVICE_INFO rather than
     * MSG_TYPE_EX_SR_READ_DEVICE_INFO as the first handshake request.
     */
    private boolean useOldProtocol = false;
    /**
     * Filled from pos_random in a successful MSG_TYPE_EX_SR_GET_RANDOM reply and sent back by
     * sendExternalAuth two steps later.
     */
    private String posRandom = "";
    /**
     * Taken from device_sn in a device-info reply; null until the first one arrives, and then
     * reused by requestDeviceAuth and syncWorkKey.
     */
    private String deviceSerial;
    private String extraInfo = "";

    /**
     * Defaults to plaintext, SPP and WORK_MODE_3RD, then runs the same init as the JSON
     * constructor.
     */
    public Smit(Context context) {
        int type = ENCRYPT_MODE_PLAIN;
        String key = null;
        // The text built here carries protocol_type 0, work_mode 3 and encrypt_type.type 0. init
        // reads only work_mode from it, and Pos receives the whole string.
        String value = "{" +
                "\"protocol_type\":" + PROTOCOL_TYPE_SPP + "," +
                "\"work_mode\":" + WORK_MODE_3RD + "," +
                "\"encrypt_type\":{" +
                "\"type\":" + type + "," +
                "\"key\":\"" + key + "\"" +
                "}}";

        init(context, value);
    }

    /**
     * Same defaults as the plain constructor, but carries the caller's encryption type and key to
     * Pos.
     */
    public Smit(Context context, int type, String key) {
        // This concatenated text is used only if building the JSONObject below throws; otherwise
        // encryptObject.toString() replaces it, and JSONObject does the quoting of the key.
        String value = "{" +
                "\"protocol_type\":" + PROTOCOL_TYPE_SPP + "," +
                "\"work_mode\":" + WORK_MODE_3RD + "," +
                "\"encrypt_type\":{" +
                "\"type\":" + type + "," +
                "\"key\":\"" + key + "\"" +
                "}}";
        try {
            JSONObject encryptTypeJson = new JSONObject();
            encryptTypeJson.put("type", type);
            encryptTypeJson.put("key", key);

            JSONObject encryptObject = new JSONObject();
            encryptObject.put("protocol_type", PROTOCOL_TYPE_SPP);
            encryptObject.put("work_mode", WORK_MODE_3RD);
            encryptObject.put("encrypt_type", encryptTypeJson);
            value = encryptObject.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        init(context, value);
    }

    /*
     * 字段名   类型   说明
     * protocol_type    int 协议类型，0：PROTOCOL_TYPE_SPP，1：PROTOCOL_TYPE_GATT，2：PROTOCOL_TYPE_AUTO
     * work_mode        int 工作模式，见 WORK_MODE_*
     * is_old_protocol  int 为1时使用旧协议
     * auth_type        int 认证类型，0：自动，1：手动
     * encrypt_type     JSONObject  数据加密类型
     * type             int 加密类型，0：明文，1：静态主密钥，2：动态主密钥
     * key              随着类型变化
     *
     */

    public Smit(Context context, String jsonObject) {
        // Takes a caller-built configuration such as
        // {"work_mode":3,"auth_type":1,"is_old_protocol":1}; nothing beyond the fields init reads
        // is checked here.
        init(context, jsonObject);
    }

    /**
     * Logs the library version on every construction, under the class's simple name as the tag.
     */
    private void logVersion() {
        Log.i(getClass().getSimpleName(), "Version: JV " + VersionInfo.getVersion());
    }

    /**
     * Parses the three fields Smit uses itself, then builds Pos from the untouched string and
     * registers both listener adapters. Any parse failure just leaves the defaults in place.
     */
    private void init(Context context, String jsonObject) {
        this.context = context;
        logVersion();
        try {
            JSONObject object = new JSONObject(jsonObject);
            // getInt throws when work_mode is missing or not numeric. The outer catch then skips
            // is_old_protocol and auth_type too, so all three keep their defaults.
            workMode = object.getInt("work_mode");
            if (object.has("is_old_protocol")) {
                int is_old_protocol = object.getInt("is_old_protocol");
                Log.d("Smit", "is_old_protocol = " + is_old_protocol);
                // Any other value, such as 0 or 2, leaves useOldProtocol false.
                if (is_old_protocol == 1) {
                    useOldProtocol = true;
                    Log.d("Smit", "use old protocol");
                }
            }
            // The inner try lets a missing auth_type fall back to AUTH_TYPE_AUTO without
            // discarding the work_mode and is_old_protocol values already read.
            try {
                authType = object.getInt("auth_type");
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Runs whether or not parsing succeeded, and Pos receives the same raw string, including
        // protocol_type and encrypt_type, which Smit never reads.
        pos = new Pos(context, jsonObject);
        // Registered here so that Pos callbacks are handled even before setOnSmitListener is
        // called.
        pos.setOnPosListener(posListener);
        pos.setOnPosDebugListener(posDebugListener);
    }

    public String getVersion() {
        return VersionInfo.getVersion();
    }

    /**
     * Delegates to the audio object held by Pos; it reflects the jack state, not the connected
     * flag.
     */
    public boolean isHeadsetJackOn() {
        return pos.getAudio().isHeadsetPlugged();
    }

    public int getCommunicationMode() {
        return pos.getCommunicationMode();
    }

    /**
     * Changes only the Pos mode; taskType and connected are left as they are.
     */
    public void setCommunicationMode(int communicationMode) {
        pos.setCommunicationMode(communicationMode);
    }

    /**
     * Reports Smit's own flag, which turns true only after a handshake or a manual-auth link, not
     * when the underlying socket opens.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Get Pos SDK instance
     *
     * @return Pos instance
     */
    public Pos getPos() {
        return pos;
    }

    /**
     * Get bluetooth instance
     *
     * @return BluetoothManager instance
     */
    public BluetoothManager getBluetooth() {
        return pos.getBluetooth();
    }

    /**
     * Start SDK service
     */
    public void start() {
        // Passes null for all four identifiers; the overload below lets a caller supply custom
        // service, write, read and descriptor identifiers instead.
        pos.start(null, null, null, null);
    }

    /**
     * Start SDK service
     */
    public void start(String customServiceIdentifier, String customWriteIdentifier, String customReadIdentifier, String customDescriptorIdentifier) {
        pos.start(customServiceIdentifier, customWriteIdentifier, customReadIdentifier, customDescriptorIdentifier);
    }

    /**
     * Delegates to Pos; it does not restart or affect a handshake already in progress.
     */
    public void setEncryptMode(int mode, String key){
        pos.setEncryptMode(mode, key);
    }

    /**
     * Zero or negative identifiers are ignored with no callback at all. Otherwise the outcome
     * arrives through onUsbConnected or onUsbConnectFailed in posListener.
     */
    public void openUsb(int vendorID, int productID) {
        if (vendorID > 0 && productID > 0) {
            pos.openUsb(vendorID, productID);
        }
    }

    /**
     * The return value says whether the port opened, not whether the handshake finished;
     * completion is reported through OnSmitListener.onDeviceConnected.
     */
    public boolean openUart(String port, int baudrateIndex) {
        boolean r = false;

        if (port != null && baudrateIndex >= 0) {
            // With manual auth the value stays TASK_CONNECT_BY_SERIAL_UART, so a later
            // MSG_TYPE_SYNC_WKEY reply calls onDeviceConnected(null) again.
            taskType = TASK_CONNECT_BY_SERIAL_UART;
            if (pos.openUart(port, baudrateIndex)) {

                if (authType == AUTH_TYPE_AUTO) {
                    // Switching to TASK_CONNECT before the first request is what makes posListener
                    // treat the coming replies as handshake steps.
                    taskType = TASK_CONNECT;

                    if (useOldProtocol) {
                        requestDeviceInfo();
                    } else {
                        readExDeviceInfo();
                    }
                } else {
                    // No handshake runs in manual mode, and the device argument is null because no
                    // BluetoothDevice exists for a serial link.
                    connected = true;
                    if (listener != null) {
                        listener.onDeviceConnected(null);
                    }
                }

                r = true;
            } else {
                // A failed open also leaves taskType at TASK_CONNECT_BY_SERIAL_UART.
                connected = false;
            }
        }

        return r;
    }

    /**
     * connected is cleared only when Pos reports the port closed. If pos.closeUart returns false,
     * the method returns false and the flag keeps its previous value.
     */
    public boolean closeUart(String port) {
        boolean r = false;

        if (pos.closeUart(port)) {
            connected = false;
            r = true;
        }

        return r;
    }

    /**
     * Stop SDK service
     */
    public void stop() {
        pos.stop();
    }

    /**
     * Stops Pos before starting it with the new identifiers, so the same Pos instance and
     * listeners carry on afterwards.
     */
    public void changUUID(String customServiceIdentifier, String customWriteIdentifier, String customReadIdentifier, String customDescriptorIdentifier) {
        pos.stop();
        pos.start(customServiceIdentifier, customWriteIdentifier, customReadIdentifier, customDescriptorIdentifier);
    }

    /**
     * Scan device and list results by BluetoothDevice array, You can get the result of scanning device by the interface onFoundDevice
     *
     * @return A boolean value indicating whether scan device started successfully
     */
    public boolean scan() {
        boolean r = false;

        // When Pos is not prepared, nothing starts and false is returned, so no onFoundDevice or
        // onScanFinished will follow.
        if (pos.isPrepared()) {
            pos.scan();
            r = true;
        }

        return r;
    }

    public void cancelScan() {
        pos.cancelScan();
    }

    /**
     * Connect the device
     *
     * @param device The device itself
     */
    public void connect(BluetoothDevice device) {
        // taskType is set before anything is sent, so the first reply is already handled as a
        // handshake step.
        taskType = TASK_CONNECT;
        setCommunicationMode(COMMUNICATION_MODE_BLUETOOTH);
        pos.setSelectedDevice(device);
        // When the link is already up, Pos will not call onDeviceConnected, so the first step is
        // sent from here. It is always MSG_TYPE_DEVICE_INFO, whatever useOldProtocol says, and
        // nothing is sent for other work modes or for manual auth.
        if (pos.getBluetooth().isConnected(device.getAddress())) {
            switch (workMode) {
                case WORK_MODE_3RD:
                    if (authType == AUTH_TYPE_AUTO) {
                        pos.exec(MSG_TYPE_DEVICE_INFO, null);
                    }
                    break;

                case WORK_MODE_ONLY_MPOS:
                    if (authType == AUTH_TYPE_AUTO) {
                        pos.exec(MSG_TYPE_DEVICE_INFO, null);
                    }
                    break;
            }
        } else {
            // Otherwise Pos opens the link, and posListener.onDeviceConnected starts the handshake
            // once it is up.
            pos.connect(device);
        }
    }

    /**
     * Connect the device
     *
     * @param address Bluetooth address of the device
     */
    public void connect(String address) {
        // BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth, and
        // getRemoteDevice throws IllegalArgumentException for a malformed address string.
        connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    /**
     * Disconnect the device
     */
    public void disconnect(String deviceSerial) {
        // The serial is handed to Pos unchanged; connected is updated later by onDeviceDisconnect.
        pos.disconnect(deviceSerial);
    }

    public void disconnect() {
        pos.disconnect(null);
    }

    /**
     * Second new-protocol step: sends {"num":8}. The reply is handled in the
     * MSG_TYPE_EX_SR_GET_RANDOM case.
     */
    private void requestRandom() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("num", 8);
            pos.exec(MSG_TYPE_EX_SR_GET_RANDOM, requestJson.toString());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Last new-protocol request: sends {"random":posRandom} using the value stored at the
     * GET_RANDOM step. A "00" reply to it completes the connection.
     */
    private void sendExternalAuth() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("random", posRandom);
            Log.d("Smit", "random = " + posRandom);
            pos.exec(MSG_TYPE_EX_SR_DEVICE_AUTH, requestJson.toString());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * First new-protocol step; its reply supplies deviceSerial.
     */
    private void readExDeviceInfo() {
        pos.exec(MSG_TYPE_EX_SR_READ_DEVICE_INFO, null);
    }

    /**
     * Third new-protocol step, sent with no payload after the random has been stored.
     */
    private void requestExternalAuth() {
        pos.exec(MSG_TYPE_EX_SR_EXTERNAL_AUTH, null);
    }

    /**
     * First old-protocol step; its reply supplies the serial used by requestDeviceAuth.
     */
    private void requestDeviceInfo() {
        pos.exec(MSG_TYPE_DEVICE_INFO, null);
    }

    /**
     * Returns a SMIT_* code right away. The link itself is reported later, when a
     * MSG_TYPE_SYNC_WKEY reply arrives while taskType is still TASK_CONNECT_BY_AUDIO.
     */
    public int connectByAudio() {
        int state;

        taskType = TASK_CONNECT_BY_AUDIO;

        int result = pos.connectByAudio();

        // Map the Pos audio result onto the SMIT_* result codes
        switch (result) {
            // Example: a Pos result of -1 becomes SMIT_NO_ERROR (6), 6 becomes
            // SMIT_ERROR_AUDIO_HEADSET_JACK_OFF (11), and anything else, 0 included, becomes
            // SMIT_FAIL (2).
            case -1:
                state = SMIT_NO_ERROR;
                break;

            case 6:
                state = SMIT_ERROR_AUDIO_HEADSET_JACK_OFF;
                break;

            default:
                state = SMIT_FAIL;
        }

        return state;
    }

    /**
     * This function is used to process commands.
     *
     * @param cmd  command, one of the MSG_TYPE_* values
     * @param data command data, usually in JSON format
     * @return the result returned by the Pos instance
     */
    public String exec(int cmd, Object data) {
        // Clearing taskType hands every later reply to OnSmitListener.onResponse. Calling exec
        // while a connect handshake is still running therefore stops the remaining steps from
        // being sent automatically.
        taskType = TASK_NONE;
        return pos.exec(cmd, data);
    }

    /**
     * Calls the hidden BluetoothDevice.removeBond through reflection. Any failure, from a missing
     * method to an invocation error, is only logged.
     */
    public void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("Smit", e.getMessage());
        }
    }

    /**
     * Third old-protocol step, sent only after a MSG_TYPE_DEVICE_AUTH reply with status "00".
     */
    private void requestMposExternalAuth() {
        int cmd = MSG_TYPE_EXTERNAL_AUTH;

        pos.exec(cmd, null);
    }

    /**
     * Second old-protocol step; only WORK_MODE_ONLY_SERVER swaps in the server command.
     */
    private void requestDeviceAuth(String deviceSn) {
        int cmd = MSG_TYPE_DEVICE_AUTH;

        switch (workMode) {
            case WORK_MODE_ONLY_SERVER:
                cmd = MSG_TYPE_SERVER_DEVICE_AUTH;
                break;
        }

        // Example: a deviceSn of A1 gives {"random_num":8,"device_sn":"A1"}.
        pos.exec(cmd, "{\"random_num\":8,\"device_sn\":\""+deviceSn+"\"}");
    }

    /**
     * Fourth old-protocol step, sent after any MSG_TYPE_EXTERNAL_AUTH reply whose JSON parses,
     * whatever its status.
     */
    private void syncWorkKey() {
        int cmd = MSG_TYPE_SYNC_WKEY;
        // The three request numbers are sent exactly as written, together with the serial stored
        // from the device-info reply.
        String input = "{\"pin_key_request\":17,\"mac_key_request\":18,\"encrypt_key_request\":19,\"device_sn\":\""+deviceSerial+"\"}";

        switch (workMode) {
            case WORK_MODE_ONLY_MPOS:
            case WORK_MODE_ONLY_SERVER:
                cmd = MSG_TYPE_SERVER_UPDATE_KEY_ONLINE;
                break;
        }

        pos.exec(cmd, input);
    }

    /**
     * Adapter between Pos callbacks and the public listeners; it also holds the handshake state
     * machine, keyed on cmd, authType and taskType.
     */
    private Pos.OnPosListener posListener = new Pos.OnPosListener() {

        @Override
        public void onResponse(int cmd, Object data, BluetoothDevice btDevice) {
            // Each handshake case repeats the gate authType == AUTH_TYPE_AUTO && taskType ==
            // TASK_CONNECT. When the gate fails, the reply is forwarded untouched, so the same cmd
            // acts as a plain reply outside a connect.
            Log.i("Smit", "msgType: " + cmd + " response: " + data);

            switch (cmd) {
                case MSG_TYPE_DEVICE_INFO:
                case MSG_TYPE_MPOS_DEVICE_INFO:
                    if (authType == AUTH_TYPE_AUTO && taskType == TASK_CONNECT) {
                        try {
                            // The cast and the parse throw for non-String data or a missing
                            // device_sn. The catch only prints the trace, so the handshake then
                            // stops without any listener call.
                            JSONObject object = new JSONObject((String) data);
                            deviceSerial = object.getString("device_sn");
                            Log.i(Smit.class.getSimpleName(), "Device sn:" + deviceSerial);
                            requestDeviceAuth(deviceSerial);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponse(cmd, data);
                        }
                    }
                    break;

                case MSG_TYPE_EXTERNAL_AUTH:

                    if (authType == AUTH_TYPE_AUTO && taskType == TASK_CONNECT) {
                        try {
                            JSONObject object = new JSONObject((String) data);
                            String status = object.getString("status");

                            // A failed status is forwarded to the listener, but syncWorkKey below
                            // still runs in both branches.
                            if (status.equals("00")) {
                                Log.i(Smit.class.getSimpleName(), "external auth success");
                            } else {
                                Log.i(Smit.class.getSimpleName(), "external auth failed");
                                if (listener != null) {
                                    listener.onResponse(cmd, data);
                                }
                            }
                            syncWorkKey();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (listener != null) {
                        listener.onResponse(cmd, data);
                    }
                    break;

                case MSG_TYPE_DEVICE_AUTH:
                    if (authType == AUTH_TYPE_AUTO && taskType == TASK_CONNECT) {
                        try {
                            JSONObject object = new JSONObject((String) data);
                            String status = object.getString("status");

                            // Only "00" moves on to the external-auth request; any other status
                            // ends the automatic sequence here.
                            if (status.equals("00")) {
                                Log.i(Smit.class.getSimpleName(), "Device auth success");
                                requestMposExternalAuth();
                            } else if (listener != null) {
                                listener.onResponse(MSG_TYPE_SYNC_WKEY, data);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (listener != null) {
                        listener.onResponse(cmd, data);
                    }
                    break;

                case MSG_TYPE_SYNC_WKEY:
                    // connected becomes true for every MSG_TYPE_SYNC_WKEY reply, before taskType
                    // or status is examined.
                    connected = true;

                    if (taskType == TASK_CONNECT) {
                        // Only WORK_MODE_3RD finishes a TASK_CONNECT here. A status other than
                        // "00", or any other work mode, produces no callback at all.
                        if (workMode == WORK_MODE_3RD) {
                            try {
                                JSONObject object = new JSONObject((String) data);
                                String status = object.getString("status");
                                if (status.equals("00")) {
                                    Log.i(Smit.class.getSimpleName(), "Sync Wkey success");

                                    // With manual auth the reply is passed on as a plain response
                                    // rather than as onDeviceConnected.
                                    if (authType == AUTH_TYPE_AUTO) {
                                        connected = true;
                                        if (listener != null) {
                                            listener.onDeviceConnected(btDevice);
                                        }
                                    } else if (listener != null) {
                                        listener.onResponse(cmd, data);
                                    }
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    } else if (taskType == TASK_CONNECT_BY_AUDIO) {
                        if (audioListener != null) {
                            audioListener.onAudioConnected();
                        }
                    } else if (taskType == TASK_CONNECT_BY_SERIAL_UART) {
                        // Reached when openUart left taskType at TASK_CONNECT_BY_SERIAL_UART,
                        // which happens in manual-auth mode.
                        connected = true;
                        if (listener != null) {
                            listener.onDeviceConnected(null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponse(cmd, data);
                        }
                    }
                    break;

                case MSG_TYPE_EX_SR_READ_DEVICE_INFO:
                    if (authType == AUTH_TYPE_AUTO && taskType == TASK_CONNECT) {
                        try {
                            String jsonStr = (String) data;
                            Log.i("Smit", "Go in the MSG_TYPE_EX_SR_READ_DEVICE_INFO" + jsonStr);
                            // A null reply is skipped silently, so the handshake waits with no
                            // error reported.
                            if (jsonStr != null) {
                                JSONObject posRandomobject = new JSONObject(jsonStr);
                                String status = posRandomobject.getString("status");
                                // Only "00" stores the serial and asks for the random; any other
                                // status reports SMIT_ERROR_CONNECT and the sequence ends.
                                if (status.equals("00")) {
                                    deviceSerial = posRandomobject.getString("device_sn");
                                    requestRandom();
                                } else {
                                    //连接失败
                                    if (listener != null) {
                                        listener.onError(SMIT_ERROR_CONNECT, "read  ex device info failed");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponse(cmd, data);
                        }
                    }
                    break;
                case MSG_TYPE_EX_SR_GET_RANDOM:
                    if (authType == AUTH_TYPE_AUTO && taskType == TASK_CONNECT) {
                        try {
                            String jsonStr = (String) data;
                            Log.i("Smit", "Go in the MSG_TYPE_EX_SR_GET_RANDOM" + jsonStr);
                            if (jsonStr != null) {
                                JSONObject posRandomobject = new JSONObject(jsonStr);
                                String status = posRandomobject.getString("status");
                                if (status.equals("00")) {
                                    // posRandom must be stored before requestExternalAuth, because
                                    // sendExternalAuth reads it once the next reply comes in.
                                    posRandom = posRandomobject.getString("pos_random");
                                    requestExternalAuth();
                                } else {
                                    //连接失败
                                    if (listener != null) {
                                        listener.onError(SMIT_ERROR_CONNECT, "read  ex device info failed");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponse(cmd, data);
                        }
                    }
                    break;
                case MSG_TYPE_EX_SR_EXTERNAL_AUTH:
                    if (authType == AUTH_TYPE_AUTO && taskType == TASK_CONNECT) {
                        try {
                            String jsonStr = (String) data;
                            Log.i("Smit", "Go in the MSG_TYPE_EX_SR_EXTERNAL_AUTH" + jsonStr);
                            if (jsonStr != null) {
                                JSONObject posRandomobject = new JSONObject(jsonStr);
                                String status = posRandomobject.getString("status");
                                // On success the random stored at the previous step is sent back
                                // in MSG_TYPE_EX_SR_DEVICE_AUTH.
                                if (status.equals("00")) {
                                    sendExternalAuth();
                                } else {
                                    //连接失败
                                    if (listener != null) {
                                        listener.onError(SMIT_ERROR_CONNECT, "ex external auth failed");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponse(cmd, data);
                        }
                    }
                    break;

                case MSG_TYPE_EX_SR_DEVICE_AUTH:
                    if (authType == AUTH_TYPE_AUTO && taskType == TASK_CONNECT) {
                        try {
                            String jsonStr = (String) data;
                            Log.i("Smit", "Go in the MSG_TYPE_EX_SR_DEVICE_AUTH" + jsonStr);
                            if (jsonStr != null) {
                                JSONObject posRandomobject = new JSONObject(jsonStr);
                                String status = posRandomobject.getString("status");
                                // This is the only place the new protocol sets connected and
                                // reports the device, passing on the BluetoothDevice Pos gave with
                                // the reply.
                                if (status.equals("00")) {
                                    connected = true;
                                    if (listener != null) {
                                        listener.onDeviceConnected(btDevice);
                                    }
                                } else {
                                    //连接失败
                                    if (listener != null) {
                                        listener.onError(SMIT_ERROR_CONNECT, "read  ex device info failed");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponse(cmd, data);
                        }
                    }
                    break;
                // Any cmd without its own case, including server, BBPOS and EX commands, reaches
                // the listener unchanged.
                default:
                    if (listener != null) {
                        listener.onResponse(cmd, data);
                    }
                    break;
            }
        }

        @Override
        public void onTick(int time, boolean recording, boolean playing) {

        }

        @Override
        public void onDeviceDisconnect(BluetoothDevice device) {
            // The flag is cleared inside the null check, so with no listener registered connected
            // keeps its value after a disconnect.
            if (listener != null) {
                connected = false;
                listener.onDeviceDisconnect(device);
            }
        }

        @Override
        public void onDeviceConnected(final BluetoothDevice device) {

            // Blocks the calling thread for 300 ms before the device is selected and the first
            // handshake command goes out.
            SystemClock.sleep(300);
            pos.setSelectedDevice(device);

            // WORK_MODE_3RD runs the full handshake. WORK_MODE_ALL reports at once without setting
            // connected. WORK_MODE_XLCARD sets connected and reports. Other modes get no callback
            // here.
            switch (workMode) {
                case WORK_MODE_3RD:
                    if (authType == AUTH_TYPE_AUTO) {
                        if (useOldProtocol) {
                            requestDeviceInfo();
                        } else {
                            readExDeviceInfo();
                        }

                    } else {
                        connected = true;
                        if (listener != null) {
                            listener.onDeviceConnected(device);
                        }
                    }

                    break;

                case WORK_MODE_ALL:
                    if (listener != null) {
                        listener.onDeviceConnected(device);
                    }
                    break;

                case WORK_MODE_XLCARD:
                    connected = true;
                    if (listener != null) {
                        listener.onDeviceConnected(device);
                    }
                    break;

                case WORK_MODE_ONLY_MPOS:
                    // Sends MSG_TYPE_DEVICE_INFO whatever useOldProtocol says; the reply enters
                    // the old-protocol chain only if taskType is TASK_CONNECT.
                    if (authType == AUTH_TYPE_AUTO) {
                        pos.exec(MSG_TYPE_DEVICE_INFO, null);
                    } else {
                        if (listener != null) {
                            listener.onDeviceConnected(device);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScanFinished(List<BluetoothDevice> devices) {
            if (listener != null) {
                listener.onScanFinished(devices);
            }
        }

        @Override
        public void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice device) {
            if (listener != null) {
                listener.onFoundDevice(devices, device);
            }
        }

        @Override
        public void onError(int code, String message) {
            // Translates raw Pos codes into SMIT_* codes. For example, 13 becomes
            // SMIT_COMMUNICATION_TIMEOUT with the Pos message kept, and 1 becomes
            // SMIT_ERROR_CONNECT with a fixed message. Codes without a case are dropped.
            switch (code) {
                case 13:
                    if (listener != null) {
                        listener.onError(SMIT_COMMUNICATION_TIMEOUT, message);
                    }
                    break;

                case 12:
                    if (listener != null) {
                        listener.onError(SMIT_CONNECT_FAILED, message);
                    }
                    break;

                // For codes 0 to 4 the Pos message is replaced by a fixed text, so only the code
                // and that text reach the listener.
                case 2:
                    if (listener != null) {
                        listener.onError(SMIT_ERROR_CONNECT, "Update key failed");
                    }
                    break;

                case 3:
                    if (listener != null) {
                        listener.onError(SMIT_ERROR_READ_CARD_DATA, "Read card data failed");
                    }
                    break;

                case 4:
                    if (listener != null) {
                        listener.onError(SMIT_ERROR_READ_PIN, "Read PIN data failed");
                    }
                    break;

                case 1:
                    if (listener != null) {
                        listener.onError(SMIT_ERROR_CONNECT, "Device auth failed");
                    }
                    break;

                case 0:
                    if (listener != null) {
                        listener.onError(SMIT_ERROR_CONNECT, "Get device info failed");
                    }
                    break;
            }
        }

        @Override
        public void onHeadsetJackOn() {
            // Only a toast is shown from the stored context; no listener is told about jack
            // changes.
            Toast.makeText(context, "onHeadsetJackOn", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onHeadsetJackOff() {
            Toast.makeText(context, "onHeadsetJackOff", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onUpdateDeviceRssi(BluetoothDevice device, short rssi) {
            if (exListener != null) {
                exListener.onUpdateDeviceRssi(device, rssi);
            }
        }

        @Override
        public void onUsbConnected(UsbDevice device) {
            // USB follows the same handshake as UART. onDeviceConnected gets null because a
            // UsbDevice is not a BluetoothDevice.
            taskType = TASK_CONNECT;

            if (authType == AUTH_TYPE_AUTO) {
                if (useOldProtocol) {
                    requestDeviceInfo();
                } else {
                    readExDeviceInfo();
                }
            } else {
                connected = true;
                if (listener != null) {
                    listener.onDeviceConnected(null);
                }
            }
        }

        @Override
        public void onUsbDisConnected(UsbDevice device) {
            if (listener != null) {
                // Routed through this adapter's onDeviceDisconnect, so connected is cleared and
                // the listener receives a null device.
                onDeviceDisconnect(null);
            }
        }

        @Override
        public void onUsbConnectFailed(Exception e, Object description) {
            // The exception and description are not passed on; the listener gets
            // SMIT_ERROR_CONNECT with a fixed message.
            if (listener != null) {
                listener.onError(SMIT_ERROR_CONNECT, "connect failed");
            }
        }
    };

    /**
     * The new listener receives the next callbacks; nothing received earlier is replayed to it.
     */
    public void setOnSmitListener(OnSmitListener listener) {
        pos.setOnPosListener(posListener); // It needs to reset PosListener again.
        this.listener = listener;
    }

    public void setOnSmitAudioListener(OnSmitAudioListener audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * Returns a bitmask of granted permissions. For example, BLUETOOTH and ACCESS_COARSE_LOCATION
     * granted but the others not gives 1 + 4 = 5, and all four give 15.
     */
    public int checkPermissions(Context c) {

        int permissions = 0;
        // 0 is PackageManager.PERMISSION_GRANTED; a denied permission adds nothing to the mask.
        if (ContextCompat.checkSelfPermission(c, "android.permission.BLUETOOTH") == 0)
            permissions += 1;

        if (ContextCompat.checkSelfPermission(c, "android.permission.BLUETOOTH_ADMIN") == 0)
            permissions += 2;

        if (ContextCompat.checkSelfPermission(c, "android.permission.ACCESS_COARSE_LOCATION") == 0)
            permissions += 4;

        if (ContextCompat.checkSelfPermission(c, "android.permission.ACCESS_FINE_LOCATION") == 0)
            permissions += 8;

        return permissions;

    }

    /**
     * Replaces any earlier RSSI listener; null stops the forwarding.
     */
    public void setOnSmitExListener(OnSmitExListener exListener) {
        this.exListener = exListener;
    }

    /**
     * Replaces any earlier debug listener; null stops the forwarding.
     */
    public void setOnSmitDebugListener(OnSmitDebugListener debugListener) {
        this.debugListener = debugListener;
    }

    /**
     * Passes the raw strings from Pos on unchanged, and only when a debug listener is set.
     */
    private Pos.OnPosDebugListener posDebugListener = new Pos.OnPosDebugListener() {

        @Override
        public void onSend(String cmd) {
            if (debugListener != null) {
                debugListener.onSend(cmd);
            }
        }

        @Override
        public void onRecv(String cmd) {
            if (debugListener != null) {
                debugListener.onRecv(cmd);
            }
        }
    };

    /**
     * Main application callback surface; posListener calls it after deciding a reply is not part
     * of the handshake.
     */
    public interface OnSmitListener {

        /**
         * data is the object Pos delivered, usually the JSON text that the handshake cases above
         * parse.
         */
        void onResponse(int cmd, Object data);
        /**
         * code is always a SMIT_* value, never a raw Pos code.
         */
        void onError(int code, String message);
        /**
         * device is null for UART and USB links and for manual-auth serial connections.
         */
        void onDeviceConnected(final BluetoothDevice device);
        /**
         * device is null when the disconnect comes from a USB detach.
         */
        void onDeviceDisconnect(BluetoothDevice device);
        void onScanFinished(List<BluetoothDevice> devices);
        void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice device);
    }

    /**
     * onAudioConnected fires on a MSG_TYPE_SYNC_WKEY reply during TASK_CONNECT_BY_AUDIO.
     */
    public interface OnSmitAudioListener {
        void onAudioConnected();
        void onAudioDisconnected();
    }

    /**
     * Receives the RSSI values Pos reports through onUpdateDeviceRssi.
     */
    public interface OnSmitExListener {
        void onUpdateDeviceRssi(BluetoothDevice device, short rssi);
    }

    /**
     * Receives each command string Pos reports as sent or received, for tracing traffic.
     */
    public interface OnSmitDebugListener {
        void onSend(String cmd);
        void onRecv(String cmd);
    }
}
