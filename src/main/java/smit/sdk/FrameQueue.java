/*
 * Feeds received chunks, each paired with its source device, to one FrameParser one at a time.
 * enqueue starts parsing only when the queue was empty. After that, the parser's TimeoutListener,
 * which fires at the end of every parse, removes the head and feeds the next chunk. Because feed
 * calls back synchronously, a chunk enqueued on an empty queue is parsed and removed before
 * enqueue returns.
 */
package smit.sdk;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * 数据包队列，逐个交给FrameParser解析
 */
public class FrameQueue {
    private ArrayList<byte[]> frames;
    /**
     * This list is kept index-aligned with frames, and removeAt drops the matching entry from
     * each.
     */
    private ArrayList<BluetoothDevice> devices;
    private FrameParser parser;

    public FrameQueue(FrameParser parser) {
        this.parser = parser;
        frames = new ArrayList<byte[]>();
        devices = new ArrayList<BluetoothDevice>();
        parser.setTimeoutListener(dequeueListener);
    }

    public void enqueue(byte[] frame, BluetoothDevice device) {
        if (frames.size() == 0) {
            frames.add(frame);
            devices.add(device);
            parser.feed(frames.get(0), devices.get(0));
        } else {
            frames.add(frame);
            devices.add(device);
        }
    }

    private void removeAt(int pos) {
        frames.remove(pos);
        devices.remove(pos);
    }

    private FrameParser.TimeoutListener dequeueListener = new FrameParser.TimeoutListener() {
        @Override
        public void onTimeout() {
            if (frames.size() != 0) {
                removeAt(0);
                if (frames.size() != 0) {
                    parser.feed(frames.get(0), devices.get(0));
                }
            }
        }
    };
}
