/*
 * Monthly check-in popup. On every show it rebuilds the current month's grid, dims the host, then
 * fetches this month's records and marks the days found. The two lists given to CurriculumAdapter
 * are never reassigned; they are cleared and refilled in place, and each change is followed by
 * notifyDataSetChanged. Unpadded day strings ("5", not "05") are the shared key between grid
 * cells, fetched records and mToday. Tapping check-in posts the current time; on Code 200 today is
 * added locally and the button is disabled.
 */
package com.galvolia.taxi.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.CurriculumAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.api.bean.SignInBean;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 每日签到弹窗：本月日历(周日开头)，已签到的日子高亮，点签到签今天
 */
public class SignInPopubWindow extends PopupWindow implements View.OnClickListener {
    private View mView;
    private TextView tvMonth;
    private TextView tvSignIn;
    private CurriculumAdapter mCurriculumAdapter;
    // 日历格子：月初前的空位为""，之后是 "1".."31"
    private List<String> mDateList = new ArrayList<>();
    // 已签到的日子，与格子文字相同
    private List<String> mSignedList = new ArrayList<>();
    /**
     * Day of month as unpadded text, for example "7". initDate sets it, and setSignInButton looks
     * it up in mSignedList.
     */
    private String mToday;

    /**
     * Views and the adapter are wired once here; the calendar contents are filled in later by
     * showPopupWindow.
     */
    public SignInPopubWindow(final Activity context, Bundle savedInstanceState) {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sign_in_popub_layout, null);
        tvMonth = (TextView) mView.findViewById(R.id.tv_month);
        tvSignIn = (TextView) mView.findViewById(R.id.tv_signIn);
        RecyclerView rvDate = (RecyclerView) mView.findViewById(R.id.rv_date);
        tvSignIn.setOnClickListener(this);
        mView.findViewById(R.id.tv_close).setOnClickListener(this);

        // Seven columns, one per weekday, matching the Sunday-first offset in initDate.
        rvDate.setLayoutManager(new GridLayoutManager(context, 7));
        mCurriculumAdapter = new CurriculumAdapter(mDateList);
        mCurriculumAdapter.setSignIned(mSignedList);
        rvDate.setAdapter(mCurriculumAdapter);

        setContentView(mView);
        setFocusable(true);
        // Outside taps dismiss this popup, unlike ReceiveOrderPopupWindow.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setAnimationStyle(R.style.AnimationPopup);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 本月的格子，每次显示时重建(跨日、跨月)
     */
    private void initDate() {
        mDateList.clear();
        // Cleared as well, so marks from an earlier show disappear until getSignList refills them.
        mSignedList.clear();
        Calendar calendar = Calendar.getInstance();
        mToday = calendar.get(Calendar.DAY_OF_MONTH) + "";
        tvMonth.setText(new SimpleDateFormat("yyyy年MM月").format(calendar.getTime()));
        // Read before moving to day 1; for example, 30 for a 30-day month.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 1号是星期几，前面补空格
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) {
            mDateList.add("");
        }
        for (int i = 1; i <= days; i++) {
            mDateList.add(i + "");
        }
        mCurriculumAdapter.notifyDataSetChanged();
        // Runs with the signed list just cleared, so the button is enabled until the fetch
        // returns.
        setSignInButton();
    }

    public void showPopupWindow(View parent, Activity context) {
        if (this.isShowing()) {
            this.dismiss();
            return;
        }
        // The grid is built before showAtLocation and the fetch is made after it, so the days
        // appear at once and the marks fill in later.
        initDate();
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        getSignList();
    }

    /**
     * 本月的签到记录
     */
    private void getSignList() {
        Map<String, String> arg = new HashMap<>();
        // Needs a logged-in driver; if CustomApp.mLoginSuccessBean is null, this line throws.
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        // Month as yyyy-MM, the same prefix that AddDateTime values start with.
        arg.put("Month", new SimpleDateFormat("yyyy-MM").format(new Date()));
        NetApi.getInstance().getList(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SignInBean>(CustomApp.getInstance()) {
                    @Override
                    public void onNext(SignInBean signInBean) {
                        super.onNext(signInBean);
                        // Any other code, or missing Data, leaves the current marks and the button
                        // as they are, with no message.
                        if (signInBean.getCode() == 200 && signInBean.getData() != null) {
                            mSignedList.clear();
                            // The month is recomputed when the response arrives and compared as a
                            // prefix of each record.
                            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
                            for (SignInBean.DataBean dataBean : signInBean.getData()) {
                                // AddDateTime: yyyy-MM-dd HH:mm:ss，只取本月的日
                                String date = dataBean.getAddDateTime();
                                // The length check keeps substring(8, 10) from throwing on short
                                // strings.
                                if (date != null && date.startsWith(month) && date.length() >= 10) {
                                    // Characters 8–10 hold the day; parseInt drops a leading zero,
                                    // so "05" becomes "5" and matches the grid text.
                                    mSignedList.add(Integer.parseInt(date.substring(8, 10)) + "");
                                }
                            }
                            mCurriculumAdapter.notifyDataSetChanged();
                            setSignInButton();
                        }
                    }
                });
    }

    /**
     * 签到今天
     */
    private void signIn() {
        JSONObject root = new JSONObject();
        try {
            root.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
            // Sends the device's local time in the same format that getSignList parses back.
            root.put("AddDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetApi.getInstance().addIn(root.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>(CustomApp.getInstance()) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        if (baseBean.getCode() == 200) {
                            // The contains check avoids a duplicate entry when the fetch has
                            // already marked today.
                            if (!mSignedList.contains(mToday)) {
                                mSignedList.add(mToday);
                            }
                            mCurriculumAdapter.notifyDataSetChanged();
                            setSignInButton();
                            ToastUtils.showSingleToast("签到成功");
                        } else {
                            // Because of the string concatenation, a null Message shows as "null"
                            // instead of throwing.
                            ToastUtils.showSingleToast("" + baseBean.getMessage());
                        }
                    }
                });
    }

    private void setSignInButton() {
        // The only place that syncs the button with the list. Once today is present, the button is
        // disabled, which blocks a second check-in.
        boolean signed = mSignedList.contains(mToday);
        tvSignIn.setText(signed ? "今日已签到" : "签到");
        tvSignIn.setEnabled(!signed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_signIn:
                signIn();
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }
}
