/*
 * Robolectric tests that build the screens reached from the personal centre and check what each
 * one shows and which screen a tap starts. Tests that need a driver log in first. Taps go through
 * click, which runs the looper after each one, and next follows each screen that a tap started.
 * Data loaded asynchronously is awaited with waitFor. Some checks read or change app state that
 * the screens share: CustomApp.mLoginSuccessBean, TTSController.mOpenOrClose and the CustomApp.mSp
 * store.
 */
package com.galvolia.taxi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolia.taxi.activity.AddCarActivity;
import com.galvolia.taxi.activity.CarJoinActivity;
import com.galvolia.taxi.activity.InputPhoneActivity;
import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.activity.MyCarActivity;
import com.galvolia.taxi.activity.PersonInfoActivity;
import com.galvolia.taxi.activity.ServiceCenterActivity;
import com.galvolia.taxi.activity.SetLoginPasswordActivity;
import com.galvolia.taxi.activity.SettingActivity;
import com.galvolia.taxi.activity.WebViewActivity;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.utils.TTSController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre and the screens the host starts, among them the set login password screen. */
public class HostScreensTest extends AppTest {

    /**
     * The details that the first test asserts (name, rating, deposit, status) are the server's
     * record for this driver.
     */
    private static final String PHONE = "13800000007";

    /** Taps a view; the looper runs after it, as between two taps of a driver. */
    private static void click(View view) throws Exception {
        view.performClick();
        idle(0);
    }

    /**
     * Casts the found view to TextView, so an id naming another kind of view fails with a
     * ClassCastException, and an id not on the screen fails with a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void personRowOpensTheDriversDetails() throws Exception {
        login(PHONE);
        // Location permissions are granted before the main screen is built, which is the same step
        // that MainScreenTest.main takes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rl_personInfo));
        // next takes the screen that the tap started and checks its class; the rows below are
        // filled from the logged-in driver's record.
        PersonInfoActivity person = next(main, PersonInfoActivity.class);
        assertEquals("姓名：郑伟", text(person, R.id.tv_hackName));
        assertEquals("手机号：" + PHONE, text(person, R.id.tv_mobilePhone));
        assertEquals("星级：4.9", text(person, R.id.tv_starLevel));
        assertEquals("押金：99.0元", text(person, R.id.tv_deposit));
        assertEquals("状态：已通过审核", text(person, R.id.tv_status));

        // an unregistered driver is told to register instead
        CustomApp.mLoginSuccessBean.setStatus("0");
        // The status changed on the shared login bean while the main screen stayed open, so this
        // same tap now starts nothing.
        click(main.findViewById(R.id.rl_personInfo));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("提交注册信息后才能使用该功能哟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCarShowsTheCarAndAddOpensTheForm() throws Exception {
        login(PHONE);
        final MyCarActivity car = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        // The car arrives from an asynchronous request, so the test waits for the plate before it
        // reads the other fields.
        assertTrue(waitFor(() -> text(car, R.id.tv_plateNum).equals("川A·T1357")));
        assertEquals("别克英朗", text(car, R.id.tv_carName));
        assertEquals("已审核", text(car, R.id.tv_status));
        click(car.findViewById(R.id.tv_addCar));
        next(car, AddCarActivity.class);

        // a driver without a car gets the server's message
        login("13907000001");
        // A fresh screen is built for the second driver, and the toast comes only after the server
        // replies, hence the waitFor.
        Robolectric.buildActivity(MyCarActivity.class).setup();
        assertTrue(waitFor(() -> "还没有车辆信息，请先添加车辆".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void serviceCentreRowOpensItsPage() throws Exception {
        login(PHONE);
        ServiceCenterActivity centre = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) centre.findViewById(R.id.rv_content);
        // Three entries must arrive from the server before any row is read.
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 3));
        // Under Robolectric the list creates no row views until it is measured and laid out, here
        // at an exact size of 480 by 800.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        // Child index 1 is the second row on screen; with no scrolling, that is adapter position
        // 1.
        View row = rv.getChildAt(1);
        assertEquals("取消订单有什么影响", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.performClick();
        WebViewActivity web = next(centre, WebViewActivity.class);
        // The page URL is the base from the taxi.html.url system property with the entry's title
        // appended.
        assertEquals(System.getProperty("taxi.html.url") + "取消订单有什么影响",
                web.getIntent().getStringExtra("url"));
    }

    @Test
    public void settingsToggleVoicePagesAndLogOut() throws Exception {
        login(PHONE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The voice switch is static state in TTSController. It is on before the first tap, and
        // two taps turn it back on.
        assertTrue(TTSController.mOpenOrClose);
        click(settings.findViewById(R.id.tb_voice));
        assertFalse(TTSController.mOpenOrClose);
        assertEquals("关闭", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.tb_voice));
        assertTrue(TTSController.mOpenOrClose);

        click(settings.findViewById(R.id.rl_about));
        // getNextStartedActivity removes the intent it returns, so the later next call sees only
        // the screen started by the quit popup.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(System.getProperty("taxi.html.url") + "关于摩滴", page.getStringExtra("url"));

        click(settings.findViewById(R.id.rl_quit));
        // The quit row opens a popup window rather than a dialog, so it is read from the
        // application's latest popup.
        View popup = shadowOf(settings.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("确定退出吗 ？", ((TextView) popup.findViewById(R.id.tv_content1)).getText().toString());
        click(popup.findViewById(R.id.tv_sure));
        next(settings, InputPhoneActivity.class);
        assertTrue(settings.isFinishing());
        // Logging out leaves the string "null" under both stored keys.
        assertEquals("null", CustomApp.mSp.getObject("token", "", "s"));
        assertEquals("null", CustomApp.mSp.getObject("mobilePhone", "", "s"));
    }

    @Test
    public void carJoinAndSetPasswordScreensOpen() {
        // These two screens are only checked to open, by the first text of each layout.
        assertEquals("车辆加盟", heading(Robolectric.buildActivity(CarJoinActivity.class).setup().get()));
        assertEquals("设置登录密码", heading(Robolectric.buildActivity(SetLoginPasswordActivity.class).setup().get()));
    }

    /** The first text of the screen's layout. */
    private static String heading(Activity a) {
        // The content frame holds the inflated layout as child 0; that layout's own child 0 must
        // be a TextView, or the cast fails.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }
}
