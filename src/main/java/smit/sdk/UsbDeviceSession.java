/*
 * Manages one USB device chosen by vendor and product id. start finds the device, asks the user
 * for permission when needed, opens it, claims its first interface and picks bulk endpoints. It
 * then tells subclasses through onEndpointsReady and the callback through onReady. A broadcast
 * receiver registered in start carries the permission result and attach and detach events, so it
 * can reopen a matching device or tear down the current one. The device, interface, endpoints and
 * connection are shared fields that subclasses read to transfer data, and disconnect nulls them
 * all.
 */
package smit.sdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

/**
 * USB device
 */
public abstract class UsbDeviceSession {
	/**
	 * Uses the runtime class name, so log lines from subclasses carry their own tag.
	 */
	protected final String logTag = getClass().getSimpleName();

	protected Context context;
	protected static boolean mPermissionRequestPending = false;
	private int vendorId;
	private int productId;

	protected UsbManager mUsbManager;
	protected UsbDevice mUsbDevice;
	protected UsbInterface mUsbInterface;
	protected UsbEndpoint inEndpoint;
	protected UsbEndpoint outEndpoint;
	protected UsbDeviceConnection mConnection;
	protected PendingIntent mPermissionIntent;

	// This listener description should be use by all derived this abstract
	// class as get result from USB device.
	protected UsbCallback listener;

	/**
	 * Stores the identity and callback only; no USB access happens until start.
	 */
	public UsbDeviceSession(int vendorId, int productId, Context context, UsbCallback callback) {
		this.vendorId = vendorId;
		this.productId = productId;
		this.context = context;
		this.listener = callback;
	}

	/**
	 * Configures the device and initiates communications.
	 */
	public void start() {
		setup();
	}

	/**
	 * Setup a USB device
	 */
	private void setup() {
		mUsbManager = (UsbManager) (context.getSystemService(Context.USB_SERVICE));

		if (mUsbManager == null) {

			if (listener != null) {
				Resources.NotFoundException exception = new Resources.NotFoundException();
				listener.onError(exception, "not find UsbManger");

			}

			return;

		}

		// The receiver must be registered before ensurePermission can call requestPermission;
		// otherwise the permission result broadcast would go unheard.
		registerReceiver();

		// The boolean is not checked here; ensurePermission returns false when no device was
		// found.
		findDevice();
		// Without permission, the device is opened later by the receiver once the user grants it.
		if (ensurePermission()) {
			openDevice();
		}

	}

	/**
	 * Returns -1 when there is no device, 1 for a communications class
	 * device, 2 for a per-interface or vendor specific device whose raw
	 * descriptor byte 7 is not 64, and 0 otherwise.
	 */
	public int getDeviceType() {
		if (mUsbDevice == null) {
			return -1;
		}

		int type = 0;
		try {
			if (mUsbDevice.getDeviceClass() == UsbConstants.USB_CLASS_COMM) {
				type = 1;

			} else {
				// getRawDescriptors is reached by reflection on the open connection, so this needs
				// openDevice to have succeeded. A null connection throws, the exception is caught,
				// and the result is 0.
				Method method = mConnection.getClass().getMethod("getRawDescriptors");
				if (method == null) {
					return 0;
				}
				byte[] desc = (byte[]) method.invoke(mConnection);

				// When byte 7 equals 64, the type stays 0 whatever the device class.
				if (desc[7] != 64) {
					if (mUsbDevice.getDeviceClass() == UsbConstants.USB_CLASS_PER_INTERFACE
							|| mUsbDevice.getDeviceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC) {
						type = 2;
					} else {
						type = 0;

					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			type = 0;

		}
		return type;
	}

	/**
	 * Find a device
	 */
	public boolean findDevice() {
		// Takes the first match in map iteration order, which is unspecified if several attached
		// devices share the ids.
		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		Log.d(logTag, "deviceList=" + deviceList);
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next();
			if (device.getVendorId() == vendorId && device.getProductId() == productId) {
				mUsbDevice = device;

				Log.d(logTag, "找到设备");
				return true;

			}
		}

		if (listener != null) {
			Resources.NotFoundException exception = new Resources.NotFoundException();
			listener.onError(exception, "not find device");
		}
		return false;
	}

	protected boolean ensurePermission() {
		if (mUsbDevice == null) {
			Log.i(logTag, "没有找到设备");

			return false;
		}

		// Use the first interface of the device.
		int interfaceId = 0;
		// Only interface 0 is considered. A device with no interfaces leaves mUsbInterface as it
		// was, which is null on a fresh session and leads to the error below.
		if (interfaceId < mUsbDevice.getInterfaceCount()) {
			UsbInterface intf = null;
			intf = mUsbDevice.getInterface(interfaceId);
			Log.d(logTag, interfaceId + "intf=" + intf);
			mUsbInterface = intf;
		}

		if (mUsbInterface == null) {
			if (listener != null) {
				Resources.NotFoundException exception = new Resources.NotFoundException();
				listener.onError(exception, "not find Interface");
			}
			Log.d(logTag, "没有找到接口");
			return false;

		}

		// if we do not have the permission it is needed confirmed by user.At
		// this time we should return false to wait for the result.
		if (!mUsbManager.hasPermission(mUsbDevice)) {
			// The grant or denial arrives later as an ACTION_USB_PERMISSION broadcast to
			// mUsbReceiver. Returning false tells the caller not to open the device yet.
			mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
			mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * open Device before this method for opening the device ensurePermission() must
	 * have been called and return true.
	 */
	protected void openDevice() {
		UsbDeviceConnection connection = null;

		connection = mUsbManager.openDevice(mUsbDevice);

		if (connection == null) {
			if (listener != null) {
				Resources.NotFoundException exception = new Resources.NotFoundException();
				listener.onError(exception, "open connection fail");
			}
			return;
		}

		// Passing true lets Android detach a kernel driver that holds the interface.
		if (connection.claimInterface(mUsbInterface, true)) {
			Log.d(logTag, "找到接口");

			// mConnection is set before setupEndpoints because subclass overrides issue transfers
			// that need it to be non-null.
			mConnection = connection;

			setupEndpoints(mConnection, mUsbInterface);
		} else {

			if (listener != null) {

				UnsupportedOperationException exception = new UnsupportedOperationException();

				listener.onError(exception, "connection fail");
			}
			// On failure mConnection stays unset, so the transfer methods refuse to queue work.
			connection.close();
		}
	}

	/**
	 * If The Intereface has mutil endPoints,we will select the fixed endPoints
	 * by way of judge each endpoint whether it is we wanted.
	 */
	protected void setupEndpoints(UsbDeviceConnection connection, UsbInterface usbInterface) {
		if (usbInterface.getEndpointCount() < 1) {
			if (listener != null) {
				UnsupportedOperationException exception = new UnsupportedOperationException();
				listener.onError(exception, "get EndPoint fail");
			}
			return;
		}

		// Only bulk endpoints count. If several share a direction the last one wins, and either
		// field may stay null when none matches.
		for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
			UsbEndpoint ep = usbInterface.getEndpoint(i);


			if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {

				outEndpoint = ep;

				mUsbInterface = usbInterface;
				Log.i(logTag, "epOut open");
			}
			if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_IN) {

				inEndpoint = ep;
				mUsbInterface = usbInterface;
				Log.i(logTag, "epIn open");
			}

		}

		// This is reached even when no bulk endpoint was found, so readiness does not guarantee
		// that both endpoints exist.
		onEndpointsReady();
		if (listener != null) {
			listener.onReady(mUsbDevice);
		}

	}

	/**
	 * Called when endpoints is ready send or receive in this method
	 */
	public abstract void onEndpointsReady();

	/**
	 * Must be the same action used for the permission PendingIntent and for the receiver's filter.
	 */
	protected static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	/**
	 * Register broadcast receiver
	 * 
	 * @see android.content.BroadcastReceiver
	 */
	protected void registerReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_USB_PERMISSION);
		filter.addAction("android.hardware.usb.action.USB_STATE");
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

		context.registerReceiver(mUsbReceiver, filter);
	}

	/**
	 * Handling events
	 */
	protected final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d(logTag, "intent=" + intent);
			String action = intent.getAction();

			if (ACTION_USB_PERMISSION.equals(action)) {

				synchronized (this) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					// On a grant, the device from the intent replaces mUsbDevice and is opened
					// directly, since permission is now held. A denial is only logged, and the
					// callback hears nothing.
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {

						if (device != null) {

							mUsbDevice = device;
							openDevice();
						}
					} else {
						Log.d(logTag, "permission denied for device " + device);
					}

				}
			} else if ("android.hardware.usb.action.USB_STATE".equals(action)) {
				// The connection state is only logged.
				boolean connected = intent.getExtras().getBoolean("connected");
				Log.d(logTag, "connected= " + connected);

			}

			else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {

				UsbDevice UsbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				Log.i(logTag, "USB已连接:" + UsbDevice);

				// An attached device with matching ids goes through the same permission-then-open
				// steps as start.
				if (UsbDevice.getVendorId() == vendorId && UsbDevice.getProductId() == productId) {
					mUsbDevice = UsbDevice;
					Log.d(logTag, "找到设备");

					if (ensurePermission()) {
						openDevice();
					}
				}
			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

				UsbDevice UsbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				Log.i(logTag, "USB断开连接:" + UsbDevice);
				// 当断开连接时向客户端返回原直接断开连接消息并把连接相关变量初始化
				if (UsbDevice != null && UsbDevice.equals(mUsbDevice)) {
					disconnect();
				}

			}
		}
	};

	public void stop() {
		disconnect();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. stop therefore needs a prior start that got past the UsbManager check.
		context.unregisterReceiver(mUsbReceiver);
	}

	private void disconnect() {

		Log.i(logTag, "diconnected");

		// onDetached fires only when a connection had been opened. The fields below are cleared in
		// every case, so a later grant or attach starts fresh.
		if (mConnection != null) {
			if (mUsbInterface != null) {

				mConnection.releaseInterface(mUsbInterface);

			}
			mConnection.close();

			if (listener != null) {

				listener.onDetached(mUsbDevice);
			}

		}

		// release all
		mUsbInterface = null;
		mUsbDevice = null;
		inEndpoint = null;
		outEndpoint = null;
		mConnection = null;

	}

}
