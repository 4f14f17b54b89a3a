/*
 * Builds the tab in code: a vertical column with the icon inside badgeHost and an 11sp name below.
 * setNavigationItem copies the item's icon and name in. setSelected recolours the name, and the
 * platform passes the selected state on to the children, so a selector icon follows it.
 */
package com.ralbevo.vipmobile.phone.app.ui.widget.navigation;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom bar tab: icon above name. Selection switches the icon selector and the text colour.
 * The icon sits in a frame that new-feature badges attach to.
 */
public class NavigationItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView name;
    private final FrameLayout badgeHost;
    private NavigationItem item;

    public NavigationItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        badgeHost = new FrameLayout(context);
        icon = new ImageView(context);
        badgeHost.addView(icon);
        addView(badgeHost);
        name = new TextView(context);
        name.setTextSize(11);
        addView(name);
        // Starts unselected so the name gets its grey colour at once.
        setSelected(false);
    }

    public void setNavigationItem(NavigationItem item) {
        this.item = item;
        icon.setImageResource(item.getResId());
        name.setText(item.getName());
    }

    public NavigationItem getItem() {
        return item;
    }

    public FrameLayout getBadgeHost() {
        return badgeHost;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // name is still null while the super constructor runs, so any setSelected call made then
        // is skipped.
        if (name != null) name.setTextColor(selected ? 0xFF0288CE : 0xFF999999);
    }
}
