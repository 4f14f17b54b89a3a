/*
 * Text row for one homework option, drawn in 14sp grey with 6dp of vertical padding.
 * setOptionResult recolours it and puts a tick or cross in front.
 */
package com.ralbevo.vipmobile.phone.app.business.homework.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;

/**
 * 作业选项一行：正确的绿色，选错的红色
 */
public class QuesionListScoreView extends AppCompatTextView {

    public QuesionListScoreView(Context context) {
        super(context);
        setTextSize(14);
        setTextColor(Color.parseColor("#666666"));
        int p = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
    }

    public void setData(String text) {
        setText(text);
    }

    public void setOptionResult(boolean right) {
        setTextColor(Color.parseColor(right ? "#2DB84B" : "#FF4B59"));
        // The mark is added in front of the current text, so calling this twice shows two marks.
        setText((right ? "✔ " : "✘ ") + getText());
    }
}
