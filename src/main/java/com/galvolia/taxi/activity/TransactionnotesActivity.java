/*
 * Shows the balance passed in by the caller above a paged list of transaction records.
 * Pull-to-refresh and load-more both go through transactionnotes. That method sends mPage and a
 * page size of 10, then replaces the list on page 1 or appends to it on later pages. mPage and
 * mDataCount are shared state: the response handler updates them, refresh resets the page, and
 * load-more decides from the last page's size whether more pages exist.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.TansationAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.TransationBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransactionnotesActivity extends BaseActivity {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.sv_refresh)
    SpringView svRefresh;
    @BindView(R.id.rv_transation)
    RecyclerView rvTransation;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    /**
     * Backing list shared with mTansationAdapter. It is cleared only when page 1 arrives.
     */
    private List<TransationBean.DataBean> mTansationList;
    private TansationAdapter mTansationAdapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by refresh, and goes up after each
     * code-200 response. For example, the first load asks for page 1 and sets mPage to 2, then
     * load-more asks for page 2 and sets it to 3.
     */
    private int mPage = 1;
    /**
     * Row count of the last page received, used to tell whether another page may exist.
     */
    private int mDataCount = 0;

    @Override
    protected int getContentId() {
        return R.layout.activity_transactionnotes;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        // The balance text comes from the caller's "balance" extra and is shown as it is.
        String balance = getIntent().getStringExtra("balance");
        tvBalance.setText(balance);
        mTansationList = new ArrayList<>();

        rvTransation.setLayoutManager(new LinearLayoutManager(this));
        mTansationAdapter = new TansationAdapter(mTansationList);
        mTansationAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvTransation.setAdapter(mTansationAdapter);

                //下拉刷新和上拉加载更多
        mTansationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fewer than 10 rows means the last page was short. For example, 7 rows ends
                // load-more, while exactly 10 rows requests the next page. The adapter calls are
                // posted to the RecyclerView so they run on a later main-thread pass, not inside
                // this callback.
                if (mDataCount < 10){
                    rvTransation.post(new Runnable() {
                        @Override
                        public void run() {
                            mTansationAdapter.loadMoreComplete();
                            mTansationAdapter.loadMoreEnd();
                        }
                    });
                }else{
                    transactionnotes();
                }
            }

        });

        svRefresh.setHeader(new AliHeader(this, false));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1 second, then resets to page 1 and reloads. The Handler is created here
                // on the main thread, so run executes there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPage = 1;
                        transactionnotes();
                    }
                }, 1000);
            }
        });
                // First load, with mPage at 1.
                transactionnotes();
    }
    private void transactionnotes() {
        showLoading();
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", CustomApp.mLoginSuccessBean.getMobilePhone());
        arg.put("ClientType", "1001");
        arg.put("Page", "" + mPage);
        // Must match the 10 the load-more check compares against.
        arg.put("Rows", "10");
        NetApi.getInstance()
                .transactionNotes(arg)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .observeOn(AndroidSchedulers.mainThread())//回调 在主线程 来显示结果
                .subscribe(new BaseSubscriber<TransationBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingSuccess();
                        // Stops the refresh header and the load-more footer. mPage is left alone,
                        // so the next attempt asks for the same page again.
                        svRefresh.onFinishFreshAndLoad();
                        mTansationAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onNext(TransationBean transationBean) {
                        super.onNext(transationBean);
                        loadingSuccess();
                        if (transationBean.getCode() == 200) {

                            if (transationBean.getData() != null){
                                // Recorded before the list is updated, for the next load-more
                                // check.
                                mDataCount = transationBean.getData().size();
                                //设置空布局
                                if (mPage == 1 && transationBean.getData().size() == 0){
                                    addEmptyView(mTansationAdapter);
                                }

                                //第一页替换数据，其余页追加
                                if (mPage ==1){
                                    // Page 1 replaces the old rows, which keeps a refresh from
                                    // duplicating records.
                                    mTansationList.clear();
                                    mTansationList.addAll(transationBean.getData());
                                }else{
                                    mTansationList.addAll(transationBean.getData());
                                }
                            }
                            // Runs for every code-200 response, including one whose data is null.
                            mTansationAdapter.setNewData(mTansationList);
                                // Goes up even when data was null, so the next request moves on to
                                // the following page.
                                mPage++;



                        } else {

                            // Any code other than 200 shows the empty view and the server message
                            // and leaves mPage unchanged.
                            addEmptyView(mTansationAdapter);
                            ToastUtils.showSingleToast(transationBean.getMessage());
                        }
                        // Ends the refresh animation for code 200 and for other codes.
                        svRefresh.onFinishFreshAndLoad();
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
        // Binds the annotated views and the rl_back click handler to this activity.
        ButterKnife.bind(this);
    }
}
