/*
 * Shows a list of past sessions in a RecyclerView, one row each with date and time, type, local
 * and English titles, attendance, consultant photo and name, and a detail arrow. setData only
 * swaps the list reference and does not notify the RecyclerView, so the caller must trigger a
 * refresh. Click handlers are attached during binding, and only while a listener is set, so
 * setOnItemClickListener has to be called before rows are bound. The arrow is hidden when
 * TutorUtils.getClientStatus() returns 2.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.review;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.SessionHistoryData;
import com.ralbevo.vipmobile.phone.app.utils.CalendarUtils;
import com.ralbevo.vipmobile.phone.app.utils.ImageUtils;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;
import com.ralbevo.vipmobile.phone.app.utils.TutorUtils;

import java.util.List;

public class ReviewCourseAdapter extends RecyclerView.Adapter<ReviewCourseAdapter.RecycviewViewHolder> {

    public static final String TAG = ReviewCourseAdapter.class.getSimpleName();

    /**
     * A getAttend value of 1 shows the attended text; every other value shows not attended.
     */
    private final int ATTEND = 1;
    private Context context;
    /**
     * Null until setData is called; getItemCount then reports 0.
     */
    private List<SessionHistoryData.VideoInfoBean> reviewCourseList;

    //老外的图像地址
    private String consultantImgUrl = "http://images.example/con_img/";

    /**
     * Appended after the consultant serial to form the photo address, e.g. serial 123 gives the
     * base followed by "123.jpg".
     */
    private final String ImageType = ".jpg";

    public ReviewCourseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list itself, so later changes to that list show up on the next bind.
     */
    public void setData(List<SessionHistoryData.VideoInfoBean> reviewCourseData) {
        this.reviewCourseList = reviewCourseData;
    }

    /**
     * Rows bound while this is null get no click handlers, and setting it later only affects rows
     * bound afterwards.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    @Override
    public RecycviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attach, since the RecyclerView adds the row view itself.
        RecycviewViewHolder myViewHolder = new RecycviewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_review, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecycviewViewHolder holder, int position) {
        SessionHistoryData.VideoInfoBean dataBean = reviewCourseList.get(position);
        // The start date is multiplied by 1000 before both formatting calls, e.g. 1500000000
        // becomes 1500000000000; the second call casts a double product to long.
        holder.tv_review_time.setText(CalendarUtils.getyyyyMdstr(context, dataBean.getSessionStartDate() * 1000) + " " + CalendarUtils.getSessionTimeToString((long) (dataBean.getSessionStartDate() * 1000.00)));

        holder.tv_review_model.setText(dataBean.getSessionValue());  //类型
        holder.tv_review_course_name_local.setText(dataBean.getTitleLocal());
        holder.tv_review_course_name_en.setText(dataBean.getTitleEN());

        if (dataBean.getAttend() == ATTEND) {
            holder.tv_review_attendance.setText(context.getString(R.string.cap_lessons_attend));
        } else {
            holder.tv_review_attendance.setText(context.getString(R.string.cap_lessons_not_attend));
        }
        LogUtils.d("review", "url = " + consultantImgUrl + dataBean.getConsultantSn() + ImageType);

        ImageUtils.loadImageView(holder.sdv_review_teacher_icon, consultantImgUrl + dataBean.getConsultantSn() + ImageType);
        holder.tv_review_teacher_name.setText(dataBean.getConsultantName());

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the tap happens rather than when the row was bound,
                    // so a row that has moved reports where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unhandled, so onItemClick can also
                    // fire when the finger lifts.
                    return false;
                }
            });
        }
        // Both branches set visibility, so a recycled row never keeps the arrow state of a
        // previous item.
        if (TutorUtils.getClientStatus() == 2) {
            holder.iv_review_detail.setVisibility(View.GONE);
        } else {
            holder.iv_review_detail.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return reviewCourseList == null ? 0 : reviewCourseList.size();
    }

    /**
     * Looks each child view up once per inflated row, so binding only sets values.
     */
    static class RecycviewViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_review_time; //显示时间
        private TextView tv_review_model; //显示类型
        private TextView tv_review_course_name_en;//显示英文课程名
        private TextView tv_review_attendance;  //显示已出席或未出席
        private TextView tv_review_course_name_local;  //显示本地课程名
        private SimpleDraweeView sdv_review_teacher_icon;  //显示老师头像
        private TextView tv_review_teacher_name;  //显示老师姓名
        private ImageView iv_review_detail;  //显示右边>符号


        public RecycviewViewHolder(View itemView) {
            super(itemView);
            // The time text uses the id tv_lessons_booked_course_time and the arrow uses
            // iv_arrow_right; item_review must contain these ids or the fields stay null.
            tv_review_time = (TextView) itemView.findViewById(R.id.tv_lessons_booked_course_time);
            tv_review_model = (TextView) itemView.findViewById(R.id.tv_review_model);
            tv_review_course_name_en = (TextView) itemView.findViewById(R.id.tv_review_course_name_en);
            tv_review_attendance = (TextView) itemView.findViewById(R.id.tv_review_attendance);
            tv_review_course_name_local = (TextView) itemView.findViewById(R.id.tv_review_course_name_local);
            sdv_review_teacher_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_review_teacher_icon);
            tv_review_teacher_name = (TextView) itemView.findViewById(R.id.tv_review_teacher_name);
            iv_review_detail = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
        }
    }
}
