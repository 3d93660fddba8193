/*
 * Runs the driver's home screen. It shows a notification list whose header holds shortcuts,
 * today's order totals and an auto-scrolling headline strip, and it lets the driver start or stop
 * taking orders over a socket. init sets up the views, opens the socket, checks GPS, network and
 * location permission, and starts several network and socket requests whose replies update the
 * screen. Socket replies arrive as EventBus events on the main thread; they show order popups,
 * open pickup screens for orders in progress and queue spoken prompts. The driver's status and
 * deposit in CustomApp.mLoginSuccessBean, plus mBreachBean, decide what the start button does, and
 * tokenLogin and isBocontract reload them after payment, registration or cancellation events.
 */
package com.galvolia.taxi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.HeadLineAdapter;
import com.galvolia.taxi.adapter.NotificationAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BocontractBean;
import com.galvolia.taxi.api.bean.HeadLineBean;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.api.bean.TodayOrderInfoBean;
import com.galvolia.taxi.api.bean.TokenLoginBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.contract.MainActivityContract;
import com.galvolia.taxi.customview.CommenPopupWindow.CommonPopupWindow;
import com.galvolia.taxi.customview.CommenPopupWindow.DiffuseView;
import com.galvolia.taxi.customview.GrabOrderPopupWindow;
import com.galvolia.taxi.customview.ReceiveOrderPopupWindow;
import com.galvolia.taxi.customview.SignInPopubWindow;
import com.galvolia.taxi.event.ChargeOrRefundSuccessEvent;
import com.galvolia.taxi.event.FinishEvent;
import com.galvolia.taxi.event.MainActivitySocketEvent;
import com.galvolia.taxi.event.NotificationEvent;
import com.galvolia.taxi.injector.component.DaggerActivityComponent;
import com.galvolia.taxi.injector.module.ActivityModule;
import com.galvolia.taxi.presenter.MainActivityPresenterImpl;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.utils.ActivityJump;
import com.galvolia.taxi.utils.ScrollSpeedLinearLayoutManger;
import com.galvolia.taxi.utils.TTSController;
import com.galvolia.taxi.utils.ToastUtils;
import com.galvolia.taxi.utils.UpdateUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Header shortcuts and the register popup's button are routed through onClick, while
 * ButterKnife-bound views go through onViewClicked; the injected presenter reports its lists back
 * through showNotification and showHeaderLine.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MainActivityContract.MainActivityView {

    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_personInfo)
    ImageView ivPersonInfo;
    @BindView(R.id.sv_refresh)
    SpringView svRefresh;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.iv_join)
    ImageView ivJoin;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.iv_sigin)
    ImageView ivSigin;
    /**
     * Ripple that is visible and running while order taking is on; translate starts it and stops
     * it.
     */
    @BindView(R.id.dv_waveNew)
    public DiffuseView dvWaveNew;
    @BindView(R.id.tv_clickOnTheCar)
    TextView tvClickOnTheCar;
    @BindView(R.id.ll_stopReceive)
    LinearLayout llStopReceive;
    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.rl_personInfo)
    RelativeLayout rlPersonInfo;
    @BindView(R.id.rl_submitDeposit)
    RelativeLayout rlSubmitDeposit;
    @BindView(R.id.tv_depositCharge)
    TextView tvDepositCharge;
    /**
     * Built on the first sign-in tap and reused after that.
     */
    private SignInPopubWindow mSignInPopubWindow;
    /**
     * Saved from init and passed to the sign-in and order popups when they are built.
     */
    private Bundle mSavedInstanceState;
    private List<String> mNotificationList;
    private NotificationAdapter mNotificationAdapter;
    private View headerView;
    private LinearLayout llMySchedule;
    private LinearLayout llOwnerSquare;
    private LinearLayout llMyInCome;
    private RecyclerView rvHeadLines;
    private TextView tvOrderCount;
    private TextView tvMoney;
    private TextView tvDate;
    private HeadLineAdapter mHeadLineAdapter;
    /**
     * Backing list shared with mHeadLineAdapter; the timer handler reads its size to wrap the
     * scroll, and item clicks read URLs from it by position.
     */
    private List<HeadLineBean.DataBean> mHeaderLineList;
    private Timer mTimer;
    /**
     * Index of the headline currently scrolled to; only the handler below changes it.
     */
    private int mCurrentHeadLinePosition = 0;
    /**
     * Current grab popup; while it is set, its map receives the activity's resume, pause, save and
     * destroy calls.
     */
    private GrabOrderPopupWindow mGrabOrderPopupWindow;
    private List<ReceiveOrderBean> mGetOrderEventBeenList;
    private ReceiveOrderPopupWindow mReceiveOrderPopupWindow;
    /**
     * One JSON object reused for every start and stop command; each send overwrites its socketkey
     * and HackCode entries.
     */
    private JSONObject mOrderJsonObject;
    private ReceiveOrderBean mReceiveOrderBean;
    private static final int REQUEST_LOCATION_PERMISSIONS = 1;
    private CommonPopupWindow mRegisterPopu;
    /**
     * Set only when the last isBocontract reply had code 200. While it is set, the start button
     * opens DepositChargeActivity instead of starting order taking.
     */
    private BocontractBean.DataBean mBreachBean;

    @Inject
    MainActivityPresenterImpl mPresenter;


    //定时器开始方法
    private void startHeadeLineTimer() {
        // Cancelling the earlier timer means each headline reply leaves only one ticking timer
        // rather than stacking several that would each advance the strip.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // The first tick fires at once and then every 2000 ms on the Timer's background thread; it
        // only posts message 0, so the scrolling itself runs on the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 2000);//每两秒执行一次

    }

    /**
     * Built on the main thread together with the activity, so handleMessage runs there. Each tick
     * moves one headline forward with a smooth scroll, and at the last item it jumps back to 0
     * without animation. With 3 headlines the position runs 0, 1, 2, 0, 1 and so on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mCurrentHeadLinePosition == mHeaderLineList.size() - 1) {
                mCurrentHeadLinePosition = 0;
                rvHeadLines.scrollToPosition(0);
            } else {
                mCurrentHeadLinePosition++;
                rvHeadLines.smoothScrollToPosition(mCurrentHeadLinePosition);
            }
        }
    };

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initInject() {
        super.initInject();
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Registered first, so the Event methods below receive socket and payment events from this
        // point on.
        EventBus.getDefault().register(this);

        SocketControl.initSocket();
        initGPS();
        isConn();
        setRelativeLayout(rlContainer);
        mSavedInstanceState = savedInstanceState;
        mNotificationList = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares mNotificationList, and showNotification appends to that list.
        mNotificationAdapter = new NotificationAdapter(mNotificationList);
        mNotificationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // initHeaderView creates headerView, so it must run before addHeaderView.
        initHeaderView();
        mNotificationAdapter.addHeaderView(headerView);
        rvContent.setAdapter(mNotificationAdapter);
        svRefresh.setHeader(new AliHeader(this, R.drawable.ali, true));
        // Pull to refresh only closes the spinner after 1 s; no data is requested again.
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svRefresh.onFinishFreshAndLoad();
                    }
                }, 1000);// 1s之后停止刷新
            }
        });
        // Presenter replies arrive in showNotification and showHeaderLine.
        mPresenter.getNotificationList();
        mPresenter.getHeaderLineList();

        mOrderJsonObject = new JSONObject();

        // The permission request is made only when fine location is not already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions();
        }

        // Asks the socket for this driver's open orders 800 ms after init, once initSocket has
        // been called above; the reply comes back as a getDriverOrder event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDriverOrder();
            }
        }, 800);

        getToDayOrdersInfo();


        UpdateUtil updateUtil = new UpdateUtil(this);
        updateUtil.getApplist();

        // No method in this class subscribes to FinishEvent, so only other subscribers react to
        // this post.
        EventBus.getDefault().post(new FinishEvent());


        Double.parseDouble(CustomApp.mLoginSuccessBean.getDeposit());

        // The deposit is a decimal string compared in hundredths against 9900, so it means "below
        // 99". For example, "50.0" gives 5000 and shows the deposit banner, while "99" gives 9900
        // and does not. Only drivers with status "1" get the banner.
        if (CustomApp.mLoginSuccessBean.getStatus().equals("1") && Double.parseDouble(CustomApp.mLoginSuccessBean.getDeposit()) * 100 < Double.parseDouble("9900")) {
            showTipViewAndDelayClose();
        }

        // Fills mBreachBean, which the start button checks.
        isBocontract();


    }

    /**
     * Clearing the record first means a failed or non-200 reply leaves no breach record, so the
     * start button falls back to its normal checks. Both the success and error paths call
     * loadingSuccess.
     */
    private void isBocontract() {
        mBreachBean = null;
        Map<String, String> arg = new HashMap<>();
        arg.put("HackId", CustomApp.mLoginSuccessBean.getId() + "");
        NetApi.getInstance().isBocontract(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BocontractBean>(CustomApp.getInstance()) {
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
                    public void onNext(BocontractBean bocontractBean) {
                        super.onNext(bocontractBean);
                        loadingSuccess();
                        if (bocontractBean.getCode() == 200) {
                            mBreachBean = bocontractBean.getData();
                        }
                    }
                });
    }

    /**
     * Slides the deposit banner down from one own height above its place over 500 ms and leaves it
     * visible; in this class only a ChargeOrRefundSuccessEvent with "2" hides it again.
     */
    public void showTipViewAndDelayClose() {
        Animation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        rlSubmitDeposit.startAnimation(mShowAction);
        rlSubmitDeposit.setVisibility(View.VISIBLE);
    }


    /**
     * Writes today's order count and amount into the header from the reply's data; an error leaves
     * the earlier text in place.
     */
    private void getToDayOrdersInfo() {
        Map<String, String> arg = new HashMap<>();
        arg.put("HackId", CustomApp.mLoginSuccessBean.getId());
        NetApi.getInstance().getToDayOrdersInfo(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TodayOrderInfoBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(TodayOrderInfoBean todayOrderInfoBean) {
                        super.onNext(todayOrderInfoBean);
                        tvOrderCount.setText(todayOrderInfoBean.getData().getOrders() + "");
                        tvMoney.setText(todayOrderInfoBean.getData().getOrdersAmount() + "");
                    }
                });
    }

    private void getDriverOrder() {
        // The loading indicator is closed by loadingSuccess when the getDriverOrder socket reply
        // arrives.
        showLoading("获取订单信息");
        JSONObject orderJsonObject = new JSONObject();
        try {
            orderJsonObject.put("socketkey", "getDriverOrder");
            orderJsonObject.put("phone", CustomApp.mLoginSuccessBean.getMobilePhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(orderJsonObject);
    }

    /**
     * 平移动画
     *
     * @param isToStart
     */
    public void translate(boolean isToStart) {
        // On start, the button text slides right by the parent's width. On stop, the ripple
        // shrinks to nothing in 100 ms and is then hidden and stopped, and the text slides back
        // from one own width to its place. The StartOrder or StopOrder command is sent only when
        // the 500 ms text slide ends, about half a second after the tap.
        TranslateAnimation animation;
        if (isToStart) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            );

        } else {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f
                    , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            dvWaveNew.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dvWaveNew.setVisibility(View.GONE);
                    dvWaveNew.stop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 0f
            );
        }

        animation.setDuration(500);//设置动画持续时间
        animation.setRepeatMode(Animation.RESTART);
        // FillAfter keeps the text at its end offset. On start it is also hidden and made
        // unclickable, so it cannot be tapped again until stop.
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        tvClickOnTheCar.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isToStart) {
                    startOrStopOrder("StartOrder");
                    dvWaveNew.setVisibility(View.VISIBLE);
                    dvWaveNew.start();
                    tvClickOnTheCar.setVisibility(View.GONE);
                    tvClickOnTheCar.setClickable(false);
                } else {
                    startOrStopOrder("StopOrder");//发送关闭接单指令
                    tvClickOnTheCar.setVisibility(View.VISIBLE);
                    tvClickOnTheCar.setClickable(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 获取apk的sha1值
     *
     * @param context
     * @return
     */
    public static String sHA1(Context context) {
        // Hex-encodes the SHA-1 digest of the first signing certificate as upper-case byte pairs
        // joined by colons. A byte 0x0A gives "A", which is padded to "0A". A 20-byte digest gives
        // 59 characters once the trailing colon is cut off. Returns null when the package lookup
        // or the digest algorithm fails.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The header is inflated apart from the ButterKnife-bound layout, so each of its views is
     * looked up by hand here.
     */
    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.activity_main_header, null);
        llMySchedule = headerView.findViewById(R.id.ll_mySchedule);
        llOwnerSquare = headerView.findViewById(R.id.ll_ownerSquare);
        llMyInCome = headerView.findViewById(R.id.ll_myInCome);
        rvHeadLines = headerView.findViewById(R.id.rv_headLines);
        tvOrderCount = headerView.findViewById(R.id.tv_orderCount);
        tvMoney = headerView.findViewById(R.id.tv_money);
        tvDate = headerView.findViewById(R.id.tv_date);

        // The date line shows the month and day, then the weekday name from getWeekOfDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日  ");
        Date now = new Date();
        String nowDateTime = simpleDateFormat.format(now);
        tvDate.setText(nowDateTime + getWeekOfDate(now));
        mHeaderLineList = new ArrayList<>();

        // Uses ScrollSpeedLinearLayoutManger set to its slow speed for the timer's smooth scrolls
        // between headlines.
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(this);
        scrollSpeedLinearLayoutManger.setSpeedSlow();
        rvHeadLines.setLayoutManager(scrollSpeedLinearLayoutManger);
        mHeadLineAdapter = new HeadLineAdapter(mHeaderLineList);
        mHeadLineAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mHeadLineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("url", mHeaderLineList.get(position).getUrl());
                startActivity(intent);
            }
        });
        rvHeadLines.setAdapter(mHeadLineAdapter);
        // Each reply goes through showHeaderLine, which restarts the timer.
        mPresenter.getHeaderLineList();
        llMySchedule.setOnClickListener(this);
        llOwnerSquare.setOnClickListener(this);
        llMyInCome.setOnClickListener(this);
    }

    /**
     * 根据一个日期，返回是星期几的字符串
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // the array. A Monday gives 2, which is index 1.
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String[] weekDaysCode = {"0", "1", "2", "3", "4", "5", "6"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }

    @OnClick({R.id.iv_message, R.id.iv_personInfo, R.id.iv_sigin, R.id.rl_personInfo, R.id.tv_clickOnTheCar, R.id.ll_mode, R.id.ll_stopReceive, R.id.tv_depositCharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                ActivityJump.toActivity(MainActivity.this, MessageActivity.class);
                break;
            case R.id.iv_sigin:
                if (mSignInPopubWindow == null) {
                    mSignInPopubWindow = new SignInPopubWindow(this, mSavedInstanceState);
                }
                mSignInPopubWindow.showPopupWindow(ivSigin, this);
                break;
            case R.id.rl_personInfo:
                if (CustomApp.mLoginSuccessBean.getStatus().equals("1")) {
                    ActivityJump.toActivity(MainActivity.this, PersonInfoActivity.class);
                } else {
                    ToastUtils.showSingleToast("提交注册信息后才能使用该功能哟");
                }
                break;
            case R.id.tv_clickOnTheCar://跑起来
                if (CustomApp.mLoginSuccessBean.getStatus().equals("0")) {
                    showRegisterPopub();
                } else if (CustomApp.mLoginSuccessBean.getStatus().equals("1")) {
                    // Same threshold as in init: a deposit below 99 blocks starting.
                    if (Double.parseDouble(CustomApp.mLoginSuccessBean.getDeposit()) * 100 < Double.parseDouble("9900")) {
                        ToastUtils.showSingleToast("缴纳押金后才可出车哟");
                    } else {
                        // A pending breach is checked before the order count; its amount and
                        // document number go to DepositChargeActivity as strings.
                        if (mBreachBean != null) {
                            Intent intent = new Intent(this, DepositChargeActivity.class);
                            intent.putExtra("WyAmount", mBreachBean.getWyAmount() + "");
                            intent.putExtra("PayNum", mBreachBean.getDocNum() + "");
                            startActivity(intent);
                        } else if (CustomApp.mLoginSuccessBean.getNumAmount().equals("0.0")) {
                            ToastUtils.showSingleToast("您的可接单次数为0,先充值才可接单哦");
                        } else {
                            translate(true);
                        }


                    }

                } else if (CustomApp.mLoginSuccessBean.getStatus().equals("2")) {
                    ToastUtils.showSingleToast("资料未通过审核,请重新上传资料信息");
                    showRegisterPopub();
                } else if (CustomApp.mLoginSuccessBean.getStatus().equals("3")) {
                    ToastUtils.showSingleToast("资料已上传，审核中");
                }


                break;
            case R.id.ll_mode://模式
                ActivityJump.toActivity(MainActivity.this, ModeSettingActivity.class);
                break;
            case R.id.ll_stopReceive:
                // Stop always runs translate(false), which sends StopOrder when its animation
                // ends.
                translate(false);
                break;

            case R.id.tv_depositCharge:
                ActivityJump.toActivity(MainActivity.this, DepositChargeActivity.class);
                break;

        }


    }

    private void showRegisterPopub() {
        // The popup is built on first use and reused after that, and it is shown 800 ms later
        // anchored on ivJoin. Its register button goes through onClick to RegisterActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRegisterPopu == null) {
                    View popupView = View.inflate(MainActivity.this, R.layout.register_popu_layout, null);
                    TextView tvRegister = popupView.findViewById(R.id.tv_register);
                    tvRegister.setOnClickListener(MainActivity.this);
                    mRegisterPopu = new CommonPopupWindow.Builder(MainActivity.this)
                            .setView(popupView)
                            .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            //设置动画
                            .setAnimationStyle(R.style.AnimationPopup)
                            .setOutsideTouchable(true)
                            //进行构建
                            .create();
                }
                mRegisterPopu.showPopupWindow(ivJoin, MainActivity.this);
            }
        }, 800);
    }

    //发送开始or关闭接单socket
    private void startOrStopOrder(String key) {
        // Both keys are overwritten on the shared object, so no value from an earlier start or
        // stop stays behind.
        try {
            mOrderJsonObject.put("socketkey", key);
            mOrderJsonObject.put("HackCode", CustomApp.mLoginSuccessBean.getMobilePhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(mOrderJsonObject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mySchedule:
                ActivityJump.toActivity(MainActivity.this, MyScheduleActivity.class);
                break;
            case R.id.ll_ownerSquare:
                Intent intent1 = new Intent(this, OwnerSquareActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_myInCome:
                if (CustomApp.mLoginSuccessBean.getStatus().equals("1")) {
                    ActivityJump.toActivity(MainActivity.this, MyWalletActivity.class);
                } else {
                    ToastUtils.showSingleToast("提交注册信息后才能使用该功能哟");
                }
                break;
            case R.id.tv_register:
                ActivityJump.toActivity(this, RegisterActivity.class);
                break;

        }


    }


    @Override
    public void showNotification(List<String> notificationList) {
        // Appends, so a later reply adds to the notifications already shown instead of replacing
        // them.
        mNotificationList.addAll(notificationList);
        mNotificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHeaderLine(List<HeadLineBean.DataBean> headerLineList) {
        // Replaces the list, so the second reply (see startHeadeLineTimer) shows each item once.
        mHeaderLineList.clear();
        mHeaderLineList.addAll(headerLineList);
        mHeadLineAdapter.setNewData(mHeaderLineList);
        startHeadeLineTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grab popup's map gets the activity's resume, pause, save and destroy calls through
        // these lifecycle methods.
        if (mGrabOrderPopupWindow != null) {
            mGrabOrderPopupWindow.map.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGrabOrderPopupWindow != null) {
            mGrabOrderPopupWindow.map.onPause();
        }
        CustomApp.mTtsManager.stopSpeaking();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGrabOrderPopupWindow != null) {
            mGrabOrderPopupWindow.map.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and destroys the popup map. Cancelling the timer stops headline
        // ticks after destroy. EventBus is unregistered, and the socket and TTS manager are
        // closed.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        if (mGrabOrderPopupWindow != null) {
            mGrabOrderPopupWindow.map.onDestroy();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        EventBus.getDefault().unregister(this);
        SocketControl.mSocketUtils.closeSocket();
        CustomApp.mTtsManager.destroy();
    }

    //判断GPS是否打开，如果未打开，弹出提示
    private void initGPS() {
        // Only the GPS provider counts. The settings screen is opened with request code 0, and
        // onActivityResult runs this check again, so the dialog returns while GPS stays off.
        LocationManager locationManager = (LocationManager) CustomApp.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            ToastUtils.showSingleToast("请打开GPS");
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setTitle("请打开GPS连接");
            dialog.setMessage("为方便乘客能够看到您，请先打开GPS");
            dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ToastUtils.showSingleToast("打开后直接点击返回键即可，若不打开返回下次将再次出现");
                    startActivityForResult(intent, 0);
                }
            });

            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * Returns true only when an active network exists and reports available. With no active
     * network it shows the settings dialog and returns false; an active but unavailable network
     * returns false without a dialog. init ignores the result.
     */
    public boolean isConn() {
        boolean bisConnFlag = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            bisConnFlag = mNetworkInfo.isAvailable();
        } else {
            searchNetwork();
        }
        return bisConnFlag;
    }

    public void searchNetwork() {
        new AlertDialog.Builder(MainActivity.this).setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(component);
                            intent.setAction(Intent.ACTION_VIEW);
                        }
                        // Request code 1 makes onActivityResult check connectivity again and call
                        // initSocket again.
                        startActivityForResult(intent, 1);
                    }
                }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    //定义的EventBus事件接收通道
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MainActivitySocketEvent event) {
        Log.e("TAG", "MainActivitySocketEvent:" + event.returnKey);
        // Dispatches on the reply key; keys not listed are ignored.
        switch (event.returnKey) {
            case "PushOrder":
                // PushOrder and CallCar use only the first bean in the list. The grab popup is
                // torn down, map included, before a new popup is shown, so only one grab map stays
                // alive.
                mReceiveOrderBean = event.receiveOrderBeanList.get(0);

                if (mGrabOrderPopupWindow != null) {
                    mGrabOrderPopupWindow.dismiss();
                    mGrabOrderPopupWindow.map.onDestroy();
                    mGrabOrderPopupWindow = null;
                }

                mReceiveOrderPopupWindow = new ReceiveOrderPopupWindow(this, mSavedInstanceState, mReceiveOrderBean);
                mReceiveOrderPopupWindow.showPopupWindow(ivJoin, this);

                break;
            case "getDriverOrder":
                loadingSuccess();
                mGetOrderEventBeenList = new ArrayList<>();
                mGetOrderEventBeenList = event.getOrderBeanList;
                // Opens PickPassagerActivity for each order in progress: type "预约" with status "2"
                // or "3", or type "即时" with any status but "4". Each match starts its own
                // activity, so two matching orders open two screens.
                if (mGetOrderEventBeenList.size() > 0) {
                    for (ReceiveOrderBean receiveOrderBean : mGetOrderEventBeenList) {
                        if (receiveOrderBean.getOrdertype().equals("预约") && (receiveOrderBean.getStatusnum().equals("2") || receiveOrderBean.getStatusnum().equals("3"))) {
                            Intent intent = new Intent(MainActivity.this, PickPassagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("receiveBean", receiveOrderBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        if (receiveOrderBean.getOrdertype().equals("即时") && !receiveOrderBean.getStatusnum().equals("4")) {
                            Intent intent = new Intent(MainActivity.this, PickPassagerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("receiveBean", receiveOrderBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }


                    }

                }
                break;
            case "CallCar":
                mReceiveOrderBean = event.receiveOrderBeanList.get(0);

                if (mGrabOrderPopupWindow != null) {
                    mGrabOrderPopupWindow.dismiss();
                    mGrabOrderPopupWindow.map.onDestroy();
                    mGrabOrderPopupWindow = null;
                }
                mGrabOrderPopupWindow = new GrabOrderPopupWindow(this, mSavedInstanceState, mReceiveOrderBean);
                mGrabOrderPopupWindow.showPopupWindow(ivJoin, this);

                // A spoken prompt queues its phrase on the TTS word list and then sends message 1
                // to the TTS handler; this happens only while TTSController.mOpenOrClose is on.
                if (TTSController.mOpenOrClose) {
                    CustomApp.mTtsManager.wordList.add("有新订单了");
                    CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                break;
            case "StartOrder":
                if (TTSController.mOpenOrClose) {
                    CustomApp.mTtsManager.wordList.add("开启接单模式");
                    CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                break;
            case "StopOrder":
                if (TTSController.mOpenOrClose) {
                    CustomApp.mTtsManager.wordList.add("关闭接单模式");
                    CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
                }
                break;
            case "CanelOrderNotification":
                if (TTSController.mOpenOrClose) {
                    CustomApp.mTtsManager.wordList.add("订单已取消");
                    CustomApp.mTtsManager.handler.obtainMessage(1).sendToTarget();
                }

                // On a cancellation, both popups are closed if present, login and breach data are
                // reloaded, and order taking is turned off through translate(false), which plays
                // the stop animation and sends StopOrder.
                if (mGrabOrderPopupWindow != null) {
                    mGrabOrderPopupWindow.dismiss();
                }

                if (mReceiveOrderPopupWindow != null) {
                    mReceiveOrderPopupWindow.dismiss();
                }
                tokenLogin();
                isBocontract();
                translate(false);
                break;


        }

    }


    //定义的EventBus事件接收通道
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ChargeOrRefundSuccessEvent event) {
        // "1" slides the deposit banner in, and "2" slides it up by its own height and hides it;
        // both reload login data. Any other value only reloads the breach record.
        if (event.chargeOrRefund.equals("1")) {
            Animation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);
            rlSubmitDeposit.startAnimation(mShowAction);
            rlSubmitDeposit.setVisibility(View.VISIBLE);
            tokenLogin();
        } else if (event.chargeOrRefund.equals("2")) {
            Animation mHiddenAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);
            rlSubmitDeposit.startAnimation(mHiddenAction);
            rlSubmitDeposit.setVisibility(View.GONE);
            tokenLogin();
        }

        isBocontract();

    }

    //资料提交成功提交事件
    //定义的EventBus事件接收通道
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(NotificationEvent event) {
        // After registration is submitted, the register popup closes and login and breach data are
        // requested again.
        if (mRegisterPopu != null) {
            mRegisterPopu.dismiss();
        }
        tokenLogin();
        isBocontract();
    }


    public void tokenLogin() {
        // Logs in again with the stored phone and token. On code 200 the returned data goes to
        // CustomApp.setLoginUserMsg; errors and other codes change nothing here.
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        arg.put("Token", CustomApp.mLoginSuccessBean.getToken());
        NetApi.getInstance().tokenLogin(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TokenLoginBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(TokenLoginBean tokenLoginBean) {
                        super.onNext(tokenLoginBean);
                        if (tokenLoginBean.getCode() == 200) {
                            CustomApp.setLoginUserMsg(tokenLoginBean.getData(), true);
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes back from the GPS settings screen and code 1 from the network settings;
        // each runs its check again and calls initSocket again.
        if (requestCode == 0) {
            initGPS();
            SocketControl.initSocket();
        } else if (requestCode == 1) {
            isConn();
            SocketControl.initSocket();
        }


    }

    /**
     * EasyPermissions calls this method again once both permissions are granted; hasPermissions is
     * then true, so nothing more is requested.
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERMISSIONS)
    private void requestLocationPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}; // 定位精确位置 访问GPS定位提供者 网络定位提供者的权限
        if (!EasyPermissions.hasPermissions(MainActivity.this, perms)) {
            EasyPermissions.requestPermissions(MainActivity.this, "需要获取GPRS权限",
                    REQUEST_LOCATION_PERMISSIONS, perms);
        }
    }
}
