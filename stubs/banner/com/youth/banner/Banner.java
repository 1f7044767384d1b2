// Stand-in for the youth banner library's Banner view, written for this project from its caller
// (MainFragment and its layout). It shows the current page's image through the ImageLoader with
// the page's title in a strip at the bottom, moves to the next page every delay while auto-play
// is on (stopped while detached), and a tap calls OnBannerClick with the shown position. The
// style, indicator gravity and page animation are kept but not drawn.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final TextView titleView;
    private List<Object> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private Class<? extends ViewPager.PageTransformer> transformer;
    private int bannerStyle;
    private int indicatorGravity;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;
    private int position;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 0) {
                show((position + 1) % images.size());
            }
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library's Banner, which pages through a ViewPager that can be swiped, this stub
     * holds one ImageView whose picture show swaps, so pages change only by the timer.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x88000000);
        titleView.setSingleLine(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        OnClickListener tap = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position < images.size()) {
                    listener.OnBannerClick(position);
                }
            }
        };
        imageView.setOnClickListener(tap);
        setOnClickListener(tap);
    }

    /**
     * These setters return void, unlike the library's, which return the Banner so that calls can
     * be chained; code built on this stub must make each call as its own statement.
     */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> imageUrls) {
        images = new ArrayList<Object>(imageUrls);
    }

    public void setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        this.transformer = transformer;
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = new ArrayList<>(titles);
    }

    public void isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        show(0);
        schedule();
    }

    public void update(List<?> imageUrls, List<String> titles) {
        images = new ArrayList<Object>(imageUrls);
        this.titles = new ArrayList<>(titles);
        show(0);
        schedule();
    }

    private void show(int index) {
        position = index;
        if (index < images.size()) {
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(index), imageView);
            }
        } else {
            imageView.setImageDrawable(null);
        }
        String title = index < titles.size() ? titles.get(index) : null;
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    private void schedule() {
        handler.removeCallbacks(nextPage);
        if (started && autoPlay && images.size() > 1) {
            handler.postDelayed(nextPage, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
