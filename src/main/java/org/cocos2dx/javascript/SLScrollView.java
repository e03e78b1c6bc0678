/*
 * A ScrollView that tells a listener once each time its content is scrolled exactly to the bottom
 * edge.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class SLScrollView extends ScrollView {
    /**
     * Counts scroll events in a row at the bottom. Only the first one calls the listener; leaving
     * the bottom resets the count, so arriving there again fires once more.
     */
    private int mCalCount;
    private OnScrollBottomListener listener;
    public SLScrollView(Context context) {
        super(context);
    }
    public SLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(0);
        // The view is at the bottom when its height plus the scroll offset equals the first
        // child's height, for example 800 + 1200 = 2000.
        if (getHeight() + getScrollY() == view.getHeight()) {
            mCalCount++;
            if (mCalCount == 1) {
                if (listener != null) {
                    listener.srollToBottom();
                }
            }
        } else {
            mCalCount = 0;
        }
    }

    public void setScrollBottomListener(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    public interface OnScrollBottomListener {
        void srollToBottom();
    }
}
