/*
 * Plain mutable holder for four integer scores and a talk identifier, defaulting to zero.
 */
package com.selmelia.business.module.cisng

/**
 * LanvaTia 评分结果
 */
class ChiovxData {

    var pron: Int = 0
    var fluency: Int = 0
    var integrity: Int = 0
    var overall: Int = 0
    var talkId: String = ""
}
