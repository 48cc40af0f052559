/*
 * Keeps scan state on the main thread: the broadcast receiver and the once-a-second tick both run
 * there, and a scan ends when the countdown runs out or when the adapter reports discovery
 * finished, whichever comes first. Each connect opens its socket on a short-lived thread, then
 * stores a Connection, which is itself the read thread, in the address-keyed map. That map is the
 * state shared across threads and is locked on every access. Connection events from the connect
 * and read threads are posted to the main handler. start must come before scan for found devices
 * to be reported, and stop undoes it.
 */
package smit.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Bluetooth transport over Android's BluetoothAdapter: classic discovery for a fixed time,
 * RFCOMM (serial port profile) connections, and a read thread per connection. Events are posted
 * to the main thread.
 */
@SuppressLint("MissingPermission")
public class BluetoothClient implements BluetoothManager {

    private static final String TAG = "BluetoothClient";
    /** Serial port profile. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** A scan ends after this many seconds, or earlier when discovery finishes. */
    private static final int SCAN_SECONDS = 12;

    private final Context context;
    private final BluetoothAdapter adapter;
    /**
     * Main-looper handler that carries the scan countdown and every event posted from the connect
     * and read threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothEventListener> listeners = new ArrayList<>();
    /**
     * A single slot replaced by setEventListener, kept apart from the list; allListeners calls it
     * first.
     */
    private BluetoothEventListener eventListener;
    /**
     * Devices found in the current scan, in discovery order; cleared when a scan starts.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Open connections by device address. LinkedHashMap keeps connect order, so a write with a
     * null address goes to the earliest-connected address. Every access locks the map because the
     * connect and read threads change it.
     */
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private boolean debug = false;
    private boolean started = false;
    /**
     * Gates the receiver, the tick and finishScan; found broadcasts that arrive while it is false
     * are ignored.
     */
    private boolean scanning = false;
    private int secondsRemain = 0;
    /**
     * Stays the serial port profile until start passes another service UUID.
     */
    private UUID serviceUuid = SPP_UUID;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Short.MIN_VALUE when the broadcast carries no signal strength.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                // Repeats of a listed device are ignored; contains uses BluetoothDevice equality,
                // which compares addresses.
                if (device != null && scanning && !devices.contains(device)) {
                    devices.add(device);
                    for (BluetoothEventListener l : allListeners()) {
                        // Each listener gets its own copy of the list so far, so later finds don't
                        // change what it was handed.
                        l.onFoundDevice(new ArrayList<>(devices), device, rssi, null);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery can end before the countdown does; finishScan then reports once and
                // stops the tick.
                finishScan();
            }
        }
    };

    /**
     * Runs once a second while scanning. With SCAN_SECONDS of 12, scan reports 12, then the runs
     * report 11 down to 0, and the run after that cancels discovery and finishes the scan, about
     * 13 seconds after it began.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops a run that was already queued when the scan ended.
            if (!scanning) {
                return;
            }
            if (secondsRemain <= 0) {
                // Discovery is cancelled before finishing, so the DISCOVERY_FINISHED broadcast
                // that may follow finds scanning false and reports nothing a second time.
                adapter.cancelDiscovery();
                finishScan();
                return;
            }
            secondsRemain--;
            notifyTick();
            handler.postDelayed(this, 1000);
        }
    };

    public BluetoothClient(Context context) {
        // Keeps the application context where there is one, so the registered receiver isn't bound
        // to an activity; falls back to the given context when it is null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Null on a device with no Bluetooth. The methods that use it check for null first, except
        // the tick, which only runs after discovery has started.
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        this.debug = enabled;
    }

    @Override
    public void setEventListener(BluetoothEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void addEventListener(BluetoothEventListener listener) {
        // Null and duplicates are ignored. The single-slot listener is separate, so one object
        // both set and added is called twice per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeEventListener(BluetoothEventListener listener) {
        listeners.remove(listener);
    }

    /** The transport is prepared when the device has a Bluetooth adapter; the first tick says so. */
    @Override
    public void start(String serviceUuid, String writeUuid, String readUuid, String descriptorUuid) {
        // A null service UUID keeps the one already set; a malformed string throws from
        // UUID.fromString before anything is registered.
        if (serviceUuid != null) {
            this.serviceUuid = UUID.fromString(serviceUuid);
        }
        // The receiver is registered only once, however often start is called.
        if (!started) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(receiver, filter);
            started = true;
        }
        // Reports prepared as whether an adapter exists, connected as whether any connection is
        // open, and the seconds left of any running scan.
        notifyTick();
    }

    @Override
    public void stop() {
        // Stops discovery and the countdown, closes every connection (each posts onDisconnected),
        // then unregisters the receiver so no late found broadcast arrives.
        cancelScan();
        disconnect(null);
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }

    /**
     * Discovers devices for SCAN_SECONDS and then reports what it found. With Bluetooth off, or
     * when discovery can't start, the scan ends at once with no devices.
     */
    @Override
    public void scan() {
        // Drops a countdown left from an earlier scan, so two ticks never run at once.
        handler.removeCallbacks(tick);
        devices.clear();
        if (adapter == null || !adapter.isEnabled()) {
            // Set only so that finishScan, which returns early when not scanning, still sends
            // onScanFinished with the empty list.
            scanning = true;
            finishScan();
            return;
        }
        if (adapter.isDiscovering()) {
            // A discovery already running, from this client or another caller, is cancelled so the
            // new one starts from scratch.
            adapter.cancelDiscovery();
        }
        scanning = true;
        // A refused start also ends the scan at once, with whatever the cleared list holds:
        // nothing.
        if (!adapter.startDiscovery()) {
            finishScan();
            return;
        }
        // The first report of 12 goes out straight away; the tick takes over one second later.
        secondsRemain = SCAN_SECONDS;
        notifyTick();
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void cancelScan() {
        // Ends the scan with no report. Unlike finishScan it sends no onScanFinished, and because
        // scanning is already false, the DISCOVERY_FINISHED broadcast that follows reports nothing
        // either.
        handler.removeCallbacks(tick);
        scanning = false;
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    private void finishScan() {
        // The scanning check makes this idempotent when both the countdown and the adapter's
        // broadcast arrive, so listeners get onScanFinished once per scan.
        if (!scanning) {
            return;
        }
        scanning = false;
        secondsRemain = 0;
        handler.removeCallbacks(tick);
        // One snapshot shared by all listeners. It is taken after scanning is cleared, so later
        // found broadcasts can't add to it.
        List<BluetoothDevice> found = new ArrayList<>(devices);
        for (BluetoothEventListener l : allListeners()) {
            l.onScanFinished(found);
        }
    }

    @Override
    public void connect(String address) {
        // A malformed address, or no adapter, is reported as a failed connection,
        // onConnected(null), posted to the main thread rather than thrown.
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            connect(adapter.getRemoteDevice(address));
        } else {
            post(null, false);
        }
    }

    /**
     * Opens an RFCOMM connection on a thread of its own; the outcome arrives as onConnected with
     * the device, or with null when the connection failed. False when no connection was tried.
     */
    @Override
    public boolean connect(final BluetoothDevice device) {
        if (adapter == null || device == null) {
            post(null, false);
            return false;
        }
        // Discovery is stopped first because a running discovery slows RFCOMM connects down.
        cancelScan();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    // Both calls block, hence the separate thread. Any exception, runtime ones
                    // included, closes the half-open socket and posts onConnected(null).
                    socket = device.createRfcommSocketToServiceRecord(serviceUuid);
                    socket.connect();
                } catch (Exception e) {
                    Log.w(TAG, "connect " + device.getAddress() + " failed: " + e.getMessage());
                    closeQuietly(socket);
                    post(null, false);
                    return;
                }
                Connection c = new Connection(device, socket);
                // Stored before onConnected is posted, so isConnected already answers true when
                // listeners hear of the connection. A second connect to the same address replaces
                // the entry.
                synchronized (connections) {
                    connections.put(device.getAddress(), c);
                }
                c.start();
                post(device, false);
            }
        }, "bt-connect").start();
        return true;
    }

    @Override
    public void disconnect(String address) {
        // Entries are taken out under the lock but closed outside it, so closing sockets never
        // holds the lock the read threads also need; an unknown address does nothing.
        List<Connection> closing = new ArrayList<>();
        synchronized (connections) {
            if (address == null) {
                closing.addAll(connections.values());
                connections.clear();
            } else if (connections.containsKey(address)) {
                closing.add(connections.remove(address));
            }
        }
        for (Connection c : closing) {
            // Closing makes that connection's blocked read fail, so its thread ends, finds its
            // entry gone and calls close again, which the closed flag turns into a no-op:
            // onDisconnected is posted once.
            c.close();
        }
    }

    @Override
    public boolean isConnected(String address) {
        synchronized (connections) {
            return address != null && connections.containsKey(address);
        }
    }

    @Override
    public void write(byte[] data, String address) {
        Connection c;
        synchronized (connections) {
            // With a null address the data goes to the first entry in connect order.
            c = address == null
                    ? (connections.isEmpty() ? null : connections.values().iterator().next())
                    : connections.get(address);
        }
        if (c == null || data == null) {
            Log.w(TAG, "write: no connection to " + address);
            return;
        }
        try {
            // Writes on the caller's thread.
            c.socket.getOutputStream().write(data);
            if (debug) {
                Log.d(TAG, "write " + data.length + " bytes to " + c.device.getAddress());
            }
        } catch (IOException e) {
            // A failed write counts as a lost link: the connection is removed and closed, and
            // onDisconnected is posted.
            disconnect(c.device.getAddress());
        }
    }

    /**
     * Builds a fresh list on each call, so a callback may add or remove listeners without
     * disturbing the loop that is calling it.
     */
    private List<BluetoothEventListener> allListeners() {
        List<BluetoothEventListener> all = new ArrayList<>();
        if (eventListener != null) {
            all.add(eventListener);
        }
        all.addAll(listeners);
        return all;
    }

    private void notifyTick() {
        boolean connected;
        synchronized (connections) {
            connected = !connections.isEmpty();
        }
        List<BluetoothDevice> found = new ArrayList<>(devices);
        for (BluetoothEventListener l : allListeners()) {
            l.onTick(secondsRemain, adapter != null, connected, found);
        }
    }

    /** Posts onConnected (disconnected false) or onDisconnected (true) to the main thread. */
    private void post(final BluetoothDevice device, final boolean disconnected) {
        // Goes through the main handler whatever thread calls it, so connect and disconnect events
        // reach listeners on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothEventListener l : allListeners()) {
                    if (disconnected) {
                        l.onDisconnected(device);
                    } else {
                        l.onConnected(device);
                    }
                }
            }
        });
    }

    /**
     * Close failures are dropped; every caller is already on a failure or shutdown path.
     */
    private static void closeQuietly(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One open connection and the thread that reads it; the end of the stream disconnects it. */
    private class Connection extends Thread {
        final BluetoothDevice device;
        final BluetoothSocket socket;
        /**
         * Volatile because close is called both from disconnect or write on other threads and from
         * this reader's own run.
         */
        private volatile boolean closed = false;

        Connection(BluetoothDevice device, BluetoothSocket socket) {
            super("bt-read-" + device.getAddress());
            this.device = device;
            this.socket = socket;
        }

        @Override
        public void run() {
            // At most 1024 bytes per read, so a 3000-byte message reaches listeners as at least
            // three onRead calls, and nothing here joins them.
            byte[] buffer = new byte[1024];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    // A new array per read, because the buffer is reused before the posted
                    // runnable runs on the main thread.
                    final byte[] data = new byte[n];
                    System.arraycopy(buffer, 0, data, 0, n);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (BluetoothEventListener l : allListeners()) {
                                l.onRead(data, device);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                if (debug) {
                    Log.d(TAG, "read ended: " + e.getMessage());
                }
            }
            // Removes only its own entry; a newer connection stored under the same address stays.
            synchronized (connections) {
                if (connections.get(device.getAddress()) == this) {
                    connections.remove(device.getAddress());
                }
            }
            // Covers the remote end closing the stream: the socket is closed and onDisconnected
            // posted, unless disconnect already did so.
            close();
        }

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            closeQuietly(socket);
            post(device, true);
        }
    }
}
