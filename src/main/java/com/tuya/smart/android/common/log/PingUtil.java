/*
 * Runs the system ping command against a host on a new thread, parses its text output into a
 * PingBean, and posts either the bean or an error message to the main looper. MAX_PING_TIME sets
 * both the packet count passed with -c and the bean's sendCount. Parsing looks for the packet-loss
 * summary, per-reply "time=" lines and the line containing "avg", and stops reading at that last
 * line.
 */
package com.tuya.smart.android.common.log;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingUtil {

    private static final String TAG = "pingUtil";
    /**
     * Number of echo requests sent, also used to turn the loss percentage into a received count.
     */
    private static final int MAX_PING_TIME = 10;

    public static void pingUrl(String url, final PingListener listener) {
        L.d(TAG, url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PingBean bean = new PingBean();
                bean.url = url;
                Process p = null;
                try {
                    // the host is passed as a single argument so it cannot add options
                    p = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(MAX_PING_TIME), String.valueOf(url)});
                } catch (final IOException e) {
                    e.printStackTrace();

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                    return;
                }

                // Only standard output is read; error output is never consumed.
                BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String str = null;

                try {
                    while ((str = buf.readLine()) != null) {
                        L.d(TAG, str);
                        if (str.contains("packet loss")) {
                            int i = str.indexOf("received");
                            int j = str.indexOf("%");
                            // For "10 packets transmitted, 8 received, 20% packet loss", skipping
                            // the 10 characters of "received, " leaves "20", giving 10 - 20*10/100
                            // = 8; integer division makes 25% give 10 - 2 = 8.
                            bean.receivePackage = MAX_PING_TIME - Integer.valueOf(str.substring(i + 10, j)) * MAX_PING_TIME / 100;

                            L.d(TAG, "收到:" + bean.receivePackage);
                        }

                        if (str.contains("time=")) {
                            int i = str.indexOf("time");
                            int j = str.indexOf("ms");
                            L.d(TAG, str.substring(i + 5, j - 1));
                            // For "time=12.3 ms" the text starts after "time=" and ends before the
                            // space preceding "ms", giving "12.3", which intValue truncates to 12.
                            bean.maxTime = countMaxTime(bean.maxTime, Float.valueOf(str.substring(i + 5, j - 1)).intValue());
                            bean.minTime = countMinTime(bean.minTime, Float.valueOf(str.substring(i + 5, j - 1)).intValue());

                        }
                        if (str.contains("avg")) {
                            // For a line like "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", the
                            // first slash at or after position 20 follows the min value, and the
                            // text up to the next dot is the average's integer part, 12.
                            int i = str.indexOf("/", 20);
                            int j = str.indexOf(".", i);
                            bean.delayTime = Integer.valueOf(str.substring(i + 1, j));
                            L.d(TAG, "延迟:" + bean.delayTime);
                            // Reading stops here, so no later output lines are parsed.
                            break;
                        }
                    }
                    // Fields never matched keep their defaults: delayTime and receivePackage 0,
                    // maxTime -1, minTime 100000000.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResult(bean);
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The sentinel means no reply time was seen yet, so the first sample replaces it; after that
     * the smaller value wins, e.g. 15 and 12 give 12.
     */
    private static int countMinTime(int min, int integer) {
        return min == PingBean.DEFAULT_MIN_TIME_VALUE ? integer : (min >= integer ? integer : min);
    }

    /**
     * Same rule as countMinTime with the larger value kept, e.g. -1 then 12 gives 12, and 12 then
     * 9 stays 12.
     */
    private static int countMaxTime(int max, int integer) {
        return max == PingBean.DEFAULT_MAX_TIME_VALUE ? integer : (max <= integer ? integer : max);
    }

    public static class PingBean {
        public static final int DEFAULT_MAX_TIME_VALUE = -1;
        /**
         * Sentinel values meaning no reply time has been recorded; countMinTime and countMaxTime
         * replace them on the first sample.
         */
        public static final int DEFAULT_MIN_TIME_VALUE = 100000000;
        public String url;
        public int    delayTime;
        public int    receivePackage;
        public int sendCount = MAX_PING_TIME;
        public int maxTime = DEFAULT_MAX_TIME_VALUE;
        public int minTime = DEFAULT_MIN_TIME_VALUE;
    }

    public interface PingListener {
        void onResult(PingBean bean);

        void onError(String error);
    }
}
