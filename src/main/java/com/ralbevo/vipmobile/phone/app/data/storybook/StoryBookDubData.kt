/*
 * Holds a success flag, false by default, and a nullable file URL.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook

class StoryBookDubData {
    var success: Boolean = false

    var fileUrl: String? = null//播放地址

}
