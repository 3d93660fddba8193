/*
 * Shows a popup at the end of a trip with the time charge, service charge, total cost and the last
 * four characters of the passenger phone, plus two mutually exclusive choices. The send button
 * pushes a socket message carrying the order's docnum. The window registers itself with EventBus
 * on construction and unregisters when dismissed. While it is alive, a PickPassagerActivityEvent
 * keyed "ConfrimPayByHack" shows a toast, closes the window, posts a MainActivitySocketEvent and
 * finishes the host activity. showPopupWindow dims the host window to 0.7 alpha, and the dismiss
 * listener restores it to 1.
 */
package com.galvolia.taxi.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolia.taxi.R;
import com.galvolia.taxi.activity.PickPassagerActivity;
import com.galvolia.taxi.activity.ScheduleViewActivity;
import com.galvolia.taxi.event.MainActivitySocketEvent;
import com.galvolia.taxi.event.PickPassagerActivityEvent;
import com.galvolia.taxi.socket.SocketControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StopTripPopubWindow extends PopupWindow implements View.OnClickListener {

    private View mView;

    private ImageView ivArrow;
    private LinearLayout llBottom;
    private TextView tvNoHave;
    private TextView tvHave;
    private TextView tvSend;
    private RelativeLayout rlOrderCount;
    private TextView tvPhone;
    private TextView tvTimeCharge;
    private TextView tvServiceCharge;
    private TextView tvCostTotal;

    private Context mContext;
    private String mPhone = "";
    private float mTimeCharge;
    private float mServiceCharge;
    private float mCost;
    private String mDocnum;

    private Toast mToast;

    /**
     * Arguments are stored before initView runs because initView reads them to fill the texts. The
     * host must be an Activity whose window can be dimmed, and it is also the activity finished on
     * confirmation.
     */
    public StopTripPopubWindow(final Activity context, String docnum, float cost, float serviceCharge, float timeCharge, String telphone) {
        super();
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stop_trip_layout_old, null);
        EventBus.getDefault().register(this);

        mContext = context;
        mCost = cost;
        mServiceCharge = serviceCharge;
        mTimeCharge = timeCharge;
        mPhone = telphone;
        mDocnum = docnum;

        // Needs the charge, cost and phone fields assigned above, or the labels show defaults.
        initView(context);
        initEvent();
        //setwindow
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mView);
        setFocusable(true);
        // Focusable plus outside-touchable lets the window take input and be closed by touching
        // outside it. The fully transparent background keeps only the inflated layout's own look.
        setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#00000000"));
        this.setBackgroundDrawable(colorDrawable);
        this.setAnimationStyle(R.style.AnimationPopup);
        //控制页面半透明
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
                EventBus.getDefault().unregister(StopTripPopubWindow.this);
            }
        });

    }

    private void initEvent() {
        tvNoHave.setOnClickListener(this);
        tvHave.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
    }

    private void initView(final Activity context) {
        rlOrderCount = (RelativeLayout) mView.findViewById(R.id.rl_orderCount);
        tvPhone = (TextView) mView.findViewById(R.id.tv_phone);
        ivArrow = (ImageView) mView.findViewById(R.id.iv_arrow);
        llBottom = (LinearLayout) mView.findViewById(R.id.ll_bottom);
        tvNoHave = (TextView) mView.findViewById(R.id.tv_noHave);
        // tvNoHave starts selected, so the pair always opens with that choice active.
        tvNoHave.setSelected(true);
        tvHave = (TextView) mView.findViewById(R.id.tv_have);
        tvSend = (TextView) mView.findViewById(R.id.tv_send);
        tvServiceCharge = (TextView) mView.findViewById(R.id.tv_serviceCharge);
        tvTimeCharge = (TextView) mView.findViewById(R.id.tv_timeCharge);
        tvCostTotal = (TextView) mView.findViewById(R.id.tv_cost_total);


        // Floats become text by string concatenation, so 12.5f shows as "12.5" and 30f as "30.0".
        tvTimeCharge.setText("" + mTimeCharge);
        tvServiceCharge.setText("" + mServiceCharge);
        tvCostTotal.setText("" + mCost);

        // Only phones longer than five characters are shown, as a label followed by the last four
        // characters; "13800001234" gives "1234". Shorter or null values leave the layout's own
        // text.
        if (mPhone != null && !mPhone.equals("") && mPhone.length() > 5) {
            tvPhone.setText("尾号 " + mPhone.substring(mPhone.length() - 4));
        }

        // Built once per window as a centered, long-duration toast with a custom layout. It is
        // only shown from Event, after the server confirms.
        if (mToast == null) {
            LayoutInflater layoutInflater = null;
            // The inflater comes from the host activity, which is expected to be either
            // PickPassagerActivity or ScheduleViewActivity.
            if (mContext instanceof PickPassagerActivity) {
                layoutInflater = ((PickPassagerActivity) mContext).getLayoutInflater();
            } else {
                layoutInflater = ((ScheduleViewActivity) mContext).getLayoutInflater();
            }
            View view = layoutInflater.inflate(R.layout.bill_sended_toast_layout,
                    null);
            mToast = new Toast(mContext);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setView(view);
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent, Activity context) {
        // Acts as a toggle: a second call while showing dismisses the window and returns early,
        // leaving the alpha restore to the dismiss listener.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
            return;
        }
        //控制页面半透明
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Dims the host window behind the popup; the dismiss listener sets it back to 1.
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // tv_noHave and tv_have behave as a radio pair: selecting one clears the other.
        switch (v.getId()){
            case R.id.tv_noHave:
                tvNoHave.setSelected(true);
                tvHave.setSelected(false);
                break;
            case R.id.tv_have:
                tvNoHave.setSelected(false);
                tvHave.setSelected(true);
                break;
            // Sends the confirmation request over the shared socket with the order's docnum. The
            // window does not close here; it waits for the server's reply to arrive through Event.
            case R.id.tv_send:
                JSONObject mJSONObject = new JSONObject();
                try {
                    mJSONObject.put("socketkey", "ConfrimPayByHack");
                    mJSONObject.put("docnum", mDocnum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SocketControl.mSocketUtils.sendData(mJSONObject);
                break;
        }
    }


    /**
     * Runs on the main thread so it can show the toast, dismiss the window and finish the activity
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PickPassagerActivityEvent event){
        switch (event.returnKey){
            case "ConfrimPayByHack":
                // Order matters: dismiss unregisters this window before the notification is
                // posted, and the host activity is finished last.
                mToast.show();
                this.dismiss();
                MainActivitySocketEvent notiEvent = new MainActivitySocketEvent();
                notiEvent.returnKey = "CanelOrderNotification";
                EventBus.getDefault().post(notiEvent);
                ((Activity)mContext).finish();
                break;
        }
    }

}
