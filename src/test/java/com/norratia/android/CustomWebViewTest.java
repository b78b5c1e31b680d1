/*
 * Drives CustomWebView under Robolectric, covering three things: that its calls reach the WebView
 * it wraps, that pulling down shows a progress bar and fires the refresh listeners, and that it
 * moves up when the keyboard hides the norratia_main view. Touches go straight to the listener the
 * wrapper installs on its inner WebView, so the gesture logic runs without dispatch through the
 * view tree. The view is laid out at 200 by 1000 pixels, which fixes the bar widths the tests
 * expect.
 */
package com.norratia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.RingRoveCard.TitansLight.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest
{
    private Activity activity;
    private CustomWebView view;
    private View.OnTouchListener touch;
    /**
     * Sum of refresh calls. The two listeners add 1 and 10, so 11 means each ran exactly once,
     * while 10 or 12 would show a missed or repeated call.
     */
    private int refreshes;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        view = new CustomWebView(activity);
        touch = shadowOf(view.getWebView()).getOnTouchListener();
        view.addPullToRefreshListener(() -> refreshes++);
        view.addPullToRefreshListener(() -> refreshes += 10);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 1000);
    }

    private boolean touch(int action, float y) {
        // x is fixed at 10 and only y varies. The listener's result is returned so a test can
        // check whether the event was consumed.
        return touch.onTouch(view.getWebView(), MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /** ShadowWebView keeps no record of postUrl. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView
    {
        /**
         * Static, so the test can read the URL the shadow recorded from postUrl.
         */
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url;
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void webContentReachesTheWebView() {
        ShadowWebView web = shadowOf(view.getWebView());
        view.loadData("<p>hi</p>", "text/html", "utf-8");
        assertEquals("<p>hi</p>", web.getLastLoadData().data);
        view.loadUrl("http://localhost/page");
        assertEquals("http://localhost/page", web.getLastLoadedUrl());
        view.postUrl("http://localhost/form", new byte[] {1});
        assertEquals("http://localhost/form", PostingWebView.posted);
        WebViewClient client = new WebViewClient();
        view.setWebViewClient(client);
        assertSame(client, web.getWebViewClient());
        assertSame(view.getWebView().getSettings(), view.getSettings());
    }

    @Test
    public void pullToRefreshFiresEachListenerOnce() {
        view.setIsRefreshable(true);
        touch(MotionEvent.ACTION_DOWN, 0);
        // The progress bar has view id 100. It appears on the down event with the active button
        // color, 4 px high and no width yet.
        View bar = view.findViewById(100);
        assertEquals(activity.getColor(R.color.norratiaButtonActive), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(4, bar.getLayoutParams().height);
        assertEquals(0, bar.getLayoutParams().width);
        touch(MotionEvent.ACTION_MOVE, 75);
        // A 75 px drag fills the bar to 100 px, half of the 200 px view width.
        assertEquals(100, bar.getLayoutParams().width);
        touch(MotionEvent.ACTION_MOVE, 300);
        // The bar is gone once the drag reaches 300 px. The count of 11 after the further move
        // shows each listener fired exactly once.
        assertNull(view.findViewById(100));
        touch(MotionEvent.ACTION_MOVE, 400);
        assertEquals(11, refreshes);
    }

    @Test
    public void pullToRefreshReleaseNotRefreshableAndDisabled() {
        view.setIsRefreshable(true);
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 150);
        // Releasing after a 150 px drag removes the bar, and the final count of 0 shows it calls
        // no listener.
        touch(MotionEvent.ACTION_UP, 150);
        assertNull(view.findViewById(100));
        view.getWebView().setEnabled(false);
        // A disabled WebView still has the event consumed, but no bar is shown.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 0));
        assertNull(view.findViewById(100));
        view.getWebView().setEnabled(true);
        view.setIsRefreshable(false);
        // With refreshing turned off, a down event shows no bar either.
        touch(MotionEvent.ACTION_DOWN, 0);
        assertNull(view.findViewById(100));
        assertEquals(0, refreshes);
    }

    @Test
    public void keyboardAvoidanceTranslatesOnlyWithNorratiaMain() {
        FrameLayout root = new FrameLayout(activity);
        View main = new View(activity);
        main.setId(R.id.norratia_main);
        root.addView(main, new FrameLayout.LayoutParams(-1, 300));
        root.addView(view);
        activity.setContentView(root);
        // Idling the main looper lets the layout pass run, so the root view has its full height
        // before the display is shrunk.
        shadowOf(Looper.getMainLooper()).idle();
        view.setupKeyboardAvoidance();
        int fullHeight = view.getRootView().getHeight();
        // the keyboard leaves 270 px visible, and norratia_main ends at 300
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(270);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        // The global layout callback moves the view up by how far norratia_main reaches past the
        // visible area: 300 - 270 = 30, giving -30.
        assertEquals(-30f, view.getTranslationY(), 0f);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(fullHeight);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0f, view.getTranslationY(), 0f);
        // Without a view carrying the norratia_main id, the same 270 px display leaves the view
        // unmoved.
        main.setId(View.NO_ID);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(270);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0f, view.getTranslationY(), 0f);
    }
}
