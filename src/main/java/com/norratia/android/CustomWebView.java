package com.norratia.android;

import android.content.Context;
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
import java.util.Iterator;

/**
 * RelativeLayout holding one WebView that fills it. It adds optional pull-to-refresh (a bar with
 * id 100) and an upward shift to stay clear of the on-screen keyboard.
 */
public class CustomWebView extends RelativeLayout
{
    interface PullToRefreshListener
    {
        public abstract void onRefresh();
    }

    private WebView webView;
    /**
     * Stays -1 until setupKeyboardAvoidance records the first visible height.
     */
    private int lastVisibleHeight = -1;
    /**
     * Captured on the first global layout; keyboard translation runs only once it is non-null.
     */
    private ViewGroup.LayoutParams originalLayoutParams = null;
    private boolean refreshable = false;
    private boolean pulling = false;
    /**
     * Fraction of this view's height the finger must drag before refresh fires. For example,
     * height 1000 and 0.3 needs 300 px.
     */
    private float refreshDistanceFraction = 0.3f;
    /**
     * A set, so adding the same listener twice registers it once.
     */
    private HashSet<PullToRefreshListener> refreshListeners = new HashSet<>();
    private float startY;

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

    private void init() {
        final CustomWebView parent = this;
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.webView.setBackgroundColor(0);
        addView(this.webView);
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Consuming the touch keeps a disabled WebView from scrolling or starting a pull.
                if (!view.isEnabled()) {
                    return true;
                }
                switch (event.getAction()) {
                    // Action 0 is ACTION_DOWN. The one-pixel scroll and return leave the scroll
                    // position where it was.
                    case 0:
                        int p = parent.webView.getScrollY();
                        parent.webView.scrollTo(parent.webView.getScrollX(), p + 1);
                        parent.webView.scrollTo(parent.webView.getScrollX(), p);
                        break;
                }
                // Every path below returns false, so the WebView still receives and handles the
                // touch.
                if (!parent.refreshable) {
                    return false;
                }
                switch (event.getAction()) {
                    case 0:
                        parent.pulling = true;
                        parent.startY = event.getY();
                        // Adds the bar only if none exists yet and this layout is unscrolled. Its
                        // height is xdpi/160*4, so xdpi 320 gives 8 px. It starts at width 0, and
                        // rules 10 and 14 align it to the parent's top and centre it horizontally.
                        if (parent.findViewById(100) == null && parent.getScrollY() == 0) {
                            // Pull-to-refresh progress bar at the top, widened while pulling
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, Math.round(parent.getContext().getResources().getDisplayMetrics().xdpi / 160.0f * 4.0f));
                            params.addRule(10);
                            params.addRule(14);
                            LinearLayout line = new LinearLayout(parent.getContext());
                            line.setLayoutParams(params);
                            line.setId(100);
                            line.setBackgroundResource(Norratia.getResourceIdByName("color", "norratiaButtonActive"));
                            parent.addView(line);
                            return false;
                        }
                        return false;
                    // Action 1 is ACTION_UP. Releasing before full progress removes the bar
                    // without refreshing.
                    case 1:
                        parent.pulling = false;
                        View line2 = parent.findViewById(100);
                        if (line2 != null) {
                            parent.removeView(line2);
                            return false;
                        }
                        return false;
                    case 2:
                        // Action 2 is ACTION_MOVE. A pull only counts while the WebView cannot
                        // scroll further up.
                        if (parent.pulling && !parent.webView.canScrollVertically(-1)) {
                            LinearLayout line3 = (LinearLayout) parent.findViewById(100);
                            if (line3 != null) {
                                float dY = event.getY() - parent.startY;
                                // Moving above the start point moves the start up, so later
                                // downward drag is measured from the highest point reached.
                                if (dY < 0.0f) {
                                    parent.startY += dY;
                                    dY = 0.0f;
                                }
                                // Progress is clamped to 0..1. For example, height 1000, fraction
                                // 0.3 and dY 150 give 0.5.
                                float progress = Math.min(Math.max(dY / (parent.getHeight() * parent.refreshDistanceFraction), 0.0f), 1.0f);
                                // Removing the bar makes later moves find no view with id 100, so
                                // listeners fire once per pull.
                                if (progress == 1.0f) {
                                    Norratia.KC_a.a("CustomWebView", "Reloading page.");
                                    parent.removeView(line3);
                                    Iterator<PullToRefreshListener> it2 = parent.refreshListeners.iterator();
                                    while (it2.hasNext()) {
                                        PullToRefreshListener listener = it2.next();
                                        listener.onRefresh();
                                    }
                                }
                                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) line3.getLayoutParams();
                                // Width follows the square root of progress, so 0.25 already gives
                                // half width.
                                params2.width = (int) (parent.getWidth() * Math.pow(progress, 0.5d));
                                line3.setLayoutParams(params2);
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

    public void setIsRefreshable(boolean isRefreshable) {
        this.refreshable = isRefreshable;
    }

    public void setRefreshDistanceHeightFraction(float distanceFraction) {
        this.refreshDistanceFraction = distanceFraction;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webView.setWebViewClient(client);
    }

    /**
     * Height of the window area left visible, which shrinks while the soft keyboard covers it.
     */
    private int visibleFrameHeight() {
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Needs API 11 or higher for setTranslationY. Each call adds another layout listener.
     */
    final void setupKeyboardAvoidance() {
        if (Build.VERSION.SDK_INT >= 11) {
            this.lastVisibleHeight = visibleFrameHeight();
            final CustomWebView parent = this;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (parent.originalLayoutParams == null) {
                        parent.originalLayoutParams = parent.getLayoutParams();
                    }
                    if (parent.originalLayoutParams != null) {
                        int visibleHeight = parent.visibleFrameHeight();
                        if (visibleHeight != parent.lastVisibleHeight) {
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
                                Norratia.KC_a.a("ClickCorrectWebView", "translating by " + overlap);
                                parent.lastVisibleHeight = visibleHeight;
                            }
                        }
                    }
                }
            });
        }
    }
}
