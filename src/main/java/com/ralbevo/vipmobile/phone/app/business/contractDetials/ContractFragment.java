/*
 * Shows one effective contract, chosen by the page index passed to newInstance: product name,
 * service date range, service days used against total, session counts and a list of past class
 * records. onCreate reads the page index and creates the record list, and onCreateView binds the
 * widgets. Each onResume refills the contract fields from EffectiveContractUtils and requests
 * class records through ClassListModel. When that request succeeds, the callback replaces
 * videoInfoBeen and rebuilds the record rows. The requests only run after onResume, so the widgets
 * bound in onCreateView always exist when data arrives.
 */
package com.ralbevo.vipmobile.phone.app.business.contractDetials;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmelia.business.databean.review.ClassListDataEntry;
import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.review.ClassListModel;
import com.selmelia.business.module.startup.EffectiveContractUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.data.AppConfigData;
import com.ralbevo.vipmobile.phone.app.flux.Store;
import com.ralbevo.vipmobile.phone.app.manager.ErrorCodeStateManagerKt;
import com.ralbevo.vipmobile.phone.app.ui.fragment.BaseFragment;
import com.ralbevo.vipmobile.phone.app.utils.AppConfigUtils;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.ConvertUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ContractFragment extends BaseFragment {
    public static final String TAG = ContractFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the page index that onCreate reads back.
     */
    public static final String ARGS_PAGE = "args_page";
    private LinearLayout ly_course_detail;
    private TextView tv_product, tv_class_avcount, tv_service, tv_unit;
    private ProgressBar prg_day;
    private LinearLayout lly_class;

    /**
     * Index into the effective contract array; every contract field read here uses it, so it must
     * lie within that array's bounds.
     */
    private int mPage;

    private EffectiveContractData.Data effectiveData;

    private AppConfigData.JsonResultBean appConfigData;
    /**
     * Records from the last successful request; each success clears and refills it, then
     * setRecordData draws it.
     */
    private List<ClassListDataEntry.DataBean.RtnDataBean> videoInfoBeen;

    /**
     * Passing the page through fragment arguments lets the index survive when the framework
     * recreates the fragment, since arguments are restored with it.
     */
    public static ContractFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        ContractFragment contractFragment = new ContractFragment();
        contractFragment.setArguments(args);
        return contractFragment;
    }


    @Override
    public ArrayList<Store> initFlux() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取当前传递的页码
        mPage = getArguments().getInt(ARGS_PAGE);
        appConfigData = AppConfigUtils.getConfig();
        videoInfoBeen = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        // A ParseException from initView is only printed, and the inflated view is still returned.
        try {
            initView(view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the contract figures are reread and the records requested again
        // each time the fragment comes back to the foreground.
        initDatas();
        requestVideoRecords();
    }

    private void requestVideoRecords() {
        if (getBaseAppCompatActivity() != null) {
            getBaseAppCompatActivity().showLoadingDialog(true);
        }
        // The request covers time 0 up to now, so the whole record history up to the current
        // moment is asked for.
        long endTime = System.currentTimeMillis();
        ClassListModel.getClassList(0L, endTime, new ClassListModel.ClassListListener() {
            @Override
            public void onSuccess(ClassListDataEntry.DataBean dataBean) {
                if (getBaseAppCompatActivity() != null) {
                    getBaseAppCompatActivity().dismissLoadingDialog();
                }

                // Clearing first keeps repeated resumes from adding the same records twice.
                videoInfoBeen.clear();
                videoInfoBeen.addAll(dataBean.getRtnData());

                // The records are shown only while the fragment is still attached.
                if (getActivity() != null) {
                    refreshVideoRecords();
                }
            }

            @Override
            public void onFail(Entry.Status status) {
                TraceLog.d();
                if (getBaseAppCompatActivity() != null) {
                    getBaseAppCompatActivity().dismissLoadingDialog();
                }

                // The error message needs a live activity, so it is shown only while the fragment
                // is attached.
                if (getActivity() != null) {
                    ErrorCodeStateManagerKt.showErrorCodeMsg(getBaseAppCompatActivity(), status);
                }
            }
        });
    }

    private void refreshVideoRecords() {
        if (videoInfoBeen != null) {
            setRecordData();
        }
    }


    /**
     * The class-count block is a nested layout: its icon and label are set once here, while its
     * value area lly_class is filled later by setClassCount.
     */
    private void initView(View view) throws ParseException {
        prg_day = (ProgressBar) view.findViewById(R.id.prg_days);
        tv_class_avcount = (TextView) view.findViewById(R.id.tv_days_avcount);

        View llyCount = view.findViewById(R.id.ly_class_count);
        //课程剩余
        ImageView ivClsCount = (ImageView) llyCount.findViewById(R.id.iv_class);
        ivClsCount.setImageResource(R.drawable.contract_day);
        TextView tvClsCountlbl = (TextView) llyCount.findViewById(R.id.tv_class);
        tvClsCountlbl.setText(getResources().getString(R.string.center_gone_remaying));
        tv_unit = (TextView) llyCount.findViewById(R.id.tv_unit);

        lly_class = (LinearLayout) llyCount.findViewById(R.id.lly_class);

        //服务日期
        tv_service = (TextView) view.findViewById(R.id.tv_service);
        //产品
        tv_product = (TextView) view.findViewById(R.id.tv_product);

        //课程安排
        ly_course_detail = (LinearLayout) view.findViewById(R.id.ly_course_detail);

    }


    private void initDatas() {
        // If no contract data is cached, every field keeps the layout's default content.
        effectiveData = EffectiveContractUtils.getEffectiveContractData();

        if (effectiveData != null) {
            String productNameLocal = effectiveData.getEffectiveContract()[mPage].getProductNameLocal();
            tv_product.setText(productNameLocal);
            double serviceStartDate = effectiveData.getEffectiveContract()[mPage].getServiceStartDate();
            double serviceEndDate = effectiveData.getEffectiveContract()[mPage].getServiceEndDate();
            String serviceStart = CalendarUtils.getyyyyMdstrByPersonal(getActivity(), (long) serviceStartDate);
            String serviceEnd = CalendarUtils.getyyyyMdstrByPersonal(getActivity(), (long) serviceEndDate);
            // Start and end are each formatted by CalendarUtils for the user's settings and joined
            // with a hyphen.
            tv_service.setText(serviceStart + "-" + serviceEnd);

            setLeaveDiffDays();

            setClassCount();

        }
    }

    /**
     * Used days are total minus remaining, both from LessonUtils; for example, total 30 and
     * remaining 12 gives "18/30" and a progress of 18 out of a maximum of 30.
     */
    private void setLeaveDiffDays() {
        long serviceStartDate = effectiveData.getEffectiveContract()[mPage].getServiceStartDate();
        long serviceEndDate = effectiveData.getEffectiveContract()[mPage].getServiceEndDate();
        long remainServiceDays = LessonUtils.getContractServiceRemindDays(serviceStartDate, serviceEndDate);//剩余天数

        long totalServiceDays = LessonUtils.getContractServiceTotalDays(serviceStartDate, serviceEndDate);

        tv_class_avcount.setText(String.valueOf(totalServiceDays - remainServiceDays) + "/" + String.valueOf(totalServiceDays));//已用/合计

        // The long day counts are narrowed to int because ProgressBar takes int values.
        prg_day.setMax((int) totalServiceDays);
        prg_day.setProgress((int) (totalServiceDays - remainServiceDays));
    }

    /**
     * The product status picks one of three displays: unlimited hides lly_class and shows tv_unit,
     * a package adds one row per session rule, and any other status shows a single figure of
     * available sessions.
     */
    private void setClassCount() {
        boolean isUnlimited = TutorUtils.isInfiniteProductStatus(effectiveData.getEffectiveContract()[mPage].getProductStatus());
        EffectiveContractData.EffectiveContract effectiveContract = effectiveData.getEffectiveContract()[mPage];

        if (!isUnlimited) {
            //显示套餐课程
            boolean isPackage = TutorUtils.isPackageProductStatus(effectiveData.getEffectiveContract()[mPage].getProductStatus());
            if (isPackage) {
                List<EffectiveContractData.EffectiveContract.ProductSessionRulesBean> pslist = effectiveData.getEffectiveContract()[mPage].getProductSessionRules();
                // Starts at -1 so that the first row added gets no spacer above it.
                int iflagCount = -1;
                //初始化子布局
                if (lly_class.getChildCount() > 0) {
                    // Old rows are removed so that a later resume does not append the rules a
                    // second time.
                    lly_class.removeAllViews();
                }
                for (EffectiveContractData.EffectiveContract.ProductSessionRulesBean prsrb : pslist) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_class_number, lly_class, false);

                    TextView tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
                    TextView tvClsCount = (TextView) view.findViewById(R.id.tv_class_avcount);
                    ProgressBar prgCls = (ProgressBar) view.findViewById(R.id.prg_class);
                    tvClassName.setText(LessonUtils.getSessionTypeName(prsrb.getSessionType()));
                    // Used is total minus available; for example, total 10 and available 4 gives
                    // "6/10" and a progress of 6 out of 10.
                    tvClsCount.setText((prsrb.getTotalCount() - prsrb.getAvailableCount()) + "/" + prsrb.getTotalCount());
                    prgCls.setMax(prsrb.getTotalCount());
                    prgCls.setProgress(prsrb.getTotalCount() - prsrb.getAvailableCount());

                    //加载之前判断底部是否需要加分隔符
                    if (iflagCount >= 0) {
                        // Each row after the first is preceded by a full-width Space whose height
                        // is 15 converted to pixels by ConvertUtils.toPx.
                        Space space = new Space(getContext());

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.toPx(getContext(), 15));
                        lly_class.addView(space, layoutParams);
                        lly_class.addView(view);
                    } else {
                        lly_class.addView(view);
                    }
                    iflagCount++;
                }
            } else {//没有课程套餐信息 显示总课程
                //初始化子布局
                if (lly_class.getChildCount() > 0) {
                    lly_class.removeAllViews();
                }

                TextView textview = new TextView(getContext());

                // Shown with one decimal, so 3 available sessions reads "3.0"; String.format uses
                // the default locale, so the separator may be a comma.
                textview.setText(String.format("%.1f", Double.valueOf(effectiveContract.getAvailableSessions())));
                textview.setTextSize(27);
                textview.setTextColor(getContext().getResources().getColor(R.color.ralbevo_sub_text_01));
                textview.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lly_class.addView(textview, params);
            }

        } else { //不限次使用
            lly_class.setVisibility(View.GONE);
            tv_unit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rebuilds the course list from videoInfoBeen, with one item_recent_curriculum row per record
     * in list order, after removing earlier rows.
     */
    private void setRecordData() {
        if (ly_course_detail != null) {
            if (ly_course_detail.getChildCount() > 0) {
                ly_course_detail.removeAllViews();
            }

            // Stays -1 until the first row is added, so only the first row hides its v_spit
            // divider.
            int fcount = -1;
            for (ClassListDataEntry.DataBean.RtnDataBean videoInfoBean : videoInfoBeen) {
                View detailView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recent_curriculum, ly_course_detail, false);
                // 上下分割线
                detailView.findViewById(R.id.v_spit).setVisibility(fcount == -1 ? View.GONE : View.VISIBLE);

                TextView tv_cls_time = (TextView) detailView.findViewById(R.id.tv_cls_time);
                TextView tv_cls_name = (TextView) detailView.findViewById(R.id.tv_cls_name);
                TextView tv_cls_state = (TextView) detailView.findViewById(R.id.tv_cls_state);
                TextView tv_content = (TextView) detailView.findViewById(R.id.tv_content);

                tv_cls_name.setText(LessonUtils.getSessionTypeName(videoInfoBean.getClassType()));
                tv_cls_time.setText(LessonUtils.getMMddHHmmstrByPersonal(videoInfoBean.getSessionStartDate(), videoInfoBean.getSessionEndDate()));

                // The attendance flag picks both the label string and its text colour.
                tv_cls_state.setText(videoInfoBean.isAttend() ? getResources().getString(R.string.cap_lessons_attend) : getResources().getString(R.string.cap_lessons_not_attend));
                tv_cls_state.setTextColor(videoInfoBean.isAttend() ? Color.parseColor("#666666") : Color.parseColor("#ff4b59"));
                tv_content.setText(videoInfoBean.getTitle());

                ly_course_detail.addView(detailView);
                fcount++;
            }
        }
    }

}
