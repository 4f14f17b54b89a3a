/*
 * Shows a small dialog-like window with a close button and, when the year-review event arrives,
 * opens the review page for sharing. initFlux registers the course-detail and homework creators
 * and creates their stores. The subscriber reacts to the "event_year_review" status by calling
 * dismiss and showYearReview. showYearReview reads the activities held by courseDetailStore and
 * hands each type-2 entry to ShareWebActivity before closing this one.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkCreator;
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkStore;
import com.ralbevo.vipmobile.phone.app.business.web.ShareWebActivity;
import com.ralbevo.vipmobile.phone.app.data.GetActivityData;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.ui.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class YearReviewActivity extends BaseActivity {


    private static final String TAG = YearReviewActivity.class.getSimpleName();


    private static final int ENTER_NEW_YEAR = 1000;
    private View imgClose;

    private CourseDetailCreator courseDetailCreator;
    private CourseDetailStore courseDetailStore;
    private HomeworkCreator homeworkCreator;
    private HomeworkStore homeworkStore;


    public static final String HAS_CLICKED_YEAR_REVIEW = "HAS_CLICKED_YEAR_REVIEW";
    public static final String YEAR_REVIEW_TIME = "YEAR_REVIEW_TIME";

    /**
     * Only the close view is wired to this listener, and tapping it just finishes the activity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == imgClose.getId()) {
                finish();
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected ArrayList<Store> initFlux() {
        courseDetailCreator = CourseDetailCreator.get(getDispatcher());
        addCreator(courseDetailCreator);

        homeworkCreator = HomeworkCreator.get(getDispatcher());
        addCreator(homeworkCreator);

        ArrayList<Store> stores = new ArrayList<>();

        // Each store is created and returned only while its field is null, so a repeated call
        // returns no second store for one that already exists.
        if (courseDetailStore == null) {
            courseDetailStore = new CourseDetailStore();
            stores.add(courseDetailStore);
        }
        if (homeworkStore == null) {
            homeworkStore = new HomeworkStore();
            stores.add(homeworkStore);
        }
        return stores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_review);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The window is sized from the screen and the fraction is truncated toward zero: a 1920 by
        // 1080 display gives 1113 pixels high and 885 wide.
        p.height = (int) (d.getHeight() * 0.58); // 高度设置为屏幕的0.58
        p.width = (int) (d.getWidth() * 0.82); // 宽度设置为屏幕的0.82
        getWindow().setAttributes(p); // 设置生效
        // With a transparent background, only the layout's own drawing shows inside the sized
        // window.
        getWindow().setBackgroundDrawableResource(R.color.transparent); // 设置对话框背景为透明
        imgClose = findViewById(R.id.iv_close);
        imgClose.setOnClickListener(onClickListener);


    }

    @Subscribe
    public void actionReserveEvent(final BaseStoreChangeEvent event) {

        LogUtils.d(TAG, " actionLoadDataToUIEvent ", event.status);

        // Every other status is ignored.
        switch (event.status) {
            case "event_year_review":
                dismiss();
                showYearReview();

                break;
        }
    }


    private void showYearReview() {
        GetActivityData yearReviewData = courseDetailStore.getData();
        // Nothing happens when the list is null or empty, and the activity then stays open.
        if (yearReviewData.getData() != null && yearReviewData.getData().size() > 0) {

            List<GetActivityData.Data> dataList = yearReviewData.getData();
            for (GetActivityData.Data reviewData : dataList) {
                // Only entries with activity type 2 are used; for each one, YearReviewUtils builds
                // its page URL from the link URL.
                if (reviewData.getActivityType() == 2) {
                    GetActivityData.ActivityDetail shareData = reviewData.getActivityDetail();
                    shareData.setUrl(YearReviewUtils.getUrl(this, shareData.getLinkUrl()));
                    Intent intent = new Intent(this, ShareWebActivity.class);
                    Bundle bundle = new Bundle();
                    // The share icon also serves as the picture for sharing, and the whole detail
                    // object travels to ShareWebActivity as a Serializable under
                    // "KEY_WEB_PAGE_DATA".
                    shareData.setSharePicUri(shareData.getShareIcon());//set share thumb url
                    bundle.putSerializable("KEY_WEB_PAGE_DATA", shareData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

}
