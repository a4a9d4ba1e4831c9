/* Stand-in for the BottomBar library's listener (see BottomBar). */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
