/*
 * Holds the error codes as Strings in one object.
 */
package com.selmelia.tutormeetplussdk.common

object ErrorCodeConst {
    /**
     * general
     */
    val ERROR_CODE_001 = "001"
    val ERROR_CODE_002 = "002"
    val ERROR_CODE_003 = "003"
    val ERROR_CODE_004 = "004"
    val ERROR_CODE_005 = "005"
    val ERROR_CODE_006 = "006"
    val ERROR_CODE_100 = "100"
    val ERROR_CODE_401 = "401"

    /**
     * ijkPlayer
     */
    val ERROR_CODE_IJKPLAYER_PLAYER_ONERROR = "10001"

    /**
     * The codes 050 to 057 form an unbroken run and have no heading of their own.
     */
    val ERROR_CODE_050 = "050"
    val ERROR_CODE_051 = "051"
    val ERROR_CODE_052 = "052"
    val ERROR_CODE_053 = "053"
    val ERROR_CODE_054 = "054"
    val ERROR_CODE_055 = "055"
    val ERROR_CODE_056 = "056"
    val ERROR_CODE_057 = "057"

}
