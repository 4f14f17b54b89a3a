// Stand-in for the NewbieGuide library (not served by any registry): only the members this app calls.
package com.app.hubert.library;

import android.support.v4.app.Fragment;
import android.view.View;

public class NewbieGuide {
    public static Builder with(Fragment fragment) {
        return new Builder();
    }

    public static class Builder {
        public Builder setLabel(String label) {
            return this;
        }

        public Builder addHighLight(View view) {
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            return this;
        }

        public Builder fullScreen(boolean fullScreen) {
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return this;
        }

        public void show() {
        }
    }
}
