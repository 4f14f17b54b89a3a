/*
 * Result of a target modification, with Java-style accessors over private fields and per-subject
 * English and Maths detail strings.
 */
package com.ralbevo.vipmobile.phone.app.data.center

class LWeekTargetModifyResult {

    /**
     * Read through isData rather than getData, and false until setData is called.
     */
    private var Data:Boolean = false

    private var Code:Int = 0

    private var TimeStamp:Int = 0

    private var Message:String? = null

    private var DetailData:DetailDataBean? = null

    fun getCode(): Int {
        return Code
    }

    fun setCode(Code: Int) {
        this.Code = Code
    }

    fun isData(): Boolean {
        return Data
    }

    fun setData(Data: Boolean) {
        this.Data = Data
    }

    fun getDetailData(): DetailDataBean? {
        return DetailData
    }

    /**
     * This setter and setMessage take only non-null values, so once these fields are set they
     * cannot be cleared back to null through the accessors.
     */
    fun setDetailData(DetailData: DetailDataBean) {
        this.DetailData = DetailData
    }

    fun getMessage(): String? {
        return Message
    }

    fun setMessage(Message: String) {
        this.Message = Message
    }

    fun getTimeStamp(): Int {
        return TimeStamp
    }

    fun setTimeStamp(TimeStamp: Int) {
        this.TimeStamp = TimeStamp
    }

    class DetailDataBean {

        var English:String?=null

        var Maths:String?= null
    }

    /**
     * The key can be read from anywhere, but its private setter means only this class can reassign
     * it.
     */
    companion object {
        /**学科目标调整*/
        var LEARNTARGETACTION = "learn_target_action"
            private set
    }
}
