/*
 * Wraps one Smit instance that drives a card terminal. Public methods send numbered commands
 * through exec, mostly with JSON string arguments, and every answer comes back asynchronously to
 * smitListener.onResponse under the same number, where it is parsed and either starts the next
 * command or is reported to the OnSmitTYListener. Connecting runs a fixed chain: device info, then
 * device auth with the serial, then external auth, then firmware info, and only then
 * onConnectedDevice(true). A card read runs open, then a mag read or IC field read, then track
 * decryption, then either an immediate report or PIN entry followed by the report. The chain steps
 * share cardData, trackStep, needTrack3 and cancelled, and smitDevice is static, so constructing a
 * new SmitTY replaces the device that every instance and getSmit use.
 */
package smit.app.lib;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
SmitTY 借助SmitSDK 实现的泛用性API
 */

public class SmitTY {

    /**
     * Static, so each constructor call overwrites it with a new Smit whose listener is the newest
     * instance's smitListener. Older instances then send commands to a device whose answers they
     * no longer receive.
     */
    private static Smit smitDevice;
    /**
     * Filled from status "00" device-info answers, then sent to deviceAuth during the connect
     * chain.
     */
    private String deviceSn;
    private Context context;
    /**
     * Every callback site checks this for null, so events that arrive while it is unset are
     * dropped, although flags such as connected are still updated.
     */
    private OnSmitTYListener liaster;
    /**
     * Amount in whole units, derived from the cents string in readCard, and sent with both the mag
     * read and the IC field read.
     */
    private double amount;
    /**
     * Either 1 or 2, chosen in readCard, and sent as trade_type in the card-read commands.
     */
    private int tradeType;
    /**
     * Set from the firmware-info answer. When true, card data is reported as soon as track
     * decryption finishes, and PIN entry is skipped.
     */
    private boolean isNoneKeyboard = false;
    /**
     * Becomes true only at the end of a successful firmware-info answer. onDeviceDisconnect
     * reports a disconnect only while it is true, and resets it.
     */
    private boolean connected = false;
    /**
     * Decides how a device-info answer is handled: while true it continues the connect chain, and
     * otherwise it is delivered to onGetDeviceSN.
     */
    private boolean deviceInfoPending = false;
    /**
     * Both track decryptions use command 8788, so this value routes the shared answer. It is 1
     * while track 2 is awaited, 2 while track 3 is awaited, and 0 when no decryption is expected,
     * in which case answers are ignored.
     */
    private int trackStep = 0;
    /**
     * When true, only track 2 is decrypted. It is set false only when a mag read returns a
     * non-empty track3, which adds a second decryption step.
     */
    private boolean needTrack3 = true;
    /**
     * Set by cancel and checked before each next step of a card read. When an answer arrives while
     * it is set, resetBusiness drops the answer and clears the flag.
     */
    private boolean cancelled = false;

    /**
     * 构造函数
     * @param context 创建SmitTY对象的上下文对象
     */
    public SmitTY(Context context){
        String url = null;
        this.context = context;
        // Configuration handed to Smit, built by string concatenation. The result is
        // {"protocol_type":0,"work_mode":3,"auth_type":1,"encrypt_type":{"type":0,"key":"null","bypass_data":1}},
        // because concatenating the null url yields the text null.
        String custom = "{\"protocol_type\":" + 0 +
                ",\"work_mode\":" + 3 +
                ",\"auth_type\":" + 1 +
                ",\"encrypt_type\":{\"type\":" + 0 + ",\"key\":\"" + url +
                "\",\"bypass_data\":" + 1 + "}}";
        smitDevice = new Smit(context,custom);
        // smitListener and cardData are field initializers, so they already exist when the
        // constructor body runs, and registering here routes every later answer to onResponse.
        smitDevice.setOnSmitListener(smitListener);
        // Issues a PIN-entry command at construction. Its answer is handled by the same 8756 case
        // as a PIN entry during a card read.
        startPinInput();
    }

    /**
     * 启动SDK
     */
    public void start(){
        smitDevice.start();
    }

    /**
     * 释放SDK 资源
     */
    public void stop(){
        smitDevice.stop();
    }

    /**
     * 获取SDK版本号
     * @return SDK版本号
     */
    public String getVersion(){
        return smitDevice.getVersion();
    }

    /**
     * 获取设备SN号，回调请查看OnSmitTYListener.onGetDeviceSN
     */
    public void getDeviceSN(){
        // Sends the same command as queryDeviceInfo. Outside the connect chain deviceInfoPending
        // is false, so the answer reaches onGetDeviceSN, with an empty string when the status is
        // not "00".
        smitDevice.exec(16385,null);
    }

    /**
     * 开始扫描设备，同Smit 中方法
     * @return Smit.scan 的返回结果
     */
    public boolean scan(){
        // Results arrive later through onFoundDevice and onScanFinished, which forward them to the
        // listener.
        return smitDevice.scan();
    }

    /**
     * 取消搜索设备，同Smit 中方法
     */
    public void cancelScan(){
       smitDevice.cancelScan();
    }

    /**
     * 检测设备连接状态
     * @return 设备连接状态
     */
    public boolean isConnected() {
        // Stays false until the whole auth and firmware chain succeeds, even while the Bluetooth
        // link is already up.
        return connected;
    }

    /**
     * 读卡方法
     * @param amount 交易金额（分）
     * @param timeout 超时时间
     * @param type 交易类型，为50 时 trade_type 取2，否则取1
     */
    public void readCard(String amount, int timeout, int type){
        // Interprets the string as cents. For example, "1250" becomes 1250 / 100.00 = 12.5. A
        // null, non-numeric or out-of-int-range string makes parseInt throw NumberFormatException,
        // which is not caught here and reaches the caller.
        this.amount = Integer.parseInt(amount)/100.00;
        if (type == 50){
            this.tradeType = 2;
        }else {
            this.tradeType = 1;
        }
        // Only starts card detection. Everything after it is driven by the answers in onResponse.
        openMagCard(timeout);
    }

    /**
     * Starts each read. It clears the cancelled flag and restores needTrack3 so that a previous
     * transaction's state does not affect this one. The 8733 answer carries the detected
     * card_type.
     */
    private void openMagCard(int timeout){
        cancelled = false;
        needTrack3 = true;
        // If building the JSON fails, the exception is printed and nothing is sent, so no callback
        // follows.
        try {
            JSONObject obj = new JSONObject();
            obj.put("timeout", timeout);
            Log.i("SmitTY","In openMag: para " + obj.toString());
            smitDevice.exec(8733,obj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Used for card_type 1. Its 8737 answer carries encrypted track2 and track3.
     */
    private void readMagCard(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("mode", 6);
            obj.put("trade_id", 0);
            obj.put("amount", amount);
            obj.put("trade_type", tradeType);
            smitDevice.exec(8737, obj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Used for card_type 2. Its 8778 answer carries encrypted track2 and an array of tag/value
     * objects.
     */
    private void readICPartData() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("amount", amount);  //交易金额
            obj.put("trade_id",0);
            obj.put("trade_type",tradeType);
            Log.i("SmitTY","In readICPartData para:" + obj.toString());
            smitDevice.exec(8778,obj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one encrypted track for decryption. The caller must set trackStep first, because the
     * answer is interpreted according to it.
     */
    private void decryptTrace2Data(String trace){
        try {
            JSONObject obj = new JSONObject();
            obj.put("en_track",trace);
            Log.i("SmitTY","In decryptTrace2Data");
            smitDevice.exec(8788,obj.toString());
        }catch (Exception e){
            Log.e("SmitTY","In decryptTrace2Data catch block");
            e.printStackTrace();
        }
    }

    /**
     * Sends the same command and payload shape as decryptTrace2Data. Only trackStep = 2, set
     * beforehand, makes the answer be treated as track 3.
     */
    private void decryptTrace3Data(String trace){
        try {
            JSONObject obj = new JSONObject();
            obj.put("en_track",trace);
            Log.i("SmitTY","In decryptTrace3Data");
            smitDevice.exec(8788,obj.toString());
        }catch (Exception e){
            Log.e("SmitTY","In decryptTrace3Data catch block");
            e.printStackTrace();
        }
    }

    /**
     * Requests a MAC over blockData with fixed key_system, mac_mode and block_flag. The 8759
     * answer is delivered to onGetMacWithMKIndex as bytes.
     */
    public void getMacWithMKIndex(int mcKeyIndex,String blockData){
        try {
            JSONObject obj = new JSONObject();
            obj.put("key_index",mcKeyIndex);
            obj.put("key_system",0);
            obj.put("mac_mode",1);
            obj.put("block_flag",3);
            obj.put("block_data",blockData);
            Log.i("SmitTY","In getMacWithMKIndex");
            smitDevice.exec(8759,obj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void cancel(){
        // The flag is set before the device command, so any read answer already in flight is
        // discarded by resetBusiness instead of advancing the chain.
        cancelled = true;
        Log.e("SmitTY","cancel trade");
        // The answer to this command, in case 8786, clears cardData whatever its status.
        smitDevice.exec(8786,null);
    }
    /**
     * confirmTradeResponse
     * @param status: 交易完成状态
     * @param data: 交易结果（55域）数据
     * <p>1：脱机批准</p>
     *<p>2：拒绝</p>
     *<p>3：需要联机批准</p>
     *<p>4：强制需要联机</p>
     */
    public void confirmTradeResponse(String status,String data){
        try {
            JSONObject obj = new JSONObject();
            // A non-numeric status throws NumberFormatException, which the catch below prints. No
            // command is sent and no callback follows.
            int sta = Integer.valueOf(status);
            // Only 1 to 4 are accepted. For example, "3" is sent, while "0" or "5" is only logged
            // and produces no onConfirmTradeResponse.
            if (sta< 5 && sta > 0) {
                obj.put("trade_status",sta);
                obj.put("tc_flag",0);
                obj.put("data",data);
                smitDevice.exec(8776,obj.toString());
            }else {
                Log.e("SmitTY", "In confirmTradeResponse: 请传入正确的交易状态");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * 更新工作密钥，每个参数为32位密钥加8位校验值
     * @param encryptKey 新加密密钥
     * @param pin 新PIN密钥
     * @param mac 新MAC密钥
     */
    public void updateWorkingKey(String encryptKey,String pin,String mac){
        String newMac,newMacMac,newPin,newPinMac,newEncryptKey,newEnkeyMac;

        // Each argument must be exactly 40 characters: characters 0 to 31 are the key and 32 to 39
        // its check value. Any other length is only logged, with no onUpdateWorkingKey callback. A
        // null argument throws NullPointerException here, outside the try.
        if(encryptKey.length() == 40 && pin.length() == 40 && mac.length() ==40) {
            newPin = pin.substring(0, 32);
            newPinMac = pin.substring(32, 40);
            newMac = mac.substring(0, 32);
            newMacMac = mac.substring(32, 40);
            newEncryptKey = encryptKey.substring(0, 32);
            newEnkeyMac = encryptKey.substring(32, 40);
            try {
                JSONObject obj = new JSONObject();
                obj.put("pin_key", newPin);
                obj.put("pin_key_checksum", newPinMac);
                obj.put("mac_key", newMac);
                obj.put("mac_key_checksum", newMacMac);
                obj.put("encrypt_key", newEncryptKey);
                obj.put("encrypt_key_checksum", newEnkeyMac);
                // Both the TMK index and the working-key index are fixed at 0.
                obj.put("tmk_index", 0);
                obj.put("wk_index", 0);
                smitDevice.exec(16402, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e("SmitTY","updateWorkingKey: Wrong workingKey length");
        }
    }

    public void connectDevice(String uuid){
        // On success Smit calls onDeviceConnected, which starts the auth chain. The listener only
        // learns the outcome at the end of that chain.
        smitDevice.connect(uuid);
    }

    public void disConnected(){
        smitDevice.disconnect();
    }

    /**
     * Clears first, so the delivered map carries only errorCode and every other key is null.
     */
    private void reportError(String error){
        cardData.clear();
        cardData.setErrorCode(error);
        notifyReadCard();
    }

    /**
     * toMap builds a new map, so clearing afterwards does not change what the listener received.
     * It leaves cardData empty for the next transaction.
     */
    private void notifyReadCard(){
        if (liaster != null) {
            liaster.onReadCard(cardData.toMap());
        }
        cardData.clear();
    }

    /*** 提供内置接口回调的CallBack*/

    Smit.OnSmitListener smitListener = new Smit.OnSmitListener() {
        @Override
        public void onResponse(int msgType, Object msgObj) {
            // msgObj is cast to String and parsed as JSON in almost every case. A wrong type or
            // malformed text lands in that case's catch block.
            switch (msgType){
                case 16386: // MSG_TYPE_EXTERNAL_AUTH
                    Log.i("SmitTY","In the MSG_TYPE_EXTERNAL_AUTH: response: " + msgObj);
                    // Third connect step: status "00" moves on to the firmware query. Any other
                    // status disconnects and reports failure, but only when a listener is set.
                    // Without one it is only logged.
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if (status.equals("00")) {
                            queryFirmwareInfo();
                        }else {
                            if (liaster != null) {
                                smitDevice.disconnect();
                                liaster.onConnectedDevice(false);
                                Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_TYPE_EXTERNAL_AUTH");
                            }
                            Log.e("SmitTY", "Go in the MSG_TYPE_EXTERNAL_AUTH"+ msgObj);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if (liaster != null) {
                            smitDevice.disconnect();
                            liaster.onConnectedDevice(false);
                            Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_TYPE_EXTERNAL_AUTH");
                        }
                        Log.e("SmitTY", "Go in the MSG_TYPE_EXTERNAL_AUTH"+ msgObj);
                    }
                    break;
                case 16387: // MSG_TYPE_DEVICE_AUTH
                    Log.i("SmitTY","In the MSG_TYPE_DEVICE_AUTH: response: " + msgObj);
                    // Second connect step: status "00" triggers externalAuth. Failures are handled
                    // the same way as in the external-auth case.
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if (status.equals("00")) {
                            externalAuth();
                        } else {
                            if (liaster != null) {
                                smitDevice.disconnect();
                                liaster.onConnectedDevice(false);
                                Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_DEVICE_AUTH");
                            }
                            Log.e("SmitTY", "Go in the MSG_TYPE_DEVICE_AUTH"+ msgObj);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if (liaster != null) {
                            smitDevice.disconnect();
                            liaster.onConnectedDevice(false);
                            Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_DEVICE_AUTH");
                        }
                        Log.e("SmitTY", "Go in the MSG_TYPE_DEVICE_AUTH"+ msgObj);
                    }
                    break;
                case 16385: // MSG_TYPE_DEVICE_INFO
                    Log.i("SmitTY","In the MSG_TYPE_DEVICE_INFO: response: " + msgObj);
                    try {
                        // First connect step: the serial from a "00" answer is stored and passed
                        // to deviceAuth. The flag is cleared after either outcome, so later
                        // device-info answers go to onGetDeviceSN.
                        if (deviceInfoPending){
                            JSONObject obj = new JSONObject((String) msgObj);
                            String status = obj.getString("status");
                            if(status.equals("00")){
                                deviceSn = obj.getString("device_sn");
                                deviceAuth(deviceSn);
                                Log.i("SmitTY", "Device sn:" + deviceSn);
                            }else {
                                if (liaster != null) {
                                    smitDevice.disconnect();
                                    liaster.onConnectedDevice(false);
                                    Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_DEVICE_INFO");
                                }
                                Log.e("SmitTY", "Go in the MSG_TYPE_DEVICE_INFO"+ msgObj);
                            }
                            deviceInfoPending = false;
                        }else {
                            JSONObject obj = new JSONObject((String) msgObj);
                            String status = obj.getString("status");
                            if(status.equals("00")){
                                deviceSn = obj.getString("device_sn");
                                if (liaster != null) {
                                    liaster.onGetDeviceSN(deviceSn);
                                }
                            }else {
                                if (liaster != null) {
                                    liaster.onGetDeviceSN("");
                                }
                                Log.e("SmitTY", "Go in the MSG_TYPE_DEVICE_INFO"+ msgObj);
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        if (liaster != null) {
                            smitDevice.disconnect();
                            liaster.onConnectedDevice(false);
                            Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_DEVICE_INFO");
                        }
                        Log.e("SmitTY", "Go in the MSG_TYPE_DEVICE_INFO"+ msgObj);
                    }
                    break;
                case 8787: // MSG_TYPE_EX_TM_GET_FIRMWARE_INFO
                    Log.i("SmitTY","In the MSG_TYPE_EX_TM_GET_FIRMWARE_INFO: response: " + msgObj);
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if (status.equals("00")) {
                            String posTy = obj.getString("pos_type");
                            // Any of the three listed pos_type values marks the device as having
                            // no keypad. Every other value marks it as having one, which adds PIN
                            // entry to card reads.
                            if (posTy.equals("SM10") || posTy.equals("SM33") ||
                                    posTy.equals("SM12")) {
                                isNoneKeyboard = true;
                            }else {
                                isNoneKeyboard = false;
                            }
                            // Set before the callback, so isConnected() already returns true
                            // inside onConnectedDevice(true).
                            connected = true;
                            if (liaster != null) {
                                liaster.onConnectedDevice(true);
                            }
                        }else {
                            if (liaster != null) {
                                smitDevice.disconnect();
                                liaster.onConnectedDevice(false);
                                Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_FRIMWARE_INFO");
                            }
                            Log.e("SmitTY", "Go in the MSG_TYPE_FIRMWARE_INFO: "+ msgObj);
                        }
                        Log.i("SmitTY", "isNoneKeyboard: " + isNoneKeyboard);
                    }catch (Exception e){
                        e.printStackTrace();
                        if (liaster != null) {
                            smitDevice.disconnect();
                            liaster.onConnectedDevice(false);
                            Log.e("SmitTY", "In onConnectedDevice: ERR_MSG_FRIMWARE_INFO");
                        }
                        Log.e("SmitTY", "Go in the MSG_TYPE_FIRMWARE_INFO: "+ msgObj);
                    }
                    break;
                case 16395: // MSG_TYPE_CANCEL_TRADE
                    // The answer is only logged, and no state changes.
                    Log.i("SmitTY", "Go in the MSG_TYPE_CANCEL_TRADE: " + msgObj);
                    break;
                case 16402: // MSG_TYPE_SYNC_WKEY_FROM_SERVER
                    Log.i("SmitTY","In the MSG_TYPE_SYNC_WKEY_FROM_SERVER: response: " + msgObj);
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        // Any status other than "00" is reported as false.
                        boolean generateStatus = status.equals("00");
                        if (liaster != null) {
                            liaster.onUpdateWorkingKey(generateStatus);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 8733: // MSG_TYPE_EX_MAG_OPEN
                    Log.i("SmitTY", "In the MSG_TYPE_EX_MAG_OPEN: response: " + msgObj);
                    // A cancel issued before the card was detected discards this answer and
                    // resets, so no onReadCard is sent.
                    if (cancelled) {
                        resetBusiness();
                        break;
                    }
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if(status.equals("00")){
                            // Card type 1 is stored as "00" and continues with the mag read. Type
                            // 2 is stored as "01" and continues with the IC read. Type 4 and any
                            // other value are only logged, so the read stops with no callback.
                            int cardType = obj.getInt("card_type");
                            switch (cardType){
                                case 1:
                                    Log.i("SmitTY", "In MSG_TYPE_EX_MAG_OPEN: mag card");
                                    cardData.setCardType("00");
                                    readMagCard();
                                    break;
                                case 2:
                                    Log.i("SmitTY", "In MSG_TYPE_EX_MAG_OPEN: IC card");
                                    cardData.setCardType("01");
                                    readICPartData();
                                    break;
                                case 4:
                                    Log.i("SmitTY", "In MSG_TYPE_EX_MAG_OPEN: NFC card");
                                    break;
                                default:
                                    Log.e("SmitTY", "In MSG_TYPE_EX_MAG_OPEN: wrong cardType") ;
                            }
                        }else {
                            if (cancelled) {
                                resetBusiness();
                                break;
                            }
                            // A non-"00" status, for example from the open timing out, is
                            // delivered at once as a map holding just that code.
                            reportError(status);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Log.i("SmitTY", "In the MSG_TYPE_EX_MAG_OPEN: response: " + msgObj);
                    break;
                case 8737: // MSG_TYPE_EX_MAG_READ_SYMMETRIC
                    Log.i("SmitTY", "In the MSG_TYPE_EX_MAG_READ_SYMMETRIC");
                    if (cancelled) {
                        resetBusiness();
                        break;
                    }
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if(status.equals("00")){
                            cardData.setEncTrace2(obj.getString("track2"));
                            // When track3 is non-empty, it is kept and needTrack3 becomes false,
                            // which adds a track 3 decryption after track 2. When it is empty,
                            // only track 2 is decrypted.
                            if (!obj.getString("track3").equals("")){
                                needTrack3 = false;
                                cardData.setEncTrace3(obj.getString("track3"));
                            }
                            //解密二磁道数据
                            if (cancelled) {
                                resetBusiness();
                                break;
                            }
                            // Set before sending, so that the shared decrypt answer is read as
                            // track 2.
                            trackStep = 1;
                            decryptTrace2Data(cardData.getEncTrace2());
                        }else {
                            if (cancelled) {
                                resetBusiness();
                                break;
                            }
                            reportError(status);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 8778: // MSG_TYPE_EX_PBOC_GET_FIELD_DATA
                    Log.i("SmitTY","In the MSG_TYPE_EX_PBOC_GET_FIELD_DATA");
                    if (cancelled) {
                        resetBusiness();
                        break;
                    }
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        String tag;
                        if(status.equals("00")){
                            cardData.setEncTrace2(obj.getString("track2"));
                            // The whole array is also kept as JSON text in icData. Tag 5F24 fills
                            // expiryDate and 5F34 fills icSeq, and a later object with the same
                            // tag overwrites an earlier one.
                            JSONArray array = obj.getJSONArray("data");
                            cardData.setIcData(array.toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject objInside = array.getJSONObject(i);
                                tag = objInside.getString("tag");
                                if (tag.equals("5F24")) {
                                    cardData.setExpiryDate(objInside.getString("value"));
                                }
                                if (tag.equals("5F34")) {
                                    cardData.setIcSeq(objInside.getString("value"));
                                }
                                if (tag.equals("5F34")) {
                                    cardData.setIcSeq(objInside.getString("value"));
                                }
                            }
                            //解密二磁道数据
                            if (cancelled) {
                                resetBusiness();
                                break;
                            }
                            // needTrack3 keeps the true value set by openMagCard on this path, so
                            // IC reads decrypt only track 2.
                            trackStep = 1;
                            decryptTrace2Data(cardData.getEncTrace2());
                        }else {
                            if (cancelled) {
                                resetBusiness();
                                break;
                            }
                            reportError(status);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 8788: // MSG_TYPE_EX_DECRYPT_TRACK_DATA
                    Log.i("SmitTY", "In MSG_TYPE_EX_DECRYPT_TRACK_DATA");
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if(status.equals("00")){
                            // The answer is routed by step. Step 1 stores PAN and track 2, and
                            // step 2 stores track 3. With step 0 the answer matches neither branch
                            // and is ignored.
                            if (trackStep == 1){
                                Log.i("SmitTY", "In MSG_TYPE_EX_DECRYPT_TRACK_DATA trace2");
                                cardData.setCardNo(obj.getString("PAN"));
                                cardData.setTrace2(obj.getString("track"));
                                if (needTrack3) {
                                    // Recording "00" here is what makes the final map of a
                                    // successful read carry errorCode "00".
                                    cardData.setErrorCode(status);
                                    trackStep = 0;
                                    // Without a keypad the data is reported now. With one, PIN
                                    // entry starts and the report waits for the 8756 answer, which
                                    // adds the encrypted PIN block.
                                    if (isNoneKeyboard) {
                                        if (cancelled) {
                                            resetBusiness();
                                            break;
                                        }
                                        notifyReadCard();
                                    } else {
                                        if (cancelled) {
                                            resetBusiness();
                                            break;
                                        }
                                        startPinInput();
                                    }
                                }else {
                                    if (cancelled) {
                                        resetBusiness();
                                        break;
                                    }
                                    // Set before sending, so the next decrypt answer is read as
                                    // track 3.
                                    trackStep = 2;
                                    decryptTrace3Data(cardData.getEncTrace3());
                                }
                            }else if (trackStep == 2){
                                Log.i("SmitTY", "In MSG_TYPE_EX_DECRYPT_TRACK_DATA trace3");
                                cardData.setTrace3(obj.getString("track"));
                                cardData.setErrorCode(status);
                                // Reset to 0, so any further decrypt answer is ignored until the
                                // next read sets it again.
                                trackStep = 0;
                                if (isNoneKeyboard){
                                    if (cancelled) {
                                        resetBusiness();
                                        break;
                                    }
                                    notifyReadCard();
                                    break;
                                }else {
                                    if (cancelled) {
                                        resetBusiness();
                                        break;
                                    }
                                    startPinInput();
                                }
                            }
                        }else {
                            // A failed decryption is only logged. No onReadCard is sent for this
                            // read.
                            Log.e("SmitTY", "In MSG_TYPE_EX_DECRYPT_TRACK_DATA: wrong status code: " + status);
                        }
                    }catch (Exception e){
                        Log.e("SmitTY", "In MSG_TYPE_EX_DECRYPT_TRACK_DATA catch block");
                        e.printStackTrace();
                    }
                    break;
                case 8756: // MSG_TYPE_EX_PW_INPUT_SYMMETRIC
                    Log.i("SmitTY", "In the MSG_TYPE_EX_PW_INPUT_SYMMETRIC");
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if (status.equals("00")) {
                            // Answers to the PIN entry started in the constructor also arrive
                            // here. On "00" they deliver whatever cardData holds plus the PIN
                            // block.
                            cardData.setEncPin(obj.getString("pin_block"));
                            if (cancelled) {
                                resetBusiness();
                                break;
                            }
                            notifyReadCard();
                        }else {
                            if (cancelled) {
                                resetBusiness();
                                break;
                            }
                            reportError(status);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 8776: // MSG_TYPE_EX_PBOC_SET_SECOND_AUTH
                    Log.i("SmitTY", "In the MSG_TYPE_EX_PBOC_SET_SECOND_AUTH: response: " + msgObj);
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        // Only "00" counts as accepted. Every other status reports false.
                        if (status.equals("00")) {
                            if (liaster != null) {
                                liaster.onConfirmTradeResponse(true);
                            }
                        }else {
                            if (liaster != null) {
                                liaster.onConfirmTradeResponse(false);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 8759: // MSG_TYPE_EX_PW_CALCULATE_MAC
                    Log.i("SmitTY", "In the MSG_TYPE_EX_PW_CALCULATE_MAC: response: " + msgObj);
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        if (status.equals("00")) {
                            String mac = obj.getString("MAC");
                            // Expects 16 hex characters, which are split into 8 pairs parsed in
                            // base 16 and narrowed to bytes. For example, "0A" gives 10 and "FF"
                            // gives 255, which becomes (byte) -1. Any other length is only logged,
                            // with no callback. A non-hex pair throws and is caught below.
                            if (mac.length() == 16) {
                                byte[] m = {
                                        (byte) Integer.parseInt(mac.substring(0,2), 16),
                                        (byte) Integer.parseInt(mac.substring(2,4), 16),
                                        (byte) Integer.parseInt(mac.substring(4,6), 16),
                                        (byte) Integer.parseInt(mac.substring(6,8), 16),
                                        (byte) Integer.parseInt(mac.substring(8,10), 16),
                                        (byte) Integer.parseInt(mac.substring(10,12), 16),
                                        (byte) Integer.parseInt(mac.substring(12,14), 16),
                                        (byte) Integer.parseInt(mac.substring(14,16), 16)
                                };
                                if (liaster != null) {
                                    liaster.onGetMacWithMKIndex(m);
                                }
                            }else {
                                Log.e("SmitTY", "Wrong length: mac: "+ mac);
                            }
                        }else {
                            // A failed status is reported as null rather than an empty array.
                            if (liaster != null) {
                                liaster.onGetMacWithMKIndex(null);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 8790: // MSG_TYPE_EX_ENCRYPT_PIN_WITH_PAN
                    Log.i("SmitTY", "In the MSG_TYPE_EX_ENCRYPT_PIN_WITH_PAN");
                    try {
                        JSONObject obj = new JSONObject((String) msgObj);
                        String status = obj.getString("status");
                        // On success the break leaves the switch at once. A failure instead goes
                        // through reportError, so it is reported via onReadCard rather than
                        // onGetEncPinblock.
                        if(status.equals("00")){
                            String encPinblock = obj.getString("en_pin");
                            if (liaster != null) {
                                liaster.onGetEncPinblock(encPinblock);
                            }
                            break;
                        }
                        Log.e("SmitTY", "In MSG_TYPE_EX_ENCRYPT_PIN_WITH_PAN wrong status" + status);
                        if (cancelled) {
                            resetBusiness();
                            break;
                        }
                        reportError(status);
                    }catch (Exception e){
                        Log.e("SmitTY", "In MSG_TYPE_EX_ENCRYPT_PIN_WITH_PAN catch block");
                        e.printStackTrace();
                    }
                    break;
                case 8786: // MSG_TYPE_EX_TM_CANCEL_RESET
                    // Cleared whatever the status, ending any partial read data.
                    cardData.clear();
                    Log.i("SmitTY", "In the MSG_TYPE_EX_TM_CANCEL_RESET: response: " + msgObj);
                    break;
                default:
                    Log.e("SmitTY", "In default block: task: " + msgType + ", response: " + msgObj);
            }
        }

        @Override
        public void onScanFinished(List<BluetoothDevice> devs) {
            if (liaster != null) {
                liaster.onScanFinished(devs);
            }
        }

        @Override
        public void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice lastDev) {
            if (liaster != null) {
                liaster.onDeviceFound(devices,lastDev);
            }
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            // The flag is set before querying, so the device-info answer is treated as the first
            // step of the connect chain.
            deviceInfoPending = true;
            queryDeviceInfo();
        }

        @Override
        public void onDeviceDisconnect(BluetoothDevice device) {
            // Only reported after a full handshake. Without a listener, connected stays true even
            // though the link is gone.
            if (liaster != null && connected) {
                connected = false;
                liaster.onDisconnectedDevice(true);
            }
        }

        @Override
        public void onError(int type, String msg) {
            // Only error type 12 is handled, reported as a failed connection. Every other type is
            // ignored.
            switch (type){
                case 12:
                    if (liaster != null) {
                        liaster.onConnectedDevice(false);
                    }
                    break;
            }
        }
    };

    /**
     * Single accumulator that the read chain fills step by step across several answers.
     * notifyReadCard, reportError, resetBusiness and the cancel-reset answer empty it.
     */
    private CardData cardData = new CardData();

    private void queryDeviceInfo(){
        // The answer arrives in case 16385, where deviceInfoPending decides what happens next.
        smitDevice.exec(16385,null);
    }

    private void externalAuth(){
        smitDevice.exec(16386,null);
    }

    private void queryFirmwareInfo(){
        // The answer decides isNoneKeyboard and completes the connection.
        smitDevice.exec(8787,null);
    }

    private void deviceAuth(String sn){
        // Built by concatenation. For example, sn "ABC" gives {"random_num":8,"device_sn":"ABC"}.
        String str = "{\"random_num\":8,\"device_sn\":\"" + sn +"\"}";
        smitDevice.exec(16387,str);
    }

    // 启动密码键盘输入（固定的PAN）
    private void startPinInput(){
        // Fixed parameters: key index 17, at most 6 PIN digits, a 20 timeout value, Enter to
        // confirm, and the prompt text shown on the device. The result arrives in case 8756.
        try {
            JSONObject obj = new JSONObject();
            obj.put("key_index",17);
            obj.put("key_type",0);
            obj.put("pan_flag",0);
            obj.put("pan","6214000000000085");
            obj.put("key",null);
            obj.put("pwd_max_len",6);
            obj.put("padding","FFFFFFFFFF");
            obj.put("is_enter",1);
            obj.put("timeout",20);
            obj.put("display_data","请输入密码…");
            smitDevice.exec(8756,obj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag so the next read can proceed, and drops any partial data. No callback is
     * made, so a cancelled read ends silently for the listener.
     */
    private void resetBusiness(){
        cancelled = false;
        cardData.clear();
        Log.e("SmitTY", "reset business");
    }

    /**
     * The encrypted result arrives in case 8790 and goes to onGetEncPinblock. A failure goes to
     * onReadCard through reportError.
     */
    public void getEncPinbolck(String pin,String pan){
        try {
            JSONObject obj = new JSONObject();
            obj.put("PAN",pan);
            obj.put("pin",pin);
            Log.i("SmitTY","In MSG_TYPE_EX_ENCRYPT_PIN_WITH_PAN");
            smitDevice.exec(8790,obj.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the Smit of the most recently constructed SmitTY, or null if none has been created.
     */
    public static Smit getSmit(){
        return smitDevice;
    }

    /**
     * 该接口为SmitTY 提供了相关API 的回调处理方法
     */
    public interface OnSmitTYListener {

        /**
         * 搜索设备完成
         * @param dv 扫描到的设备列表
         */
        void onScanFinished(List<BluetoothDevice> dv);

        /**
         * 搜索设备过程，即每次扫描到新设备时回调
         * @param dv 扫描到的设备列表
         * @param bd 最新扫描到的设备
         */
        void onDeviceFound(List<BluetoothDevice> dv, BluetoothDevice bd);

        /**
         * 设备连接结果
         * @param status 连接状态
         */
        void onConnectedDevice(boolean status);

        /**
         * 设备断开连接
         * @param status 断连状态
         */
        void onDisconnectedDevice(boolean status);

        /**
         * 取得设备SN号回调处理方法
         * @param sn 设备SN 号
         */
        void onGetDeviceSN(String sn);

        /**
         * 取确认交易回调
         * @param status 交易状态
         */
        void onConfirmTradeResponse(boolean status);

        /**
         * onUpdateWorkingKey
         * @param status 工作密钥更新结果
         */
        void onUpdateWorkingKey(boolean status);

        /**
         * 密码键盘获取密文密码回调
         * @param pin 密文密码
         */
        void onGetEncPinblock(String pin);

        /**
         * onReadCard
         * @param cardMap 读取到的卡片数据
         */
        void onReadCard(HashMap<String, String> cardMap);

        /**
         * onGetMacWithMKIndex
         * @param mac mac数据
         */
        void onGetMacWithMKIndex(byte[] mac);
    }

    /**
     * 设置用于接收BLE 设备搜索，连接，读卡等功能的回调接口的监听
     * @param listener 上述接口的定义函数
     */
    public void setOnSmitTYListener(OnSmitTYListener listener){
        // Can be replaced or set to null at any time. Events arriving while it is null are
        // dropped.
        this.liaster = listener;
    }

    /**
     * cardData 方便管理卡片内所有的数据
     */
    class CardData{
        /**
         * "00" after a successful read, otherwise the failing device status passed to reportError.
         */
        private String errorCode;
        /**
         * "00" for a magnetic card and "01" for an IC card, as chosen in the open answer.
         */
        private String cardType;
        private String cardNo;
        private String trace2;
        private String trace3;
        private String encTrace2;
        private String encTrace3;
        private String expiryDate;
        private String icSeq;
        private String icData;
        private String encPin;

        public CardData(){}

        /**
         * Resets every field to null, so a following toMap maps each key to null.
         */
        public void clear() {
            errorCode = null;
            cardType = null;
            cardNo = null;
            trace2 = null;
            trace3 = null;
            encTrace2 = null;
            encTrace3 = null;
            expiryDate = null;
            icSeq = null;
            icData = null;
            encPin = null;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setEncPin(String encPin) {
            this.encPin = encPin;
        }

        public void setEncTrace2(String encTrace2) {
            this.encTrace2 = encTrace2;
        }

        public void setEncTrace3(String encTrace3) {
            this.encTrace3 = encTrace3;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setIcData(String icData) {
            this.icData = icData;
        }

        public void setIcSeq(String icSeq) {
            this.icSeq = icSeq;
        }

        public void setTrace2(String trace2) {
            this.trace2 = trace2;
        }

        public void setTrace3(String trace3) {
            this.trace3 = trace3;
        }

        public String getEncTrace2() {
            return encTrace2;
        }

        public String getEncTrace3() {
            return encTrace3;
        }

        public HashMap<String, String> toMap(){
            // A fresh map on each call, with eleven keys and null values kept. Listeners must use
            // these exact keys, including "expiryData" for expiryDate and "encPpin" for encPin.
            HashMap<String, String> map = new HashMap<>();
            map.put("errorCode", errorCode);
            map.put("cardType", cardType);
            map.put("cardNo", cardNo);
            map.put("trace2", trace2);
            map.put("trace3", trace3);
            map.put("encTrace2", encTrace2);
            map.put("encTrace3", encTrace3);
            map.put("expiryData", expiryDate);
            map.put("icSeq", icSeq);
            map.put("icData", icData);
            map.put("encPpin", encPin);
            return map;
        }
    }
}
