/*
 * Self-inflating layout that lets the user pick a binding identity from three image options and
 * reports the pick on confirm. initView inflates the layout, wires the clicks and starts with
 * checkedType 2. checkedRefresh redraws the icons from the single shared AccountBindingData,
 * graying all three and then marking the chosen one red. Taps change that field, and the OK button
 * hands the same object to the SelectionListener. No click does anything until a listener is set.
 */
package com.ralbevo.vipmobile.phone.app.business.binding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.able.Selectable;
import com.ralbevo.vipmobile.phone.app.able.SelectionListener;
import com.ralbevo.vipmobile.phone.app.data.AccountBindingData;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;

public class DialogBindingType extends LinearLayout implements View.OnClickListener, Selectable<AccountBindingData> {

    private SelectionListener<AccountBindingData> selectionListener;

    private TopNavigationBar topNavigationBar;
    private ImageView iv_father;
    private ImageView iv_mother;
    private ImageView iv_other;
    private LinearLayout ll_submit;

    /**
     * One instance lives for the whole view and is passed to the listener on each submit, so later
     * taps change the object the listener already received.
     */
    private AccountBindingData accountBindingData;

    public DialogBindingType(Context context) {
        this(context, null);
    }

    public DialogBindingType(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogBindingType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<AccountBindingData> mListener) {
        this.selectionListener = mListener;
    }

    private void initView() {
        // Inflating with a null root drops the layout root's own layout params, which is why
        // explicit MATCH_PARENT params are built and passed to addView below.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_binding_type, null);

        topNavigationBar = (TopNavigationBar) v.findViewById(R.id.topNavigationBar);
        iv_father = (ImageView) v.findViewById(R.id.iv_father);
        iv_mother = (ImageView) v.findViewById(R.id.iv_mother);
        iv_other = (ImageView) v.findViewById(R.id.iv_other);
        ll_submit = (LinearLayout) v.findViewById(R.id.ll_submit);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        iv_father.setOnClickListener(this);
        iv_mother.setOnClickListener(this);
        iv_other.setOnClickListener(this);

        addView(v, params);

        accountBindingData = new AccountBindingData();
        // Value 2 maps to the mother option, so that icon is red when the dialog first shows.
        accountBindingData.checkedType = 2; //初始默认

        checkedRefresh();
    }

    @Override
    public void onClick(View v) {
        // The whole handler is gated on the listener. Before setSelectionListener is called, taps
        // neither change the selection nor submit.
        if (selectionListener != null) {
            if (v.getId() == R.id.tv_ok) {
                submit();
            } else if (v.getId() == R.id.iv_father) {
                // Mapping used throughout: 1 is father, 2 is mother and 0 is other.
                // checkedRefresh's switch must stay in step with these values.
                accountBindingData.checkedType = 1;
                checkedRefresh();
            } else if (v.getId() == R.id.iv_mother) {
                accountBindingData.checkedType = 2;
                checkedRefresh();
            } else if (v.getId() == R.id.iv_other) {
                accountBindingData.checkedType = 0;
                checkedRefresh();
            }
        }
    }

    /**
     * Runs after every selection, so it also reapplies the title and hides the back button each
     * time.
     */
    private void checkedRefresh() {
        topNavigationBar.setTitleText(getContext().getString(R.string.cap_choose_identity));
        topNavigationBar.setIsVisibilityBack(false);

        // All icons are reset to gray first so that at most one ends up red. A checkedType outside
        // 0 to 2 leaves all three gray.
        iv_father.setImageResource(R.drawable.icon_binding_type_father_gray);
        iv_mother.setImageResource(R.drawable.icon_binding_type_mother_gray);
        iv_other.setImageResource(R.drawable.icon_binding_type_other_gray);
        switch (accountBindingData.checkedType) {
            case 0: iv_other.setImageResource(R.drawable.icon_binding_type_other_red); break;
            case 1: iv_father.setImageResource(R.drawable.icon_binding_type_father_red); break;
            case 2: iv_mother.setImageResource(R.drawable.icon_binding_type_mother_red); break;
            default: break;
        }

        // -1 is treated as "nothing chosen". Any other value applies the submit background, and
        // nothing here resets it afterwards.
        if (accountBindingData.checkedType != -1) {
            ll_submit.setBackground(getContext().getResources().getDrawable(R.drawable.bg_home_clock_btn));
        }
    }

    private void submit() {
        // Submission is skipped while checkedType is -1, and the listener receives the selection
        // with the flag true.
        if (accountBindingData.checkedType != -1) {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(accountBindingData, true);
            }
        }
    }
}
