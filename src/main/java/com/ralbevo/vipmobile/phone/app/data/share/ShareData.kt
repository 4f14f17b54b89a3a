/*
 * Holds five nullable share fields, each null until a caller assigns it.
 */
package com.ralbevo.vipmobile.phone.app.data.share

class ShareData {
    var ShareTitle: String? = null // 分享标题
    var ShareDesc: String? = null // 分享描述
    var ShareUrl: String? = null // 分享的URL链接
    var ShareIcon: String? = null // 分享的图标
    var LinkUrl: String? = null // 外链地址
}
