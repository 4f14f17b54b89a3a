package com.selmelia.tutormeetplussdk.data

import java.io.Serializable

//網路聲量資料
class MediaStats : Serializable {
    // 延遲
    var NetDelay = 0

    // local audio summary level
    var speakVolume = 0
}
