/*
 * Runs the main screen's update check end to end against the server the tests talk to. After
 * login, MainActivity's start-up check must show the new-version alert, and accepting it must
 * start an ACTION_VIEW intent for a package-archive file whose bytes equal the server's download.
 * A second test raises the installed versionCode so that nothing is offered, and a third calls
 * HttpUtil.post directly to show how answers split into success and error callbacks. offered scans
 * the dialogs, answers fills a list that waitFor polls, and fetch reads a URL for byte comparison.
 */
package com.galvolia.taxi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.base.FinalContent;
import com.galvolia.taxi.utils.HttpUtil;
import com.galvolia.taxi.utils.RequestCallBack;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's update check offers a newer version, downloads it and installs it. */
public class UpdateTest extends AppTest {

    private static final String PHONE = "13800000008";

    /**
     * Scans every dialog Robolectric has recorded as shown, not just the latest, so the update
     * alert is still found if another dialog follows it; it matches on the title alone.
     */
    private static boolean offered() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        login(PHONE);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check starts by itself after setup and answers later, so the test polls until the
        // alert appears instead of asserting at once.
        assertTrue(waitFor(UpdateTest::offered));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 1.1 已发布，是否下载更新？", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button starts the download; the install intent comes only once the
        // file has been written.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final List<Intent> install = new ArrayList<>();
        assertTrue(waitFor(() -> {
            // Drains every started activity on each poll and keeps only ACTION_VIEW intents, since
            // the main screen may start others meanwhile; a drained intent is not returned again.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install.add(i);
            }
            return !install.isEmpty();
        }));
        assertEquals("application/vnd.android.package-archive", install.get(0).getType());
        File apk = new File(install.get(0).getData().getPath());
        // The file the install intent points at must hold exactly the bytes the server serves at
        // the same download path.
        assertArrayEquals(fetch(FinalContent.Url.BASE_URL + "download/taxi.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void installedVersionAsNewIsNotOffered() throws Exception {
        login(PHONE);
        Context app = RuntimeEnvironment.getApplication();
        // Sets the installed package's versionCode to 2 before the activity is built, so the
        // start-up check compares against 2 and should find nothing newer to offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a later request for the same answer: once it is back, the check has been answered too
        final List<String> got = answers(main, "api/onew/applist", new AjaxParams());
        assertTrue(waitFor(() -> !got.isEmpty()));
        // The extra idle gives any dialog opened by the check's answer time to show before the
        // test asserts that none did.
        idle(300);
        assertFalse(offered());
    }

    @Test
    public void answersAreSplitByCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> ok = answers(app, "api/onew/applist", new AjaxParams());
        final List<String> refused = answers(app, "api/ohrd/validcode", new AjaxParams());
        assertTrue(waitFor(() -> !ok.isEmpty() && !refused.isEmpty()));
        // substring(3) strips the "ok " prefix that answers adds, leaving the Data JSON, e.g. "ok
        // {...}" becomes "{...}".
        assertEquals("1.1", new JSONObject(ok.get(0).substring(3)).getString("VersionName"));
        // A refused request reaches errorResult with the server's message, which answers prefixes
        // with "refused ".
        assertEquals("refused 请输入手机号", refused.get(0));
    }

    /** HttpUtil.post to the server; the answers as "ok Data" or "refused Message". */
    private static List<String> answers(Context context, String path, AjaxParams params) {
        // Filled later by HttpUtil's callbacks, one entry per callback, so callers must poll it
        // with waitFor rather than read it at once.
        final List<String> got = new ArrayList<>();
        new HttpUtil(context).post(false, 0, FinalContent.Url.BASE_URL + path, params, new RequestCallBack() {
            @Override
            public void successResult(Object result) {
                got.add("ok " + result);
            }

            @Override
            public void errorResult(String errorMessage) {
                got.add("refused " + errorMessage);
            }
        });
        return got;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4096-byte chunks until read stops returning data.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
