/*
 * Shows one family member's health check reports. The member arrives through the fragment
 * arguments, and the first report loads when the view is created. Each load goes through
 * getHealthyReport, which shows the loading state, updates the subtitle and asks the presenter for
 * the report. The result comes back in onHealthyReportLoaded, which fills the header, the item
 * grid and the list of items without results. When the member has more than one report, tapping
 * the subtitle opens a dialog for picking another one.
 */
package com.branenex.xjtfzsyyt.ui.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.dialog.listener.OnOperItemClickL
import com.flyco.dialog.widget.NormalListDialog
import com.branenex.xjtfzsyyt.home.R
import com.branenex.xjtfzsyyt.home.bean.HealthyBriefReport
import com.branenex.xjtfzsyyt.home.bean.HealthyFamilyMember
import com.branenex.xjtfzsyyt.home.bean.HealthyItemBean
import com.branenex.xjtfzsyyt.home.bean.HealthyReportBean
import com.branenex.xjtfzsyyt.home.contract.HealthyReportContract
import com.branenex.xjtfzsyyt.presenter.HealthyReportPresenter
import com.branenex.xjtfzsyyt.ui.dialog.HealthyReportItemDialog
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment
import com.fenrora.lifetime.commonutils.util.GlideUtil
import com.fenrora.lifetime.commonutils.util.SizeUtils
import com.fenrora.lifetime.commonutils.view.StateLayout

/**
 * @description 体检报告 Fragment
 */
class HealthyReportFragment : MVPBaseFragment<HealthyReportContract.IView, HealthyReportPresenter>(), HealthyReportContract.IView, AdapterView.OnItemClickListener {

    companion object {
        val EXTRA_FAMILY_MEMBER = "familyMember"

        /**
         * Use this factory so that onViewCreated finds the member under EXTRA_FAMILY_MEMBER.
         * Without that argument, the cast there throws because it casts null to a non-null type.
         */
        fun getInstance(familyMember: HealthyFamilyMember): HealthyReportFragment {
            val args = Bundle()
            val fragment = HealthyReportFragment()
            args.putSerializable(EXTRA_FAMILY_MEMBER, familyMember)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onViewCreated from the arguments. onClick, the selection dialog and the subtitle
     * logic read it afterwards.
     */
    private lateinit var familyMember: HealthyFamilyMember

    private lateinit var loadingStatusView: StateLayout
    private lateinit var contentContainer: LinearLayout
    private lateinit var subtitle: TextView
    private lateinit var gridView: GridView

    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_healthy_report, container, false)
        loadingStatusView = rootView.findViewById(R.id.loading_status)
        contentContainer = rootView.findViewById(R.id.content_container)
        subtitle = rootView.findViewById(R.id.subtitle)
        gridView = rootView.findViewById(R.id.grid_view)

        subtitle.setOnClickListener(this)
        gridView.onItemClickListener = this
        loadingStatusView.setEmptyHintText("暂无体检报告")
        loadingStatusView.setEmptyImageRes(R.mipmap.img_no_data1)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        familyMember = arguments?.getSerializable(EXTRA_FAMILY_MEMBER) as HealthyFamilyMember
        // The arrow shows only when there are other reports to pick, which is the same condition
        // onClick uses to open the selection dialog.
        if (familyMember.reportList.size > 1) rootView.findViewById<View>(R.id.subtitle_arrow).visibility = View.VISIBLE
        // The first report in the list is loaded by default; a member without reports shows the empty page.
        if (familyMember.reportList.isEmpty()) {
            loadingStatusView.showEmptyView()
            return
        }
        getHealthyReport(familyMember.reportList[0])
        loadingStatusView.showLoadingView()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.subtitle) {
            if (familyMember.reportList.size > 1) showHealthyReportSelectDialog()
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter is set only in loadReportData, so the grid has no items to click until a
        // report has loaded.
        val adapter: GridViewAdapter = gridView.adapter as GridViewAdapter
        val fragmentActivity: FragmentActivity? = activity
        // activity is null once the fragment is detached; in that case the detail dialog is simply
        // not shown.
        fragmentActivity?.run {
            val item: HealthyItemBean = adapter.getItem(position)
            HealthyReportItemDialog(this, item).show()
        }
    }

    override fun onHealthyReportLoaded(report: HealthyReportBean?, success: Boolean) {
        kotlin.run {
            if (success) {
                loadingStatusView.showContentView()
                // A successful callback must carry a report, because report!! throws
                // NullPointerException on null. A failed load shows the empty page instead of an
                // error view.
                loadReportData(report!!)
            } else {
                loadingStatusView.showEmptyView()
            }
        }
    }

    private fun loadReportData(reportBean: HealthyReportBean) {
        val avatar = rootView.findViewById<ImageView>(R.id.avatar)
        val userName = rootView.findViewById<TextView>(R.id.user_name)
        val sex = rootView.findViewById<TextView>(R.id.sex)
        val age = rootView.findViewById<TextView>(R.id.age)
        val bmi = rootView.findViewById<TextView>(R.id.bmi)
        val weight = rootView.findViewById<TextView>(R.id.weight)
        val height = rootView.findViewById<TextView>(R.id.height)

        // 设置 GridView 的高度
        val layoutParams = gridView.layoutParams
        kotlin.run {
            // The height is set explicitly from the item count through getGridViewHeight, before
            // the adapter is attached.
            if (layoutParams != null) layoutParams.height = getGridViewHeight(reportBean.itemList.size)
        }

        // 设置数据
        gridView.adapter = GridViewAdapter(reportBean.itemList)
        sex.text = reportBean.sex
        userName.text = reportBean.name
        age.text = reportBean.age
        weight.text = reportBean.weight
        height.text = reportBean.height
        bmi.text = reportBean.bmi
        GlideUtil.getInstance().loadUrl(avatar, reportBean.avatar, R.mipmap.mine_default_head)

        // 设置无结果的体检数据
        contentContainer.removeAllViews()
        for (item: HealthyItemBean in reportBean.getNoResultHealthyItemList()) {
            val view = NoResultHealthyItemView(contentContainer, item, 0)
            view.attachToViewGroup(contentContainer)
        }
    }

    private fun showHealthyReportSelectDialog() {
        // The names are built in reportList order, so a dialog position maps directly to the same
        // index in reportList.
        val names: Array<String> = Array(familyMember.reportList.size, { i: Int -> familyMember.reportList[i].measureTime })
        val dialog = NormalListDialog(activity, names)
        dialog.layoutAnimation(null).title("选择体检报告").setOnOperItemClickL(object : OnOperItemClickL {
            override fun onOperItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing a report starts a new load. The current content stays until the
                // presenter answers and onHealthyReportLoaded replaces it.
                getHealthyReport(familyMember.reportList[position])
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun getGridViewHeight(itemNum: Int): Int {
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val child: View = inflater.inflate(R.layout.item_healthy_report, gridView, false)
        // measure(0, 0) passes an UNSPECIFIED spec, so the sample item reports its own preferred
        // height.
        child.measure(0, 0)
        val childHeight: Int = child.measuredHeight
        val childMarginTop = SizeUtils.dp2px(11F)
        val paddingTop = SizeUtils.dp2px(16F)
        // Rounds the item count over two up to whole rows, since Math.round rounds .5 up. For
        // example, 5 items give 2.5, which becomes 3 rows. With a 100px item, an 11dp margin of
        // 33px and 16dp of padding at 48px, the height is (100 + 33) * 3 + 48 = 447px. Zero items
        // leave only the padding.
        var num = Math.round(itemNum / 2F)
        return (childHeight + childMarginTop) * num + paddingTop
    }

    /**
     * 获取体检报告
     */
    private fun getHealthyReport(briefReport: HealthyBriefReport) {
        loadingStatusView.showLoadingView()
        // Without a unit name the subtitle shows only the time while other reports can be chosen,
        // and is hidden otherwise.
        if (!TextUtils.isEmpty(briefReport.unitName)) {
            subtitle.visibility = View.VISIBLE
            subtitle.text = briefReport.unitName + " " + briefReport.measureTime
        } else if (familyMember.reportList.size > 1) {
            subtitle.visibility = View.VISIBLE
            subtitle.text = briefReport.measureTime
        } else {
            subtitle.visibility = View.GONE
        }
        // The presenter fetches by reportId, and the result comes back through
        // onHealthyReportLoaded.
        mPresenter.getHealthyReport(briefReport.reportId)
    }
}
