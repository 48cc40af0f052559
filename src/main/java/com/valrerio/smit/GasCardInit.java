/*
 * Drives a Bluetooth IC card reader through the Smit SDK, backed by an HTTP server whose requests
 * are signed and encrypted. It filters scanned readers, then runs a reader–server mutual
 * authentication that ends in a session key held in tsk. With that key it detects the inserted
 * card's type and reads or writes the card with data encrypted under it. Steps are chained
 * asynchronously: a method or HTTP callback calls smit.exec with a message type, and
 * onSmitListener.onResponse picks the next step from that type and the reply. Fields carry state
 * between steps, and results go to the OnSmitUtilListener, which must be set before any flow
 * starts.
 */
package com.valrerio.smit;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import smit.app.lib.Smit;
import smit.app.lib.TypeConvert;
import smit.server.LibServer;

public class GasCardInit {
	private Context ctx;

	/**
	 * Created, and replaced, only by initBluetooth. Every reader and card command goes through
	 * smit.exec, and its reply comes back to onSmitListener.onResponse under the same message
	 * type.
	 */
	public Smit smit;

	private Object deviceType;
	private String type;

	/**
	 * Card-detection state, compared with equals against strings. "YES" means the type is still
	 * unknown; readGasCard and the 8738 reply move it to "HL442", "QF442", "HL102" or "CPU".
	 * getSmitTsk resets it to "YES" for each new connection.
	 */
	private Object isShiHZ = "YES";

	private String dev_sn = "";

	/**
	 * Which half of an HL102 write comes next. writeHL102CardInfo sets 1, write2GasCardpin flips
	 * it 1→2→1, and while it is 2 the 24580 reply calls verify again so the second half gets
	 * written.
	 */
	private int writeNum;

	private int commuNum;

	private String cardInfo = "";

	private final int HL102_PW_SET = 1001;

	/**
	 * Set from the RSASECURITY reply. The last 256 characters of temp go to the reader as pub_key,
	 * and both values are later passed with the reader's encrypt_tsk to LibServer.xlcardGetTsk.
	 */
	private String temp;
	private String temp1;

	/**
	 * Session key as a hex string of 32 characters (16 bytes), set when the 24578 reply decodes
	 * with code 0. Every card command and card reply is encrypted or decrypted with it, so the
	 * card methods only work after authentication has finished.
	 */
	protected String tsk;
	private int commuWriteNum = 11;// 机电写卡对话次数
	private int commuWriteNum2 = 14;
	/**
	 * Taken from the 16385 reply and sent as dev_sn in most server requests.
	 */
	protected String deviceSn;
	/**
	 * First holds the server's random_num from http_ServiceRadom, then is overwritten by the
	 * reader's random from the 24582 reply. http_Send2ServerRadom and http_AsyncKey send this
	 * second value.
	 */
	protected String random;
	private String appId;
	private String token;
	private String pubkey;
	protected String icCardno;
	/**
	 * Hex string that verify encrypts as the card check; write2GasCardpin also puts it in front of
	 * each write buffer. The 24580 handler resets it to an empty string.
	 */
	protected String cardpin;
	protected String buyTimes;//交易次数
	protected String orderSubmitTime;//缴费时间记录 方便调用冲正接口使用
	protected String out_trade_no;
	protected String seqno;
	protected String totalGasNum;//累计燃气量
	protected String payamount;
	protected String paytype;
	protected String buydate;
	protected String req_consumerseq;
	private String gasNum;
	protected String gasinfo;
	private String gasinfo1;
	protected String u3;
	protected String u2;
	protected String u4;
	protected String u1;
	protected String u5;
	protected String branchid;
	protected String tokenCode;
	protected String sel_serialno;
	protected String leftql;
	protected String backupGasNum;
	protected boolean hasLeftGas;
	/**
	 * Set from the SERVICEIDENTY reply's flag, or "1" when the reply has no flag. The 24576 reply
	 * runs the key update first only when it is "2".
	 */
	private String isAsycIdenty;
	/**
	 * Reader voltage from the 16406 reply; the 24584 reply lets card reading start only at 3.67 or
	 * more.
	 */
	protected double voltageDou;
	/**
	 * Result of the 24583 key update, which http_AyncKey_Notice reports to the server as flag "1"
	 * (true) or "2" (false).
	 */
	protected boolean isRefreshSuccess;
	private boolean isSecond;
	protected String userType1;
	protected String userType2;
	protected String u8;
	protected String u7;
	protected String u6;
	protected String u11;

	private int cpu_read_file_type = 0;//cpu读卡文件类型

	private JSONObject cpuJsonObject = null;

	/**
	 * Reader picked by the caller in getSmitTsk. Several failure paths and the end of a write
	 * disconnect its address, and the 24580 handler sets it back to null.
	 */
	private BluetoothDevice selectDevice;
	private CustomInfoUtil cusUtil;
	private OnSmitUtilListener listener;

	/**
	 * Any device already in this list is dropped from scan results; getDeviceList clears it and
	 * initBluetooth replaces it.
	 */
	private ArrayList<BluetoothDevice> list;

	public static int CPU_INFO_CARD_NO = 1;
	public static int CPU_INFO_SET_FILE = 2;
	public static int CPU_INFO_CARD_RANDOM_NO = 3;
	public static int CPU_INFO_CARD_USER_FILE = 4;
	public static int CPU_INFO_CARD_ANTI_WRITE_FILE = 5;
	public static int CPU_INFO_CARD_PURSE_FILE = 6;

	/**
	 * 设备回调：按消息类型推进认证、取TSK及读写卡流程
	 */
	private Smit.OnSmitListener onSmitListener = new Smit.OnSmitListener() {
		// Filters on a copy so that removing entries does not disturb the loop over devices. A
		// device stays only if it has a name, is not in list, and its name is exactly 12 digits:
		// "123456789012" is kept, while "AB1234567890" and a nameless device are removed.
		@Override
		public void onScanFinished(List<BluetoothDevice> devices) {
			List<BluetoothDevice> devicesL = new ArrayList<>();
			devicesL.addAll(devices);
			for (BluetoothDevice bluetoothDeviced : devices) {
				if (bluetoothDeviced.getName() == null) {
					devicesL.remove(bluetoothDeviced);
					continue;
				}
				// 只保留名称为12位数字的设备
				if (!list.contains(bluetoothDeviced)
						&& NumberConversion.match("^\\d{12}$", bluetoothDeviced.getName())) {
					continue;
				}
				devicesL.remove(bluetoothDeviced);
			}
			listener.onScanFinished(devicesL);
		}

		// Each reply is a JSON string with a status field; "00" means success, and a "5A" reply is
		// ignored entirely. Any exception thrown while handling a reply, such as a non-String
		// response or a missing field, is caught at the end and produces no listener callback, so
		// a flow that stalls with no error usually threw here.
		@Override
		public void onResponse(int msgType, Object response) {
			try {
				JSONObject jsonObjectS = new JSONObject((String) response);
				Logger.d("jsonObjectS:" + jsonObjectS);
				String status = jsonObjectS.getString("status");
				if (!status.equals("5A")) {
					new JSONObject();
					switch (msgType) {
						// Reply to setting the card type. The next step depends on isShiHZ: HL102
						// repeats the encrypted read under the new type, CPU reports the switch to
						// the caller, and any other state (the first switch, to card_type 16)
						// reports 24578 and starts the first read through gascardKeyCheck.
						case 8738: {
							Logger.d("MSG_TYPE_EX_IC_SET_TYPE");
							JSONObject obj = new JSONObject();
							obj.put("status", "0");
							if (isShiHZ.equals("HL102")) {
								byte[] bufF = TypeConvert.hexStringToBytes("310004");
								byte[] rstF = LibServer.xlcardTskEncrypt(tsk, bufF);
								byte[] codeBytesF = new byte[4];
								byte[] dataF = new byte[rstF.length - 4];
								System.arraycopy(rstF, 0, codeBytesF, 0, 4);
								System.arraycopy(rstF, 4, dataF, 0, rstF.length - 4);
								String dataHexF = TypeConvert.bytesToHexString(dataF);
								Logger.d("dataHex:" + dataHexF);
								JSONObject jsonObjectF = new JSONObject();
								jsonObjectF.put("data", dataHexF);
								Logger.d("MSG_TYPE_EX_IC_SET_TYPE==success");
								smit.exec(24579, jsonObjectF.toString());
								break;
							}
							if (isShiHZ.equals("CPU")) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("ICcardType", "CPU");
								jsonObject.put("result", "Set CardType Success");
								listener.onResponse(24579, jsonObject.toString());
								break;
							}
							listener.onResponse(24578, obj);
							gascardKeyCheck("1");
							break;
						}
						// Sent after the inserted and voltage checks pass. On success it switches
						// the reader to card_type 16, whose reply lands in case 8738 above.
						case 8739:
							if (status.equals("00")) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("card_type", 16);
								smit.exec(8738, jsonObject.toString());
								break;
							}
							listener.onFailed("读取卡类型失败");
							break;
						// Replies to powerOn, powerOff, sendCpuCardOrder and the communicateWrite
						// methods pass through unchanged, so the caller reads the CPU card
						// response itself.
						case 8740:
							listener.onResponse(8740, jsonObjectS);
							break;
						case 8741:
							listener.onResponse(8741, jsonObjectS);
							break;
						case 8742:
							listener.onResponse(8742, jsonObjectS);
							break;
						// First step after connection: store the reader serial, then check on the
						// server that this reader is bound.
						case 16385:
							if (response != null) {
								if (status.equals("00")) {
									deviceSn = jsonObjectS.getString("device_sn");
									http_devBindInfo();
									break;
								}
								listener.onFailed("获取设备信息异常");
							}
							break;
						case 16399:
							if (status.equals("00")) {
								jsonObjectS.getString("sw_version");
								listener.onFailed("充值宝版本：" + jsonObjectS.getString("firmware_ver"));
							}
							break;
						// The voltage is kept for the 24584 check. If temp is shorter than 256
						// characters, substring throws; this inner catch prints the exception and
						// the flow stops there.
						case 16406:
							try {
								JSONObject jsonObject = new JSONObject((String) response);
								voltageDou = jsonObject.getDouble("voltage");
								JSONObject jsonObjectTsk = new JSONObject();
								jsonObjectTsk.put("pub_key", temp.substring(temp.length() - 256));
								smit.exec(24578, jsonObjectTsk.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// The reader accepted the server's encrypted random. Flag "2" runs the key
						// update before the session key; any other value goes straight to fetching
						// the temp values.
						case 24576:
							if (status.equals("00")) {
								if (isAsycIdenty.equals("2")) {
									http_AsyncKey();
									break;
								}
								http_getTemp2Tsk();
							}
							break;
						// The reader encrypted the server's random; the ciphertext goes to the
						// server with req_consumerseq for checking.
						case 24577:
							if (response != null) {
								if (status.equals("00")) {
									String encrypt_data = jsonObjectS.getString("encrypt_data");
									http_ecryptDevRadom(encrypt_data);
									break;
								}
								listener.onFailed("设备加密随机数异常");
							}
							break;
						// The library returns a 4-byte code followed by the key. Bytes 0–3 must
						// read as 0, and bytes 4–19 become tsk as 32 hex characters. Only then is
						// the reader asked whether a card is inserted (24584).
						case 24578:
							if (response != null) {
								if (status.equals("00")) {
									String encrypt_tsk = jsonObjectS.getString("encrypt_tsk");
									byte[] rst = LibServer.xlcardGetTsk(temp, temp1, encrypt_tsk);
									byte[] codeBytes = new byte[4];
									byte[] tskBytes = new byte[16];
									System.arraycopy(rst, 0, codeBytes, 0, 4);
									System.arraycopy(rst, 4, tskBytes, 0, 16);
									if ((int) TypeConvert.bytesToLong(codeBytes) == 0) {
										tsk = TypeConvert.bytesToHexString(tskBytes);
										smit.exec(24584, null);
										break;
									}
									listener.onFailed("获取TSK失败");
									break;
								}
								listener.onFailed("获取TSK失败");
							}
							break;
						// Encrypted card data; readGasCard decrypts it with tsk and decides the
						// next step.
						case 24579: {
							String dataR = null;
							if (response != null) {
								if (status.equals("00")) {
									dataR = jsonObjectS.getString("data");
								} else {
									listener.onFailed("读卡失败");
								}
							}
							readGasCard(dataR);
							break;
						}
						// Write reply. For HL102, a successful first half (writeNum is now 2)
						// triggers verify and the second half instead of the success report. The
						// cleanup below therefore runs only after the last half or after a
						// failure.
						case 24580:
							if (response != null) {
								if (status.equals("00")) {
									if (isShiHZ.equals("HL102") && writeNum == 2) {
										verify();
										break;
									}
									JSONObject json = new JSONObject();
									json.put("status", "00");
									listener.onResponse(24580, json);
								} else {
									listener.onFailed("写卡失败");
								}
								// After a failed write reply, or the last one (the second part
								// for HL102), the reader is disconnected and stopped, and the
								// card and user fields are cleared. A new write then needs a new
								// connection and a fresh TSK.
								if (selectDevice != null) {
									smit.disconnect(selectDevice.getAddress());
								}
								smit.stop();
								selectDevice = null;
								icCardno = null;
								u1 = null;
								u2 = null;
								u3 = null;
								u4 = null;
								u5 = null;
								cardpin = "";
								leftql = null;
								hasLeftGas = false;
							}
							break;
						// The card check succeeded. isR true means an HL102 read is waiting for
						// its second, full read; otherwise the pending write goes out.
						case 24581:
							if (response != null) {
								if (status.equals("00")) {
									if (isR) {
										readGasCard();
										break;
									}
									write2GasCardpin();
									break;
								}
								listener.onFailed("校验密码失败");
							}
							break;
						// The reader's random, requested with num 8 in http_ecryptDevRadom, is
						// sent to the server to be encrypted.
						case 24582:
							if (status.equals("00")) {
								random = jsonObjectS.getString("random");
								http_Send2ServerRadom();
								break;
							}
							listener.onFailed("获取随机数失败");
							break;
						// The server is told the key update result even when the update failed;
						// the notice reply decides whether the flow goes on.
						case 24583:
							if (response != null) {
								isRefreshSuccess = status.equals("00");
								if (!status.equals("00")) {
									isRefreshSuccess = false;
									listener.onFailed("秘钥更新失败");
								}
								http_AyncKey_Notice();
							}
							break;
						// Final gate before card reading. A card must be reported inserted
						// (inserted == 1) and the stored voltage must be at least 3.67: 3.70
						// passes, while 3.60 fails with the low-battery message.
						case 24584:
							if (status.equals("00")) {
								int isInsert = jsonObjectS.getInt("inserted");
								if (isInsert != 1) {
									listener.onFailed("未插卡");
									break;
								}
								if (voltageDou >= 3.67) {
									smit.exec(8739, null);
									break;
								}
								listener.onFailed("电量不足");
								break;
							}
							listener.onFailed("未插卡");
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}

		@Override
		public void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice device) {
		}

		@Override
		public void onError(int code, String message) {
		}

		@Override
		public void onDeviceDisconnect(BluetoothDevice device) {
		}

		// Connecting a reader starts the whole authentication chain, so no further call is needed
		// after getSmitTsk.
		@Override
		public void onDeviceConnected(BluetoothDevice device) {
			getTSK();
		}
	};

	/**
	 * @param ctx     上下文
	 * @param appId   应用ID
	 * @param token   通讯密钥
	 * @param pubkey  公钥
	 */
	public GasCardInit(Context ctx, String appId, String token, String pubkey) {
		this.ctx = ctx;
		this.appId = appId;

		this.token = token;
		this.pubkey = pubkey;
		list = new ArrayList<>();
		// The cast needs ctx to be an Activity; any other Context throws ClassCastException here.
		cusUtil = new CustomInfoUtil((Activity) ctx);
	}

	public void setOnSmitUtilListener(OnSmitUtilListener listener) {
		this.listener = listener;
	}

	/**
	 * 设备列表
	 *
	 * @param type 设备类型
	 */
	public void getDeviceList(String type) {
		// Results arrive in onScanFinished and then go to the listener. While dev_sn is empty, as
		// it is at the start, each call disconnects any selected reader and builds a new Smit, so
		// this must run before any other method that uses smit.
		this.type = type;
		list.clear();
		BluetoothAdapter.getDefaultAdapter();

		if (selectDevice != null && smit != null && dev_sn.equals("")) {
			smit.disconnect(selectDevice.getAddress());
		}
		if (selectDevice == null || dev_sn.equals(""))
			initBluetooth();
		smit.scan();

	}

	/**
	 * 获取TSK
	 *
	 * @param device 蓝牙对象
	 */
	public void getSmitTsk(BluetoothDevice device) {
		// isR and isShiHZ are reset so card detection starts over for this reader. The connect
		// result comes back through onDeviceConnected, which starts authentication.
		this.selectDevice = device;
		isR = false;
		isShiHZ = "YES";
		smit.connect(selectDevice);
	}

	/**
	 * 校验
	 */
	private void gascardKeyCheck(String gasNum) throws JSONException {
		// Sends the same encrypted read command as readGasCard(); the reply goes through case
		// 24579 into readGasCard(String). The first 4 bytes of the encryption result are a status
		// code and are left out of the data sent.
		this.gasNum = gasNum;
		byte[] bufF = TypeConvert.hexStringToBytes("310004");
		byte[] rstF = LibServer.xlcardTskEncrypt(tsk, bufF);
		byte[] codeBytesF = new byte[4];
		byte[] dataF = new byte[rstF.length - 4];
		System.arraycopy(rstF, 0, codeBytesF, 0, 4);
		System.arraycopy(rstF, 4, dataF, 0, rstF.length - 4);
		String dataHexF = TypeConvert.bytesToHexString(dataF);
		JSONObject jsonObjectF = new JSONObject();
		jsonObjectF.put("data", dataHexF);
		smit.exec(24579, jsonObjectF.toString());

	}

	/**
	 * 用户认证
	 *
	 * @param userCardNo 用户编号
	 * @param userName   用户名称
	 */
	public void gasPaymentIdenty(String userCardNo, String userName) throws JSONException {
		// Starts the payment chain: token, then payment with that token, then verify and, when isR
		// is false, the card write in write2GasCardpin. cardpin and gasinfo must already hold the
		// values to write.
		http_GettokenCode(userCardNo, userName);

	}

	/**
	 * 取TSK
	 */
	public void getTSK() {
		// The 16385 reply carries device_sn and leads to the binding check; onDeviceConnected
		// enters the chain here.
		smit.exec(16385, null);
	}

	@SuppressWarnings("rawtypes")
	public Map<String, String> toMap(JSONObject jsonObject) {

		// Flattens a reply for signature checking. Every value becomes its toString text, so
		// nested objects become JSON text, and JSONObject.NULL, whose text is "null", becomes an
		// empty string. Map order is HashMap's, not the JSON's.
		Map<String, String> data = new HashMap<String, String>();
		try {
			Iterator it = jsonObject.keys();
			// 遍历jsonObject数据，添加到Map对象
			while (it.hasNext()) {
				String key = it.next().toString();
				String value = jsonObject.get(key).toString();
				if (value == null || "null".equals(value))
					value = "";
				data.put(key, value);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Builds the reader config as a JSON string, for example
	 * {"protocol_type":0,"work_mode":8,"encrypt_type":{"type":0,"key":"null"},...}. key is null,
	 * so concatenation writes the text null inside quotes. The listener is attached before start,
	 * so replies from this instance reach onSmitListener.
	 */
	private void initBluetooth() {
		//协议类型
		int protocolType = 0;
		//工作模式
		int workMode = 8;
		//加密信息
		int type = 0;
		String key = null;
		// The reader's server host is the setting "smit.server.ip" (a system property).
		String ip = System.getProperty("smit.server.ip", "192.168.1.115");
		// Both reader server ports are fixed, and the TMS address reuses the same host.
		int port = 7700;
		String tmsip = ip;
		int tmsport = 8800;

		String initData = "{\"protocol_type\":"+protocolType+",\"work_mode\":"+workMode+",\"encrypt_type\":{\"type\":"+type+",\"key\":\""+key+"\"},\"ip\":\""+ip+"\",\"port\":"+port+",\"tmsip\":\""+tmsip+"\",\"tmsport\":"+tmsport+"}";

		smit = new Smit(ctx, initData);
		smit.setOnSmitListener(onSmitListener);
		smit.start();
		list = new ArrayList<>();
	}

	/**
	 * 查询设备绑定信息
	 */
	private void http_devBindInfo() throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "DEV_SN",
				"TRAN_TYPE",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020543", deviceSn, "1",};
		String url = MyApp.getInstance().BINDINFOQUREY;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			private String jsonArray;

			@Override
			public void OnFinished(String jsonString) {
				try {
					Logger.d(jsonString);
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					jsonArray = cusUtil.decrypt(token, encryData);
					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							String custype = obj.getString("CUST_TYPE");
							if (!custype.equals("3") && !custype.equals("0") && !custype.equals("4")) {
								listener.onFailed("当前设备是个人版或未绑定");
								return;
							}

							http_ServiceRadom();
						} else {
							listener.onFailed("返回报文验签失败");
						}
					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("设备绑定请求异常");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);

	}

	/**
	 * 服务器请求随机数
	 *
	 * @throws JSONException
	 */
	private void http_ServiceRadom() throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020539",};
		String url = MyApp.getInstance().GETRANDOM;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			private String jsonArray;

			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							req_consumerseq = obj.getString("req_consumerseq");
							random = obj.getString("random_num");
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1.put("random", random);
							smit.exec(24577, jsonObject1.toString());
						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("服务器请求随机数异常");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);
	}

	/**
	 * 设备加密密文上送给服务器
	 *
	 * @param encrypt_data
	 * @throws JSONException
	 */
	private void http_ecryptDevRadom(String encrypt_data) throws JSONException {
		String[] keyArr2 = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "dev_sn",
				"encrypt", "req_consumerseq",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020540", deviceSn, encrypt_data, req_consumerseq,};

		String url = MyApp.getInstance().DEVICEIDENTY;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("num", 8);
							smit.exec(24582, jsonObject.toString());

						} else {
							listener.onFailed("返回报文验签失败");
						}
					} else {
						listener.onFailed(obj.getString("em"));
						if (selectDevice != null) {
							smit.disconnect(selectDevice.getAddress());
						}
						smit.stop();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr2, valArr, url, onLoadDownListener);

	}

    /*
     * 设备随机数上送服务器加密
     */

	private void http_Send2ServerRadom() throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "dev_sn",
				"random_num",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020542", deviceSn, random,};

		String url = MyApp.getInstance().SERVICEIDENTY;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							if (obj.has("flag")) {
								// flag 为 2 时先更新密钥
								isAsycIdenty = obj.getString("flag");

							} else {
								isAsycIdenty = "1";

							}
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("encrypt_data", obj.getString("encrypt"));
							smit.exec(24576, jsonObject.toString());
						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("服务加密设备随机数请求异常");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);
	}

	/**
	 * 获取临时密钥
	 */
	private void http_getTemp2Tsk() throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020549",};

		String url = MyApp.getInstance().RSASECURITY;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							temp = obj.getString("temp");
							temp1 = obj.getString("temp1");
							smit.exec(16406, null);

						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);
	}

	/**
	 * 获取同步更新密钥
	 */
	private void http_AsyncKey() throws JSONException {
		String[] keyArr2 = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "dev_sn",
				"random_num", "type",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020541", deviceSn, random, "1",};

		String url = MyApp.getInstance().SYNCIDENTYENCRYKEY;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							String encrypt = obj.getString("encrypt");
							String mac = obj.getString("mac");
							JSONObject json = new JSONObject();
							json.put("key", encrypt);
							json.put("mac", mac);
							smit.exec(24583, json.toString());

						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr2, valArr, url, onLoadDownListener);

	}

	/*
	 * 密钥更新结果通知服务器
	 */

	private void http_AyncKey_Notice() throws JSONException {
		String[] keyArr2 = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "dev_sn",
				"flag",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020544", deviceSn, isRefreshSuccess ? "1" : "2",};

		String url = MyApp.getInstance().SYNCENCRYKEYNOTICE;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							if (obj.getString("status").equals("1")) {
								http_getTemp2Tsk();
							} else {
								listener.onFailed("秘钥更新失败");
								if (selectDevice != null) {
									smit.disconnect(selectDevice.getAddress());
								}
								smit.stop();
							}

						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr2, valArr, url, onLoadDownListener);

	}

	/**
	 * 发送CPU指令
	 *
	 * @param data CPU指令
	 */
	public void sendCpuCardOrder(String data) throws JSONException {
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("data", data);
		jsonObject2.put("card_type", 0);//0:At_CPU卡
		smit.exec(8742, jsonObject2.toString());
	}

	/**
	 * CPU卡上电
	 */
	public void powerOn() throws JSONException {
		// The 8740 reply goes unchanged to the listener.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("card_type", 0);//0:At_CPU卡
		smit.exec(8740, jsonObject.toString());

	}

	/**
	 * CPU卡下电
	 */
	public void powerOff() throws JSONException {
		// The 8741 reply goes unchanged to the listener.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("card_type", 0);//0:At_CPU卡
		smit.exec(8741, jsonObject.toString());
	}

	private boolean states = false;

	/**
	 * CPU卡写卡
	 */
	private void communicateWrite(String commad, String data) throws JSONException {
		// Command and data are joined into one string, so "0088000108" followed by the random
		// forms a single command sent as 8742. The counter rises by one per call, and number
		// mirrors it.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("data", commad + data);
		jsonObject.put("card_type", 0);
		smit.exec(8742, jsonObject.toString());
		commuWriteNum++;
		number = commuWriteNum;

	}

	/**
	 * 燃气卡下电，发送结果
	 */
	private void sendStatesElec() throws JSONException {
		try {
			JSONObject json = new JSONObject();
			JSONObject json1 = new JSONObject();
			json1.put("writeResult", states ? "1" : "0");// 1:成功,0:失败

			json.put("content", json1);
			states = false;

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private int number;

	// 第二个写卡函数
	private void communicateWrite2(String commad2, String data) throws JSONException {
		// commuWriteNum2 = ++commuWriteNum2 increments once, so 14 becomes 15, and number takes
		// the new value.
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("data", commad2 + data);
		jsonObject2.put("card_type", 0);
		smit.exec(8742, jsonObject2.toString());
		commuWriteNum2 = ++commuWriteNum2;
		number = commuWriteNum2;
	}

	/**
	 * 燃气卡下电，发送结果
	 */
	private void sendStates() throws JSONException {

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					JSONObject json1 = new JSONObject();
					json1.put("writeResult", states ? "1" : "0");// 1:成功,0:失败

					json.put("content", json1);
					states = false;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		json1.put("writeResult", states ? "1" : "0");// 1:成功,0:失败

		json.put("content", json1);
		states = false;

	}

	/**
	 * 电卡写卡
	 */
	public void write2ElecCard() {
		// Each call resets the write counters to 11 and 14 and raises InitComm.init().writeNum by
		// one. A count of 1 sends the first command with card_random_no; 2 or 3 sends the second
		// command with wfile1; any other count sends nothing.
		try {

			commuNum = 0;
			commuWriteNum = 11;
			commuWriteNum2 = 14;
			InitComm.init().writeNum = ++InitComm.init().writeNum;
			if (InitComm.init().writeNum == 1) {
				communicateWrite("0088000108", InitComm.init().card_random_no);
			} else if (InitComm.init().writeNum == 2 || InitComm.init().writeNum == 3) {
				communicateWrite2("04D6810031", InitComm.init().wfile1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	protected String data;

	/**
	 * 读取当前燃气表用气数据
	 */
	private void readGasCard(String dataR) throws JSONException {
		// Decrypts a card reply with tsk. The result is a 4-byte code, which must read 0, followed
		// by the card data, stored as hex in data for comp and the substrings below. More than 16
		// hex characters (8 bytes) counts as card content and drives type detection or the HL102
		// read steps; shorter data is a status reply, handled in the else branch.
		JSONObject jsonObject = new JSONObject();
		Logger.d("readGasCard");
		byte[] dataBytes = TypeConvert.hexStringToBytes(dataR);
		byte[] rst = LibServer.xlcardTskDecrypt(tsk, dataBytes);
		byte[] codeBytes = new byte[4];
		byte[] dataDecryptedBytes = new byte[rst.length - 4];
		System.arraycopy(rst, 0, codeBytes, 0, 4);
		System.arraycopy(rst, 4, dataDecryptedBytes, 0, rst.length - 4);
		int code = (int) TypeConvert.bytesToLong(codeBytes);
		Logger.d("code==" + code);
		if (code == 0) {
			String dataDecrypted = TypeConvert.bytesToHexString(dataDecryptedBytes);
			data = dataDecrypted;

			Logger.d("dataDecryptedBytes==" + dataDecryptedBytes.toString());
			Logger.d("dataDecrypted==" + dataDecrypted);
			if (dataDecrypted.length() > 16) {
				Logger.d("isShiHZ==" + isShiHZ);
				if (isShiHZ == null)
					return;
				if (isShiHZ.equals("YES")) {
					JSONObject json = new JSONObject();
					// comp works on hex characters, two per byte, so (28, 30) is byte 14 and (60,
					// 62) is byte 30; both must match for HL442. The first 512 characters (256
					// bytes) go to the caller as icc, so a shorter reply throws and onResponse's
					// catch ends the step.
					if (comp(28, 30, "32", 0) && comp(60, 62, "5", 0)) {
						isShiHZ = "HL442";
						json.put("ICcardType", "HL442");
						json.put("icc", data.substring(0, 512));
						JSONObject json1 = new JSONObject();
						json1.put("content", json.toString());
						listener.onResponse(24579, json);
						Logger.d("HL442==" + data.substring(0, 512));

					} else if ((comp(32, 34, "255", 1) && comp(34, 36, "255", 1) && comp(36, 38, "255", 1)
							&& comp(38, 40, "255", 1) && comp(40, 42, "255", 1) && comp(40, 42, "49", 0)) || comp(40, 42, "254", 0)) {
						// Reached when bytes 16 to 20 all differ from the value for 255 and byte
						// 20 equals the value for 49, or when byte 20 equals the value for 254.
						isShiHZ = "QF442";
						json.put("ICcardType", "QF442");
						json.put("icc", data.substring(0, 512));
						JSONObject json1 = new JSONObject();
						json1.put("content", json.toString());
						Logger.d("QF442==" + data.substring(0, 512));

						listener.onResponse(24579, json);
					} else {
						// Neither pattern matched. The reader is switched to card_type 17, and the
						// 8738 reply repeats the read under that type.
						isShiHZ = "HL102";
						Logger.d("HL102==MSG_TYPE_EX_IC_SET_TYPE");
						jsonObject.put("card_type", 17);
						smit.exec(8738, jsonObject.toString());
					}
				} else if (isShiHZ.equals("HL102")) {
					JSONObject json = new JSONObject();

					if (isShiHZ.equals("HL102")) {
						Logger.d("HL102==" + comp(4, 6, "5", 0));
						Logger.d("HL102==" + comp(4, 6, "21", 0));
						// Byte 2 (characters 4 and 5) must match the value for 5 or for 21 for the
						// card to stay HL102. Otherwise the reader switches to card_type 0, and
						// the 8738 reply reports a CPU card.
						if (!comp(4, 6, "5", 0) && !comp(4, 6, "21", 0)) {
							//切换到cpu
							JSONObject jsonObject1 = new JSONObject();
							jsonObject1.put("card_type", 0);
							isShiHZ = "CPU";
							smit.exec(8738, jsonObject1.toString());
						} else {
							Logger.d("isR==" + isR);
							// HL102 reads take two passes. The first returns 44 characters (22
							// bytes) as passWord and sets isR. After the caller passes the pin to
							// setCardpin and the check succeeds, the second read returns 356
							// characters (178 bytes) as icc and clears isR.
							if (isR) {
								isR = false;
								json.put("ICcardType", "HL102");
								json.put("icc", data.substring(0, 356));
								String cardInfoString = data.substring(0, 356);
								JSONObject json1 = new JSONObject();
								json1.put("content", json.toString());
								Logger.d("HL102=second=" + cardInfoString);

								listener.onResponse(24579, json);
							} else {
								isR = true;
								json.put("ICcardType", "HL102");
								json.put("passWord", data.substring(0, 44));
								String tem = data.substring(0, 44);
								Logger.d("data==" + data);
								Logger.d("HL102=first=" + tem);
								JSONObject json1 = new JSONObject();
								json1.put("content", json.toString());

								listener.onResponse(24579, json);
							}

						}
					}

					JSONObject json1 = new JSONObject();
					json1.put("content", json.toString());
				}
			} else {
				// A short reply starting with 03000000 or 00000000 ends with the pin error. Any
				// other short reply repeats the read with the 8-byte command below. substring(0,
				// 8) needs at least 8 characters.
				if (dataDecrypted.substring(0, 8).equals("03000000") || dataDecrypted.substring(0, 8).equals("00000000")) {
					listener.onFailed("燃气卡密码存在异常，请到燃气卡公司重置密码");
				} else {
					// Bytes 3 to 7 stay zero from the array allocation.
					byte[] buf = new byte[8];
					buf[0] = TypeConvert.intToByte(0x30);
					buf[1] = 0x00;
					buf[2] = TypeConvert.intToByte(0xff);
					byte[] rst1 = LibServer.xlcardTskEncrypt(tsk, buf);
					byte[] data = new byte[rst1.length - 4];
					System.arraycopy(rst1, 0, codeBytes, 0, 4);
					System.arraycopy(rst1, 4, data, 0, rst1.length - 4);
					String dataHex = TypeConvert.bytesToHexString(data);
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("data", dataHex);
					smit.exec(24579, jsonObject1.toString());

				}
			}
		} else {
			listener.onFailed("读卡失败");
		}
	}

	/**
	 * HL102 卡是否已读过密码区，下一次读取卡信息
	 */
	private boolean isR = false;

	private void http_GasUserInfo() throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "gasnum",
				"paytype", "iccardno", "cardgasnum", "u11", "u22", "u33", "u44", "u55",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020587", gasNum,
				!paytype.equals("FF") && !paytype.equals("ff") ? "02" : "01", icCardno, "0",
				!paytype.equals("FF") && !paytype.equals("ff") ? u1 : u11,
				!paytype.equals("FF") && !paytype.equals("ff") ? u2 : "000000",
				!paytype.equals("FF") && !paytype.equals("ff") ? u3 : "",
				!paytype.equals("FF") && !paytype.equals("ff") ? u4 : "",
				!paytype.equals("FF") && !paytype.equals("ff") ? u5 : "",};

		String url = MyApp.getInstance().UCMB_USERQUERY;
		HttpUtils.OnLoadDownListener loadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {

							// 卡内是否有余气
							leftql = obj.getString("leftql");
							if (leftql.equals("00")) {
								JSONObject shJson = new JSONObject();
								cardpin = obj.getString("cardpin");
								gasinfo = obj.getString("gasinfo");
								String userno = obj.getString("userno");
								String username = obj.getString("username");
								String address = obj.getString("address");
								String totalamount = obj.getString("totalamount");
								String acctbalance = obj.getString("acctbalance");
								payamount = obj.getString("payamount");
								String price = obj.getString("price");
								String gaspk = obj.getString("gaspk");

								shJson.put("userno", userno);
								shJson.put("username", username);
								shJson.put("address", address);
								shJson.put("totalamount", totalamount);
								shJson.put("acctbalance", acctbalance);
								shJson.put("payamount", payamount);
								shJson.put("price", price);
								shJson.put("gaspk", gaspk);
								sel_serialno = obj.getString("sel_serialno");
								out_trade_no = obj.getString("out_trade_no");// 渠道订单号
								listener.onResponse(24579, shJson);
							} else {
								listener.onFailed("当前卡内有余气" + obj.getString("leftql"));
							}

						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr, valArr, url, loadDownListener);
	}

	/**
	 * 结算支付
	 */
	private void http_paymentIdenty(String userCardNo, String userName) throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "dev_sn",
				"acctno", "acctname", "iccardno", "gasnum", "payamount", "iccardgasnum", "sel_serialno", "dev_sn",
				"isBizDevice", "out_trade_no", "tokenCode",};
		String[] valArr = new String[]{"JSON", "1301", "1", "MB020584", deviceSn, userCardNo, userName, icCardno, gasNum,
				payamount, leftql, sel_serialno, deviceSn, "1", out_trade_no, tokenCode,

		};

		String url = MyApp.getInstance().UCMB_GASPAYMENT;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							buyTimes = obj.getString("accountpaynum");
							totalGasNum = obj.getString("accountgasnum");
							buydate = obj.getString("paygasdate");
							branchid = obj.getString("branch_id");
							backupGasNum = obj.getString("gasnum");
							seqno = obj.getString("seqno");
							orderSubmitTime = obj.getString("orderSubmitTime");
							verify();
						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);
	}

	/**
	 * GetToken
	 */
	private void http_GettokenCode(String userCardNo, String userName) throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode",};
		String[] valArr = new String[]{"JSON", "1301", "0", "MB020108",};

		String url = MyApp.getInstance().UCMB_GETTOKEN;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {
							tokenCode = obj.getString("tokenCode");
							http_paymentIdenty(userCardNo, userName);
						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
						if (selectDevice != null) {
							smit.disconnect(selectDevice.getAddress());
						}
						smit.stop();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);

	}

	/**
	 * 燃气卡信息查询接口
	 */
	private void http_SHZGASQUERY(String icc, String queryType, String ICcardType) throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "icc",
				"queryType", "ICcardType",};
		String[] valArr = new String[]{"JSON", "1301", "0", "MB251201", icc, queryType, ICcardType,};

		String url = MyApp.getInstance().UCMB_SHZGASQUERY;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (!check) {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
						if (selectDevice != null) {
							smit.disconnect(selectDevice.getAddress());
						}
						smit.stop();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);

	}

	/**
	 * 购气记录查询接口
	 */
	private void http_GasCardBuyRecord(String ynlx, String yhbh, String dfny) throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "ynlx",
				"yhbh", "dfny",};
		String[] valArr = new String[]{"JSON", "1301", "0", "MB251301", ynlx, yhbh, dfny,};

		String url = MyApp.getInstance().UCMB_SHZGASBUYRECORD;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (!check) {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
						if (selectDevice != null) {
							smit.disconnect(selectDevice.getAddress());
						}
						smit.stop();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);

	}

	/**
	 * 燃气卡充值接口
	 */
	public void http_SHZGasRecharge() {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode", "ickh",
				"yhbh", "bcyxzdgql", "iprc", "gqfs", "cicn", "acctno", "ACCT_TYPE", "icc", "tokenCode", "cstno", "jldbh",
				"yyqybm", "ICcardType", "qydm", "jldxh", "jlddz", "jldmc", "yhlxdm", "yhmc", "yhdz", "branch_id",
				"dev_sn", "isBizDevice", "checkcode", "out_trade_no",};
		String[] valArr = new String[]{"JSON", "1301", "0", "MB251401",};

		String url = MyApp.getInstance().UCMB_GASCARDRECHARGE;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
			}

			@Override
			public void OnFailed(String jsonString) {
			}
		};
		try {
			startHttp(keyArr, valArr, url, onLoadDownListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void http_GasCardReCharge() {

	}

	/**
	 * Pairs keyArr[i] with valArr[i], so valArr needs at least as many entries as keyArr, and a
	 * repeated key keeps its last value. The map is signed with pubkey, the sign is added to the
	 * JSON, and the whole JSON is encrypted with token into one cipher parameter, sent with appid
	 * and the device UUID.
	 */
	private void startHttp(String[] keyArr, String[] valArr, String url, HttpUtils.OnLoadDownListener onLoadDownListener)
			throws JSONException {

		List<NameValuePair> params = new ArrayList<>();
		JSONObject jsonParans = new JSONObject();

		HashMap<String, String> map = new HashMap<>();

		for (int i = 0; i < keyArr.length; i++) {
			map.put(keyArr[i], valArr[i]);
			// org.json's put drops a key whose value is null from the JSON, while the map still
			// holds that key for the signature.
			jsonParans.put(keyArr[i], valArr[i]);
		}
		jsonParans.put("sign", MapSortToString.getIns().sortMap2Sign(map, pubkey));
		String cryptJString = cusUtil.encrypt(token, jsonParans.toString());
		params.add(new BasicNameValuePair("cipher", cryptJString));
		params.add(new BasicNameValuePair("appid", appId));
		params.add(new BasicNameValuePair("d", AppUtils.getDeviceUUID(ctx).toString()));

		HttpUtils http = new HttpUtils();
		http.setHttp(ctx, url, params, "正在校验......", false);
		http.setOnLoadDownListener(onLoadDownListener);

	}

	/**
	 * H5错误信息
	 *
	 * @param str 错误类型
	 */
	public void sendErr2H5(String str) {
		try {
			JSONObject json = new JSONObject();
			json.put("errorType", str);
			if (str.equals(404 + ""))
				json.put("dev_sn", deviceSn);

			JSONObject json1 = new JSONObject();
			json1.put("content", json.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置卡密码并校验
	 *
	 * @param cardpin
	 */
	public void setCardpin(String cardpin) {
		this.cardpin = cardpin;
		verify();
	}

	/**
	 * Sets up a two-part HL102 write. writeNum 1 makes the first verify reply write gasinfo, and
	 * the 24580 reply then verifies again to write gasinfo1.
	 */
	public void writeHL102CardInfo(String cardpin, String gasinfo, String gasinfo1) {
		this.cardpin = cardpin;
		this.gasinfo = gasinfo;
		this.gasinfo1 = gasinfo1;
		isR = false;
		writeNum = 1;
		verify();
	}

	/**
	 * A non-HL102 card is written in a single part through write2GasCardpin.
	 */
	public void write442CardInfo(String cardpin, String gasinfo) {
		this.cardpin = cardpin;
		this.gasinfo = gasinfo;
		isR = false;
		verify();
	}

	/**
	 * The pin is encrypted with tsk, and only the bytes after the 4-byte code are sent. Case 24581
	 * then goes on to a read or a write, depending on isR.
	 */
	private void verify() {

		byte[] buf = TypeConvert.hexStringToBytes(cardpin);

		byte[] rst = LibServer.xlcardTskEncrypt(tsk, buf);
		byte[] codeBytes = new byte[4];
		byte[] data = new byte[rst.length - 4];
		System.arraycopy(rst, 0, codeBytes, 0, 4);
		System.arraycopy(rst, 4, data, 0, rst.length - 4);

		String dataHex = TypeConvert.bytesToHexString(data);

		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("data", dataHex);
			smit.exec(24581, jsonObject1.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The second HL102 read, called from the 24581 reply while isR is true.
	 */
	protected void readGasCard() throws JSONException {

		byte[] bufF = TypeConvert.hexStringToBytes("310004");
		byte[] rstF = LibServer.xlcardTskEncrypt(tsk, bufF);
		byte[] codeBytesF = new byte[4];
		byte[] dataF = new byte[rstF.length - 4];
		System.arraycopy(rstF, 0, codeBytesF, 0, 4);
		System.arraycopy(rstF, 4, dataF, 0, rstF.length - 4);
		String dataHexF = TypeConvert.bytesToHexString(dataF);
		JSONObject jsonObjectF = new JSONObject();
		jsonObjectF.put("data", dataHexF);
		smit.exec(24579, jsonObjectF.toString());

	}


	/**
	 * Each buffer is cardpin, then a fixed 3-byte header, then the data. HL102 part 1 uses header
	 * 30 16 40 with gasinfo, part 2 uses 30 5c 40 with gasinfo1, and other cards use 30 00 FF with
	 * gasinfo.
	 */
	private void write2GasCardpin() {
		byte[] buf = null;

		if (isShiHZ != null) {
			if (isShiHZ.equals("HL102")) {
				switch (writeNum) {
					case 1:
						buf = TypeConvert.hexStringToBytes(cardpin + "30" + "16" + "40" + gasinfo);
						writeNum = 2;
						break;

					case 2:
						writeNum = 1;
						buf = TypeConvert.hexStringToBytes(cardpin + "30" + "5c" + "40" + gasinfo1);
						break;
					default:
						break;
				}
			} else {
				buf = TypeConvert.hexStringToBytes(cardpin + "30" + "00" + "FF" + gasinfo);
			}
		}

		try {
			byte[] rst = LibServer.xlcardTskEncrypt(tsk, buf);
			byte[] codeBytes = new byte[4];
			byte[] data = new byte[rst.length - 4];
			System.arraycopy(rst, 0, codeBytes, 0, 4);
			System.arraycopy(rst, 4, data, 0, rst.length - 4);

			String dataHex = TypeConvert.bytesToHexString(data);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("data", dataHex);
			smit.exec(24580, jsonObject1.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void http_Chongzheng() throws JSONException {
		String[] keyArr = new String[]{"responseFormat", "channel", "logRecordFlag", "currentBusinessCode",
				"prechannelserno", "prechanneldate"};
		String[] valArr = new String[]{"JSON", "1301", "0", "MB020548", seqno, orderSubmitTime};
		String url = MyApp.getInstance().UCMB_REVERSE;
		HttpUtils.OnLoadDownListener onLoadDownListener = new HttpUtils.OnLoadDownListener() {
			@Override
			public void OnFinished(String jsonString) {
				try {
					JSONObject object = new JSONObject(jsonString);
					String encryData = object.getString("cipher");
					String jsonArray = cusUtil.decrypt(token, encryData);

					JSONObject obj = new JSONObject(jsonArray);

					String status = obj.getString("ec");
					if (status.equals("0")) {
						String sign = obj.getString("sign");
						obj.remove("sign");
						HashMap<String, String> map = new HashMap<>();
						// 解析成map字符串
						map = (HashMap<String, String>) toMap(obj);
						Boolean check = MapSortToString.getIns().checkSign(map, sign, pubkey);
						if (check) {

							listener.onFailed("写卡失败，冲正成功");
						} else {
							listener.onFailed("返回报文验签失败");
						}

					} else {
						listener.onFailed(obj.getString("em"));
						if (selectDevice != null) {
							smit.disconnect(selectDevice.getAddress());
						}
						smit.stop();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void OnFailed(String jsonString) {
				listener.onFailed("网络请求失败");
			}
		};

		startHttp(keyArr, valArr, url, onLoadDownListener);

	}

	/**
	 * 断开当前设备
	 */
	public void stopSmitSdk() {
		// Only disconnects; smit keeps running and selectDevice keeps its value, unlike the
		// cleanup after a write.
		if (selectDevice != null) {
			smit.disconnect(selectDevice.getAddress());
		}
	}

	// 比较卡数据[start, end)与value的十六进制值，type为0时相等为真，否则不相等为真
	private boolean comp(int start, int end, String value, int type) {
		boolean flag = true;
		// value is read as a decimal integer and converted by NumberConversion.mbinto16. A
		// one-character result gets a leading zero, so "5" becomes "05" and matches a card byte
		// written as 05.
		String k_16 = NumberConversion.mbinto16(Integer.parseInt(value));//转16进制
		Logger.d("k_16==" + k_16);
		if (k_16.length() == 1)
			k_16 = "0" + k_16;
		Logger.d("k_16==" + k_16);

		// data must hold at least end characters. Type 0 returns the match itself; any other type
		// starts true and turns false only on a match.
		if (type == 0) {
			flag = data.subSequence(start, end).equals(k_16);
		} else {
			if (data.subSequence(start, end).equals(k_16)) {
				flag = false;
			}
		}
		return flag;
	}
}
