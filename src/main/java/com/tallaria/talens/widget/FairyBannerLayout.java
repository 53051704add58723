/*
 * Hosts a horizontal RecyclerView with a PagerSnapHelper and lays a row of dots over its bottom
 * edge. Scroll callbacks rescale the cards on every movement. When scrolling stops, the snapped
 * card becomes currentPosition, the dots are redrawn and the listeners are told. A layout listener
 * pads the list so the edge cards can center, and while attached and enabled a main-thread task
 * advances one card every four seconds. The dots, the auto-play step and the re-centering after a
 * padding change all read currentPosition.
 */
package com.tallaria.talens.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tallaria.talens.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向卡片轮播（首页的专题 banner_center）：卡片停在正中，正中的一张放大到 centerScale 倍，
 * 两边的按离中心的距离缩回原大小。翻到新的一张时通知 OnPosChangeListener；
 * autoPlaying 时每 AUTO_PLAY_INTERVAL 毫秒翻到下一张，到最后一张后回到第一张；showIndicator 时底部显示圆点。
 */
public class FairyBannerLayout extends FrameLayout {
    private static final int AUTO_PLAY_INTERVAL = 4000;

    public interface OnPosChangeListener {
        void onPosChange(int position);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPosChangeListener> posChangeListeners = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private boolean showIndicator = true;
    private boolean autoPlaying = true;
    private float centerScale = 1.0f;
    /**
     * Index of the card that last settled in the center; it changes only when a scroll comes to
     * rest or a new adapter is set.
     */
    private int currentPosition = 0;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The step starts from currentPosition, which the idle callback updates after the
            // scroll ends. For example, with 5 cards at position 4 it goes back to 0.
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                recyclerView.smoothScrollToPosition((currentPosition + 1) % count);
            }
            // Reposted even with one card or none, so it keeps checking at each interval until it
            // is removed on detach or when auto-play is turned off.
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    /**
     * Keeps the number of dots in step with inserts, removals and full changes.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateIndicator();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateIndicator();
        }
    };

    public FairyBannerLayout(Context context) {
        this(context, null);
    }

    public FairyBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Lets the side cards show in the padding added later, and lets a scaled-up center card
        // draw past its own bounds.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Snaps so that the card nearest the middle comes to rest centered.
        snapHelper.attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(6);
        addView(indicator, lp);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Rescales on every scroll step so the card sizes follow the finger.
                applyScale();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(layoutManager);
                    // findSnapView returns the card nearest the center, or null when there are no
                    // children.
                    int position = snap == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snap);
                    // Listeners fire only when the settled card changes, not on every stop.
                    if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                        currentPosition = position;
                        updateIndicator();
                        for (OnPosChangeListener l : posChangeListeners) {
                            l.onPosChange(position);
                        }
                    }
                }
            }
        });
        // 卡片窄于本控件时，左右留出半个空位，第一张和最后一张也能停在正中
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                View child = recyclerView.getChildAt(0);
                if (child != null) {
                    // Takes the first attached child's width for all cards. For example, a 1080 px
                    // list with 800 px cards gets 140 px of padding on each side.
                    int side = Math.max(0, (recyclerView.getWidth() - child.getWidth()) / 2);
                    // Padding is set only when the value changes, because setPadding triggers
                    // another layout and so another call to this listener.
                    if (side != recyclerView.getPaddingLeft()) {
                        recyclerView.setPadding(side, 0, side, 0);
                        // Posted so it runs after the current layout pass; with the new padding,
                        // offset 0 puts the current card back in the center.
                        recyclerView.post(() -> layoutManager.scrollToPositionWithOffset(currentPosition, 0));
                    }
                }
                // New sizes or positions after a layout need rescaling too.
                applyScale();
            }
        });
    }

    /**
     * adapter must not be null. The observer is moved off the old adapter so that adapter's
     * changes no longer redraw the dots, and the position is reset to the first card.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
        currentPosition = 0;
        updateIndicator();
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        updateIndicator();
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        // Removing first keeps at most one task pending. The task is posted only while attached,
        // and onAttachedToWindow calls this method again to resume.
        handler.removeCallbacks(autoPlayTask);
        if (autoPlaying && isAttachedToWindow()) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        applyScale();
    }

    public void addOnPosChangeListener(OnPosChangeListener listener) {
        posChangeListeners.add(listener);
    }

    /**
     * Scales each card by how far its center is from the list's center, measured in card widths.
     * For example, with centerScale 1.2 and an 800 px card 200 px off center, the fraction is 0.25
     * and the scale is 1 + 0.2 × 0.75 = 1.15. At one card width or more the scale is 1.
     */
    private void applyScale() {
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // A card that hasn't been laid out has no width yet, and dividing by it would give no
            // usable fraction.
            if (child.getWidth() == 0) continue;
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            float fraction = Math.min(1f, distance / child.getWidth());
            float scale = 1f + (centerScale - 1f) * (1f - fraction);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /**
     * Rebuilds every dot from scratch and colors the one at currentPosition as selected. The row
     * is hidden when dots are off or there is at most one card.
     */
    private void updateIndicator() {
        indicator.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        indicator.setVisibility(showIndicator && count > 1 ? VISIBLE : GONE);
        if (!showIndicator) return;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(getResources().getColor(i == currentPosition
                    ? R.color.widgets_indicator_selected : R.color.widgets_indicator_normal));
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
    }

    /**
     * Converts dp to pixels with rounding, e.g. 6 dp at density 2.0 gives 12 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlaying(autoPlaying);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops auto-play while off screen; the autoPlaying flag is kept, so a reattach resumes
        // it.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
