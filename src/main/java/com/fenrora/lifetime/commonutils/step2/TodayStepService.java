/*
 * Keeps today's step count in private preferences as three values: the day it belongs to, the
 * sensor reading it counts from, and the steps so far. Each sensor event recomputes and saves all
 * three. getTodayStep, also reached by bound pages through StepBinder, only reads them back.
 * Counting runs from onCreate, which registers for the step counter, until onDestroy, which
 * unregisters.
 */
package com.fenrora.lifetime.commonutils.step2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import com.fenrora.lifetime.commonutils.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 计步服务：计步传感器给出开机以来的累计步数，今天的步数 = 读数 - 今天的起点读数（起点存在本地）。
 * 没有计步传感器时今天的步数为 0。绑定的页面通过 StepBinder.getTodayStep() 取步数。
 */
public class TodayStepService extends Service implements SensorEventListener {

    private static final String SP_NAME = "today_step";
    private static final String KEY_DAY = "day";
    private static final String KEY_BASE = "base";
    private static final String KEY_STEP = "step";

    private SharedPreferences mSp;
    private SensorManager mSensorManager;
    /**
     * A single binder serves all clients; onBind always returns this same instance.
     */
    private final StepBinder mBinder = new StepBinder();

    public class StepBinder extends Binder {
        public int getTodayStep() {
            return TodayStepService.this.getTodayStep();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // With no sensor manager or no step counter, no events arrive. Nothing is ever saved, so
        // getTodayStep stays 0.
        Sensor counter = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            mSensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, so counting
        // resumes without a new init call.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private static String today() {
        // The day key is the current time as yyyy-MM-dd. When this string changes at midnight, the
        // stored steps read as another day's.
        return TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
    }

    /**
     * 记下的步数不是今天的（跨天了）时为 0。
     */
    int getTodayStep() {
        return today().equals(mSp.getString(KEY_DAY, null)) ? mSp.getInt(KEY_STEP, 0) : 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter reports a float total, which is cut to an int here.
        int counter = (int) event.values[0];
        int step = getTodayStep();
        // 今天第一次读数就是今天的起点
        int base = today().equals(mSp.getString(KEY_DAY, null)) ? mSp.getInt(KEY_BASE, counter) : counter;
        if (counter < base) {
            // 重启后传感器从 0 重新累计：接着今天已有的步数算
            base = counter - step;
        }
        // Writing today's date also rolls the stored day over. On a day's first event the base
        // equals the counter, so the step starts at 0.
        mSp.edit().putString(KEY_DAY, today()).putInt(KEY_BASE, base).putInt(KEY_STEP, counter - base).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
