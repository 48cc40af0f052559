/*
 * Runs the HF smart-link network configuration as a single shared instance that also listens for
 * its callbacks. sharedInstance must be called before start or stop, since it fills the static
 * mSnifferSmartLinker they use. mIsRunning blocks repeated starts and is cleared by stop,
 * completion or timeout.
 */
package com.gizwits.gizwifisdk.api;

import android.content.Context;

import com.gizwits.gizwifisdk.log.SDKLog;
import com.gizwits.thirdconfig.hf.OnSmartLinkListener;
import com.gizwits.thirdconfig.hf.SmartLinkedModule;
import com.gizwits.thirdconfig.hf.SnifferSmartLinker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class HFSnifferSmartLinker implements OnSmartLinkListener {
	private static final String TAG = "HFSnifferSmartLinkerManager";
	private boolean mIsRunning = false;
	private static HFSnifferSmartLinker mHFSnifferSmartLinker = new HFSnifferSmartLinker();
	private static SnifferSmartLinker mSnifferSmartLinker;

	/**
	 * The SnifferSmartLinker instance is fetched again on every call, but the same
	 * HFSnifferSmartLinker is always returned.
	 */
	public static HFSnifferSmartLinker sharedInstance() {
		// 获取SnifferSmartLinker单例
		mSnifferSmartLinker = SnifferSmartLinker.getInstence();

		return mHFSnifferSmartLinker;

	}

	public boolean isRunning() {
		return mIsRunning;
	}

	public void start(String ssid, String passwd, int timeout, Context mContext) {
		// A call made while a run is active is ignored.
		if (!mIsRunning) {
			SDKLog.d("=====> Start HF config: ssid = " + ssid);
			try {
				// 开启配置
				mSnifferSmartLinker.setOnSmartLinkListener(this);
				mSnifferSmartLinker.start(mContext, passwd, ssid);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			// This is set even when start threw, so stop is then still needed to allow a new
			// start.
			mIsRunning = true;
		}
	}

	public void stop() {
		// The listener is detached before stopping, so a stopped run reports nothing further.
		if (mIsRunning) {
			SDKLog.d("=====> Stop HF config");
			// 释放监听函数
			mSnifferSmartLinker.setOnSmartLinkListener(null);

			// 停止配置
			mSnifferSmartLinker.stop();
			mIsRunning = false;
		}
	}

	@Override
	public void onLinked(SmartLinkedModule source) {
		// This only logs each module found and does not change mIsRunning.
		SDKLog.d("onLinked hiflying_smartlinker_new_module_found: " + source.getMac() + ", "
				+ source.getModuleIP());

	}

	@Override
	public void onCompleted() {
		SDKLog.d("onCompleted hiflying_smartlinker_completed");
		// Clearing the flag lets the next start call begin a new run.
		mIsRunning = false;
	}

	@Override
	public void onTimeOut() {
		SDKLog.d("onTimeOut hiflying_smartlinker_timeout");
		mIsRunning = false;

	}
}
