/*
 * Wraps a nullable, mutable list of StoryBookItem entries, null until assigned.
 */
package com.ralbevo.vipmobile.phone.app.data.storybook

class StoryBookListData {
    var Data: MutableList<StoryBookItem>? = null
}
