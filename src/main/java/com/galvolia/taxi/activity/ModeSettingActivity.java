/*
 * Lets the driver view and change how orders are accepted: real-time, appointment or all. On start
 * it builds one date-time picker and asks the server for the saved mode, whose reply goes through
 * setSelected to set the tabs, the range panel and the mode code. Tapping a tab changes the mode
 * locally and can announce it through the shared speech word list. Picker results reach onDateSet
 * and fill the start or end string according to the dialog tag. Save requires both dates only in
 * appointment mode, then posts the mode and dates; mOrderMode and the two date strings are the
 * state shared by clicks, picker and network callbacks.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BaseBean;
import com.galvolia.taxi.api.bean.OrderModeBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.utils.TTSController;
import com.galvolia.taxi.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接单模式设置
 */
public class ModeSettingActivity extends BaseActivity implements OnDateSetListener {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_realTime)
    TextView tvRealTime;
    @BindView(R.id.tv_appointment)
    TextView tvAppointment;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.ll_appointment)
    LinearLayout llAppointment;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    /**
     * One dialog serves both ends of the range; the tag passed to show() is what onDateSet uses to
     * decide which field to fill.
     */
    TimePickerDialog mDialogAll;
    /**
     * Holds the decimal text of the last setSelected position and is sent as OrderMode, so it
     * stays "0" until the server reply or a tab tap changes it.
     */
    private String mOrderMode = "0";//实时为0，预约为1，全部为2
    /**
     * An empty string means no date has been picked; save rejects empty dates only in appointment
     * mode and otherwise sends them as they are.
     */
    private String mImOrderSDate = "";//开始日期
    private String mImOrderEDate = "";//结束日期

    @Override
    protected int getContentId() {
        return R.layout.activity_mode_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        // The picker allows times from now up to 10 * 365 days ahead, 315,360,000,000 ms with no
        // leap days, computed in long arithmetic because of the 1000L factor; the minimum is fixed
        // when the dialog is built.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 1000L * 60 * 60 * 24L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setWheelItemTextSize(12)
                .build();
        // The reply may replace the local default of mode "0" and fill in the saved appointment
        // range.
        getOrderMode();
    }

    @OnClick({R.id.rl_back, R.id.tv_realTime, R.id.tv_appointment, R.id.tv_all, R.id.tv_start, R.id.tv_end, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_realTime:
                // Speech runs only while TTSController.mOpenOrClose is true: the phrase is
                // appended to the shared word list and message 1 is posted to the manager's
                // handler.
                if (TTSController.mOpenOrClose) {
                    CustomApp.mTtsManager.wordList.add("设置为实时接单模式");
                    CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                setSelected(0);
                // Leaving appointment mode clears the range so that save sends empty dates instead
                // of an old range.
                mImOrderSDate = "";//开始日期
                mImOrderEDate = "";//结束日期
                tvStart.setText("");
                tvEnd.setText("");
                break;
            case R.id.tv_appointment:
                if (TTSController.mOpenOrClose) {
                    CustomApp.mTtsManager.wordList.add("设置为预约接单模式");
                    CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                // Unlike the other tabs this keeps any dates already picked and shows the range
                // panel.
                setSelected(1);
                break;
            case R.id.tv_all:
                if (TTSController.mOpenOrClose) {
                    CustomApp.mTtsManager.wordList.add("设置为完全接单模式");
                    CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                setSelected(2);
                mImOrderSDate = "";//开始日期
                mImOrderEDate = "";//结束日期
                tvStart.setText("");
                tvEnd.setText("");
                break;
            case R.id.tv_start:
                mDialogAll.show(getSupportFragmentManager(), "start");
                break;
            case R.id.tv_end:
                mDialogAll.show(getSupportFragmentManager(), "end");
                break;
            case R.id.tv_save:
                // With mode "1", each missing date gets its own toast and nothing is sent.
                if (mOrderMode.equals("1")) {
                    if (mImOrderSDate.equals("")) {
                        ToastUtils.showSingleToast("请输入开始日期");
                    } else if (mImOrderEDate.equals("")) {
                        ToastUtils.showSingleToast("请输入结束日期");
                    } else {
                        updateOrderMode();
                    }
                } else {
                    updateOrderMode();
                }

                break;
        }
    }

    /**
     * Posts the phone number, mode and both date strings; the loading indicator is cleared on both
     * the error and reply paths, and a reply changes no local state, only shows a toast.
     */
    private void updateOrderMode() {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        arg.put("OrderMode", mOrderMode);
        arg.put("ImOrderSDate", mImOrderSDate);
        arg.put("ImOrderEDate", mImOrderEDate);
        NetApi.getInstance().updateOrderMode(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingSuccess();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        loadingSuccess();
                        // Code 200 counts as success; any other code shows the server's own
                        // message.
                        if (baseBean.getCode() == 200) {
                            ToastUtils.showSingleToast("模式更新成功");
                        } else {
                            ToastUtils.showSingleToast(baseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Reads the saved mode for the logged-in phone number, using only the first element of the
     * returned data.
     */
    private void getOrderMode() {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        NetApi.getInstance().getOrderMode(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderModeBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingSuccess();
                    }

                    @Override
                    public void onNext(OrderModeBean orderModeBean) {
                        super.onNext(orderModeBean);
                        loadingSuccess();
                        if (orderModeBean.getCode() == 200) {
                            if (orderModeBean.getData() != null) {
                                // The mode text is parsed and passed to setSelected, which also
                                // rewrites mOrderMode; for "1" the saved dates are copied into
                                // both the labels and the fields, so save passes validation
                                // without picking again.
                                setSelected(Integer.parseInt(orderModeBean.getData().get(0).getOrderMode()));
                                if (Integer.parseInt(orderModeBean.getData().get(0).getOrderMode()) == 1) {
                                    tvStart.setText(orderModeBean.getData().get(0).getImOrderSDate());
                                    tvEnd.setText(orderModeBean.getData().get(0).getImOrderEDate());
                                    mImOrderSDate = orderModeBean.getData().get(0).getImOrderSDate();
                                    mImOrderEDate = orderModeBean.getData().get(0).getImOrderEDate();
                                }
                            }
                        } else {
                            ToastUtils.showSingleToast(orderModeBean.getMessage());
                        }
                    }
                });
    }


    /**
     * Positions 0, 1 and 2 each select the matching tab and clear the other two; the range panel
     * is visible only for 1.
     */
    private void setSelected(int position) {
        mOrderMode = "" + position;
        tvRealTime.setSelected(position == 0);
        tvAppointment.setSelected(position == 1);
        tvAll.setSelected(position == 2);
        if (position == 1) {
            llAppointment.setVisibility(View.VISIBLE);
        } else {
            llAppointment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // This is the tag given to show(), "start" or "end".
        String tag = timePickerView.getTag();
        switch (tag) {
            case "start":
                tvStart.setText(getDateToString(millseconds));
                // The same formatted text goes to the label and to the field that is sent on save.
                mImOrderSDate = getDateToString(millseconds);
                break;
            case "end":
                tvEnd.setText(getDateToString(millseconds));
                mImOrderEDate = getDateToString(millseconds);
                break;
        }
        // The spoken range reads both labels, so after picking only a start the end part is empty.
        if (TTSController.mOpenOrClose) {
            CustomApp.mTtsManager.wordList.add("设置预约接单时间段为" + tvStart.getText().toString() + "到" + tvEnd.getText().toString());
            CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * Formats in the device's default time zone as a 19-character "yyyy-MM-dd HH:mm:ss" string,
     * using a new formatter on each call.
     */
    public String getDateToString(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(time);
        return sf.format(d);
    }
}
