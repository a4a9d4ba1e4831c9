/*
 * Stand-in for the BottomBar library (com.roughike:bottom-bar), which no registry serves here.
 * A row of tabs, declared as BottomBarTab children in the layout; a tap makes a tab current
 * and tells the listener its id.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    setDefaultTab(tab.getId());
                    if (listener != null) {
                        listener.onTabSelected(tab.getId());
                    }
                }
            });
        }
        getChildAt(0).setSelected(true);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setDefaultTab(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
        }
    }

    public BottomBarTab getTabWithId(int tabId) {
        return findViewById(tabId);
    }
}
