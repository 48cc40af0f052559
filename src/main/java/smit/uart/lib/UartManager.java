/*
 * Keeps a registry of SerialPort objects found by name, tracks the last successfully opened one as
 * current, and funnels every registered port's data into one OnMainManagerListener. A port joins
 * the registry only through setCurrentSerialPort, which open calls on success and which attaches
 * the shared forwarding listener. close removes a port once its native close returns 0.
 */
package smit.uart.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UartManager {
	private List<SerialPort> serialPorts = new ArrayList<>();
	private OnMainManagerListener listener;
	private SerialPort currentSerialPort;
	private SerialPort.OnSerialPortListener serialPortListener = new SerialPort.OnSerialPortListener() {
		@Override
		public void onDataReceived(String name, int baudRate, byte[] data) {
			if (listener != null) {
				listener.onReceive(name, baudRate, data);
			}
		}
	};

	public SerialPort getCurrentSerialPort() {
		return currentSerialPort;
	}

	public String[] getSerialPorts() {
		LibUart uart = new LibUart();
		return uart.listPorts();
	}

	/**
	 * baudRate is not used. A port counts as open only when it is registered and its fd is greater
	 * than 0.
	 */
	public boolean isOpened(String name, int baudRate) {
		SerialPort temp = findSerialPort(name);
		if (temp != null) {
			int fd = temp.getFd();
			Log.d("UartManager", "isOpened fd:" + fd);
			if (fd > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reuses a registered port with the same name or creates a new one; a new port is registered
	 * and made current only when open yields an fd above 0.
	 */
	public boolean open(String name, int baudRate) {
		boolean openResult = false;
		SerialPort temp = findSerialPort(name);
		if (temp == null) {
			temp = new SerialPort(name, baudRate);
		}
		int fd = temp.open(name, baudRate);
		Log.d("UartManager", "open fd:" + fd);
		if (fd > 0) {
			openResult = true;
			setCurrentSerialPort(temp);
		}
		return openResult;
	}

	/**
	 * An unknown name counts as success, while a failed native close keeps the port registered and
	 * returns false.
	 */
	public boolean close(String name) {
		boolean closeResult = true;
		SerialPort temp = findSerialPort(name);
		if (temp != null) {
			Log.d("UartManager", "close fd:" + temp.getFd());
			int result = temp.close();
			if (result == 0) {
				serialPorts.remove(temp);
			} else {
				closeResult = false;
			}
		}
		return closeResult;
	}

	/**
	 * Stops at the first port whose close is nonzero, leaving later ports untouched. Closed ports
	 * stay in the list, and currentSerialPort is kept.
	 */
	public boolean closeAll() {
		boolean result = true;
		for (SerialPort port : serialPorts) {
			if (port.close() != 0) {
				result = false;
				break;
			}
		}
		return result;
	}

	public void setOnMainManagerListener(OnMainManagerListener listener) {
		this.listener = listener;
	}

	private SerialPort findSerialPort(String name) {
		if (name != null) {
			for (SerialPort serialPort : serialPorts) {
				if (serialPort.getName().equals(name)) {
					return serialPort;
				}
			}
		}
		return null;
	}

	/**
	 * SerialPort does not override equals, so contains compares references, and the forwarding
	 * listener is attached only when the port is first added.
	 */
	public void setCurrentSerialPort(SerialPort currentSerialPort) {
		if (!serialPorts.contains(currentSerialPort)) {
			currentSerialPort.setOnSerialPortListener(serialPortListener);
			serialPorts.add(currentSerialPort);
		}
		this.currentSerialPort = currentSerialPort;
	}

	public interface OnMainManagerListener {
		void onReceive(String name, int baudRate, byte[] data);
	}
}
