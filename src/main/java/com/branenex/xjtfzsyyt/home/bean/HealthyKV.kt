/*
 * One named value of a health item, with its reference text and display name.
 */
package com.branenex.xjtfzsyyt.home.bean

class HealthyKV {
    var name = ""
    var value = ""
    var reference = ""
    var nameZh = ""
}
