/*
 * Pages of the booking square. Both lists are held by reference and have to stay the same length:
 * the page count comes from the fragment list, and titles are looked up with the same index.
 */
package com.galvolia.taxi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 预约广场的页面适配器，第 i 页是第 i 个 fragment，标题是第 i 个标题
 */
public class BookingAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    public BookingAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes only from the fragment list, so a shorter title list makes getPageTitle
        // throw for the extra pages.
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
