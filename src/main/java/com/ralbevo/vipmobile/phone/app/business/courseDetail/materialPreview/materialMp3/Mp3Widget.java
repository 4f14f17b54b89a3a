/*
 * Builds its own speaker icon and time text, and keeps the material's page-to-mp3 list and one
 * MediaPlayerWidget. changePage stops playback and picks a page's URL. A click either starts that
 * URL or stops playback. The player's completion and duration callbacks reset the icon and update
 * the time.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.materialMp3;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.projectup.MaterialMp3Data;
import com.ralbevo.vipmobile.phone.app.ui.widget.wordPlayer.MediaPlayerWidget;

import java.util.List;

/**
 * Speaker button for the mp3 of the material page on show (red while playing) and the played
 * time. A page without an mp3 hides the button.
 */
public class Mp3Widget extends LinearLayout implements View.OnClickListener, MediaPlayerWidget.OnMp3PlayListener {
    private final ImageView imgSound;
    private final TextView txtTime;
    private final MediaPlayerWidget player = new MediaPlayerWidget();
    private List<MaterialMp3Data.DataBean> data;
    private String url;

    public Mp3Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        imgSound = new ImageView(context);
        imgSound.setImageResource(R.drawable.speaker);
        addView(imgSound);
        txtTime = new TextView(context);
        txtTime.setTextColor(Color.WHITE);
        addView(txtTime);
        setOnClickListener(this);
        // The widget listens to its own player, so every completion resets the icon and text.
        player.setOnCompletionListener(this);
    }

    public void setData(List<MaterialMp3Data.DataBean> data) {
        this.data = data;
    }

    /**
     * pageNo is one-based. Stops what plays and picks the mp3 of that page.
     */
    public void changePage(int pageNo) {
        destory();
        // The URL is cleared first so a page with no entry never plays the previous page's mp3.
        url = null;
        if (data == null) {
            return;
        }
        for (MaterialMp3Data.DataBean bean : data) {
            if (bean.getPage() == pageNo) {
                // No break: if a page has duplicate entries, the last one wins.
                url = bean.getMp3Url();
            }
        }
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between pages.
        setVisibility(TextUtils.isEmpty(url) ? INVISIBLE : VISIBLE);
    }

    public void destory() {
        player.destory();
        // Calls onCompletion directly so the icon and time reset even when nothing was playing.
        onCompletion();
    }

    @Override
    public void onClick(View v) {
        if (player.isPlaying()) {
            destory();
        } else if (!TextUtils.isEmpty(url) && player.start(url) == MediaPlayerWidget.STARTED) {
            imgSound.setImageResource(R.drawable.red_speaker);
        }
    }

    @Override
    public void onCompletion() {
        imgSound.setImageResource(R.drawable.speaker);
        txtTime.setText("");
    }

    @Override
    public void onPlayDuration(int current, int allDuration) {
        // Times are in milliseconds: current 75000 and total 185000 show "1:15/3:05".
        txtTime.setText(String.format("%d:%02d/%d:%02d", current / 60000, current / 1000 % 60, allDuration / 60000, allDuration / 1000 % 60));
    }
}
