/*
 * Maps a fixed set of category keys to display labels; the match is exact, and any other key
 * returns an empty string.
 */
package com.ralbevo.vipmobile.phone.app.business.home.banner

/**
 * Banner 协议通用处理：将分类 key 转换为显示名称
 */

fun convertCategoryKeyToName(key: String): String {
    var name = ""
    when (key) {
        "dailysentence" -> name = "每日一词"
        "studyabroadresources" -> name = "留学资讯"
        "interestingenglish" -> name = "兴趣英语"
        "englishfun" -> name = "English Fun"
        "bedtimestory" -> name = "睡前故事"
        "situationdialogue" -> name = "情景对话"
    }
    return name
}
