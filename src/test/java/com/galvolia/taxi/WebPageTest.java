/*
 * Checks the two web-page screens. WebViewActivity must load the URL passed in its intent.
 * AddCarActivity must load the add-car page from a system property, send the logged-in phone to
 * the page once it has finished, keep same-site links inside, hand other sites to the browser and
 * answer a cancelled file chooser. Both screens then go through bridge, which calls the "external"
 * JavaScript interface by reflection, first from a separate thread and then directly, while
 * Listener collects the NotificationEvent posted on the bus.
 */
package com.galvolia.taxi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.galvolia.taxi.activity.AddCarActivity;
import com.galvolia.taxi.activity.WebViewActivity;
import com.galvolia.taxi.event.NotificationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screens load their page and answer the page's "external" bridge. */
public class WebPageTest extends AppTest {

    public static class Listener {
        final List<NotificationEvent> events = new ArrayList<>();

        @Subscribe
        public void on(NotificationEvent event) {
            events.add(event);
        }
    }

    @Test
    public void webPageLoadsAndBridgeToastsAndCloses() throws Exception {
        String url = System.getProperty("taxi.html.url") + "如何提现";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.wv_web));
        assertEquals(url, view.getLastLoadedUrl());
        bridge(web, view);
    }

    @Test
    public void addCarPageGetsThePhoneAndOpensOtherSitesOutside() throws Exception {
        login("13800000008");
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        WebView wv = (WebView) add.findViewById(R.id.wv_addCar);
        ShadowWebView view = shadowOf(wv);
        String url = System.getProperty("taxi.addcar.url");
        assertEquals(url, view.getLastLoadedUrl());

        view.getWebViewClient().onPageFinished(wv, url);
        // The JavaScript call is checked only after the main looper has run, which is when it is
        // loaded.
        idle(0);
        assertEquals("javascript:shouji(\"13800000008\")", view.getLastLoadedUrl());

        // links of the app's site stay inside, any other site goes to the browser
        view.getWebViewClient().shouldOverrideUrlLoading(wv, url + "?step=2");
        // A same-site link is loaded into the same WebView.
        assertEquals(url + "?step=2", view.getLastLoadedUrl());
        view.getWebViewClient().shouldOverrideUrlLoading(wv, "https://elsewhere.example/help");
        // Any other site starts an ACTION_VIEW intent with that URL instead.
        Intent outside = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/help"), outside.getData());

        // a cancelled photo pick still answers the page, so that it can pick again
        List<Uri[]> picked = new ArrayList<>();
        // picked::add serves as the ValueCallback; the chooser starts a picking activity, and its
        // cancelled result is fed straight back.
        view.getWebChromeClient().onShowFileChooser(wv, picked::add, null);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, picked.size());
        // A cancel still answers the page, with null rather than an empty array.
        assertNull(picked.get(0));
        bridge(add, view);
    }

    /** external.show(text) toasts; external.finished() posts NotificationEvent and closes the screen. */
    private static void bridge(android.app.Activity screen, ShadowWebView view) throws Exception {
        final Object external = view.getJavascriptInterface("external");
        // pages call the bridge on the WebView's own thread
        Thread page = new Thread(() -> {
            try {
                // Reached by reflection, since the test knows only the bridge's method names and
                // not its type.
                external.getClass().getMethod("show", String.class).invoke(external, "已阅读");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        page.start();
        page.join();
        // The page thread's toast is shown only after the main looper runs, so the test idles
        // before reading it.
        idle(0);
        assertEquals("已阅读", ShadowToast.getTextOfLatestToast());
        Listener listener = new Listener();
        // Registered only at this point, so the one event counted is the one that finished posts.
        EventBus.getDefault().register(listener);
        // Called on the test thread; it must post exactly one event and finish the screen.
        external.getClass().getMethod("finished").invoke(external);
        assertEquals(1, listener.events.size());
        assertTrue(screen.isFinishing());
    }
}
