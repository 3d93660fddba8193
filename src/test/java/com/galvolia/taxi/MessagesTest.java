/*
 * Robolectric tests of the message screens: the category list opens an entry list, and an entry
 * opens a web page. rowShowing finds a row by its text by scrolling each adapter position into
 * view. tap runs the looper after each tap so that the next screen starts. The second test breaks
 * the category request on the server and checks that the loading cover goes away.
 */
package com.galvolia.taxi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.galvolia.taxi.activity.MessListActivity;
import com.galvolia.taxi.activity.MessageActivity;
import com.galvolia.taxi.activity.WebViewActivity;
import com.galvolia.taxi.base.FinalContent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Message categories, the entries of one, an entry opens its page. */
public class MessagesTest extends ListScreenTest {

    /** The row of the screen's list whose text view shows this text. */
    private static View rowShowing(Activity screen, int textId, String text) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.rv_message);
        // Waiting for more than one row lets the list load. Rows are then checked one by one, each
        // scrolled into view by row, and a text not found fails the test.
        waitFor(() -> count(list) > 1);
        for (int i = 0; i < count(list); i++) {
            if (text.equals(text(row(list, i), textId))) {
                return row(list, i);
            }
        }
        throw new AssertionError(text + " not listed");
    }

    @Test
    public void categoryThenEntryOpensItsPage() throws Exception {
        MessageActivity categories = Robolectric.buildActivity(MessageActivity.class).setup().get();
        tap(rowShowing(categories, R.id.tv_key, "常见问题"));
        MessListActivity entries = next(categories, MessListActivity.class);
        tap(rowShowing(entries, R.id.tv_content, "如何提现"));
        WebViewActivity page = next(entries, WebViewActivity.class);
        // The entry's web view loads the base HTML URL with the entry's text appended.
        assertEquals(FinalContent.Url.HTML_URL + "如何提现",
                shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void failedCategoryListEndsLoading() throws Exception {
        server().failNext("api/onew/infolist", true);
        final MessageActivity categories = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The failed reply must still take the loading cover down.
        waitFor(() -> !loading(categories));
        assertFalse(loading(categories));
    }
}
