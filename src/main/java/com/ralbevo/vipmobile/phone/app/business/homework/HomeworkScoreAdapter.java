/*
 * Binds a scored homework to a RecyclerView. Position 0 is a header showing the total-score text,
 * and each later position p shows questionsEntityList entry p-1. The constructor picks out
 * questions with type id 2 and sorts them by their numeric questionAnswer. It then builds
 * quesionTwoOptions, which holds an "all" label followed by those questions' texts, and binding
 * uses that list to turn a numeric homework answer into display text. Type-1 questions list each
 * non-empty choice, marking the correct one and a wrong pick. Other types show the correct text
 * and, when the answer differs, a wrong-answer row.
 */
package com.ralbevo.vipmobile.phone.app.business.homework;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.homework.views.QuesionListScoreView;
import com.ralbevo.vipmobile.phone.app.data.HomeworkData;
import com.ralbevo.vipmobile.phone.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeworkScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = HomeworkScoreAdapter.class.getSimpleName();
    /**
     * View types: only position 0 gets TYPE_HEADER, and every other position gets TYPE_ITEM.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;

    private Context context;
    private List<HomeworkData.QuestionsEntity> questionsEntityList;

    /**
     * Index 0 is the "all" label and index k (k ≥ 1) is the k-th type-2 question in sorted order,
     * so a homework answer of "k" maps straight to its text.
     */
    private List<CharSequence> quesionTwoOptions = new ArrayList<>();
    private List<HomeworkData.QuestionsEntity> quesionTwo = new ArrayList<>();
    private String scoreTotal;

    public HomeworkScoreAdapter(Context context, List<HomeworkData.QuestionsEntity> questionsEntityList, String scoreTotal) {
        this.context = context;
        this.questionsEntityList = questionsEntityList;
        this.scoreTotal = scoreTotal;
        quesionTwoOptions.add(context.getString(R.string.homework_quesion_option_all));
        if (questionsEntityList != null){
            for (HomeworkData.QuestionsEntity questionsEntity : questionsEntityList) {
                if (questionsEntity.getQuestionTypeId() == 2){
                    quesionTwo.add(questionsEntity);
                }
            }
        }
        // Orders by integer value of questionAnswer; if either fails to parse, the pair compares
        // as equal. Example: answers "3" and "1" give 3 - 1 = 2, so the "1" question sorts first.
        Collections.sort(quesionTwo, new Comparator<HomeworkData.QuestionsEntity>() {
            @Override
            public int compare(HomeworkData.QuestionsEntity qe1, HomeworkData.QuestionsEntity qe2) {
                int result = 0;
                try {
                    int questionNumber1 = Integer.parseInt(qe1.getQuestionAnswer());
                    int questionNumber2 = Integer.parseInt(qe2.getQuestionAnswer());
                    result = questionNumber1 - questionNumber2;
                } catch (Exception e){}
                return result;
            }
        });
        // Filled only after sorting, so option indices follow the sorted order rather than list
        // order.
        for (HomeworkData.QuestionsEntity questionsEntity : quesionTwo) {
            quesionTwoOptions.add(questionsEntity.getQuestion());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the header layout.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.item_homework_score_view,parent,false);
            holder = new HomeworkScoreHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_homework_score_header,parent,false);
            holder = new ViewHolderHeader(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeworkScoreHolder){
            HomeworkScoreHolder itemHolder = (HomeworkScoreHolder) holder;
            if (questionsEntityList != null){
                // The header occupies position 0, so item position 1 reads entry 0.
                final HomeworkData.QuestionsEntity questionsEntity = questionsEntityList.get(position -1);
                // The first-section title appears only on the first item row, and only if that
                // question is type 1.
                if (position == 1 && questionsEntity.getQuestionTypeId() == 1){
                    itemHolder.txtTitle.setText(context.getString(R.string.homework_quesion_one_title));
                    itemHolder.txtTitle.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.txtTitle.setVisibility(View.GONE);
                }
                // Holders are recycled, so option rows from a previous binding are cleared before
                // new ones are added.
                itemHolder.layout.removeAllViews();
                if (questionsEntity.getQuestionTypeId() == 1){
                    itemHolder.txtQuesionName.setText(String.format("%s.%s", questionsEntity.getQuestionNumber() + "",questionsEntity.getQuestion()));
                    if (questionsEntity.getQuestionSelect() != null && questionsEntity.getQuestionSelect().size() > 0){
                        for (int i = 0; i < questionsEntity.getQuestionSelect().size(); i++) {
                            String optionName = questionsEntity.getQuestionSelect().get(i);
                            if (!TextUtils.isEmpty(optionName)){
                                QuesionListScoreView quesionView = new QuesionListScoreView(context);
                                // The label comes from the choice's index i, and empty choices are
                                // skipped without renumbering, so labels keep their original
                                // positions.
                                String name = ListOptionsUtils.getOptionsName(i);
                                quesionView.setData(String.format("%s.%s",name,optionName));
                                // The correct choice is marked true; a choice equal to the
                                // submitted answer but not the correct one is marked false; others
                                // get no mark.
                                if (optionName.equals(questionsEntity.getQuestionAnswer())){
                                    quesionView.setOptionResult(true);
                                }
                                if (optionName.equals(questionsEntity.getHomeworkAnswer()) && !optionName.equals(questionsEntity.getQuestionAnswer())){
                                    quesionView.setOptionResult(false);
                                }
                                itemHolder.layout.addView(quesionView);
                            }
                        }
                    }
                } else {
                    // At position 1 there is no previous entry, and the title was already hidden
                    // above.
                    if (position -2 >= 0){
                        HomeworkData.QuestionsEntity preQuesionEntity = questionsEntityList.get(position -2);
                        // The second-section title is shown only where a non-type-1 question
                        // directly follows a type-1 question.
                        if (position > 1 && questionsEntity.getQuestionTypeId() == 2 && preQuesionEntity.getQuestionTypeId() == 1){
                            itemHolder.txtTitle.setText(context.getString(R.string.homework_quesion_two_title));
                            itemHolder.txtTitle.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.txtTitle.setVisibility(View.GONE);
                        }
                    }
                    // numbering restarts for the second section
                    int quesionIndex = questionsEntity.getQuestionNumber() - (questionsEntityList.size() - quesionTwoOptions.size()) - 1;
                    // Example: 10 entries and 4 type-2 questions give 5 options, so 10 - 5 = 5,
                    // and question number 7 becomes 7 - 5 - 1 = 1.
                    LogUtils.i(TAG," onBindViewHolder quesion two index ",String.valueOf(quesionIndex));
                    itemHolder.txtQuesionName.setText(String.format("%s.%s", quesionIndex + "",questionsEntity.getDefinition()));
                    QuesionListScoreView quesionView = new QuesionListScoreView(context);

                    // The correct row always shows the question text and is always marked true.
                    quesionView.setData(questionsEntity.getQuestion());//正确答案
                    quesionView.setOptionResult(true);
                    itemHolder.layout.addView(quesionView);
                    // A wrong-answer row is added only when questionAnswer is non-empty and
                    // differs from the submitted answer.
                    if (!TextUtils.isEmpty(questionsEntity.getQuestionAnswer()) && !questionsEntity.getQuestionAnswer().equals(questionsEntity.getHomeworkAnswer())){
                        QuesionListScoreView quesionWrongView = new QuesionListScoreView(context);
                        LogUtils.i(TAG," onBindViewHolder 2 questionsEntity.getHomeworkAnswer() = ",String.valueOf(questionsEntity.getHomeworkAnswer()));
                        int indexHome = 0;
                        try {
                            // An unparsable answer leaves indexHome at 0, and a negative one is
                            // clamped to 0, so both show the "all" label at option 0.
                            indexHome = Integer.parseInt(questionsEntity.getHomeworkAnswer());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (indexHome < 0){
                            indexHome = 0;
                        }
                        // An index past the option list leaves the wrong row without text, but it
                        // is still added and marked false.
                        if (indexHome < quesionTwoOptions.size()){
                            CharSequence data = quesionTwoOptions.get(indexHome);
                            quesionWrongView.setData(data == null ? "" : data.toString());
                        }

                        quesionWrongView.setOptionResult(false);
                        itemHolder.layout.addView(quesionWrongView);
                    }
                }
            }
        } else {
            ViewHolderHeader headerHolder = (ViewHolderHeader)holder;
            if (headerHolder != null){
                headerHolder.header.setText(scoreTotal);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; a null list yields zero rows, so no header is shown
        // either.
        return questionsEntityList == null ? 0 : questionsEntityList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public static class ViewHolderHeader extends RecyclerView.ViewHolder{

        public final TextView header;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.txtScore);
        }
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter; its fields are read directly in
     * onBindViewHolder.
     */
    public class HomeworkScoreHolder extends RecyclerView.ViewHolder{

        public View itemView;
        private TextView txtTitle;
        private TextView txtQuesionName;
        private LinearLayout layout;

        public HomeworkScoreHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
            txtQuesionName = (TextView)itemView.findViewById(R.id.txtQuesionName);
            layout = (LinearLayout)itemView.findViewById(R.id.layoutQuesionList);
        }

    }
}
