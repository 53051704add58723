// Stand-in for com.jwenfeng.library.pulltorefresh.PullToRefreshLayout (jwenfeng PullToRefresh, not served): holds
// one content child. Pulling the content down while it is at its top, or up while it is at its bottom, moves it
// with the finger; let go past PULL_DP and it stays pulled, busy, and refresh() or loadMore() is called until
// finishRefresh()/finishLoadMore() puts it back. Loading more can be switched off with setCanLoadMore(false).
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    private static final int PULL_DP = 60;
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final int touchSlop;
    private final float pullDistance;
    private BaseRefreshListener refreshListener;
    private boolean canLoadMore = true;
    private int state = IDLE;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void finishRefresh() {
        if (state == REFRESHING) {
            back();
        }
    }

    public void finishLoadMore() {
        if (state == LOADING) {
            back();
        }
    }

    private View content() {
        return getChildAt(0);
    }

    private void back() {
        state = IDLE;
        if (content() != null) {
            content().animate().translationY(0).setDuration(200).start();
        }
    }

    /** Starts a pull when the finger has moved past the slop in a direction the content cannot scroll. */
    private boolean startPull(float y) {
        View content = content();
        float dy = y - downY;
        if (state != IDLE || content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < 0 && canLoadMore && !content.canScrollVertically(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startPull(ev.getY());
                }
                if (state == PULL_DOWN || state == PULL_UP) {
                    // half the finger's way, never past the start the other way, at most twice PULL_DP
                    float offset = (ev.getY() - downY) / 2;
                    offset = state == PULL_DOWN ? Math.max(0, Math.min(offset, 2 * pullDistance))
                            : Math.min(0, Math.max(offset, -2 * pullDistance));
                    content().setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN || state == PULL_UP) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        View content = content();
        if (Math.abs(content.getTranslationY()) < pullDistance || refreshListener == null) {
            back();
            return;
        }
        boolean down = state == PULL_DOWN;
        state = down ? REFRESHING : LOADING;
        content.animate().translationY(down ? pullDistance : -pullDistance).setDuration(200).start();
        if (down) {
            refreshListener.refresh();
        } else {
            refreshListener.loadMore();
        }
    }
}
