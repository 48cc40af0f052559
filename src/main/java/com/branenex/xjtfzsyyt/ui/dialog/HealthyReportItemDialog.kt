/*
 * Bottom sheet dialog that shows a single health item, reusing the content view built by
 * NoResultHealthyItemView and giving it a white background.
 */
package com.branenex.xjtfzsyyt.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.flyco.dialog.widget.base.BottomBaseDialog
import com.branenex.xjtfzsyyt.home.R
import com.branenex.xjtfzsyyt.home.bean.HealthyItemBean
import com.branenex.xjtfzsyyt.ui.fragment.NoResultHealthyItemView

class HealthyReportItemDialog(context: Context, healthyItem: HealthyItemBean) : BottomBaseDialog<HealthyReportItemDialog>(context) {

    private val healthyBean: HealthyItemBean = healthyItem

    override fun onCreateView(): View {
        // A fresh LinearLayout is passed as the parent, and only the content view is returned to
        // the dialog.
        val rootView = NoResultHealthyItemView(LinearLayout(context) as ViewGroup,healthyBean,8).getContentView()
        rootView.setBackgroundResource(R.color.white)
        return rootView
    }

    override fun setUiBeforShow() {
    }
}
