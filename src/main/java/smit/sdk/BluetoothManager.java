/*
 * Declares the transport that the reader code works through: start before use, discovery with scan
 * and cancelScan, connections keyed by device address, and raw byte writes. Results don't come
 * back as return values; they arrive later through the nested listener interface, whether it is
 * set in the single slot or added to the list.
 */
package smit.sdk;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * The reader's Bluetooth transport: scanning, connections by device address and raw writes.
 * Events go to the listeners on the main thread.
 */
public interface BluetoothManager {

    void setDebugEnabled(boolean enabled);

    void setEventListener(BluetoothEventListener listener);

    void addEventListener(BluetoothEventListener listener);

    void removeEventListener(BluetoothEventListener listener);

    /** Starts the transport; the UUIDs select a custom service and characteristics, null for the defaults. */
    void start(String serviceUuid, String writeUuid, String readUuid, String descriptorUuid);

    void stop();

    void scan();

    void cancelScan();

    void connect(String address);

    /**
     * True only when a connection attempt began; its outcome comes later through onConnected.
     */
    boolean connect(BluetoothDevice device);

    /** Disconnects the device with that address, or every device for null. */
    void disconnect(String address);

    boolean isConnected(String address);

    /** Writes to the device with that address, or to the connected device for null. */
    void write(byte[] data, String address);

    interface BluetoothEventListener {

        void onScanFinished(List<BluetoothDevice> devices);

        /**
         * rssi is widened from the broadcast's short; extraData may be null.
         */
        void onFoundDevice(List<BluetoothDevice> devices, BluetoothDevice device, int rssi, byte[] extraData);

        void onRead(byte[] data, BluetoothDevice device);

        /** A null device means the connection could not be made. */
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);

        /**
         * prepared says whether the device has a Bluetooth adapter; secondsRemain counts down
         * while a scan runs.
         */
        void onTick(int secondsRemain, boolean prepared, boolean connected, List<BluetoothDevice> devices);

        void onRssiUpdated(BluetoothDevice device, short rssi);
    }
}
