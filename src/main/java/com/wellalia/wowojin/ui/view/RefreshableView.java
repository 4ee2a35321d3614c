package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container: pulling its first child (a list scrolled to the top) down far enough
 * and releasing calls onRefresh once, until finishRefreshing is called.
 */
public class RefreshableView extends LinearLayout {
    private PullToRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;
    private final float pullDistance;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    /**
     * id tells screens apart; this view keeps no per-screen state, so it is not used.
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Takes over a downward move only while the child cannot scroll further up.
        return event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && getChildCount() > 0
                && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distance = Math.max(0, event.getY() - downY);
        View child = getChildAt(0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (child != null && !refreshing) {
                    child.setTranslationY(distance / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (distance > pullDistance && !refreshing && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                }
                // fall through
            default:
                if (child != null) {
                    child.setTranslationY(0);
                }
                break;
        }
        return true;
    }

    public interface PullToRefreshListener {
        void onRefresh();
    }
}
