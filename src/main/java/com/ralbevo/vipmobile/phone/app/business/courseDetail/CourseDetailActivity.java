/*
 * Shows the detail screen for one class: session facts, a teacher card with rating and follow
 * toggle, a blurred cover image, and tiles for homework, evaluation, teacher review, material,
 * words, replay and a math games page. Session data arrives as intent extras and is handed to
 * CourseDetailCreator on every resume. Results come back through the Flux stores as status-string
 * events, and the @Subscribe handlers route these to the UI loaders. Tile taps show a tip until
 * the store reports its data loaded; most tiles then check CourseDetailStore's time or state rules
 * before starting another screen. initFlux must have set the creators before onCreate calls
 * getTime.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obleno.common.data.VideoInfoData;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.BaseActivity;
import com.ralbevo.vipmobile.phone.app.business.adviserToReview.AdviserToReviewActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord.MaterialWordPreviewActivity;
import com.ralbevo.vipmobile.phone.app.business.evaluationAfterClass.EvaluationAfterClassActivity;
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkActivity;
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkCreator;
import com.ralbevo.vipmobile.phone.app.business.homework.HomeworkStore;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.PlayBackRoomController;
import com.ralbevo.vipmobile.phone.app.business.sessionroom.SessionRoomControl;
import com.ralbevo.vipmobile.phone.app.business.web.EvaluationWebActivity;
import com.ralbevo.vipmobile.phone.app.business.web.ShareWebActivity;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.data.ConsultantFeedbackBodyData;
import com.ralbevo.vipmobile.phone.app.data.CourseDetailsViewData;
import com.ralbevo.vipmobile.phone.app.data.GetActivityData;
import com.ralbevo.vipmobile.phone.app.data.MaterialWordData;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.flux.BaseStoreChangeEvent;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordDateManager;
import com.ralbevo.vipmobile.phone.app.model.net.AppSetting;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.widget.RatingFloatBar;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.EasyBlurUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.ScreenUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description 今日课程的view
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String API_HOST_PRODUCTION_AOSHU_HOMEWORK = "/Homeworkimo/homework/appimo";
    private static final String TAG = CourseDetailActivity.class.getSimpleName();
    /**
     * Intent extra keys. The two mathematical flags are read once in onCreate; the special-session
     * flag is read again on every initUI.
     */
    private static final String KEY_SPECIALSESSION = "KEY_SPECIALSESSION";
    private static final String KEY_MATHEMATICAL = "KEY_MATHEMATICAL";
    private static final String KEY_MATHEMATICAL_ONE_BY_ONE = "KEY_MATHEMATICAL_ONE_BY_ONE";

    /**
     * Width-to-height ratio of the top cover. With a 1080 px wide window, the cover and its mask
     * get (int)(1080 / 2.18) = 495 px of height.
     */
    private static final float TOP_IMAGE_TATIO = 2.18f;
    //练习册
    private static final String TRACK_KEY_HOMEWORK = "课后作业";
    /**
     * Action labels passed to TrackUtils.customTrack. TRACK_KEY_HOMEWORK above also serves as the
     * category for every tile click and for the replay button tracked in this screen.
     */
    private static final String TRACK_KEY_EVALUATION = "课后评价";

    private static final String TRACK_KEY_CONSULT_REVIEW = "老师点评";
    private static final String TRACK_KEY_WORDS = "本课单词";
    private static final String TRACK_KEY_MATERIAL = "本科教材";
    private static final String TRACK_KEY_VIDEO = "回放";
    private static final String TRACK_KEY_MATHEMATICAL_GAMES = "数学宝藏";


    /**
     * Flux pair for session data: the creator issues requests, and the store holds the results and
     * posts the change events handled below.
     */
    private CourseDetailStore courseDetailStore;
    private CourseDetailCreator courseDetailCreator;
    /**
     * Copy taken from the intent in initUI. Several navigation methods read this field, while the
     * session and teacher loaders read courseDetailStore.getCourseDetailsViewData() instead.
     */
    private CourseDetailsViewData courseDetailsViewData;

    /**
     * Recording file details from the KEY_COURSE_DETAILS_VIDEO extra. enterRecord reads many
     * fields from it, so replay needs this extra to have been supplied.
     */
    private SessionHistoryData.VideoInfoBean mVideoInfo;
    private ImageView imgMaterialImg;
    private SimpleDraweeView imgConsultant;
    private TextView tvCourseAttend, tvCourseModel, tvCourseLv, tvDate, tvTime,
            tvReviewCourseNameEn, tvReviewCourseNameCn, tvReviewTeacherName;
    private Button imgVideo;
    private View rlHomework, rlEvaluationAfterClass, rlAdviserToReview, rlClassWord, rlTeachingMaterial,
            rl_mathematical_games;
    private RatingFloatBar rbRating;
    private ImageView ivLove;
    private TextView tv_attend_cls;
    /**
     * Current follow state of the teacher. It is set from the loaded data and flipped only when a
     * follow or unfollow request reports success.
     */
    private boolean isLove;
    private SessionRoomControl sessionRoomControl;
    private PlayBackRoomController playBackRoomController;
    private boolean isLobbySession;//是否是体验课
    private HomeworkCreator homeworkCreator;
    private HomeworkStore homeworkStore;
    private boolean isMathematical;
    private boolean isMathematicalOneByOne;
    private View imgMask;
    private TextView tv_tutoril;
    private TextView tv_study_again;
    private LinearLayout lly_focus;

    /**
     * Created only when updateOxfordClass sees an Oxford-type session. The two Oxford buttons that
     * call into it get their listeners in that same branch.
     */
    private OxfordDateManager oxfordDateManager = null;

    /**
     * Registers both creators with the dispatcher on every call, but creates each store only the
     * first time, so a repeat call returns only stores not yet made. onCreate depends on
     * courseDetailCreator being assigned here before it calls getTime.
     */
    @Override
    public ArrayList<Store> initFlux() {
        courseDetailCreator = CourseDetailCreator.get(getDispatcher());
        addCreator(courseDetailCreator);

        homeworkCreator = HomeworkCreator.get(getDispatcher());
        addCreator(homeworkCreator);

        ArrayList<Store> storeArrayList = new ArrayList<>();
        if (courseDetailStore == null) {
            courseDetailStore = new CourseDetailStore();
            storeArrayList.add(courseDetailStore);
        }
        if (homeworkStore == null) {
            homeworkStore = new HomeworkStore();
            storeArrayList.add(homeworkStore);
        }
        return storeArrayList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before onResume reaches initUI, because initUI changes tile visibility
        // on the views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        isMathematical = getIntent().getBooleanExtra(KEY_MATHEMATICAL, false);
        isMathematicalOneByOne = getIntent().getBooleanExtra(KEY_MATHEMATICAL_ONE_BY_ONE, false);
        initView();
        courseDetailCreator.getTime();
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the screen: initUI re-reads the intent and re-issues all four
        // creator requests.
        super.onResume();
        initUI();
    }

    @Override
    protected void onDestroy() {
        // The replay controller exists only if enterRecord ran at least once, hence the null check
        // before releasing it.
        super.onDestroy();
        if (playBackRoomController != null) {
            playBackRoomController.destory();
        }
    }

    private void initView() {
        TopNavigationBar topNavigationBar = (TopNavigationBar) findViewById(R.id.topNavigationBar);
        topNavigationBar.setBackgroundColor(Color.TRANSPARENT);
        tvCourseAttend = (TextView) findViewById(R.id.tv_course_attend);
        tvCourseModel = (TextView) findViewById(R.id.tv_course_model);
        tvCourseLv = (TextView) findViewById(R.id.tv_course_lv);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvReviewCourseNameEn = (TextView) findViewById(R.id.tv_review_course_name_en);
        tvReviewCourseNameCn = (TextView) findViewById(R.id.tv_review_course_name_cn);
        tvReviewTeacherName = (TextView) findViewById(R.id.tv_review_teacher_name);
        tv_attend_cls = (TextView) findViewById(R.id.tv_attend_cls);
        rlAdviserToReview = findViewById(R.id.rl_adviser_to_review);
        rl_mathematical_games = findViewById(R.id.rl_mathematical_games);
        rlEvaluationAfterClass = findViewById(R.id.rl_evaluation_after_class);
        rlHomework = findViewById(R.id.rl_homework);
        rlTeachingMaterial = findViewById(R.id.rl_teaching_material);
        rlClassWord = findViewById(R.id.rl_class_word);

        imgMaterialImg = (ImageView) findViewById(R.id.img_materialImg);
        imgConsultant = (SimpleDraweeView) findViewById(R.id.img_consultant);

        rbRating = (RatingFloatBar) findViewById(R.id.rb_rating);
        imgVideo = (Button) findViewById(R.id.img_video);
        ivLove = (ImageView) findViewById(R.id.iv_love);

        imgMask = findViewById(R.id.imgMask);

        lly_focus = (LinearLayout) findViewById(R.id.lly_focus);

        // Every tile shares this activity as its listener; onClick tells them apart by comparing
        // view identity.
        rlAdviserToReview.setOnClickListener(this);
        rl_mathematical_games.setOnClickListener(this);
        rlEvaluationAfterClass.setOnClickListener(this);
        rlHomework.setOnClickListener(this);
        rlTeachingMaterial.setOnClickListener(this);
        rlClassWord.setOnClickListener(this);
        lly_focus.setOnClickListener(this);

        //设置顶部封面高度
        ViewGroup.LayoutParams layoutParams = imgMaterialImg.getLayoutParams();
        int windowWidth = ScreenUtils.getWindowWidth(this);
        // Cover height follows the screen width. The mask is given the same LayoutParams object,
        // so it always matches the cover's size.
        layoutParams.height = (int) (windowWidth / TOP_IMAGE_TATIO);
        imgMaterialImg.setLayoutParams(layoutParams);
        imgMask.setLayoutParams(layoutParams);

        tv_tutoril = (TextView) findViewById(R.id.tv_tutoril);
        tv_study_again = (TextView) findViewById(R.id.tv_study_again);
        // Both Oxford buttons start hidden; updateOxfordClass decides on them once the store
        // reports all data loaded.
        initOxfordStatus();
    }

    private void initOxfordStatus() {
        tv_tutoril.setVisibility(View.GONE);
        tv_study_again.setVisibility(View.GONE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void initUI() {
        // The intent's data wins when present. Otherwise any earlier value is kept, and an empty
        // object is the last resort so the getters below never run on null.
        if (getIntent().hasExtra("KEY_COURSE_DETAILS_DATA")) {
            courseDetailsViewData = (CourseDetailsViewData) getIntent().getSerializableExtra("KEY_COURSE_DETAILS_DATA");
        }
        if (courseDetailsViewData == null) {
            courseDetailsViewData = new CourseDetailsViewData();
        }

        if (getIntent().hasExtra("KEY_COURSE_DETAILS_VIDEO")) {
            mVideoInfo = (SessionHistoryData.VideoInfoBean) getIntent().getParcelableExtra("KEY_COURSE_DETAILS_VIDEO");
        }

        LogUtils.i(TAG, " initUI begin time", String.valueOf(courseDetailsViewData.getSessionBeginDateTS()));
        //保存数据初始化数据
        courseDetailCreator.setCourseDetailsViewData(courseDetailsViewData);
        courseDetailCreator.getSessionInfo(courseDetailsViewData.getSessionSn());
        // A consultant serial of 0 is sent as an empty string, e.g. 0 → "" and 1234 → "1234".
        courseDetailCreator.getRetConsultantInfo(String.valueOf(courseDetailsViewData.getConsultantSn() == 0 ? "" : courseDetailsViewData.getConsultantSn()));
        courseDetailCreator.getConsultantFeeback(courseDetailsViewData.getSessionSn());
        courseDetailCreator.getRating(courseDetailsViewData.getSessionSn());
        isLobbySession = getIntent().getBooleanExtra(KEY_SPECIALSESSION, false);
        // The math-games tile is toggled from the remote config only for one-to-one math; in other
        // cases its layout visibility is left alone.
        if (isMathematicalOneByOne) {
            rl_mathematical_games.setVisibility(AppConfigUtils.getConfig().getMathGameEnable() ? View.VISIBLE : View.GONE);
        }
        // Math sessions hide the homework and word tiles. Other sessions show the material and
        // homework tiles but leave the word tile as the layout set it.
        if(SessionUtils.isMathCourse(courseDetailsViewData.getSessionType())){
            LogUtils.d(TAG,"奥数");
            rlHomework.setVisibility(View.GONE);
            rlClassWord.setVisibility(View.GONE);
        }else{
            LogUtils.d(TAG,"不是奥数");
            rlTeachingMaterial.setVisibility(View.VISIBLE);
            rlHomework.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void actionLoadDataToUIEvent(final BaseStoreChangeEvent storeChangeEvent) {
        // Routes store status strings to UI updates, and unknown statuses are ignored.
        // event_load_data_init_to_ui fills both the session and teacher parts, and
        // event_all_data_loaded applies the time-based tile states.
        LogUtils.i(TAG, " actionLoadDataToUIEvent ", storeChangeEvent.status);
        boolean isGetServerData;
        switch (storeChangeEvent.status) {
            case "event_load_session_info_to_ui":
                loadSessionDataToUI();
                break;
            case "event_load_consultant_info_to_ui":
                loadConsultantDataToUI();
                break;

            case "event_load_data_init_to_ui":
                loadSessionDataToUI();
                loadConsultantDataToUI();
                break;
            case "event_all_data_loaded":
                setUIStates();

                break;
            case "event_attend_counsltant":
                // Handles the follow request's result. isLove flips only on success, but the icon
                // and label are redrawn either way, so a failed request keeps the previous look.
                dismissLoadingDialog();
                if (courseDetailStore.favoriteData != null) {
                    isGetServerData = courseDetailStore.favoriteData.isSuccess();
                    if (isGetServerData) {
                        isLove = !isLove;
                    }//成功后要改变关注状态
                    ivLove.setImageResource(isLove ? R.drawable.tutor_details_press : R.drawable.tutor_details_normal);
                    tv_attend_cls.setText(isLove ? R.string.cap_course_detail_guanzhu_lbl : R.string.cap_course_detail_unguanzhu_lbl);
                    FavoriteConsultantBusinessUtils.favoriteCallBackResult(this, isGetServerData);
                }
                break;
        }
    }

    private void loadSessionDataToUI() {
        LogUtils.i(TAG, " actionLoadDataToUIEvent ");

        // Fills the session block from the store's copy of the data. Nothing is drawn if the store
        // has no data yet.
        CourseDetailsViewData courseDetailsViewData = courseDetailStore.getCourseDetailsViewData();
        if (null != courseDetailsViewData) {
            // The level text is hidden for math and Oxford session types, and its text is set only
            // when it is shown.
            boolean isHiddenLv = SessionUtils.isMathCourse(courseDetailsViewData.getSessionType()) ||
                    SessionUtils.isOxfordType(courseDetailsViewData.getSessionType());
            tvCourseAttend.setVisibility(isHiddenLv ? View.GONE : View.VISIBLE);
            if (!isHiddenLv) {
                tvCourseAttend.setText(courseDetailsViewData.sessionLevelString());
            }
            tvCourseModel.setText(courseDetailsViewData.getSessionTypeLocal());


            setAttendStatus(courseDetailsViewData.getAttend());

            // The begin timestamp is in milliseconds; enterRecord and enterSession divide the same
            // value by 1000 where seconds are needed.
            tvDate.setText(CalendarUtils.getyyyyMdstr(this, courseDetailsViewData.getSessionBeginDateTS()));

            tvTime.setText(courseDetailsViewData.getSessionTimeToString());

            tvReviewCourseNameEn.setText(courseDetailsViewData.getSessionTitleEN());
            tvReviewCourseNameCn.setText(courseDetailsViewData.getSessionTitleLocal());

            // Each title line is hidden when its text is empty.
            if (TextUtils.isEmpty(courseDetailsViewData.getSessionTitleLocal())) {
                tvReviewCourseNameCn.setVisibility(View.GONE);
            } else {
                tvReviewCourseNameCn.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(courseDetailsViewData.getSessionTitleEN())) {
                tvReviewCourseNameEn.setVisibility(View.GONE);
            } else {
                tvReviewCourseNameEn.setVisibility(View.VISIBLE);
            }
            tvReviewCourseNameEn.setVisibility(View.GONE);

            // The follow icon and label both come from the same isLove value, which keeps them
            // consistent with the event handler above.
            isLove = courseDetailsViewData.isFllowCountsln();//关注状态
            ivLove.setImageResource(isLove ? R.drawable.tutor_details_press : R.drawable.tutor_details_normal);
            tv_attend_cls.setText(isLove ? R.string.cap_course_detail_guanzhu_lbl : R.string.cap_course_detail_unguanzhu_lbl);
            // The cover image is taken from the intent-based field, not from the store copy read
            // at the top of this method.
            loadMaterialImg();
        }

    }

    /**
     * 是否是Oxford课作切换，是否是已经出勤作处理
     *
     * @param courseDetailsViewData
     */
    private void updateOxfordClass(final CourseDetailsViewData courseDetailsViewData) {
        // Non-Oxford sessions always show replay and hide both Oxford buttons. For an Oxford
        // session with attend "1", replay shows and type 70 also offers study-again. Otherwise,
        // type 70 offers the tutorial and replay shows only for type 72.
        if (!SessionUtils.isOxfordType(courseDetailsViewData.getSessionType())) {
            tv_tutoril.setVisibility(View.GONE);
            imgVideo.setVisibility(View.VISIBLE);
            tv_study_again.setVisibility(View.GONE);
        } else {
            // 已上课
            if ("1".equals(courseDetailsViewData.getAttend())) {
                tv_tutoril.setVisibility(View.GONE);
                imgVideo.setVisibility(View.VISIBLE);
                if (70 == courseDetailsViewData.getSessionType()) {
                    tv_study_again.setVisibility(View.VISIBLE);
                }
            } else {
                if (70 == courseDetailsViewData.getSessionType()) {
                    tv_tutoril.setVisibility(View.VISIBLE);
                }

                imgVideo.setVisibility((72 == courseDetailsViewData.getSessionType() ? View.VISIBLE : View.GONE));
                tv_study_again.setVisibility(View.GONE);
            }

            // These listeners are attached even when the buttons stay hidden. They capture this
            // call's data object, supplying the dialog's session type and start time.
            tv_tutoril.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToTutorialDialog(courseDetailsViewData.getSessionType(), courseDetailsViewData.getSessionBeginDateTS());
                }
            });

            tv_study_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToStudyAgainDialog(courseDetailsViewData.getSessionType(), courseDetailsViewData.getSessionBeginDateTS());
                }
            });

            // A new manager is made each time this branch runs, replacing any earlier one.
            oxfordDateManager = new OxfordDateManager(CourseDetailActivity.this, null);
        }
    }

    private void navigateToStudyAgainDialog(int type, long sessionBeginDateTS) {
        // Formats the start time in milliseconds as a "yyyy-MM-dd HH:mm:ss" string for the
        // manager. oxfordDateManager is set here, because this runs only from a listener attached
        // beside its creation.
        String dateTStr = CalendarUtils.getDateTimeStrForTimeInMillis(sessionBeginDateTS, "yyyy-MM-dd HH:mm:ss");
        oxfordDateManager.showRestudyClassLayout(type, dateTStr);
    }

    private void navigateToTutorialDialog(int type, long beginTime) {
        String todayName = CalendarUtils.getDateTimeStrForTimeInMillis(beginTime, "yyyy-MM-dd HH:mm:ss");
        oxfordDateManager.showTutorialLayout(type, todayName);
    }

    /**
     * 加载背景主题图片
     */
    private void loadMaterialImg() {
        // An empty URL requests nothing and leaves the layout's own image in place.
        if (!TextUtils.isEmpty(courseDetailsViewData.getMaterialImg())) {
            LogUtils.i(TAG, " loadMaterialImg url = ", courseDetailsViewData.getMaterialImg());
            //Fresco处理
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(courseDetailsViewData.getMaterialImg()))
                    .setProgressiveRenderingEnabled(true)
                    .build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // Passing this activity as the caller context ties the decode request to this screen.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
            // CallerThreadExecutor runs the callbacks on whichever pipeline thread delivers the
            // result. The blur therefore runs off the UI thread, and only setting the image is
            // posted to it.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    LogUtils.i(TAG, " onNewResultImpl ");
                    //处理GaussianBlur
                    final Bitmap finalBitmap = EasyBlurUtils.with(CourseDetailActivity.this)
                            .bitmap(bitmap) //要处理的bitmap
                            .radius(4)//模糊半径
                            .scale(4)//图片缩放比例
                            .policy(EasyBlurUtils.BlurPolicy.FAST_BLUR)
                            .blur();
                    // 外部回调该方法运行在后台线程中，不能操作UI
                    // 外部可调用runOnUiThread将图片更新到UI上
                    CourseDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CourseDetailActivity.this != null) {
                                imgMaterialImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imgMaterialImg.setImageBitmap(finalBitmap);
                                LogUtils.i(TAG, " onNewResultImpl setImageBitmap");
                            }
                        }
                    });
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                    // On failure, the cover falls back to the bundled default logo on the UI
                    // thread.
                    LogUtils.i(TAG, " onFailureImpl ");
                    CourseDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CourseDetailActivity.this != null) {
                                imgMaterialImg.setImageResource(R.drawable.default_vippabc_logo);
                            }
                        }
                    });
                }
            }, CallerThreadExecutor.getInstance());
        }

    }

    private void loadConsultantDataToUI() {
        LogUtils.i(TAG, " loadConsultantDataToUI ");
        // Loads the teacher's photo, name and rating from the store copy. The follow area shows
        // only when a full name exists.
        CourseDetailsViewData courseDetailsViewData = courseDetailStore.getCourseDetailsViewData();
        ImageUtils.loadImageView(imgConsultant, courseDetailsViewData.getConsultantImg());
        if (!TextUtils.isEmpty(courseDetailsViewData.getFullName())) {
            lly_focus.setVisibility(View.VISIBLE);
        } else {
            lly_focus.setVisibility(View.GONE);
        }
        tvReviewTeacherName.setText(courseDetailsViewData.getFullName());
        // The rating halves the integer part of the score, e.g. 9.6 → 9 → 4.5 stars.
        rbRating.setRating(((int) courseDetailsViewData.getScore()) / 2.0f);
    }

    private void setAttendStatus(String attend) {
        // Maps attend codes to a status: "0" → 2, "1" → 1, "2" → 0, anything else → -1. Only
        // status 1 shows the entered-classroom text; all others show the waiting text. A null or
        // empty code leaves the label unchanged.
        int attendStatus = 0;
        LogUtils.i(TAG, " actionLoadDataToUIEvent ", attend);
        if (!TextUtils.isEmpty(attend)) {
            switch (attend) {
                case "0":
                    attendStatus = 2;
                    break;
                case "1":
                    attendStatus = 1;
                    break;
                case "2":
                    break;
                default:
                    attendStatus = -1;
                    break;
            }
            switch (attendStatus) {
                case 0:
                    tvCourseLv.setText(getString(R.string.course_details_waitForEnterSession));
                    break;
                case 1:
                    tvCourseLv.setText(getString(R.string.course_details_enteredSession));//已进教室
                    break;
                case 2:
                    tvCourseLv.setText(getString(R.string.course_details_waitForEnterSession));
                    break;
                default:
                    tvCourseLv.setText(getString(R.string.course_details_waitForEnterSession));//等待进教室
                    break;
            }
        }
    }

    private void setUIStates() {
        //判断时间显示状态
        rlTeachingMaterial.setEnabled(courseDetailStore.checkPreviewMaterialTime());
        rlAdviserToReview.setVisibility(courseDetailStore.isShowConsultReview() ? View.VISIBLE : View.GONE);

        updateVideoIcon();
        // Replay and the Oxford controls update last. updateOxfordClass receives the intent-based
        // field rather than the store copy.
        updateOxfordClass(courseDetailsViewData);
    }

    private void setVideoIcon(boolean isCanPlay) {
        if (isCanPlay) {
            imgVideo.setSelected(true);
        } else {
            imgVideo.setSelected(false);
        }
    }

    private void updateVideoIcon() {
        // Replay is always marked playable here and bound to enterVideo.
        setVideoIcon(true);
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterVideo();
            }
        });
    }

    /**
     * 1.是否加载完成数据
     * 2.是否点击区域可以正常操作
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every tile is blocked with a tip until the store has loaded its data, so no navigation
        // below runs on missing session fields.
        if (!courseDetailStore.isLoadedData()) {
            LogUtils.i(TAG, " onClick courseDetailStore.isLoadedData() is false ");
            showTipDialog(getString(R.string.course_details＿not_loaded_data));
        } else {
            if (v == rlAdviserToReview) {//老师点评
                if (courseDetailsViewData != null) {
                    LogUtils.d(TAG, "课程类型：" + courseDetailsViewData.getSessionType());
                }
                TrackUtils.customTrack(getApplicationContext(), TRACK_KEY_HOMEWORK, TRACK_KEY_CONSULT_REVIEW);
                // This branch only asks the creator; no screen is opened directly from here.
                courseDetailCreator.getH5Consultant();

            } else if (v == rlEvaluationAfterClass) {//课后评价
                TrackUtils.customTrack(getApplicationContext(), TRACK_KEY_HOMEWORK, TRACK_KEY_EVALUATION);
                enterEvaluationPage();
            } else if (v == rlHomework) {//课后作业
                TrackUtils.customTrack(getApplicationContext(), TRACK_KEY_HOMEWORK, TRACK_KEY_HOMEWORK);
                enterHomework();
            } else if (v == rlTeachingMaterial) {//本科教材
                TrackUtils.customTrack(getApplicationContext(), TRACK_KEY_HOMEWORK, TRACK_KEY_MATERIAL);
                enterMaterialWord(0);
            } else if (v == rlClassWord) {//本课单词
                TrackUtils.customTrack(getApplicationContext(), TRACK_KEY_HOMEWORK, TRACK_KEY_WORDS);
                enterMaterialWord(1);
            } else if (v == rl_mathematical_games) {

                TrackUtils.customTrack(getApplicationContext(), TRACK_KEY_HOMEWORK, TRACK_KEY_MATHEMATICAL_GAMES);
                // The math-games tile opens a fixed web page in the in-app web view.
                String routeUrl = "http://www.kidsclass.example/maths/Baike";
                WebViewData webViewData = WebViewData.build(routeUrl);
                ActivityJumpProxy.showWebViewActivity(this, webViewData);
            } else if (v == lly_focus) {
                // The follow dialog gets the current isLove, so it knows which way the toggle
                // goes.
                FavoriteConsultantBusinessUtils.showDialog(this, getDispatcher(), String.valueOf(courseDetailsViewData.getConsultantSn()), isLove);
            }
        }
    }

    /**
     * 进入教材本科和课后单词单词和教材
     */
    private void enterMaterialWord(int showPageIndex) {
        // Index 0 opens the material page and index 1 opens the word list in the preview screen.
        // With no data, nothing starts.
        Intent intent = new Intent(CourseDetailActivity.this, MaterialWordPreviewActivity.class);
        if (courseDetailsViewData != null) {
            MaterialWordData materialWordData = new MaterialWordData();
            Bundle bundle = new Bundle();
            materialWordData.setMaterialSn(courseDetailsViewData.getMaterialSn());
            materialWordData.setSelectedIndex(showPageIndex);
            materialWordData.setSessionType(courseDetailsViewData.getSessionType());
            materialWordData.setSessionPeriod(courseDetailsViewData.getSessionPeriod());
            bundle.putSerializable("KEY_MATERIA_WORD_DATA", materialWordData);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void enterEvaluationPage() {
        // Checks run in order. Attendance "1" is required first. Then a session with no evaluation
        // that the store marks as due is refused.
        LogUtils.d(TAG, "是否出席：" + courseDetailStore.getCourseDetailsViewData().getAttend());
        if (!"1".equals(courseDetailStore.getCourseDetailsViewData().getAttend())) {
            showTipDialog(getString(R.string.course_details_no_attend_jr_can_not_evaluation));
            return;
        }
        if (!courseDetailStore.isEvalution() && courseDetailStore.isDueEvalution()) {
            showTipDialog(getString(R.string.course_details_evaluation_no_finsh_no_write));
            return;
        } else {
            LogUtils.d(TAG, "完成品鉴情况 跟成人phone逻辑一样");
            // The H5 evaluation opens only when the config exists, enables it and has a non-empty
            // URL; otherwise the native page opens. Both receive the session serial.
            AppConfigData.JsonResultBean config = AppConfigUtils.getConfig();
            if (config != null && config.getIsH5Evaluation() && !TextUtils.isEmpty(config.getH5EvaluationURL())) {
                Intent intent = new Intent(this, EvaluationWebActivity.class);
                intent.putExtra("KEY_EVALUATION_SN_DATA", courseDetailsViewData.getSessionSn());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, EvaluationAfterClassActivity.class);
                intent.putExtra("KEY_EVALUATION_SN_DATA", courseDetailsViewData.getSessionSn());
                startActivity(intent);
            }
        }

    }

    private void enterHomework() {
        // Math-flagged sessions do nothing here. Others request homework only once the store says
        // the class has started. The reply is asynchronous, and actionHomeworkEvent handles the
        // homework store's load event.
        if (!isMathematical) {
            if (courseDetailStore.checkTimeIsStart()) {
                homeworkCreator.getHomework(courseDetailsViewData.getSessionSn());
            } else {
                showTipDialog(getString(R.string.course_details_not_end_no_homework));
            }
        }
    }

    /*
     * 查询home work
     */
    @Subscribe
    public void actionHomeworkEvent(final HomeworkStore.HomeworkStoreStoreChangeEvent event) {
        LogUtils.d(TAG, "actionHomeworkEvent");
        switch (event.status) {
            // Only the homework data-loaded status is acted on, and it leads to initData.
            case "event_load_homework_data_init_to_ui":
                LogUtils.d(TAG, " actionHomeworkEvent EVENT_DATA_INIT_TO_UI");
                initData();
                break;
        }
    }

    @Subscribe
    public void actionJuniorDataEvent(CourseDetailStore.YearReviewStoreChangeEvent event) {
        // For event_year_review, the last entry with activityType 2 in the store's list is shown
        // as a year review. With no such entry, the normal teacher-review page is tried instead.
        LogUtils.d(TAG, " actionLoadDataToUIEvent " + event.status);
        if (event != null) {
            dismissLoadingDialog();
            if ("event_year_review".equals(event.status)) {
                boolean hasYearReview = false;
                GetActivityData getActivityData = courseDetailStore.getData();
                GetActivityData.Data yearReview = null;
                if (getActivityData.getData() != null && getActivityData.getData().size() > 0) {
                    List<GetActivityData.Data> dataList = getActivityData.getData();
                    for (GetActivityData.Data data : dataList) {
                        int activityType = data.getActivityType();
                        if (activityType == 2) {
                            hasYearReview = true;
                            yearReview = data;
                        }
                    }
                }
                if (hasYearReview) {
                    showYearReview(yearReview);
                } else {
                    enterConsultantReview();
                }
            }
        }
    }

    private void showYearReview(GetActivityData.Data data) {
        if (courseDetailsViewData != null) {
            String childName = courseDetailsViewData.getFirstName();
            int consultantSn = courseDetailsViewData.getConsultantSn();
            LogUtils.d(TAG, "顾问名字：" + childName);
            LogUtils.d(TAG, "顾问Sn：" + consultantSn);
        }
        // Fills the activity detail with session, teacher and child info and opens it in
        // ShareWebActivity in capture mode. It then closes this screen. Account fields are set
        // only for a logged-in user, and a null entry opens nothing.
        if (data != null) {
            GetActivityData.ActivityDetail activityDetail = data.getActivityDetail();
            activityDetail.setUrl(YearReviewUtils.getUrl(this, activityDetail.getLinkUrl()));
            Intent intent = new Intent(this, ShareWebActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("INTENT_SHARE_CAPTURE_MODE", true);
            activityDetail.setCourseName(courseDetailsViewData.getSessionTitleLocal());
            activityDetail.setSharePicUri(activityDetail.getShareIcon());
            if (courseDetailsViewData != null && UserInfoTool.isLogin()) {
                activityDetail.setBrandId(String.valueOf(UserInfoTool.getBrandId()));
                activityDetail.setClientSn(UserInfoTool.getChildClientSn());
                activityDetail.setLang("zh-cn");
                activityDetail.setSessionSn(courseDetailsViewData.getSessionSn());
                activityDetail.setToken(UserInfoTool.getAccountInfo().getToken());
                activityDetail.setConsultantName(courseDetailsViewData.getFullName());
                activityDetail.setConsultantSn(courseDetailsViewData.getConsultantSn());
                activityDetail.setChildName(UserInfoTool.getNameEn());
                activityDetail.setSessionType(courseDetailsViewData.getSessionType());
                activityDetail.setTitle1(getString(R.string.cap_consultant_feedback_title));
                LogUtils.d(TAG, "课程类型：" + courseDetailsViewData.getSessionType());
            }
            bundle.putSerializable("KEY_WEB_PAGE_DATA", activityDetail);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /*
     *  is send finish homework for cource classroom,true send, or show alert
     */
    private void initData() {
        // An empty score means the homework is not submitted, so only a tip shows. A score opens
        // HomeworkActivity with the session serial. Missing homework data does nothing.
        if (homeworkStore.getHomeworkData() != null) {
            String score = homeworkStore.getHomeworkData().getScore();
            if (TextUtils.isEmpty(score)) {
                LogUtils.d(TAG, "还未提交课后作业，暂不能查看~");
                showTipDialog(getString(R.string.course_details_no_finsh_homework_jr_can_not_evaluation));
            } else {
                LogUtils.d(TAG, "有完成作业");
                Intent intent = new Intent(CourseDetailActivity.this, HomeworkActivity.class);

                if (courseDetailsViewData != null) {
                    intent.putExtra("KEY_HOMEWORK_DATA", courseDetailsViewData.getSessionSn());
                    startActivity(intent);
                }
            }

        }
    }

    /*
     * is can enter video for history record
     */
    private void enterVideo() {
        TrackUtils.customTrack(getApplicationContext(), TRACK_KEY_HOMEWORK, TRACK_KEY_VIDEO);
        // The replay button is disabled only for the synchronous enterRecord call and re-enabled
        // right after it returns.
        imgVideo.setEnabled(false);
        enterRecord();
        imgVideo.setEnabled(true);
    }

    /**
     * 进入教室
     */
    private void enterSessionPage() {
        LogUtils.i(TAG, "enterSessionPage");
        // The room controller is created lazily and shared with enterRecord.
        if (sessionRoomControl == null) {
            sessionRoomControl = new SessionRoomControl(this);
        }
        int sessionType = courseDetailsViewData.getSessionType();
        // Shows the headset prompt first, unless the user turned it off or the type is a lobby
        // session; otherwise it shows progress and enters directly.
        if (AppSetting.getInstance(this).isShowHeadsetPrompt() && !SessionUtils.isLobbySession(sessionType)) {

            showHeadsetPrompt();
        } else {
            showProgress();
            enterSession();
        }
    }

    private void enterSession() {
        LogUtils.i(TAG, "enterSession");
        long beginTime = courseDetailsViewData.getSessionBeginDateTS();
        TrackUtils.customTrack(getApplicationContext(), "课程详情", "进入教室");
        // The store checks the begin time in seconds (milliseconds / 1000), while the end time is
        // passed on in milliseconds.
        sessionRoomControl.enterSessionRoom(courseDetailsViewData.getSessionSn(),
                courseDetailsViewData.getMaterialSn(),
                courseDetailStore.checkTime(beginTime / 1000),
                courseDetailsViewData.getSessionEndDateTS());
    }


    /*
     * enter history record
     */
    private void enterRecord() {
        LogUtils.i(TAG, "enterRecord");
        if (sessionRoomControl == null) {
            sessionRoomControl = new SessionRoomControl(this);
        }
        // Combines session data with the recording details from mVideoInfo. Attend must be a
        // numeric string because it goes through Integer.parseInt.
        VideoInfoData videoInfoData = new VideoInfoData();
        videoInfoData.setAttend(Integer.parseInt(courseDetailsViewData.getAttend()));
        videoInfoData.setCanSetRating(courseDetailsViewData.getCanSetRating());
        videoInfoData.setClassAttendDate(mVideoInfo.getClassAttendDate());
        videoInfoData.setClassEndTime(mVideoInfo.getClassEndTime());
        videoInfoData.setClassStartTime(mVideoInfo.getClassStartTime());
        videoInfoData.setCompleteStatus(courseDetailsViewData.getCompleteStatus());
        videoInfoData.setConsultantName(courseDetailsViewData.getFullName());
        videoInfoData.setConsultantSn(String.valueOf(courseDetailsViewData.getConsultantSn()));
        videoInfoData.setFileDate(mVideoInfo.getFileDate());
        videoInfoData.setFileGenerated(mVideoInfo.isFileGenerated());
        videoInfoData.setFileSn(mVideoInfo.getFileSn());
        videoInfoData.setFileType(mVideoInfo.getFileType());
        videoInfoData.setIsJoinNet(mVideoInfo.isIsJoinNet());
        videoInfoData.setLevel(videoInfoData.getLevel());
        videoInfoData.setMaterialSn(courseDetailsViewData.getMaterialSn());
        videoInfoData.setRecordingUrl(mVideoInfo.getRecordingUrl());
        // Session dates go to the playback data in seconds, e.g. 1500000000000 ms → 1500000000.
        videoInfoData.setSessionEndDate(courseDetailsViewData.getSessionEndDateTS() / 1000);
        videoInfoData.setSessionSn(courseDetailsViewData.getSessionSn());
        videoInfoData.setSessionStartDate(courseDetailsViewData.getSessionBeginDateTS() / 1000);
        videoInfoData.setSessionType(courseDetailsViewData.getSessionType());
        videoInfoData.setTitle(courseDetailsViewData.getSessionTitleLocal());
        videoInfoData.setTitleCn(courseDetailsViewData.getSessionTypeLocal());
        videoInfoData.setUsePoint(courseDetailStore.getSessionInfo().getUsedPoint());
        videoInfoData.setVideoBrand(mVideoInfo.getVideoBrand());
        LogUtils.i(TAG, "enterRecord startSessionRoomRecorded");
        // One playback controller per activity, reused for later replays and released in
        // onDestroy.
        if (playBackRoomController == null) {
            playBackRoomController = new PlayBackRoomController(this);
        }
        playBackRoomController.startRecord(videoInfoData);
        LogUtils.i(TAG, "enterRecord startSessionRoomRecorded end ");
    }

    private void enterConsultantReview() {
        // The teacher review opens only after the store's end-time check passes. Its bundle
        // carries the session serial, teacher photo, teacher name and English session type.
        if (courseDetailStore.checkTimeIsEnd()) {
            Intent intent = new Intent(CourseDetailActivity.this, AdviserToReviewActivity.class);
            ConsultantFeedbackBodyData consultantFeedbackBodyData = new ConsultantFeedbackBodyData();
            consultantFeedbackBodyData.setSessionSn(courseDetailsViewData.getSessionSn());
            consultantFeedbackBodyData.setConsultantImg(courseDetailsViewData.getConsultantImg());
            consultantFeedbackBodyData.setConsultantName(courseDetailsViewData.getFullName());
            consultantFeedbackBodyData.setSessionTypeEn(courseDetailsViewData.getSessionTypeEn());
            LogUtils.d(TAG, "奥数字段：" + courseDetailsViewData.getSessionTypeEn());

            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_CONSULTANT_ADVISER_REVIEW", consultantFeedbackBodyData);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            showTipDialog(getString(R.string.course_details_not_end_no_teaching_material));
        }
    }


    /**
     * Held so the confirm button's listener can dismiss the dialog it belongs to.
     */
    private AlertDialog dialog;
    /**
     * Checkbox state from the headset dialog, read only when the user confirms.
     */
    private boolean isClosePrompt;

    private void showHeadsetPrompt() {
        dialog = DialogUtils.returnCheckDialog(this, getString(R.string.sessionroom_enter_tip_mic), getString(R.string.tip_donnot_remind), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the checkbox's selected state and mirrors it into isClosePrompt.
                if (v.isSelected()) {
                    v.setSelected(false);
                    isClosePrompt = false;
                } else {
                    v.setSelected(true);
                    isClosePrompt = true;
                }
            }
        }, getString(R.string.reserve_can_enter_class), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showProgress();
                enterSession();
                // Turning off the prompt is saved only on confirm, after entering the session.
                // Cancel has a null listener and saves nothing.
                if (isClosePrompt) {
                    AppSetting.getInstance(CourseDetailActivity.this).setShowHeadsetPrompt(false);
                    AppSetting.getInstance(CourseDetailActivity.this).saveData();
                }
            }
        }, getString(R.string.cancel), null);
    }

    private void showTipDialog(String content) {
        // A single-button tip whose button only dismisses it.
        DialogUtils.showConfirmDialog(this, content, null, new DialogUtils.OnClickDialogListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
