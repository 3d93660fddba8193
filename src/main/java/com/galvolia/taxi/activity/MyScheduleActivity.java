/*
 * Shows the logged-in driver's profile header and a paged list of their past orders, which the
 * driver can pull down to refresh or scroll to extend. After the views are bound, init wires the
 * list adapter, refresh header and click handlers, then starts two RxJava requests whose results
 * are applied on the main thread. getMyItineraryDiverInfo fills the header once, and
 * getMyScheduleList fetches pages of ten orders into mMyScheduleList. mPage and mDataCount carry
 * paging state between calls: mPage is the next page to request, and mDataCount is how many items
 * the last page returned.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.MyScheduleAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.DriverInfoBean;
import com.galvolia.taxi.api.bean.MyOrderBean;
import com.galvolia.taxi.api.bean.MyScheduleBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyScheduleActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    private MyScheduleAdapter mMyScheduleAdapter;
    private List<MyOrderBean> mMyScheduleList;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_hackName)
    TextView tvHackName;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_ordersCount)
    TextView tvOrdersCount;
    @BindView(R.id.tv_carType)
    TextView tvCarType;
    @BindView(R.id.tv_plateNum)
    TextView tvPlateNum;
    @BindView(R.id.tv_driverType)
    TextView tvDriverType;
    @BindView(R.id.rv_mySchedule)
    RecyclerView rvMySchedule;
    /**
     * Next page number to request. It starts at 1, goes up by one after every response that
     * reaches onNext, and is set back to 1 by pull-to-refresh.
     */
    private int mPage = 1;
    /**
     * Size of the last page received. The load-more listener uses it to decide whether another
     * page can exist.
     */
    private int mDataCount = 0;
    @BindView(R.id.sv_refresh)
    SpringView svRefresh;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_schedule;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Passes the root layout to the base activity.
        setRelativeLayout(rlContainer);
        mMyScheduleList = new ArrayList<>();
        rvMySchedule.setLayoutManager(new LinearLayoutManager(this));
        mMyScheduleAdapter = new MyScheduleAdapter(mMyScheduleList);
        // Items fade in as they appear.
        mMyScheduleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mMyScheduleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page smaller than the 10 rows requested means the server has no more orders.
                // For example, a page of 4 ends loading, while a full page of 10 fetches page
                // mPage. The calls to end loading are posted to the RecyclerView so they run after
                // the current layout pass instead of from inside the adapter's load-more callback.
                if (mDataCount < 10) {
                    rvMySchedule.post(new Runnable() {
                        @Override
                        public void run() {
                            mMyScheduleAdapter.loadMoreComplete();
                            mMyScheduleAdapter.loadMoreEnd();
                        }
                    });
                } else {
                    getMyScheduleList();
                }

            }
        });
        mMyScheduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyScheduleActivity.this, ScheduleViewActivity.class);
                Bundle bundle = new Bundle();
                // Sends the clicked order to the detail screen under the "scheduleBean" key. The
                // order is cast to Serializable so the Bundle can carry it.
                bundle.putSerializable("scheduleBean", (Serializable) mMyScheduleList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rvMySchedule.setAdapter(mMyScheduleAdapter);
        svRefresh.setHeader(new AliHeader(this, false));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second, then restarts paging from page 1. The page-1 branch in onNext
                // then replaces the list instead of appending to it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        getMyScheduleList();
                    }
                }, 1000);
            }
        });
        mMyScheduleList = new ArrayList<>();
        // The header request and the first page request run in parallel, and neither waits for the
        // other.
        getMyItineraryDiverInfo();
        getMyScheduleList();

        // Loads the profile photo only when one is set. The photo is center-cropped, and
        // setResource is overridden so the bitmap is shown as a circular drawable instead of the
        // square one the target would set by itself.
        if (CustomApp.mLoginSuccessBean.getPhoto() != null)
            Glide.with(CustomApp.getInstance())
                    .load("" + CustomApp.mLoginSuccessBean.getPhoto())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(ivHead) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHead.setImageDrawable(circularBitmapDrawable);
                        }
                    });
    }

    /**
     * Requests driver details for the logged-in driver's id. Only the first entry of the response
     * is used, and the header is left unchanged when the list is empty.
     */
    private void getMyItineraryDiverInfo() {
        Map<String, String> arg = new HashMap<>();
        arg.put("HackId", CustomApp.mLoginSuccessBean.getId());
        NetApi.getInstance().getMyItineraryDiverInfo(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DriverInfoBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(DriverInfoBean driverInfoBean) {
                        super.onNext(driverInfoBean);
                        if (driverInfoBean.getData().size() > 0) {
                            // An empty hack name shows "--". Otherwise the name is shown with a
                            // "师傅" suffix.
                            tvHackName.setText(driverInfoBean.getData().get(0).getHackName().equals("") ? "--" : driverInfoBean.getData().get(0).getHackName() + "师傅");
                            // The star level comes from the login data, not from this response,
                            // and is truncated to a whole number, so "4.8" shows as 4.
                            tvStar.setText("" + (int) Float.parseFloat(CustomApp.mLoginSuccessBean.getStarLevel()));
                            tvOrdersCount.setText(driverInfoBean.getData().get(0).getOrders() + "单");
                            String carType = "";
                            // Brand and series are joined with no separator, and "--" replaces
                            // whichever is null. For example, a null brand with series "X" gives
                            // "--X".
                            carType += driverInfoBean.getData().get(0).getCarBrand() == null ? "--" : driverInfoBean.getData().get(0).getCarBrand();
                            carType += driverInfoBean.getData().get(0).getCarSeries() == null ? "--" : driverInfoBean.getData().get(0).getCarSeries();
                            tvCarType.setText(carType);
                            tvPlateNum.setText(driverInfoBean.getData().get(0).getPlateNum());
                            tvDriverType.setText(driverInfoBean.getData().get(0).getCarLevel() + "司机");
                        }
                    }
                });
    }


    /**
     * Fetches page mPage with 10 rows for the logged-in driver and shows the loading indicator
     * until the result or error arrives.
     */
    private void getMyScheduleList() {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("HackId", CustomApp.mLoginSuccessBean.getId());
        arg.put("Page", "" + mPage);
        arg.put("Rows", "10");
        NetApi.getInstance().getMyItineraryOrderList(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MyScheduleBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides the loading indicator and stops both the refresh
                        // animation and the load-more footer. mPage is left unchanged, so the next
                        // attempt asks for the same page again.
                        super.onError(e);
                        loadingSuccess();
                        svRefresh.onFinishFreshAndLoad();
                        mMyScheduleAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onNext(MyScheduleBean myScheduleBean) {
                        super.onNext(myScheduleBean);
                        loadingSuccess();
                        // A null data list counts as 0, which ends further load-more requests.
                        mDataCount = myScheduleBean.getData() == null ? 0 : myScheduleBean.getData().size();
                        if (myScheduleBean.getData() != null) {
                            // The empty view is added only when the first page has no orders. An
                            // empty later page just leaves the list as it is.
                            if (mPage == 1 && myScheduleBean.getData().size() == 0) {
                                addEmptyView(mMyScheduleAdapter);
                            }
                            if (mPage == 1) {
                                mMyScheduleList.clear();
                                mMyScheduleList.addAll(myScheduleBean.getData());
                            } else {
                                mMyScheduleList.addAll(myScheduleBean.getData());
                            }

                        }
                        // The adapter is given the whole accumulated list every time. mPage then
                        // advances even if data was null.
                        mMyScheduleAdapter.setNewData(mMyScheduleList);
                        mPage++;
                        svRefresh.onFinishFreshAndLoad();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }
}
