/*
 * Wraps a WebView in a RelativeLayout, passes loading, settings and client calls through to it,
 * and adds pull-to-refresh and keyboard avoidance. Pull-to-refresh runs inside the WebView's touch
 * listener. ACTION_DOWN records startY and adds a thin bar with id 100. ACTION_MOVE widens that
 * bar as the finger drags down while the page is at its top, and at full progress it removes the
 * bar and calls every registered listener's onRefresh. ACTION_UP removes the bar. Keyboard
 * avoidance only starts when setupKeyboardAvoidance is called. It then shifts the whole layout up
 * by translation whenever the visible window frame changes height.
 */
package com.norratia.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashSet;

public class CustomWebView extends RelativeLayout
{
    interface PullToRefreshListener
    {
        void onRefresh();
    }

    private WebView webView;
    /**
     * Stays -1 until setupKeyboardAvoidance records the first visible frame height. Each layout
     * pass compares the current height with it.
     */
    private int lastVisibleHeight = -1;
    /**
     * Captured on the first global layout pass. Keyboard handling is skipped while this layout
     * still has no params.
     */
    private ViewGroup.LayoutParams originalLayoutParams = null;
    private boolean refreshable = false;
    private boolean pulling = false;
    /**
     * Share of this layout's height that a downward drag must cover for full progress. At 0.3, a
     * 1000 px tall layout needs a 300 px drag.
     */
    private float refreshDistanceFraction = 0.3f;
    /**
     * Held in a set, so adding the same listener twice registers it only once.
     */
    private HashSet<PullToRefreshListener> refreshListeners = new HashSet<>();
    /**
     * Touch Y at ACTION_DOWN. It moves up during ACTION_MOVE when the finger goes above it, so
     * progress is measured from the highest point reached.
     */
    private float startY;

    /**
     * Each constructor builds the inner WebView from the same arguments and then calls init, which
     * makes the WebView this layout's first child.
     */
    public CustomWebView(Context context) {
        super(context);
        this.webView = new WebView(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.webView = new WebView(context, attributeSet);
        init();
    }

    public CustomWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.webView = new WebView(context, attributeSet, defStyle);
        init();
    }

    /**
     * Fills this layout with a transparent WebView and installs the touch listener. Every path
     * after the disabled check returns false, so the WebView still handles each event itself.
     */
    private void init() {
        final CustomWebView parent = this;
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        addView(this.webView);
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // For a disabled view, the touch is consumed here, so it neither scrolls nor
                // starts a pull.
                if (!view.isEnabled()) {
                    return true;
                }
                switch (event.getAction()) {
                    // The one-pixel scroll and return leave the scroll
                    // position where it was.
                    case MotionEvent.ACTION_DOWN:
                        int p = parent.webView.getScrollY();
                        parent.webView.scrollTo(parent.webView.getScrollX(), p + 1);
                        parent.webView.scrollTo(parent.webView.getScrollX(), p);
                        break;
                }
                // The scroll nudge above runs even when pull-to-refresh is off.
                if (!parent.refreshable) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // pulling must be true for ACTION_MOVE to act, and startY is the origin of
                        // its drag distance.
                        parent.pulling = true;
                        parent.startY = event.getY();
                        // Adds the bar only if none exists yet and this layout is unscrolled. Its
                        // height is xdpi/160*4, so xdpi 320 gives 8 px. It starts at width 0, and
                        // sits at the parent's top, centred horizontally.
                        if (parent.findViewById(100) == null && parent.getScrollY() == 0) {
                            // Pull-to-refresh progress bar at the top, widened while pulling
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, Math.round(parent.getContext().getResources().getDisplayMetrics().xdpi / 160.0f * 4.0f));
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            LinearLayout line = new LinearLayout(parent.getContext());
                            line.setLayoutParams(params);
                            line.setId(100);
                            // The bar colour is a resource looked up by name through Norratia.
                            line.setBackgroundResource(Norratia.getResourceIdByName("color", "norratiaButtonActive"));
                            parent.addView(line);
                            return false;
                        }
                        return false;
                    // Releasing before full progress removes the bar
                    // without refreshing.
                    case MotionEvent.ACTION_UP:
                        parent.pulling = false;
                        // The bar is found by id because no reference to it is kept between
                        // events.
                        View releasedLine = parent.findViewById(100);
                        if (releasedLine != null) {
                            parent.removeView(releasedLine);
                            return false;
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        // A pull only counts while the WebView cannot
                        // scroll further up.
                        if (parent.pulling && !parent.webView.canScrollVertically(-1)) {
                            LinearLayout line = parent.findViewById(100);
                            if (line != null) {
                                // dY is the drag since startY. If it is negative, startY is raised
                                // to the finger and dY counts as zero. For example, startY 500 and
                                // finger 450 set startY to 450, so a later drag back to 500 counts
                                // as 50 px.
                                float dY = event.getY() - parent.startY;
                                if (dY < 0.0f) {
                                    parent.startY += dY;
                                    dY = 0.0f;
                                }
                                // Clamps dY divided by the refresh distance into 0..1. With height
                                // 1000 and fraction 0.3, a 150 px drag gives 0.5.
                                float progress = Math.min(Math.max(dY / (parent.getHeight() * parent.refreshDistanceFraction), 0.0f), 1.0f);
                                // Once progress reaches 1, the bar leaves the layout before the
                                // listeners run. Later moves then find no bar and do nothing until
                                // the next ACTION_DOWN adds a new one.
                                if (progress == 1.0f) {
                                    Norratia.Logger.log("CustomWebView", "Reloading page.");
                                    parent.removeView(line);
                                    for (PullToRefreshListener listener : parent.refreshListeners) {
                                        listener.onRefresh();
                                    }
                                }
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
                                // Width follows the square root of progress, so the bar widens
                                // quickly at first. Progress 0.25 on a 1080 px wide layout gives
                                // 540 px.
                                params.width = (int) (parent.getWidth() * Math.pow(progress, 0.5d));
                                line.setLayoutParams(params);
                                return false;
                            }
                            return false;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    public void addPullToRefreshListener(PullToRefreshListener listener) {
        this.refreshListeners.add(listener);
    }

    /**
     * These methods hand the call to the inner WebView, so settings, content and client all belong
     * to that WebView.
     */
    public WebSettings getSettings() {
        return this.webView.getSettings();
    }

    public WebView getWebView() {
        return this.webView;
    }

    public void loadData(String data, String mimeType, String encoding) {
        this.webView.loadData(data, mimeType, encoding);
    }

    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        this.webView.postUrl(url, postData);
    }

    public void removePullToRefreshListener(PullToRefreshListener listener) {
        this.refreshListeners.remove(listener);
    }

    /**
     * This flag is read on every touch event, so a change takes effect from the next event.
     */
    public void setIsRefreshable(boolean isRefreshable) {
        this.refreshable = isRefreshable;
    }

    /**
     * Larger values need a longer pull, because the value scales this layout's height in the
     * progress calculation.
     */
    public void setRefreshDistanceHeightFraction(float distanceFraction) {
        this.refreshDistanceFraction = distanceFraction;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webView.setWebViewClient(client);
    }

    /**
     * Height of the window area left visible by system decorations and the soft keyboard, as
     * reported by getWindowVisibleDisplayFrame.
     */
    private int visibleFrameHeight() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Does nothing below Honeycomb. Each call adds another global layout listener and resets
     * lastVisibleHeight.
     */
    final void setupKeyboardAvoidance() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.lastVisibleHeight = visibleFrameHeight();
            final CustomWebView parent = this;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The params are read lazily because they may not exist before this layout is
                    // attached.
                    if (parent.originalLayoutParams == null) {
                        parent.originalLayoutParams = parent.getLayoutParams();
                    }
                    if (parent.originalLayoutParams != null) {
                        int visibleHeight = parent.visibleFrameHeight();
                        if (visibleHeight != parent.lastVisibleHeight) {
                            // The root view's height is the full height that the visible frame is
                            // compared against.
                            int fullHeight = parent.getRootView().getHeight();
                            View mainView = parent.getRootView().findViewById(Norratia.getResourceIdByName("id", "norratia_main"));
                            // Without a norratia_main view, nothing moves and lastVisibleHeight is
                            // not updated, so the check repeats on every layout.
                            if (mainView != null) {
                                int bottomElem = mainView.getBottom();
                                // For example, root 1920 and visible 1200 give overlap 720. With
                                // norratia_main bottom at 1800, the translation is -720-(1800-1920)
                                // = -600.
                                int overlap = fullHeight - visibleHeight;
                                if (overlap > 0) {
                                    parent.setTranslationY((-overlap) - (bottomElem - fullHeight));
                                } else {
                                    parent.setTranslationY(-overlap);
                                }
                                Norratia.Logger.log("ClickCorrectWebView", "translating by " + overlap);
                                parent.lastVisibleHeight = visibleHeight;
                            }
                        }
                    }
                }
            });
        }
    }
}
