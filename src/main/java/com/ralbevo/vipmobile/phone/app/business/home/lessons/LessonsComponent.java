/*
 * Home-screen strip that asks BookedLessonModel for the user's booked lessons in the coming seven
 * days and pages them through BookBannerManager. The host drives it through the HomeListener from
 * getHomeListener. onResume starts a request when logged in and hides the strip otherwise, and
 * onPause cancels the request. The model calls back onResponse, which turns each course into a
 * BookLessonItemData and shows the strip only when at least one exists. onError hides the strip,
 * and the two cancel callbacks are left empty.
 */
package com.ralbevo.vipmobile.phone.app.business.home.lessons;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.vipmobile.phone.app.business.home.HomeListener;
import com.ralbevo.vipmobile.phone.app.business.home.banner.BookBannerManager;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.business.lessons.booked.BookLessonItemData;
import com.ralbevo.vipmobile.phone.app.business.lessons.booked.BookedLessonModel;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.data.CancelCourseData;
import com.ralbevo.vipmobile.phone.app.data.math.MathCancelData;
import com.ralbevo.vipmobile.phone.app.ui.widget.CircleIndicator;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;

import java.util.ArrayList;

/**
 * 首页即将上课: the booked lessons of the next 7 days as pages (home_lessons_class) with a dot
 * indicator. Hidden while there are none or the user is not logged in; reloaded on every resume.
 */
public class LessonsComponent extends LinearLayout implements BookedLessonModel.OnRequestBack {
    /**
     * Fills the pager and indicator created in the constructor; it receives items only from
     * onResponse.
     */
    private final BookBannerManager bannerManager;
    /**
     * Created with this view as its callback, so its results arrive at onResponse and onError
     * below.
     */
    private final BookedLessonModel model = new BookedLessonModel(this);

    public LessonsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        // Heights are given in dp and scaled to pixels: at density 3 the pager is 570 px tall and
        // the indicator 48 px.
        float density = getResources().getDisplayMetrics().density;
        ViewPager pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (190 * density)));
        CircleIndicator indicator = new CircleIndicator(context, null);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16 * density)));
        bannerManager = new BookBannerManager(pager, context, indicator);
    }

    public HomeListener getHomeListener() {
        return new HomeListener() {
            @Override
            public void onResume() {
                if (UserInfoTool.isLogin()) {
                    // The window runs from now to exactly seven days later, both sent as
                    // millisecond timestamps in string form, so a new window is computed on every
                    // resume.
                    long now = System.currentTimeMillis();
                    model.getBookedCourseData(String.valueOf(now), String.valueOf(now + 7 * CalendarUtils.ONE_DAY_MILLISECOND));
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onPause() {
                model.cancel();
            }
        };
    }

    @Override
    public void onResponse(BookedCourseData response) {
        ArrayList<BookLessonItemData> items = new ArrayList<>();
        if (response != null && response.getData() != null) {
            for (BookedCourseData.Data data : response.getData()) {
                BookLessonItemData item = new BookLessonItemData();
                // Oxford-type lessons and Oxford speech sessions get type 2 and every other lesson
                // gets type 3; BookBannerManager receives this type with the item.
                item.type = LessonUtils.isOxfordType(data) || LessonUtils.isOxfordSpeech(data.getSessionType()) ? 2 : 3;
                item.object = data;
                // The index is read before the add, so items are numbered 0, 1, 2 in response
                // order.
                item.index = items.size();
                item.action = LessonUtils.getActionV2(data);
                items.add(item);
            }
        }
        // A null response, null data and an empty list all hide the strip, and the gallery then
        // keeps whatever pages it had before.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        if (!items.isEmpty())
            bannerManager.onUpdateGallery(items);
    }

    @Override
    public void onError(Entry.Status state) {
        setVisibility(GONE);
    }

    @Override
    public void onCancel(CancelCourseData data) {
    }

    @Override
    public void onMathCancel(MathCancelData mathCancelData) {
    }
}
