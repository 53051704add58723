/*
 * Runs an image carousel on a ViewPager. With two or more images the adapter reports 10000 pages,
 * so paging forward never hits an end, and start() jumps near the middle to a page that maps to
 * image 0. A main-thread Handler reposts one Runnable, which turns a page by having a
 * ValueAnimator drive a fake drag, so each slide lasts durationTime. Touches and window attach or
 * detach pause and resume paging by removing or reposting that Runnable. Call start() after
 * setImages, setImageLoader and setImageMargin, because pages read those values when they are
 * built.
 */
package com.tallaria.talens.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tallaria.talens.utils.NewImageLoader;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部的图片轮播：setImages 给图片，NewImageLoader 负责显示，start() 之后按 delayTime 自动翻页，
 * 每次翻页的滑动用时为 durationTime。可以一直往后翻（页码对图片数取余），点击回调给出图片在列表里的下标。
 * 手指按住时暂停自动翻页，离开窗口时停止，回到窗口再继续。
 */
public class Banner extends FrameLayout {
    /** 为了循环翻页，页数给得很大，从中间开始 */
    private static final int LOOP_PAGES = 10000;

    private final ViewPager viewPager;
    /**
     * Bound to the main looper so the auto-play task runs on the UI thread, where the pager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The banner's own copy of the images; pages index into it with their position modulo its
     * size.
     */
    private final List<Object> images = new ArrayList<>();
    private int delayTime = 2000;
    private int durationTime = 800;
    /**
     * Only read when auto-play is scheduled, so a change takes effect at the next start(), touch
     * release or attach.
     */
    private boolean autoPlay = true;
    /**
     * Set by start(); until then, attach and touch release schedule nothing, because the pager has
     * no adapter yet.
     */
    private boolean started = false;
    private int imageMargin = 0;
    private NewImageLoader imageLoader;
    private OnBannerListener listener;
    /**
     * The latest page-turn animation, kept so stopAutoPlay can cancel a slide that is still
     * running.
     */
    private ValueAnimator scrollAnimator;

    /**
     * Reposts itself after delayTime + durationTime because the slide takes durationTime, which
     * leaves delayTime of rest on each page: e.g. 2000 + 800 = 2800 ms per step. Once there are
     * fewer than two images it stops rescheduling.
     */
    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            if (getCount() > 1) {
                scrollToNext();
                handler.postDelayed(this, delayTime + durationTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view with no id saves no state, so the pager gets a generated id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The transformer is created by reflection, so its class needs a public no-argument
     * constructor, and any failure is rethrown as IllegalArgumentException. The true argument
     * makes the pager draw its pages from last to first.
     */
    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + transformer, e);
        }
    }

    /**
     * Only copies the list and does not notify the adapter, so call start() afterwards to show the
     * new images.
     */
    public void setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
    }

    /** 每张图左右留出的距离（px） */
    public void setImageMargin(int imageMargin) {
        this.imageMargin = imageMargin;
    }

    public void setImageLoader(NewImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** 用已设的图片建好页面并开始自动翻页 */
    public void start() {
        viewPager.setAdapter(new ImagePagerAdapter());
        int count = getCount();
        // Starts at the highest multiple of the image count that is not above 5000, so the first
        // page shows image 0 with about 5000 pages of room in each direction. For example, with 3
        // images: 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0. With one image or none it stays at
        // page 0.
        viewPager.setCurrentItem(count > 1 ? LOOP_PAGES / 2 - (LOOP_PAGES / 2) % count : 0, false);
        started = true;
        startAutoPlay();
    }

    private int getCount() {
        return images.size();
    }

    private void startAutoPlay() {
        // Clearing first keeps at most one task pending, so repeated calls from touches and attach
        // don't speed up paging.
        handler.removeCallbacks(autoTask);
        if (started && autoPlay && getCount() > 1) {
            handler.postDelayed(autoTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoTask);
        // Cancelling also ends any fake drag through the cancel listener, so the pager settles on
        // a page.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    /** 用一次假拖动翻到下一页，这样滑动用时就是 durationTime */
    private void scrollToNext() {
        final int width = viewPager.getWidth();
        // Falls back to a smooth scroll at the pager's own speed when the pager isn't laid out yet
        // or can't begin a fake drag, as happens while the user is dragging.
        if (width == 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            return;
        }
        // Animates the total drag distance from 0 to one page width over durationTime.
        scrollAnimator = ValueAnimator.ofInt(0, width);
        scrollAnimator.setDuration(durationTime);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The last value applied, so each update drags only by the new difference.
            private int dragged = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (viewPager.isFakeDragging()) {
                    // A negative offset moves the content left, toward the next page. For example,
                    // values 0, 300 and 720 on a 720 px page drag by -300 and then by -420.
                    viewPager.fakeDragBy(dragged - value);
                }
                dragged = value;
                // Ending the drag at the full width lets the pager settle on the next page and
                // report the page change.
                if (value == width && viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        // If the slide is cancelled partway, the drag is ended here so the pager snaps to the
        // nearest page instead of staying in a fake drag.
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        scrollAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children see the event, so a press pauses paging even when an image or
        // the pager consumes it; the event is then passed on unchanged.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes paging after a reattach; before start() this does nothing.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the task and any running slide while detached, so the handler holds no pending
        // work for a view that is off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Builds a fresh page for each position and removes it when the pager drops it; the page view
     * itself serves as the key object.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = Banner.this.getCount();
            // With one image or none the real count is returned, so a single image doesn't scroll.
            return count > 1 ? LOOP_PAGES : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the looping position to an image: e.g. with 3 images, page 4999 gives index 1.
            // This is never reached with no images, because the count is then 0.
            final int index = position % images.size();
            FrameLayout page = new FrameLayout(getContext());
            // The margin is applied as padding on a wrapper page, so it only affects pages built
            // after setImageMargin.
            page.setPadding(imageMargin, 0, imageMargin, 0);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Without a loader the page stays blank, but it is still clickable.
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(index), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the image index, not the page position.
                        listener.OnBannerClick(index);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
