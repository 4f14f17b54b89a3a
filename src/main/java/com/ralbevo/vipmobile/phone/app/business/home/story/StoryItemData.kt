/*
 * Holds a story's title and picture URL as mutable values.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

data class StoryItemData(var title: String, var picUrl: String)
