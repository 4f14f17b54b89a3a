/*
 * Hosts two lesson panels in one frame under a two-tab bar and keeps one of them visible as
 * currentView. Selecting a tab shows and refreshes its panel, and leaving a tab hides its panel
 * and cancels that panel's request. The fragment's pause, resume and destroy calls go to
 * currentView alone. A loop-plan link appears over the booked panel only after a preference lookup
 * returns true, and a newbie guide then highlights it. On each resume for one Oxford session type,
 * a study-plan fetch may open a dialog that leads to the Oxford lesson page.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.hubert.library.NewbieGuide;
import com.selmelia.business.module.loopplan.LoopPlanModel;
import com.selmelia.business.module.loopplan.LoopPlanResultListener;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPFragment;
import com.ralbevo.vipmobile.phone.app.business.home.OxfordLessonFragment;
import com.ralbevo.vipmobile.phone.app.business.lessons.booked.BookLessonView;
import com.ralbevo.vipmobile.phone.app.business.loginv2.UserInfoTool;
import com.ralbevo.vipmobile.phone.app.business.oxford.OxfordDialogUtils;
import com.ralbevo.vipmobile.phone.app.data.oxfordd.StudyPlanConfig;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordBuinessUtils;
import com.ralbevo.vipmobile.phone.app.proxy.ActivityJumpProxy;
import com.ralbevo.vipmobile.phone.app.ui.activity.MainActivity;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.DialogUtils;
import com.ralbevo.vipmobile.phone.app.utils.SessionUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.ralbevo.vipmobile.phone.app.webView.WebViewData;

public class LessonNewFragment extends BaseMVPFragment {

    /**
     * Found by id inside frameLayout; it is the first tab's tag and the panel shown at start.
     */
    private BaseLessonView bookedCourseView;

    /**
     * Second tab's panel, hidden until its tab is selected.
     */
    private BaseLessonView reviewCourseView;

    /**
     * Panel of the selected tab; initView first sets it to bookedCourseView, so the lifecycle
     * methods that use it need onCreateView to have run.
     */
    private BaseLessonView currentView;

    private FrameLayout frameLayout;

    private TabLayout tabLayout;

    private TabLayout.Tab bookedTab;

    private TabLayout.Tab reviewTab;

    /**
     * Host activity, set in onAttach and used to switch to the Oxford lesson page.
     */
    private MainActivity baseActivity;

    private TextView tv_look_loop_plan;

    /**
     * Latest answer of the loop-plan preference lookup; stays false until that callback arrives or
     * when it fails, and tab selection reads it.
     */
    private boolean isShowStudyPlan = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes MainActivity the only possible host; any other context throws
        // ClassCastException here.
        baseActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceLog.i();
        // Views are wired before returning, so currentView is set by the time onResume runs.
        View fragmentLayout = inflater.inflate(R.layout.fr_new_lesson, container, false);
        initView(fragmentLayout);
        return fragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible panel is resumed; the hidden one gets no call.
        currentView.onResume();
        // For this session type the plan is fetched again on every resume, so the dialog can
        // reappear each time the fragment returns; the loading dialog is dismissed on both success
        // and failure.
        if (SessionUtils.isOxfordType() == 1) {
            showLoadingDialog(true);
            OxfordBuinessUtils.getStudyPlan(new OxfordBuinessUtils.CallInterface() {
                @Override
                public void onStudyPlan(StudyPlanConfig mstudyPlanConfig) {
                    dismissLoadingDialog();
                    if (null != mstudyPlanConfig) {
                        showStudyPlanDialog(mstudyPlanConfig);
                    }
                }

                @Override
                public void onStudyFailed(String errorMsg) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Picks the dialog by studyPlanCode: 1 and 2 use fixed title and message strings, 3 and 4
     * share one title and show the server's message as the body, and any other code or null data
     * shows nothing.
     */
    private void showStudyPlanDialog(StudyPlanConfig mstudyPlanConfig) {
        if (mstudyPlanConfig.getData() != null) {
            if (mstudyPlanConfig.getData().getStudyPlanCode() == 1) {
                OxfordDialogUtils.showOxfordDialog(getContext(), LessonUtils.getString(getContext(),
                        R.string.oxford_anchor_title), LessonUtils.getString(getContext(), R.string.oxford_anchor_msg),
                        LessonUtils.getString(getContext(), R.string.txt_demo_confirm_button), new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int button) {
                                dialog.dismiss();
                                // Each dialog is dismissed on any click, and only button index 0
                                // goes on to the Oxford lesson page.
                                if (button == 0) {
                                    navigateToOxfordLesson();
                                }
                            }
                        });
            } else if (mstudyPlanConfig.getData().getStudyPlanCode() == 2) {
                OxfordDialogUtils.showOxfordDialog(getContext(), LessonUtils.getString(getContext(),
                        R.string.oxford_preferencestatus_title),
                        LessonUtils.getString(getContext(), R.string.oxford_preferencestatus_msg), LessonUtils.getString(getContext(), R.string.oxford_preferencestatus_ok),
                        new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int button) {
                                dialog.dismiss();
                                if (button == 0) {
                                    navigateToOxfordLesson();
                                }
                            }
                        });
            } else if (mstudyPlanConfig.getData().getStudyPlanCode() == 3 || mstudyPlanConfig.getData().getStudyPlanCode() == 4) {
                OxfordDialogUtils.showOxfordDialog(getContext(), LessonUtils.getString(getContext(),
                        R.string.oxford_replanenabled_title), mstudyPlanConfig.getMessage(), LessonUtils.getString(getContext(), R.string.oxford_planenabled_ok),
                        new DialogUtils.OnClickDialogListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog, int button) {
                                dialog.dismiss();
                                if (button == 0) {
                                    navigateToOxfordLesson();
                                }
                            }
                        });
            }

        }
    }

    private void navigateToOxfordLesson() {
        // Switches the host activity to the fragment registered under OxfordLessonFragment's
        // simple class name.
        baseActivity.jumpToFragment(OxfordLessonFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current panel is told; a panel whose tab was unselected already had
        // cancelRequest called.
        currentView.onDestory();
    }

    @Override
    public void onPause() {
        super.onPause();
        currentView.onPause();
    }

    private void showGuide() {
        // Full-screen overlay that highlights tv_look_loop_plan with the booked_loop_plan_guide
        // layout over a mask colour; "booked" is the label NewbieGuide keys this guide by.
        NewbieGuide.with(this).setLabel("booked")
                .addHighLight(tv_look_loop_plan)
                .setLayoutRes(R.layout.booked_loop_plan_guide)
                .fullScreen(true)
                .setBackgroundColor(getResources().getColor(R.color.material_mask_in_layer))
                .show();
    }

    private void initView(final View view) {
        frameLayout = (FrameLayout) view.findViewById(R.id.fl_lessons);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_lessons);
        tv_look_loop_plan = view.findViewById(R.id.tv_look_loop_plan);
        // Both panels already sit in the layout inside frameLayout; the ids must point to
        // BaseLessonView subclasses.
        bookedCourseView = frameLayout.findViewById(R.id.booklesson_view);
        reviewCourseView = frameLayout.findViewById(R.id.booklesson_view2);
        // Both panels get this fragment as their MVP view before any tab event can call refresh on
        // them.
        reviewCourseView.setBaseMVPView(this);
        bookedCourseView.setBaseMVPView(this);


        tv_look_loop_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the app config is missing or its loop-plan URL is empty.
                if (AppConfigUtils.getConfig() != null) {
                    String purl = AppConfigUtils.getConfig().getCheckCirculationPlan();
                    if (!TextUtils.isEmpty(purl)) {
                        ActivityJumpProxy.showWebViewActivity(getActivity(), WebViewData.build(purl
                                , getResources().getString(R.string.cap_loop_plan_book), true));
                    }
                }
            }
        });

        // Each tab carries its panel as its tag, and the selection listener casts the tag back to
        // BaseLessonView.
        bookedTab = tabLayout.newTab().setText((R.string.cap_lessons_vp_title_type01))
                .setTag(bookedCourseView);

        reviewTab = tabLayout.newTab().setText((R.string.cap_lessons_vp_title_type02))
                .setTag(reviewCourseView);

        // TabLayout selects the first tab added to an empty bar, and the listener is attached only
        // afterwards, so no onTabSelected fires for the booked tab; the start state is set by hand
        // below.
        tabLayout.addTab(bookedTab);
        tabLayout.addTab(reviewTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TraceLog.i();
                currentView = (BaseLessonView) tab.getTag();
                // The link shows only when the selected panel is a BookLessonView and the lookup
                // returned true.
                if (currentView instanceof BookLessonView && isShowStudyPlan) {
                    tv_look_loop_plan.setVisibility(View.VISIBLE);
                } else {
                    tv_look_loop_plan.setVisibility(View.GONE);
                }
                currentView.setVisibility(View.VISIBLE);
                // Every selection refreshes, so switching back to a tab reloads it.
                currentView.refresh();
                // Records the tab title under a fixed event category.
                TrackUtils.customTrack(getContext().getApplicationContext(), "我的课程", tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                BaseLessonView viewGroup = (BaseLessonView) tab.getTag();
                // The panel being left is hidden and told to cancel its request.
                viewGroup.setVisibility(View.GONE);
                viewGroup.cancelRequest();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Matches what onTabSelected would do for the booked tab, without the refresh, the
        // loop-plan check or tracking.
        bookedCourseView.setVisibility(View.VISIBLE);
        reviewCourseView.setVisibility(View.GONE);
        currentView = bookedCourseView;

        // Looks up the child account's loop-plan preference under a fixed key; a failure is
        // ignored, which leaves isShowStudyPlan false.
        LoopPlanModel.getLessonsPreferenceInfo(UserInfoTool.getChildClientSn(), "selvilia-english-all", new LoopPlanResultListener() {
            @Override
            public void onFailed(Entry.Status status) {

            }

            @Override
            public void getLoopPlan(boolean b) {
                // The answer sets the link's visibility at once and is kept so later tab
                // selections can reuse it.
                tv_look_loop_plan.setVisibility(b ? View.VISIBLE : View.GONE);
                isShowStudyPlan = b;
                // The guide needs the fragment's resources, so it shows only while attached.
                if (b && isAdded()) {
                    showGuide();
                }
            }
        });
    }
}
