/*
 * Loads a health report by id through MainApi and hands it to the view, pairing the returned item
 * list with a key-to-name map read from a text file in the app's assets. An error reaches the view
 * as null with false, and a successful result as a HealthyReportBean with true.
 */
package com.branenex.xjtfzsyyt.presenter

import android.content.Context
import com.branenex.xjtfzsyyt.home.api.MainApi
import com.branenex.xjtfzsyyt.home.bean.HealthyItemBean
import com.branenex.xjtfzsyyt.home.bean.HealthyReportBean
import com.branenex.xjtfzsyyt.home.contract.HealthyReportContract
import com.fenrora.lifetime.commonutils.api.exception.ApiException
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl
import com.fenrora.lifetime.commonutils.util.Utils
import java.io.InputStreamReader
import kotlin.io.forEachLine

/**
 * Description : 详情
 */
class HealthyReportPresenter : BasePresenterImpl<HealthyReportContract.IView>(), HealthyReportContract.IPresenter {
    override fun getHealthyReport(id: String) {
        MainApi.instance().getHealthyReport(id)
                .subscribe(object : SimpleSubscriber<List<HealthyItemBean>>() {

                    override fun onError(ex: ApiException) {
                        mView.onHealthyReportLoaded(null, false)
                    }

                    override fun onNext(dataList: List<HealthyItemBean>) {
                        // The asset file is read again for each successful result.
                        mView.onHealthyReportLoaded(HealthyReportBean(dataList, getHealthyNameMap()), true)
                    }
                })
    }

    private fun getHealthyNameMap(): HashMap<String, String> {
        val context: Context = Utils.getContext()
        val ins = context.assets.open("health_reportParms.txt")
        val data = hashMapOf<String, String>()
        // Each line is split on "=" and lines without one are skipped. Text after a second "=" is
        // dropped, so "a=b=c" maps a to b, and a repeated key keeps its last value.
        InputStreamReader(ins).forEachLine {
            val inputStream = it.split("=")
            if (inputStream.size > 1) {
                data[inputStream[0]] = inputStream[1]
            }
        }
        ins.close()
        return data
    }
}
