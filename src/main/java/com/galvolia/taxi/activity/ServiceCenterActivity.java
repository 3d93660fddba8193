/*
 * Shows a list of service-center entries and opens the chosen one as a web page. On start, init
 * wires the RecyclerView and its adapter to one shared list, then getDatas requests the entries
 * off the main thread and fills that list on the main thread. A tap on a row builds a URL from
 * that row's title and hands it to WebViewActivity under the "url" extra.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class ServiceCenterActivity extends BaseActivity {
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    private ServiceCenterAdapter mServiceCenterAdapter;
    /**
     * Backing list shared with mServiceCenterAdapter. The click handler reads rows from it by
     * position, so it must stay in the same order as the adapter's rows.
     */
    private List<ServiceCenterBean.DataBean> mDataList;
    @Override
    protected int getContentId() {
        return R.layout.activity_service_center;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        mDataList = new ArrayList<>();
        // The adapter is built over the same list object that getDatas later fills.
        mServiceCenterAdapter  = new ServiceCenterAdapter(mDataList);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        mServiceCenterAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvContent.setAdapter(mServiceCenterAdapter);

        //item点击事件
        mServiceCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The URL is the HTML_URL base with the row's title appended as it is, with no
                // encoding added here.
                String url = FinalContent.Url.HTML_URL + mDataList.get(position).getTitle();
                Intent intent = new Intent(ServiceCenterActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        // Runs once per init, after the click listener is set, so rows can be tapped as soon as
        // they arrive.
        getDatas();
    }

    /**
     * 获取服务中心
     */
    private void getDatas() {
        // Paired with loadingSuccess in both onError and onNext, so the loading view is hidden
        // however the request ends.
        showLoading();
        Map<String, String> arg = new HashMap<>();
        // The query asks for one fixed category name and no paging, so one response carries the
        // whole list.
        arg.put("Name", "常见问题");
        NetApi.getInstance()
                .cusInfoList(arg)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 来显示结果
                .subscribe(new BaseSubscriber<ServiceCenterBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the list stays empty and nothing retries.
                        loadingSuccess();
                    }

                    @Override
                    public void onNext(ServiceCenterBean serviceCenterBean) {
                        super.onNext(serviceCenterBean);
                        loadingSuccess();
                        if (serviceCenterBean.getCode() == 200){
                            // addAll appends rather than replaces, so a second call to getDatas
                            // would show each entry twice.
                            mDataList.addAll(serviceCenterBean.getData());
                            mServiceCenterAdapter.setNewData(mDataList);
                        }else {
                            // Any code other than 200 leaves the list unchanged and shows the
                            // server's message.
                            ToastUtils.showSingleToast(serviceCenterBean.getMessage());
                        }
                    }

                });
    }


    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the rl_back click handler to this activity's views.
        ButterKnife.bind(this);
    }
}
