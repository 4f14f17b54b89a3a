/*
 * Renders a flat list of BookLessonItemData rows in a RecyclerView as title rows or as one of two
 * lesson-card layouts, picking the layout from each row's type field. Card binding reads a
 * BookedCourseData.Data from the row's object and fills in time, type, title, teacher image and
 * badges. It then turns the row's action bit mask into zero, one or two buttons. Every click is
 * forwarded to the OnItemClickListener with the position captured at bind time.
 * setOnItemClickListener must be called before the user can click, because the handlers call the
 * listener without a check.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons.booked;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevo.androidcore.utils.TraceLog;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.LessonUtils;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;
import com.ralbevo.vipmobile.phone.app.manager.business.OxfordSpeechWonderRevManager;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;

import java.util.List;

public class BookedLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, not copied. Positions in it are the positions reported to the
     * listener, so the caller changing it without a notify call leaves bound positions stale.
     */
    List<BookLessonItemData> bookLessonItemDatas = null;
    Context mContext = null;
    /**
     * Set only through setOnItemClickListener. Every click handler below dereferences it directly.
     */
    OnItemClickListener onItemClickListener;

    /**
     * onItemClick receives the card's row type. onActionClick receives an action value: a single
     * flag, or, for one-button normal cards, the row's whole mask.
     */
    public interface OnItemClickListener{
        void onItemClick(int position,int bookLessonType);//BookLessonType {TYPE_CONTENT_OXFORD,TYPE_CONTENT_NORMAL}

        void onActionClick(int position, int action);//根据action 相应的操作
    }

    public BookedLessonAdapter(List<BookLessonItemData> bookLessonItemDatas,Context context) {
        this.bookLessonItemDatas = bookLessonItemDatas;
        mContext = context;
        // The list is checked after assignment, so a null list fails here at construction rather
        // than later in getItemCount.
        if(bookLessonItemDatas==null)
            throw new RuntimeException("bookLessonItemDatas is null");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TraceLog.i();

        View view = null;
        RecyclerView.ViewHolder holder;
        // viewType is whatever getItemViewType returned, i.e. the row's type field. Any value
        // other than the three TYPE_ constants throws.
        switch (viewType){
            case BookLessonItemData.TYPE_CONTENT_OXFORD:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_booklesson_content_xford, parent, false);
                holder = new OxfordLessonHolder(view);
                break;
            case BookLessonItemData.TYPE_CONTENT_NORMAL:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_booklesson_content_normal, parent, false);
                holder = new NormalLessonHolder(view);
                break;

            case BookLessonItemData.TYPE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_booklesson_title, parent, false);
                holder = new TitleHolder(view);
                break;
            default:
                throw new RuntimeException("onCreateViewHolder  viewType is unknown:"+viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TraceLog.i("getItemViewType(position):"+getItemViewType(position)+" position:"+position );
        // The type is read again from the list, not from the holder. The casts below hold only
        // while the row at this position keeps the type the holder was created for.
        switch (getItemViewType(position)){
            case BookLessonItemData.TYPE_TITLE:
                bindTitleHolder(holder,position);
                break;
            case BookLessonItemData.TYPE_CONTENT_OXFORD:
                bindOxfordHolder((OxfordLessonHolder) holder,position);
                break;
            case BookLessonItemData.TYPE_CONTENT_NORMAL:

                bindNormalHolder((NormalLessonHolder) holder, position);
                break;

            default:

                break;
        }
    }

    /**
     * Fills a normal lesson card. Buttons come from the row's action mask: both PREVIEW and CANCEL
     * give two buttons, otherwise one button chosen by priority or none.
     */
    private void bindNormalHolder(NormalLessonHolder holder, final int position) {
        NormalLessonHolder normalLessonHolder = holder;
        // Content rows must carry a BookedCourseData.Data in object; anything else fails this
        // cast.
        BookedCourseData.Data data = (BookedCourseData.Data) bookLessonItemDatas.get(position).object;
        normalLessonHolder.tv_starttime.setText(LessonUtils.getMMddHHmmstr(mContext,data.getStartTime(),data.getEndTime()));
        String typeAndLevel = LessonUtils.getSessionTypeName(data.getSessionType());
        normalLessonHolder.tv_type.setText(typeAndLevel);
        // An empty local title shows a placeholder string. The next line tests the same condition
        // to switch to a different text color, so both lines must change together.
        normalLessonHolder.tv_title.setText(TextUtils.isEmpty(data.getTitleLocal()) ? mContext.getResources().getString(R.string.cap_home_lessons_no_them) : data.getTitleLocal());
        normalLessonHolder.tv_title.setTextColor(TextUtils.isEmpty(data.getTitleLocal()) ? mContext.getResources().getColor(R.color.txt_login_tip_color) : mContext.getResources().getColor(R.color.booked_lesson_title_color));
        // A teacher image is loaded only when the URL is non-empty; with an empty URL the image
        // view is left as it is.
        if (!TextUtils.isEmpty(data.getConsultantImg())) {
            normalLessonHolder.teacher_icon.setImageURI(Uri.parse(data.getConsultantImg()));
        }
        String consultantname = data.getConsultantName();
        normalLessonHolder.tv_consultantname.setText(consultantname);

        // The whole consultant block is hidden when there is no name, not just the text.
        normalLessonHolder.ll_consultant.setVisibility(TextUtils.isEmpty(consultantname) ? View.GONE : View.VISIBLE);
        normalLessonHolder.iv_loop_book.setVisibility(data.isCycle()?View.VISIBLE:View.GONE);//控制显示循环标识

        //条目点击事件
        normalLessonHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookedLessonAdapter.this.onItemClickListener.onItemClick(position,BookLessonItemData.TYPE_CONTENT_NORMAL);
            }
        });

        //动作键响应点击事件
        final int action = bookLessonItemDatas.get(position).action;
        TraceLog.i("action:"+action);
        // A mask of 0 hides the whole action area, including both buttons.
        if(action==BookLessonItemData.ACTION_NONE) {//没有动作项到时候

            normalLessonHolder.rl_action.setVisibility(View.GONE);

        }else {
            normalLessonHolder.rl_action.setVisibility(View.VISIBLE);

            normalLessonHolder.tv_action1.setVisibility(View.VISIBLE);
            // Only this combination shows two buttons. For example, a mask of 6 gives a preview
            // button that sends ACTION_PREVIEW (2) and a cancel button that sends
            // ACTION_CANCEL_NORMAL (4).
            if(((action&BookLessonItemData.ACTION_PREVIEW)>0) && (action&BookLessonItemData.ACTION_CANCEL_NORMAL)>0) {//有预习和取消显示两个操作
                normalLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_preview_course));
                normalLessonHolder.tv_action2.setText(LessonUtils.getString(mContext, R.string.cap_lessons_cancel_course));
                normalLessonHolder.tv_action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookedLessonAdapter.this.onItemClickListener.onActionClick(position, BookLessonItemData.ACTION_PREVIEW);
                    }
                });
                normalLessonHolder.tv_action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookedLessonAdapter.this.onItemClickListener.onActionClick(position, BookLessonItemData.ACTION_CANCEL_NORMAL);
                    }
                });

                normalLessonHolder.tv_action2.setVisibility(View.VISIBLE);

            }else {//显示三种之中的一个action项目 ACTION_ENTER_ROOM ACTION_PREVIEW ACTION_CANCEL_NORMAL
                // Single-button case with priority ENTER_ROOM, then PREVIEW, then CANCEL. A mask
                // of 3 (ENTER_ROOM | PREVIEW) therefore shows the enter-classroom label.
                normalLessonHolder.tv_action2.setVisibility(View.GONE);

                if(( action&BookLessonItemData.ACTION_ENTER_ROOM )>0) {
                    normalLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_enter_into_class));
                }
                else if(( action&BookLessonItemData.ACTION_PREVIEW)>0) {
                    normalLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_preview_course));

                }else if(( action&BookLessonItemData.ACTION_CANCEL_NORMAL )>0) {
                    normalLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_cancel_course));

                }else {
                    // Reached when none of the three bits is set, e.g. a mask of 8 or 16. Only the
                    // button is hidden; rl_action stays visible.
                    TraceLog.w(" can not be in TYPE_CONTENT_OXFORD:"+action);
                    normalLessonHolder.tv_action1.setVisibility(View.GONE);
                }
                // This handler passes the whole mask, not the single flag the label was chosen
                // for. For a mask of 3 the listener receives 3.
                normalLessonHolder.tv_action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookedLessonAdapter.this.onItemClickListener.onActionClick(position, action);
                    }
                });
            }
        }


    }

    /**
     * Fills an Oxford lesson card. It has the same fields as a normal card plus an invitation
     * label and a change button, and its action branches always send a single flag.
     */
    private void bindOxfordHolder(OxfordLessonHolder holder, final int position) {
        OxfordLessonHolder oxfordLessonHolder = holder;
        final BookedCourseData.Data data = (BookedCourseData.Data) bookLessonItemDatas.get(position).object;
        oxfordLessonHolder.tv_starttime.setText(LessonUtils.getMMddHHmmstr(mContext, data.getStartTime(), data.getEndTime()));
        String typeAndLevel = LessonUtils.getSessionTypeName(data.getSessionType());
        oxfordLessonHolder.tv_type.setText(typeAndLevel);
        oxfordLessonHolder.tv_title.setText(TextUtils.isEmpty(data.getTitleLocal()) ? mContext.getResources().getString(R.string.cap_home_lessons_no_them) : data.getTitleLocal());
        oxfordLessonHolder.tv_title.setTextColor(TextUtils.isEmpty(data.getTitleLocal()) ? mContext.getResources().getColor(R.color.txt_login_tip_color) : mContext.getResources().getColor(R.color.booked_lesson_title_color));
        if (!TextUtils.isEmpty(data.getConsultantImg())) {
            oxfordLessonHolder.teacher_icon.setImageURI(Uri.parse(data.getConsultantImg()));
        }
        String consultantname = data.getConsultantName();
        oxfordLessonHolder.ll_consultant.setVisibility(TextUtils.isEmpty(consultantname) ? View.GONE : View.VISIBLE);
        oxfordLessonHolder.tv_consultantname.setText(consultantname);
        oxfordLessonHolder.iv_loop_book.setVisibility(data.isCycle()?View.VISIBLE:View.GONE);//控制显示循环标识
        // The invitation label appears only when the lesson allows invited watching.
        oxfordLessonHolder.tv_invie.setVisibility(data.isInvitationWatch()?View.VISIBLE:View.GONE);//邀请观课邀请查看

        // The click handler is attached whether or not the label is visible. A click shows the
        // invite-and-share flow for the lesson's start time, passed as a Long, and records a
        // tracking event.
        oxfordLessonHolder.tv_invie.setOnClickListener(v -> {

            OxfordSpeechWonderRevManager.INSTANCE.showInviteFriendShare(mContext, Long.valueOf(data.getStartTime()));
            TrackUtils.customTrack(mContext.getApplicationContext(),"已订课程","邀请围观");
        });


        //条目点击事件
        oxfordLessonHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookedLessonAdapter.this.onItemClickListener.onItemClick(position,BookLessonItemData.TYPE_CONTENT_OXFORD);
            }
        });

        //动作键响应点击事件
        final int action = bookLessonItemDatas.get(position).action;
        // A mask of 0 hides the whole action area, as for normal cards.
        if(action==BookLessonItemData.ACTION_NONE) {//没有动作项到时候
            oxfordLessonHolder.rl_action.setVisibility(View.GONE);
        }else {
            oxfordLessonHolder.rl_action.setVisibility(View.VISIBLE);

            // Color and background of the first button are reset on every bind before the branches
            // run, so a reused holder does not keep styling from another row.
            oxfordLessonHolder.tv_action1.setVisibility(View.VISIBLE);
            oxfordLessonHolder.tv_action1.setTextColor(Color.parseColor("#ff4b59"));
            oxfordLessonHolder.tv_action1.setBackgroundResource(R.drawable.bg_send_verify_code);

            // Two-button case: for example, 16 | 2 = 18 gives a preview button plus a video-icon
            // button that sends ACTION_TEACHER_LECTURES.
            if(((action & BookLessonItemData.ACTION_TEACHER_LECTURES)>0) && (action&BookLessonItemData.ACTION_PREVIEW)>0){// 智能课和预习

                oxfordLessonHolder.tv_change.setVisibility(View.GONE);
                oxfordLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_preview_course));

                // Text is cleared so the second button shows only its video drawable.
                oxfordLessonHolder.tv_action2.setText("");
                oxfordLessonHolder.tv_action2.setBackground(mContext.getResources().getDrawable(R.drawable.video));
                oxfordLessonHolder.tv_action2.setVisibility(View.VISIBLE);

                oxfordLessonHolder.tv_action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BookedLessonAdapter.this.onItemClickListener.onActionClick(position,BookLessonItemData.ACTION_TEACHER_LECTURES);
                    }
                });
                oxfordLessonHolder.tv_action1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BookedLessonAdapter.this.onItemClickListener.onActionClick(position,BookLessonItemData.ACTION_PREVIEW);
                    }
                });

            }else {

            //显示四种之中的一个action项目 ACTION_ENTER_ROOM ACTION_PREVIEW ACTION_CANCEL_NORMAL ACTION_CHANGE_AND_PREVIEW_OXFORD
                oxfordLessonHolder.tv_action2.setVisibility(View.GONE);
                // The change button is hidden first; only the CHANGE branch below shows it again.
                oxfordLessonHolder.tv_change.setVisibility(View.GONE);
                oxfordLessonHolder.tv_action1.setVisibility(View.VISIBLE);
                // Single-button priority: ENTER_ROOM, then PREVIEW, then CANCEL, then
                // CHANGE_AND_PREVIEW. A mask of 10 (PREVIEW | CHANGE) therefore shows only
                // preview, without a change button.
                if(( action&BookLessonItemData.ACTION_ENTER_ROOM )>0) {

                    oxfordLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_enter_into_class));
                    oxfordLessonHolder.tv_action1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookedLessonAdapter.this.onItemClickListener.onActionClick(position,BookLessonItemData.ACTION_ENTER_ROOM);
                        }
                    });
                }
                else if(( action&BookLessonItemData.ACTION_PREVIEW)>0) {

                    oxfordLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_preview_course));
                    oxfordLessonHolder.tv_action1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            BookedLessonAdapter.this.onItemClickListener.onActionClick(position,BookLessonItemData.ACTION_PREVIEW);
                        }
                    });

                }else if(( action&BookLessonItemData.ACTION_CANCEL_NORMAL )>0) {
                    // CANCEL is logged as a warning but still shown and still clickable on Oxford
                    // cards.
                    TraceLog.w("ACTION_CANCEL_NORMAL can not be in TYPE_CONTENT_OXFORD");
                    oxfordLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_cancel_course));
                    oxfordLessonHolder.tv_action1.setVisibility(View.VISIBLE);
                    oxfordLessonHolder.tv_action1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            BookedLessonAdapter.this.onItemClickListener.onActionClick(position,BookLessonItemData.ACTION_CANCEL_NORMAL);
                        }
                    });

                }else if(( action&BookLessonItemData.ACTION_CHANGE_AND_PREVIEW_OXFORD )>0) {
                    // For the CHANGE flag (8), two controls appear. The first button is labelled
                    // preview and sends ACTION_PREVIEW. The separate change button sends
                    // ACTION_CHANGE_AND_PREVIEW_OXFORD.
                    oxfordLessonHolder.tv_change.setVisibility(View.VISIBLE);
                    oxfordLessonHolder.tv_action2.setVisibility(View.GONE);//先隐藏第二个

                    oxfordLessonHolder.tv_action1.setText(LessonUtils.getString(mContext, R.string.cap_lessons_preview_course));
                    oxfordLessonHolder.tv_action1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_send_verify_code));
                    oxfordLessonHolder.tv_action1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookedLessonAdapter.this.onItemClickListener.onActionClick(position,BookLessonItemData.ACTION_PREVIEW);
                        }
                    });

                    oxfordLessonHolder.tv_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookedLessonAdapter.this.onItemClickListener.onActionClick(position,BookLessonItemData.ACTION_CHANGE_AND_PREVIEW_OXFORD);
                        }
                    });

                }else {
                    // Reached for masks with none of the four bits, e.g. 16 without PREVIEW.
                    // Buttons are hidden while rl_action stays visible.
                    TraceLog.w(" can not be in TYPE_CONTENT_OXFORD:"+action);
                    oxfordLessonHolder.tv_action1.setVisibility(View.GONE);
                    oxfordLessonHolder.tv_change.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Title rows must carry a String in object; the row's text is that string.
     */
    private void bindTitleHolder(RecyclerView.ViewHolder viewHolder, int position) {

        String title = (String) bookLessonItemDatas.get(position).object;
        TitleHolder titleHolder = (TitleHolder) viewHolder;
        titleHolder.title.setText(title);
    }



    @Override
    public int getItemCount() {
        // One list row per RecyclerView item. Titles and lessons share the same index space.
        return bookLessonItemDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type field doubles as the RecyclerView view type and drives both holder
        // creation and binding.
        return bookLessonItemDatas.get(position).type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener. Handlers on already-bound cards read the field at click
        // time, so they use the new one.
        this.onItemClickListener = listener;
    }
    /**
     * 牛津课
     */
    static class OxfordLessonHolder extends RecyclerView.ViewHolder {

        /**
         * All views are looked up once when the holder is created. The bind methods then set them
         * on each reuse.
         */
        public TextView tv_starttime;
        public TextView tv_type;
        public TextView tv_title;
        public SimpleDraweeView teacher_icon;
        public TextView tv_consultantname;
        public TextView tv_action1;
        public TextView tv_action2;
        /**
         * Container for the action buttons; hidden when the mask is 0.
         */
        public View rl_action;
        public View ll_consultant;
        public TextView tv_change;
        public ImageView iv_loop_book;//是否是循环课
        public TextView tv_invie;//邀请围观标识，点击弹出邀请分享

        /**
         * Every id must exist in the Oxford item layout. A missing one leaves its field null, and
         * the bind step would then fail on it.
         */
        public OxfordLessonHolder(View itemView) {
            super(itemView);

            tv_starttime = (TextView) itemView.findViewById(R.id.tv_starttime);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            teacher_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_teacher_icon);

            tv_consultantname = (TextView) itemView.findViewById(R.id.tv_consultantname);
            tv_action1 = (TextView) itemView.findViewById(R.id.tv_action1);
            tv_action2 = (TextView) itemView.findViewById(R.id.tv_action2);
            tv_change = (TextView) itemView.findViewById(R.id.tv_change);
            tv_invie = (TextView) itemView.findViewById(R.id.tv_invie);

            rl_action = itemView.findViewById(R.id.rl_action);

            ll_consultant = itemView.findViewById(R.id.ll_consultant);
            iv_loop_book = (ImageView) itemView.findViewById(R.id.iv_loop_book);
        }
    }

    /**
     * 常规课
     */
    static class NormalLessonHolder extends RecyclerView.ViewHolder {

        /**
         * Same fields as the Oxford holder, without the change button and invitation label.
         */
        public TextView tv_starttime;
        public TextView tv_type;
        public TextView tv_title;
        public SimpleDraweeView teacher_icon;
        public TextView tv_consultantname;
        public TextView tv_action1;
        public TextView tv_action2;
        public View rl_action;
        public View ll_consultant;
        public ImageView iv_loop_book;

        /**
         * Looks up the views of the normal item layout. The ids match the Oxford holder's, so both
         * layouts share the shared id names.
         */
        public NormalLessonHolder(View itemView) {
            super(itemView);

            tv_starttime = (TextView) itemView.findViewById(R.id.tv_starttime);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            teacher_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_teacher_icon);

            tv_consultantname = (TextView) itemView.findViewById(R.id.tv_consultantname);
            tv_action1 = (TextView) itemView.findViewById(R.id.tv_action1);
            tv_action2 = (TextView) itemView.findViewById(R.id.tv_action2);
            rl_action = itemView.findViewById(R.id.rl_action);

            ll_consultant = itemView.findViewById(R.id.ll_consultant);
            iv_loop_book = (ImageView) itemView.findViewById(R.id.iv_loop_book);
        }
    }



    /**
     * Holds only the title text view of the title layout, filled by bindTitleHolder.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {

        TextView title;
        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
