/*
 * Holds one measured health item with its raw result code and key/value sub-entries, and turns
 * that code into a readable Chinese label. getResultZh first picks a table by the item name, then
 * looks up the result string in that table. Codes or names outside the tables fall back to the raw
 * result, so the method never returns null and never throws.
 */
package com.branenex.xjtfzsyyt.home.bean

import java.util.ArrayList

class HealthyItemBean {
    var name = ""
    /**
     * The code is compared as a string, so values such as "01" or " 1" match no case and come back
     * as they are.
     */
    var result = ""
    var value = ""
    var nameZh = ""
    /**
     * HealthyReportBean removes any Advice entry from this list and fills each entry's nameZh.
     */
    var items = ArrayList<HealthyKV>()

    fun getResultZh():String{
        // Matching on name is exact and case-sensitive. For example, name BloodSugar with result 2
        // gives the third label in its table, while result 5 falls to else and returns 5.
        when (name) {
            "Temperature" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "高温"
                    "-1" -> "低温"
                    else -> result
                }
            }
            "Cardiovascular" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "高"
                    "-1" -> "低"
                    else -> result
                }
            }
            "BloodSugar" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "偏高"
                    "2" -> "高"
                    "-1" -> "低血糖"
                    else -> result
                }
            }
            "Alcohol" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "饮酒"
                    "2" -> "醉酒"
                    else -> result
                }
            }
            "Chol" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "高"
                    "2" -> "过高"
                    "-1" -> "低"
                    else -> result
                }
            }
            "Whr" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "上身肥胖"
                    "2" -> "下身肥胖"
                    else -> result
                }
            }
            "Fat" -> {
                // Codes 2 and 3 share one label, so the two cannot be told apart from the returned
                // text.
                return when (result) {
                    "0" -> "标准"
                    "1" -> "超重"
                    "2" -> "肥胖"
                    "3" -> "肥胖"
                    "-1" -> "稍瘦"
                    else -> result
                }
            }
            "BMD" -> {
                return when (result) {
                    "0" -> "正常"
                    "-1" -> "骨质疏松"
                    "-2" -> "骨强度不足"
                    else -> result
                }
            }
            "Ua" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "高"
                    "-1" -> "低"
                    else -> result
                }
            }
            "Bo" -> {
                return when (result) {
                    "0" -> "正常"
                    "-1" -> "低血氧"
                    else -> result
                }
            }
            "Hb" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "血红蛋白偏高"
                    "-1" -> "血红蛋白偏低"
                    else -> result
                }
            }
            "BloodFat" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "高"
                    "-1" -> "低"
                    else -> result
                }
            }
            "BloodPressure" -> {
                return when (result) {
                    "0" -> "正常"
                    "1" -> "正常高压"
                    "2" -> "轻度高压"
                    "3" -> "中度高压"
                    "4" -> "重度高压"
                    "-1" -> "低压"
                    else -> result
                }
            }
            "MinFat" -> {
                // This table has no case for 0, so a result of 0 comes back as the raw text 0.
                return when (result) {
                    "1" -> "偏低"
                    "2" -> "标准"
                    "3" -> "偏高"
                    "4" -> "高"
                    else -> result
                }
            }
            else -> {
                // Names without a table, such as Lung or Ecg, return result untouched.
                return result
            }
        }
    }
}
