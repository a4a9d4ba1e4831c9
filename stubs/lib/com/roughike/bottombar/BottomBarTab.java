/* Stand-in for the BottomBar library's tab (see BottomBar): its title, and the badge count after it. */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BottomBarTab extends TextView {
    private final CharSequence title;

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getText();
    }

    /**
     * Count is appended to the title here; the library shows a separate badge view.
     */
    public void setBadgeCount(int count) {
        setText(count > 0 ? title + " (" + count + ")" : title);
    }
}
