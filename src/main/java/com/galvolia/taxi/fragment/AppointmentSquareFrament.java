/*
 * Shows booking orders in a paged list, ten rows per request, fetched through NetApi on an IO
 * thread and delivered on the main thread. mPage holds the next page to request and mDataCount the
 * size of the last page; load-more stops once a page returns fewer than ten rows. Pull-to-refresh
 * resets to page 1 after a one-second delay. A "BookingOrder" socket event reloads from page 1,
 * switches the host pager to its second page and refreshes the other appointment fragment. The
 * host must be OwnerSquareActivity, since loading, empty-view and pager calls are cast to it.
 */
package com.galvolia.taxi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.galvolia.taxi.R;
import com.galvolia.taxi.activity.OwnerSquareActivity;
import com.galvolia.taxi.adapter.AppointmentSquareAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BookingListBean;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.MainActivitySocketEvent;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AppointmentSquareFrament extends Fragment {

    @BindView(R.id.rv_appointmentSquare)
    RecyclerView rvAppointmentSquare;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.sv_refresh)
    SpringView svRefresh;
    Unbinder unbinder;

    private List<BookingListBean.DataBean> mAppointmentList;
    private AppointmentSquareAdapter mAppointmentSquareAdapter;
    private View view;

    /**
     * Next page to fetch; each successful response advances it, so after the first load it is 2.
     */
    private int mPage = 1;
    /**
     * Row count of the last response. Below 10 means the server has no more pages; for example, a
     * page of 7 ends load-more.
     */
    private int mDataCount = 0;
    // The delayed refresh and the requests in flight end with the view.
    private Handler mHandler = new Handler();
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appointment_square_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        mAppointmentList = new ArrayList<>();
        rvAppointmentSquare.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAppointmentSquareAdapter = new AppointmentSquareAdapter(mAppointmentList);
        mAppointmentSquareAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAppointmentSquareAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The threshold matches the "Rows" value of 10 sent in getBookingList. If the last
                // page came back full, one more request is made, and it may return nothing.
                if ( mDataCount < 10 ) {
                    // Posted so the load-more state change runs after the current adapter callback
                    // returns rather than inside it.
                    rvAppointmentSquare.post(new Runnable() {
                        @Override
                        public void run() {
                            mAppointmentSquareAdapter.loadMoreComplete();
                            mAppointmentSquareAdapter.loadMoreEnd();
                        }
                    });
                }else {
                    getBookingList();
                }
            }
        });
        mAppointmentSquareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        rvAppointmentSquare.setAdapter(mAppointmentSquareAdapter);

        //pull to refresh
        svRefresh.setHeader(new AliHeader(getActivity(), false));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // After the one-second delay, page 1 replaces the list contents in onNext rather
                // than appending to them.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPage = 1;
                        getBookingList();
                    }
                }, 1000);
            }
        });

        //init data
        getBookingList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register call in onCreateView, so each created view is registered exactly
        // once.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mSubscriptions.clear();
    }

    private void getBookingList() {
        ((OwnerSquareActivity)getActivity()).showLoading();
        Map<String, String> arg = new HashMap<>();
        // Page number and page size are sent as strings.
        arg.put("Page", "" + mPage);
        arg.put("Rows", "10");
        mSubscriptions.add(NetApi.getInstance().getBookinglist(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BookingListBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mPage is not advanced on error, so the next load-more or refresh asks
                        // for the same page. Both spinners are stopped so the list is not left
                        // loading.
                        super.onError(e);

                        ((OwnerSquareActivity)getActivity()).loadingSuccess();
                        mAppointmentSquareAdapter.loadMoreComplete();
                        svRefresh.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onNext(BookingListBean bookingListBean) {
                        super.onNext(bookingListBean);
                        ((OwnerSquareActivity)getActivity()).loadingSuccess();
                        // A null data list counts as zero rows, which also ends further load-more.
                        mDataCount = bookingListBean.getData() != null ? bookingListBean.getData().size() : 0;
                        if ( bookingListBean.getData() != null ) {
                            // The empty view is added only when the very first page is empty.
                            if ( mPage == 1 && bookingListBean.getData().size() == 0 ) {
                                ((OwnerSquareActivity)getActivity()).addEmptyView(mAppointmentSquareAdapter);
                            }
                            // Page 1 clears and refills the list; later pages append. For example,
                            // page 1 with 10 rows followed by page 2 with 4 rows gives 14 rows.
                            if ( mPage == 1 ) {
                                mAppointmentList.clear();
                                mAppointmentList.addAll(bookingListBean.getData());
                            }else {
                                mAppointmentList.addAll(bookingListBean.getData());
                            }
                        }
                        mAppointmentSquareAdapter.setNewData(mAppointmentList);
                        // Advances even when the response carried no data list.
                        mPage++;
                        svRefresh.onFinishFreshAndLoad();
                    }
                }));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MainActivitySocketEvent event) {
        // Only "BookingOrder" is handled; any other key is ignored.
        switch (event.returnKey) {
            case "BookingOrder":
                ToastUtils.showLongToast("抢预约单成功");
                // The list is cleared and the adapter notified first, so old rows disappear before
                // page 1 is fetched again.
                mAppointmentList.clear();
                mAppointmentSquareAdapter.notifyDataSetChanged();
                mPage = 1;
                getBookingList();
                //跳转到我的预约
                ((OwnerSquareActivity)getActivity()).vpContent.setCurrentItem(1);
                //更新我的预约的数据
                ((OwnerSquareActivity)getActivity()).mMyAppointmentFrament.updateData();
                break;
        }
    }
}
