/*
 * Lists service-centre entries for a name passed in by the caller, as a pull-to-refresh
 * RecyclerView. The "name" extra is sent as the Name parameter of the list request. The response's
 * items replace mDataList, which the adapter shares as its backing list. Tapping an item opens
 * WebViewActivity at a URL built from the item's title. A pull waits one second, then repeats the
 * same request.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.ServiceCenterAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.ServiceCenterBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.base.FinalContent;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessListActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.sv_refresh)
    SpringView svRefresh;

    /**
     * Built over mDataList, so clearing and refilling that list changes what the adapter shows.
     */
    private ServiceCenterAdapter mServiceCenterAdapter;
    private List<ServiceCenterBean.DataBean> mDataList;
    /**
     * getStringExtra returns null when the intent has no "name" extra, so init can replace this
     * empty default with null, and the request then sends null as Name.
     */
    private String mName = "";

    @Override
    protected int getContentId() {
        return R.layout.activity_mess_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);

        mName = getIntent().getStringExtra("name");
        mDataList = new ArrayList<>();
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        mServiceCenterAdapter = new ServiceCenterAdapter(mDataList);
        mServiceCenterAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mServiceCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MessListActivity.this, WebViewActivity.class);
                // The page URL is the fixed HTML_URL base with the tapped item's title appended;
                // position indexes mDataList, the same list the adapter displays.
                intent.putExtra("url", FinalContent.Url.HTML_URL + mDataList.get(position).getTitle());
                startActivity(intent);
            }
        });
        rvMessage.setAdapter(mServiceCenterAdapter);

        //刷新
        svRefresh.setHeader(new AliHeader(this, false));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second after the pull; the refresh header stays open until
                // the response arrives and onFinishFreshAndLoad is called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMessageList();

                    }
                }, 1000);
            }
        });
        // Initial load when the screen opens, using the same path as a refresh.
        getMessageList();
    }

    /**
     * Shows the loading indicator, sends the single Name parameter, and handles the reply on the
     * main thread.
     */
    private void getMessageList() {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("Name", mName);
        NetApi.getInstance().cusInfoList(arg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ServiceCenterBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingSuccess();
                        // Closes the refresh header on failure too, so a failed pull does not
                        // leave it spinning.
                        svRefresh.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onNext(ServiceCenterBean serviceCenterBean) {
                        super.onNext(serviceCenterBean);
                        loadingSuccess();
                        if (serviceCenterBean.getCode() == 200) {
                            // An empty result adds the empty view but leaves mDataList untouched,
                            // so items from an earlier load stay in the list.
                            if(serviceCenterBean.getData().size() == 0){
                                addEmptyView(mServiceCenterAdapter);
                            }else {
                                // Clearing before addAll replaces the old items instead of
                                // appending. Handing mDataList back to setNewData refreshes the
                                // adapter with the new contents.
                                mDataList.clear();
                                mDataList.addAll(serviceCenterBean.getData());
                                mServiceCenterAdapter.setNewData(mDataList);
                            }

                        } else {
                            // Any code other than 200 shows the server's message and keeps the
                            // current list.
                            ToastUtils.showSingleToast(serviceCenterBean.getMessage());
                        }
                        svRefresh.onFinishFreshAndLoad();

                    }
                });
    }

    private void getMessageList2() {


    }

    /**
     * Only the back button is bound here; it closes the screen.
     */
    @OnClick({R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

}
