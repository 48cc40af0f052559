/*
 * Serializable family member record that groups that user's brief reports under a label and type.
 */
package com.branenex.xjtfzsyyt.home.bean

import java.io.Serializable
import java.util.ArrayList

class HealthyFamilyMember : Serializable {
    var userId = ""
    var label = ""
    var type = ""
    var reportList = ArrayList<HealthyBriefReport>()


}
