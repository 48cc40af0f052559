/*
 * Builds one report view from a flat list of health items in two passes over the same list. The
 * first pass copies header facts (unit, member details, height group and measure time) into
 * fields. The second pass names each item and sub-entry from nameMap, strips Advice entries and
 * sorts the items into the two result lists.
 */
package com.branenex.xjtfzsyyt.home.bean

import java.util.ArrayList
import java.util.HashMap

class HealthyReportBean(items: List<HealthyItemBean>, nameMap: HashMap<String, String>) {
    var name = ""
    var avatar = ""
    var unitName = ""
    var sex = ""
    var age = ""
    var height = ""
    var weight = ""
    var measureTime = ""
    var bmi = ""
    var itemList = ArrayList<HealthyItemBean>()
    var noResultItemList = ArrayList<HealthyItemBean>()


    init {
        items.forEach {
            when (it.name) {
                "UnitName" -> {
                    unitName = it.value
                }
                "Member" -> {
                    // Unknown sub-entry names are ignored, and a later duplicate overwrites an
                    // earlier one.
                    it.items.forEach { item ->
                        when (item.name) {
                            "Name" -> {
                                name = item.value
                            }
                            "Sex" -> {
                                // Any value other than 1 yields the second label.
                                sex = if (item.value == "1") "男" else "女"
                            }
                            "Age" -> {
                                age = item.value
                            }

                            "UserIcon"->{
                                avatar = item.value
                            }
                        }
                    }
                }
                "Height" -> {
                    it.items.forEach { item ->
                        when (item.name) {
                            "Height" -> {
                                height = item.value
                            }

                            "Weight" -> {
                                weight = item.value
                            }
                            "BMI" -> {
                                bmi = item.value
                            }
                        }
                    }
                }
                "MeasureTime" -> {
                    measureTime = it.value
                }
            }
        }
        items.forEach {
            // Calling toString on a null lookup gives the text "null", so a name missing from
            // nameMap is shown as null.
            it.nameZh = nameMap[it.name].toString()
            // Removal waits until the loop ends, because changing the list inside forEach would
            // throw ConcurrentModificationException. Only the last Advice entry found is held here
            // and removed.
            var kv1: HealthyKV? = null
            it.items.forEach { kv ->
                if (kv.name == "Advice") {
                    kv1 = kv
                }
                kv.nameZh = nameMap[kv.name].toString()
            }
            if (kv1 != null) {
                it.items.remove(kv1!!)
            }

            if (it.name == "Lung" || it.name == "Ecg" || it.name=="Urinalysis" || it.name=="ArteryAve" || it.name == "PEEcg") {
                //不需要判断result
                noResultItemList.add(it)
            } else {
                //其他的需要判断是否是数字
                var isResult: Boolean
                // Only whole-number results qualify: "1" passes, while "1.5" or "abc" fails and
                // the item is dropped from both lists.
                try {
                    it.result.toInt()
                    isResult = true
                } catch (e: NumberFormatException) {
                    isResult = false
                    e.printStackTrace()
                }
                // Height is left out even when its result is numeric; its sub-values were already
                // copied into height, weight and bmi above.
                if (isResult && it.name != "Height") {
                    itemList.add(it)
                }
            }
        }
    }

    fun getNoResultHealthyItemList(): List<HealthyItemBean> {
        return noResultItemList
    }
}
