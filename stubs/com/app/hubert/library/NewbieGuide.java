// Stand-in for the NewbieGuide library (not served by any registry): only the members this app calls. It shows the
// guide layout over the whole window on the given background, once per label (kept in shared preferences), and a
// tap anywhere removes it; the highlighted view gets no cut-out.
package com.app.hubert.library;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NewbieGuide {
    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {
        private final Fragment fragment;
        private String label;
        private int layoutRes;
        private int backgroundColor;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addHighLight(View view) {
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder fullScreen(boolean fullScreen) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public void show() {
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", 0);
            if (shown.getBoolean(label, false)) {
                return;
            }
            shown.edit().putBoolean(label, true).apply();
            final FrameLayout layer = new FrameLayout(activity);
            layer.setBackgroundColor(backgroundColor);
            LayoutInflater.from(activity).inflate(layoutRes, layer, true);
            layer.setOnClickListener(v -> ((ViewGroup) layer.getParent()).removeView(layer));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
