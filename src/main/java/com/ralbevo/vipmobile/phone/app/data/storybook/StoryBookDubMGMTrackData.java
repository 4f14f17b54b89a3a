package com.ralbevo.vipmobile.phone.app.data.storybook;

import com.ralbevo.androidcore.apisdk.http.Entry;

/**
 * 配音MGM事件上报的返回，只有状态
 */
public class StoryBookDubMGMTrackData extends Entry {
}
