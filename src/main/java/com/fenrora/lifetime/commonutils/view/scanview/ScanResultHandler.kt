/*
 * Reads the extras that ScanActivity puts on its result Intent and routes with ARouter.
 * EXTRA_AR_TEMPLATE is checked first and, when set, picks one of two pages; otherwise the
 * EXTRA_DATA text decides between the web page screen and a warning. No state is kept.
 */
package com.fenrora.lifetime.commonutils.view.scanview

import android.app.Activity
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrora.lifetime.commonutils.R
import com.fenrora.lifetime.commonutils.util.ToastUtils

/**
 * Acts on the result of a ScanActivity: a web address opens in the web page screen, a matched AR
 * template opens the page it stands for (the logo its introduction, the other posters the virtual
 * experience); any other code is shown as unrecognised.
 */
object ScanResultHandler {

    /** The scan was started from the property management (community) page. */
    val FROM_PROPERTY_MANAGEMENT = 1

    /**
     * from names the screen that started the scan; every source is handled alike for now.
     */
    @Suppress("UNUSED_PARAMETER")
    fun parseData(activity: Activity?, data: Intent?, from: Int) {
        if (activity == null || data == null) {
            ToastUtils.showErrorToast("扫描信息有误")
            return
        }
        // 0 means no template: ScanActivity sets this extra only for a match, and resource ids are
        // never 0.
        val template = data.getIntExtra(ScanActivity.EXTRA_AR_TEMPLATE, 0)
        if (template != 0) {
            val path = if (template == R.drawable.ar_template_tianfu_logo) "/main/TianFuActivity" else "/app/common/VirtualExperienceActivity"
            ARouter.getInstance().build(path).navigation(activity)
            return
        }
        val text = data.getStringExtra(ScanActivity.EXTRA_DATA)
        when {
            // Null or empty text is reported as bad scan data.
            text.isNullOrEmpty() -> ToastUtils.showErrorToast("扫描信息有误")
            text.startsWith("http://") || text.startsWith("https://") ->
                ARouter.getInstance().build("/common/html5").withString("url", text).navigation(activity)
            else -> ToastUtils.showWarningToast("无法识别的二维码")
        }
    }
}
