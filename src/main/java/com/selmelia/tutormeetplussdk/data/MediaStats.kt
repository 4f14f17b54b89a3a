package com.selmelia.tutormeetplussdk.data

//網路聲量資料
class MediaStats {
    // 延遲
    var NetDelay = 0

    // local audio summary level
    var speakVolume = 0
}
