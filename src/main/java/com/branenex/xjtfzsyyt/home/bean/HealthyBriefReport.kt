/*
 * Serializable summary of one measurement report: unit, report id, measure time and user.
 */
package com.branenex.xjtfzsyyt.home.bean

import java.io.Serializable

class HealthyBriefReport: Serializable {
    var unitName = ""
    var reportId = ""
    var measureTime = ""
    var userId = ""
}
