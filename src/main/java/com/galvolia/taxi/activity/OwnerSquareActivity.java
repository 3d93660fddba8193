/*
 * Hosts two swipeable tabs, a booking square and the driver's accepted bookings, each backed by
 * its own fragment. init builds both fragments, gives each a "type" argument ("Express" and
 * "Special"), pairs them in order with their tab titles, and hands both lists to a BookingAdapter.
 * The TabLayout is then linked to the ViewPager so tabs and pages stay in sync. The back row
 * closes the screen.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.BookingAdapter;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.fragment.AppointmentSquareFrament;
import com.galvolia.taxi.fragment.MyAppointmentFrament;

import java.util.ArrayList;
import java.util.List;

public class OwnerSquareActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tl_booking)
    TabLayout tlBooking;
    @BindView(R.id.vp_content)
    public ViewPager vpContent;
    private AppointmentSquareFrament mAppointmentSquareFrament;
    public MyAppointmentFrament mMyAppointmentFrament;
    private List<Fragment> mBookingFragmentList;
    private FragmentPagerAdapter mBookingAdapter;
    private List<String> mTitleList;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @Override
    protected int getContentId() {
        return R.layout.activity_owner_square;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        mBookingFragmentList = new ArrayList<>();
        mAppointmentSquareFrament = new AppointmentSquareFrament();
        Bundle bundle = new Bundle();
        bundle.putString("type", "Express");
        mAppointmentSquareFrament.setArguments(bundle);
        mMyAppointmentFrament = new MyAppointmentFrament();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "Special");
        mMyAppointmentFrament.setArguments(bundle1);
        // The order of fragments here must match the order of titles below, because the adapter
        // pairs them by index.
        mBookingFragmentList.add(mAppointmentSquareFrament);
        mBookingFragmentList.add(mMyAppointmentFrament);

        mTitleList = new ArrayList<>();
        mTitleList.add("预约广场");
        mTitleList.add("我的接单");

        mBookingAdapter = new BookingAdapter(getSupportFragmentManager(), mBookingFragmentList, mTitleList);
        vpContent.setAdapter(mBookingAdapter);
        // Linking the TabLayout to the ViewPager makes taps switch pages and swipes move the tab
        // indicator. The tabs are then rebuilt from the adapter's titles.
        tlBooking.setupWithViewPager(vpContent);
        tlBooking.setTabsFromPagerAdapter(mBookingAdapter);
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
