/*
 * Manages one native serial descriptor plus two optional background threads. The receive thread
 * calls recv while receiving is set and fd is not -1, posting each non-null buffer to a Handler
 * that passes it to the listener with the port's name and baud rate. The send thread resends the
 * current sendData every sendInterval milliseconds until stopped. open starts the receive thread
 * before opening, so the thread skips recv until fd is set. close stops the thread before closing
 * the descriptor, and fd is -1 whenever no port is open.
 */
package smit.uart.lib;

import android.os.Handler;
import android.os.Message;

public class SerialPort {
	private String name;
	private int baudRate = 9600;
	private int receiveBufferSize = 512;
	private LibUart uart = new LibUart();
	private int fd = -1;
	private boolean receiving = false;
	private boolean sending = false;
	private ReceiveThread receiveThread;
	private SendThread sendThread;
	private OnSerialPortListener listener;
	private byte[] sendData;
	private long sendInterval = 1000;

	public SerialPort() {
	}

	public SerialPort(String name) {
		this.name = name;
	}

	public SerialPort(String name, int baudRate) {
		this.name = name;
		this.baudRate = baudRate;
	}

	public int getReceiveBufferSize() {
		return receiveBufferSize;
	}

	public void setReceiveBufferSize(int receiveBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates the SerialPort and delivers data on that thread. name and baudRate are read at
	 * delivery time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (listener != null) {
				listener.onDataReceived(name, baudRate, (byte[]) msg.obj);
			}
		}
	};

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFd() {
		return fd;
	}

	/**
	 * The name and baudRate arguments go only to the native open and are not stored in the fields.
	 * The receive thread is stopped again only when fd is exactly -1.
	 */
	public int open(String name, int baudRate) {
		startReceiving();
		fd = uart.open(name, baudRate);
		if (fd == -1) {
			stopReceiving();
		}
		return fd;
	}

	/**
	 * The receive thread is stopped whether or not the close succeeds, but fd is reset to -1 only
	 * when the native close returns 0.
	 */
	public int close() {
		stopReceiving();
		int code = uart.close(fd);
		if (code == 0) {
			fd = -1;
		}
		return code;
	}

	/**
	 * Sends once on the calling thread; storing data in sendData also makes any running send
	 * thread repeat it from then on.
	 */
	public int send(byte[] data) {
		sendData = data;
		return uart.send(fd, data);
	}

	/**
	 * Replaces any running send thread with one that sends data and then sleeps delayMillis, in a
	 * loop; for example, 500 sends about twice a second until stopSend.
	 */
	public void startSend(byte[] data, long delayMillis) {
		sendData = data;
		sendInterval = delayMillis;
		startSending();
	}

	public void stopSend() {
		sendData = null;
		stopSendThread();
	}

	private void startReceiving() {
		stopReceiving();
		receiving = true;
		receiveThread = new ReceiveThread();
		receiveThread.start();
	}

	private void stopReceiving() {
		receiving = false;
		if (receiveThread != null) {
			// The loop ends on the interrupt, or because receiving is false.
			receiveThread.interrupt();
			receiveThread = null;
		}
	}

	public void setOnSerialPortListener(OnSerialPortListener listener) {
		this.listener = listener;
	}

	private void startSending() {
		stopSendThread();
		sending = true;
		sendThread = new SendThread();
		sendThread.start();
	}

	private void stopSendThread() {
		sending = false;
		if (sendThread != null) {
			sendThread.interrupt();
			sendThread = null;
		}
	}

	public class ReceiveThread extends Thread {
		@Override
		public void run() {
			super.run();
			// This loop never sleeps, so it relies on recv blocking or the thread spins. It ends
			// when stopped, even if a new receive thread has set receiving again.
			while (receiving && !isInterrupted()) {
				if (fd != -1) {
					// receiveBufferSize is passed as the native addr argument.
					byte[] data = uart.recv(fd, receiveBufferSize);
					if (data != null) {
						Message msg = handler.obtainMessage();
						msg.obj = data;
						handler.sendMessage(msg);
					}
				}
			}
		}
	}

	public class SendThread extends Thread {
		@Override
		public void run() {
			super.run();
			// An interrupt during the sleep breaks the loop; because stopSendThread also clears
			// sending, a thread that is not sleeping exits at the next check.
			while (sending) {
				if (fd != -1 && sendData != null) {
					uart.send(fd, sendData);
				}
				try {
					Thread.sleep(sendInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	public int cfgBaudrate(int baudRate) {
		return uart.cfgBaudrate(fd, baudRate);
	}

	/**
	 * Passes db, control and stopBit, in that order, to the native Addr, Func and Speed
	 * parameters.
	 */
	public int cfg(int db, char control, int stopBit) {
		return uart.cfg(fd, db, control, stopBit);
	}

	public interface OnSerialPortListener {
		void onDataReceived(String name, int baudRate, byte[] data);
	}
}
