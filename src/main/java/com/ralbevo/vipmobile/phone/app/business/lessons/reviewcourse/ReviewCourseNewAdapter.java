/*
 * Shows a user's past lessons in a RecyclerView. Each row gets its time range, type name,
 * attendance, title, consultant name and picture, homework score or a no-homework note, and action
 * buttons. setData appends items and clearData empties the list; neither notifies the
 * RecyclerView, so the caller must notify it before changes appear. The Oxford card's buttons
 * carry the bound item as their tag and pass taps to the IReviewCourseView. Whole-row taps go to
 * optional listeners that are attached again on every bind.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.reviewcourse;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;
import com.ralbevo.vipmobile.phone.app.utils.ConvertUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewCourseNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SessionHistoryData.VideoInfoBean> reviewCourseList;
    /**
     * Overwritten on every onBindViewHolder call, so it only holds the most recently bound item;
     * click handlers find their item through button tags, not through this field.
     */
    private SessionHistoryData.VideoInfoBean dataBean;
    private String consultantImgUrl = "http://www.img-host.example/con_img/";
    private LayoutInflater mLayoutInflater;
    //item点击事件
    private OnItemClickListener mOnItemClickListener;
    //item长按事件
    private OnItemLongClickListener mOnItemLongClickListener;

    private IReviewCourseView iReviewCourseView;

    private final String ImageType = ".jpg";

    /**
     * The inflater is built once from the given context and reused for every row; the view
     * callback is handed to each Oxford holder so its buttons can reach it.
     */
    public ReviewCourseNewAdapter(Context ordCancelCourseActivity, IReviewCourseView reviewCourseView) {
        mContext = ordCancelCourseActivity;
        iReviewCourseView = reviewCourseView;
        mLayoutInflater = LayoutInflater.from(ordCancelCourseActivity);
    }

    /**
     * Appends rather than replaces, so successive pages pile up; call clearData first to start
     * over. The list is created on first use and is always an ArrayList, so a null argument makes
     * addAll throw a NullPointerException.
     */
    public void setData(List<SessionHistoryData.VideoInfoBean> reviewCourseData) {
        if(reviewCourseList == null){
            reviewCourseList = new ArrayList<>();
        }
        reviewCourseList.addAll(reviewCourseData);
    }

    /**
     * Keeps the same list object, so a later setData refills it instead of creating a new one.
     */
    public void clearData(){
        if (reviewCourseList != null && reviewCourseList.size() > 0) {
            reviewCourseList.clear();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Listeners are read only when a row is bound, so rows bound before this call stay unwired
     * until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Maps each row kind to the int that RecyclerView uses as a view type: 1 for the Oxford card,
     * 2 for the plain card.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_OXFORD(1),
        ITEM_TYPE_NONOXFORD(2);

        private int tNum;

        ITEM_TYPE(int typeNum){
            tNum = typeNum;
        };

        public int toItemType(){
            return tNum;
        }
    }

    /**
     * Returns null only when the list is unset or empty; otherwise a pos outside the list throws
     * IndexOutOfBoundsException.
     */
    public SessionHistoryData.VideoInfoBean getSessinonInfo(int pos) {
        if (reviewCourseList != null && reviewCourseList.size() > 0) {
            return reviewCourseList.get(pos);
        }

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the Oxford card and hands it the view callback; any other value gets the
        // plain card, which has no button callbacks.
        if (viewType == ITEM_TYPE.ITEM_TYPE_OXFORD.toItemType()) {
            return new ReviewCourseOxfordHolder(mLayoutInflater.inflate(R.layout.item_review_oxford_card, parent, false), iReviewCourseView);
        }else {
            return new ReviewCourseHolder(mLayoutInflater.inflate(R.layout.item_review_card, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // No null check is needed here because RecyclerView only binds positions below
        // getItemCount, which is 0 while the list is null.
        dataBean = reviewCourseList.get(position);

        if (holder instanceof ReviewCourseOxfordHolder) {
            // Start and end are multiplied by 1000L, turning seconds into milliseconds, for
            // example 1500000000 becomes 1500000000000; the long literal keeps the product in long
            // arithmetic.
            String ls = LessonUtils.getMMddHHmmstr(mContext, dataBean.getSessionStartDate() * 1000L, dataBean.getSessionEndDate() * 1000L);
            ((ReviewCourseOxfordHolder) holder).tv_review_time.setText(ls);
            ((ReviewCourseOxfordHolder) holder).tv_review_course_name.setText(LessonUtils.getSessionTypeName(dataBean.getSessionType()));
            //判断去否出席
            switch (dataBean.getAttend()){
                // An attend value of 1 means attended; every other value, including 0, falls to
                // the not-attended text.
                case 1:
                    ((ReviewCourseOxfordHolder) holder).tv_review_state.setText(mContext.getString(R.string.cap_lessons_attend));
                    break;
                default:
                    ((ReviewCourseOxfordHolder) holder).tv_review_state.setText(mContext.getString(R.string.cap_lessons_not_attend));
            }
            ((ReviewCourseOxfordHolder) holder).tv_review_state.setVisibility(dataBean.getAttend() == 1 ? View.INVISIBLE : View.VISIBLE);

            ((ReviewCourseOxfordHolder) holder).tv_review_course_description.
                    setText(!TextUtils.isEmpty(dataBean.getTitleLocal()) ? dataBean.getTitleLocal() : dataBean.getTitleEN());
            ((ReviewCourseOxfordHolder) holder).tv_review_teacher_name.setText(dataBean.getConsultantName());
            // Loads the consultant picture from getConsultantImg exactly as the item provides it.
            ImageUtils.loadImageView(((ReviewCourseOxfordHolder) holder).iv_review_teacher_icon, dataBean.getConsultantImg());
            //SpeakingTest类课程（类型70或口语考试）未出席时显示补课按钮
            boolean isShowMissedLesson = dataBean.getSessionType() == SessionTypeData.TYPE_OXFORD_ONE_TO_ONE || LessonUtils.isOxfordSpeech(dataBean.getSessionType());
            // An attended row never offers a make-up lesson. For example, a one-to-one session
            // with attend 0 shows btn_missed_lesson and hides btn_review, while the same session
            // with attend 1 does the reverse.
            isShowMissedLesson = dataBean.getAttend() == 1 ? false : isShowMissedLesson;

            ((ReviewCourseOxfordHolder) holder).btn_wonderful_review.setVisibility(dataBean.isCanShowSpotlight() ? View.VISIBLE : View.GONE);
            ((ReviewCourseOxfordHolder) holder).btn_wonderful_review.setTag(dataBean);
            ((ReviewCourseOxfordHolder) holder).btn_missed_lesson.setVisibility(isShowMissedLesson ? View.VISIBLE : View.GONE);
            ((ReviewCourseOxfordHolder) holder).btn_review.setVisibility(isShowMissedLesson ? View.GONE : View.VISIBLE);
            // btn_wonderful_review is anchored to the left of whichever button is visible. New
            // params are built on every bind because recycled holders may still carry the anchor
            // set for a previous item.
            if (isShowMissedLesson && dataBean.isCanShowSpotlight()) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ConvertUtils.toPx(67), ConvertUtils.toPx(26));
                params.addRule(RelativeLayout.LEFT_OF, R.id.btn_missed_lesson);
                params.setMargins(0, 0, ConvertUtils.toPx(14), 0);
                ((ReviewCourseOxfordHolder) holder).btn_wonderful_review.setLayoutParams(params);

            } else {

                // Also taken when spotlight is off; the button is GONE then, so the anchor has no
                // visible effect.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ConvertUtils.toPx(67), ConvertUtils.toPx(26));
                params.addRule(RelativeLayout.LEFT_OF, R.id.btn_review);
                params.setMargins(0, 0, ConvertUtils.toPx(14), 0);
                ((ReviewCourseOxfordHolder) holder).btn_wonderful_review.setLayoutParams(params);

            }

            ((ReviewCourseOxfordHolder) holder).btn_missed_lesson.setTag(dataBean);
            ((ReviewCourseOxfordHolder) holder).btn_review.setTag(dataBean);
            ((ReviewCourseOxfordHolder) holder).spacer_review.setVisibility(View.VISIBLE);
            ((ReviewCourseOxfordHolder) holder).rely_homework_info.setVisibility(LessonUtils.isOxfordSpeech(dataBean.getSessionType()) ? View.GONE : View.VISIBLE);

            //口语考试不显示作业信息
            if(!LessonUtils.isOxfordSpeech(dataBean.getSessionType())){
                ((ReviewCourseOxfordHolder) holder).tv_homework_topic.setVisibility(dataBean.isHasHomeWork() ? View.VISIBLE : View.GONE);
                ((ReviewCourseOxfordHolder) holder).tv_homework_topic_text.setVisibility(View.VISIBLE);
                ((ReviewCourseOxfordHolder) holder).tv_course_topic.setVisibility(dataBean.isHasHomeWork() ? View.VISIBLE : View.GONE);
                ((ReviewCourseOxfordHolder) holder).tv_homework_topic_text.setVisibility(View.VISIBLE);

                // With homework, the formatted score goes into tv_course_topic, but that view is
                // then hidden; the visible score is tv_homework_topic showing a space plus the
                // number. Without homework, txtOxfordWork shows the no-homework text in the main
                // color for attended rows, and "-" in gray otherwise.
                String mHomeworkScore = null;
                if (dataBean.isHasHomeWork()) {
                    ((ReviewCourseOxfordHolder) holder).txtOxfordWork.setVisibility(View.GONE);

                    // The score is turned into a string and inserted into the localized template
                    // through String.format.
                    mHomeworkScore = String.format(mContext.getString(R.string.cap_lessons_review_oxford_course_score), String.valueOf(dataBean.getHomeworkScore()));
                    ((ReviewCourseOxfordHolder) holder).tv_course_topic.setText(mHomeworkScore);
                    ((ReviewCourseOxfordHolder) holder).tv_course_topic.setVisibility(View.GONE);
                    ((ReviewCourseOxfordHolder) holder).tv_homework_s.setVisibility(View.GONE);
                    ((ReviewCourseOxfordHolder) holder).tv_homework_topic.setText(" " + String.valueOf(dataBean.getHomeworkScore()));
                } else {
                    ((ReviewCourseOxfordHolder) holder).txtOxfordWork.setVisibility(View.VISIBLE);
                    ((ReviewCourseOxfordHolder) holder).txtOxfordWork.setText(dataBean.getAttend() == 1 ? mContext.getString(R.string.cap_lessons_no_homework) : "-");
                    ((ReviewCourseOxfordHolder) holder).txtOxfordWork.setTextColor(dataBean.getAttend() == 1 ? mContext.getResources().getColor(R.color.ralbevo_main_gradient_color) : Color.parseColor("#666666"));
                }
            }

        } else {
            // Plain card branch; unlike the Oxford card, the description uses only the local
            // title, with no English fallback.
            String lss = LessonUtils.getMMddHHmmstr(mContext, dataBean.getSessionStartDate() * 1000L, dataBean.getSessionEndDate() * 1000L);
            ((ReviewCourseHolder) holder).tv_review_time.setText(lss);
            ((ReviewCourseHolder) holder).tv_course_type_level.setText(LessonUtils.getSessionTypeName(dataBean.getSessionType()));

            //判断去否出席
            switch (dataBean.getAttend()){
                case 1:
                    ((ReviewCourseHolder) holder).tv_review_state.setText(mContext.getString(R.string.cap_lessons_attend));
                    break;
                default:
                    ((ReviewCourseHolder) holder).tv_review_state.setText(mContext.getString(R.string.cap_lessons_not_attend));
            }
            ((ReviewCourseHolder) holder).tv_review_state.setVisibility(dataBean.getAttend() == 1 ? View.INVISIBLE : View.VISIBLE);

            ((ReviewCourseHolder) holder).tv_course_description.setText(dataBean.getTitleLocal());
            ((ReviewCourseHolder) holder).tv_review_teacher_name.setText(dataBean.getConsultantName());
            ImageUtils.loadImageView(((ReviewCourseHolder) holder).iv_review_teacher_icon, dataBean.getConsultantImg());

            String mHomeworkScore = null;
            // With homework, the formatted score is shown in dark gray. Without it, the
            // no-homework note is shown only for attended rows; for missed rows the view is GONE.
            if(dataBean.isHasHomeWork()) {
                mHomeworkScore = String.format(mContext.getString(R.string.cap_lessons_homework_score), String.valueOf(dataBean.getHomeworkScore()));
                ((ReviewCourseHolder) holder).txtHomeWork.setText(mHomeworkScore);

                ((ReviewCourseHolder) holder).txtHomeWork.setVisibility(View.VISIBLE);

                ((ReviewCourseHolder) holder).txtHomeWork.setTextColor(mContext.getResources().getColor(R.color.lessons_text_dark_gray));

            }else {
                ((ReviewCourseHolder) holder).txtHomeWork.setVisibility(dataBean.getAttend() == 1 ? View.VISIBLE : View.GONE);

                ((ReviewCourseHolder) holder).txtHomeWork.setText(mContext.getString(R.string.cap_lessons_no_homework));
                ((ReviewCourseHolder) holder).txtHomeWork.setTextColor(mContext.getResources().getColor(R.color.ralbevo_main_gradient_color));
            }
        }

        //绑定一个回调
        addItemListener(holder);
    }

    /**
     * Sets a fresh listener on every bind, replacing the one from a previous item. The position is
     * read with getLayoutPosition when the tap happens, so it matches the current layout rather
     * than the position at bind time.
     */
    private void addItemListener(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the Oxford type, so onCreateViewHolder always builds a
        // ReviewCourseOxfordHolder.
        return ITEM_TYPE.ITEM_TYPE_OXFORD.toItemType();
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty.
        return reviewCourseList == null ? 0 : reviewCourseList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Looks up its views once at creation, so binds only set values on them.
     */
    static class ReviewCourseHolder extends RecyclerView.ViewHolder {
        private TextView tv_review_time;
        private TextView tv_course_type_level;
        private TextView tv_review_state;
        private TextView tv_course_description;
        private TextView tv_review_teacher_name;
        private TextView txtHomeWork;
        private SimpleDraweeView iv_review_teacher_icon;

        public ReviewCourseHolder(View itemView) {
            super(itemView);
            tv_review_time = (TextView) itemView.findViewById(R.id.tv_review_time);
            tv_course_type_level = (TextView) itemView.findViewById(R.id.tv_course_type_level);
            tv_review_state = (TextView) itemView.findViewById(R.id.tv_review_state);
            tv_course_description = (TextView) itemView.findViewById(R.id.tv_course_description);
            tv_review_teacher_name = (TextView) itemView.findViewById(R.id.tv_review_teacher_name);
            txtHomeWork = (TextView) itemView.findViewById(R.id.txtHomeWork);
            iv_review_teacher_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_review_teacher_icon);

        }
    }

    /**
     * Acts as the single click listener for its three buttons. onClick tells them apart by view id
     * and reads the item from the tag that onBindViewHolder sets.
     */
    static class ReviewCourseOxfordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private IReviewCourseView rContext;
        private TextView tv_review_time;
        private TextView txtOxfordWork;
        private TextView tv_review_state;
        private TextView tv_review_course_name;
        private TextView tv_review_course_description;
        private TextView tv_review_teacher_name;
        private TextView tv_homework_topic;

        private TextView tv_course_topic;
        private TextView tv_homework_s;

        private TextView tv_homework_topic_text;
        private SimpleDraweeView iv_review_teacher_icon;
        private RelativeLayout rely_homework_info;
        private TextView btn_missed_lesson;
        private View spacer_review;
        private TextView btn_review;
        private TextView btn_wonderful_review;

        public ReviewCourseOxfordHolder(View itemView, IReviewCourseView context) {
            super(itemView);
            rContext = context;

            tv_review_time = (TextView) itemView.findViewById(R.id.tv_review_time);
            txtOxfordWork = (TextView) itemView.findViewById(R.id.txtOxfordWork);

            tv_review_state = (TextView) itemView.findViewById(R.id.tv_review_state);
            tv_review_course_name = (TextView) itemView.findViewById(R.id.tv_review_course_name);
            tv_review_course_description = (TextView) itemView.findViewById(R.id.tv_review_course_description);
            tv_review_teacher_name = (TextView) itemView.findViewById(R.id.tv_review_teacher_name);
            tv_homework_topic = (TextView) itemView.findViewById(R.id.tv_homework_topic);     //score

            tv_course_topic = (TextView) itemView.findViewById(R.id.tv_course_topic);
            tv_homework_s = (TextView) itemView.findViewById(R.id.tv_homework_s);

            tv_homework_topic_text = (TextView) itemView.findViewById(R.id.tv_homework_topic_text);
            iv_review_teacher_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_review_teacher_icon);

            rely_homework_info = (RelativeLayout) itemView.findViewById(R.id.rely_homework_info);

            btn_missed_lesson = (TextView) itemView.findViewById(R.id.btn_missed_lesson);
            spacer_review = itemView.findViewById(R.id.spacer_review);
            btn_review = (TextView) itemView.findViewById(R.id.btn_review);
            btn_wonderful_review = (TextView) itemView.findViewById(R.id.btn_wonderful_review);

            btn_missed_lesson.setOnClickListener(this);
            btn_review.setOnClickListener(this);
            btn_wonderful_review.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap is ignored when there is no view callback or the button has no tag. Otherwise
            // btn_missed_lesson requests booking times for the item, btn_review opens the course
            // detail by the item's session serial, and btn_wonderful_review opens the spotlight
            // review for the item.
            int id = view.getId();
            if (id == R.id.btn_missed_lesson) {
                if (rContext != null && view.getTag() != null) {
                    rContext.requestBookingTime((SessionHistoryData.VideoInfoBean) view.getTag());
                }
            } else if (id == R.id.btn_review) {
                if (rContext != null && view.getTag() != null) {
                    String sessionSn = ((SessionHistoryData.VideoInfoBean) view.getTag()).getSessionSn();
                    rContext.jumpToCourseDetail(sessionSn);
                }
            } else if (id == R.id.btn_wonderful_review) {
                if (rContext != null && view.getTag() != null) {
                    rContext.jumpToWonderfulReview((SessionHistoryData.VideoInfoBean) view.getTag());
                }
            }
        }
    }

}
