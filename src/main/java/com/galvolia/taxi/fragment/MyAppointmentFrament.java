/*
 * Shows the logged-in user's booked rides in a list loaded from the server by phone number.
 * onCreateView binds the views, registers for bus events, puts an adapter over mAppointmentList
 * and starts the first load. The pull-to-refresh listener, the cancel event and updateData all
 * reload through getBookedList. The host must be an OwnerSquareActivity, because the loading
 * indicator and the empty view come from it through casts. onDestroyView undoes what onCreateView
 * set up.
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
import com.galvolia.taxi.adapter.MyAppointmentAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.BookedListBean;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.PickPassagerActivityEvent;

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

/**
 * 我的预约界面
 */

public class MyAppointmentFrament extends Fragment {

    @BindView(R.id.rv_appointmentSquare)
    RecyclerView rvAppointmentSquare;
    @BindView(R.id.sv_refresh)
    SpringView svRefresh;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    Unbinder unbinder;
    private View view;
    private MyAppointmentAdapter mMyAppointmentAdapter;
    /**
     * The same list instance is handed to the adapter, so clear and addAll change what the adapter
     * shows.
     */
    private List<BookedListBean.DataBean> mAppointmentList;
    // The delayed refresh and the requests in flight end with the view.
    private Handler mHandler = new Handler();
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appointment_square_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Paired with unregister in onDestroyView, so each created view registers exactly once;
        // EventBus throws if an object registers twice.
        EventBus.getDefault().register(this);

        //初始化预约列表
        mAppointmentList = new ArrayList<>();
        rvAppointmentSquare.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMyAppointmentAdapter = new MyAppointmentAdapter(mAppointmentList);
        mMyAppointmentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvAppointmentSquare.setAdapter(mMyAppointmentAdapter);


        //刷新设置
        svRefresh.setHeader(new AliHeader(getActivity(), false));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull waits 1000 ms before requesting; the header closes only when
                // onFinishFreshAndLoad runs in onNext or onError.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBookedList();
                    }
                }, 1000);
            }
        });

        // First load when the view is built, without waiting for a pull.
        getBookedList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released first; after this the bound fields must not be touched, which is why
        // pending refreshes and subscriptions are cancelled next.
        unbinder.unbind();

        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mSubscriptions.clear();
    }

    /**
     * 获取预约列表
     */
    private void getBookedList() {
        ((OwnerSquareActivity) getActivity()).showLoading();
        // The request body holds only the phone number of the user stored in
        // CustomApp.mLoginSuccessBean, so that bean must be set before this runs.
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        // The call runs on an IO thread and its callbacks on the main thread, so they may update
        // views; adding it to mSubscriptions lets onDestroyView cancel it.
        mSubscriptions.add(NetApi.getInstance().getReorder(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BookedListBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list keeps its old contents; only the loading indicator
                        // and the refresh header are closed.
                        super.onError(e);
                        ((OwnerSquareActivity) getActivity()).loadingSuccess();
                        svRefresh.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onNext(BookedListBean bookedListBean) {
                        super.onNext(bookedListBean);
                        ((OwnerSquareActivity) getActivity()).loadingSuccess();
                        // Null data leaves the list as it was. Empty data also adds the empty view
                        // and clears the list, so a reply of 3 items followed by one of 0 shows an
                        // empty list with the empty view.
                        if (bookedListBean.getData() != null) {
                            if (bookedListBean.getData().size() == 0) {
                                ((OwnerSquareActivity) getActivity()).addEmptyView(mMyAppointmentAdapter);
                            }
                            mAppointmentList.clear();
                            mAppointmentList.addAll(bookedListBean.getData());
                        }
                        // Handed the same list again so the adapter redraws from the refreshed
                        // contents.
                        mMyAppointmentAdapter.setNewData(mAppointmentList);
                        svRefresh.onFinishFreshAndLoad();
                    }
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PickPassagerActivityEvent event) {
        // Only the "CanelOrder" key is handled; any other key is ignored.
        switch (event.returnKey) {
            case "CanelOrder"://取消预约更新数据
                // The list is emptied and redrawn at once, so the cancelled booking disappears
                // before the reload finishes.
                mAppointmentList.clear();
                mMyAppointmentAdapter.notifyDataSetChanged();
                getBookedList();
                break;
        }
    }

    /**
     * 外部调用主要用来更新 我的预约界面的数据
     */

    public void updateData() {
        // Lets the host activity force a reload through the same path as a pull.
        getBookedList();
    }
}
