/*
 * Stand-in for CarouselView (com.synnapps:carouselview), which no registry serves here.
 * Shows its pages side by side, each an ImageView that the ImageListener fills.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CarouselView extends LinearLayout {
    private ImageListener imageListener;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setPageCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView page = new ImageView(getContext());
            addView(page, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            imageListener.setImageForPosition(i, page);
        }
    }
}
