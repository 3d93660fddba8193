/*
 * Shows the system message list in a pull-to-refresh RecyclerView and opens MessListActivity for a
 * tapped entry, passing its KName as the "name" extra. getMessageList fetches the whole list
 * without parameters. mPage decides whether a response replaces or extends mMessageList, which the
 * adapter uses as its data. The first load and each refresh run with mPage at 1, and every
 * response then advances mPage.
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.AliHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.MessageAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.SysMessBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity {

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
     * Created over mMessageList, so changes to that list show after setNewData or
     * notifyDataSetChanged.
     */
    private MessageAdapter mMessageAdapter;
    private List<SysMessBean.DataBean> mMessageList;
    /**
     * 1 means the next response replaces the list; larger values make it append. It is set back to
     * 1 before each refresh and raised after every response.
     */
    private int mPage = 1;
    /**
     * Item count of the latest response, 0 when its data is null.
     */
    private int mDataCount = 0;

    @Override
    protected int getContentId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        mMessageList = new ArrayList<>();
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        mMessageAdapter = new MessageAdapter(mMessageList);
        mMessageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MessageActivity.this, MessListActivity.class);
                // Passes the tapped entry's KName, which MessListActivity sends as the Name of its
                // own list request.
                intent.putExtra("name",mMessageList.get(position).getKName());
                startActivity(intent);
            }
        });
        rvMessage.setAdapter(mMessageAdapter);

        //刷新
        svRefresh.setHeader(new AliHeader(this, false));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the page before the reload makes the response replace the list
                        // instead of appending to it.
                        mPage = 1;
                        getMessageList();

                    }
                }, 1000);
            }
        });
        // mPage starts at 1, so this first response replaces the (empty) list.
        getMessageList();
    }

    /**
     * Shows the loading indicator and requests the list on an IO thread, with results handled on
     * the main thread.
     */
    private void getMessageList() {
        showLoading();
        NetApi.getInstance().getInfolist().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SysMessBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingSuccess();
                        // The refresh header is closed on failure as well as on success.
                        svRefresh.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onNext(SysMessBean sysMessBean) {
                        super.onNext(sysMessBean);
                        loadingSuccess();
                        // Example: 5 items give mDataCount 5; a null data field gives 0 and leaves
                        // mMessageList unchanged.
                        mDataCount = sysMessBean.getData() != null ? sysMessBean.getData().size() : 0;
                        if (sysMessBean.getData() != null) {
                            // Only an empty first page adds the empty view; an empty later page
                            // just appends nothing.
                            if (mPage == 1 && sysMessBean.getData().size() == 0) {
                                addEmptyView(mMessageAdapter);
                            }
                            if (mPage == 1) {
                                mMessageList.clear();
                                mMessageList.addAll(sysMessBean.getData());
                            } else {
                                mMessageList.addAll(sysMessBean.getData());
                            }
                        }
                        // Called even when data is null, so the adapter is refreshed with the
                        // current list either way. mPage then advances, so a response that arrives
                        // without a preceding refresh appends.
                        mMessageAdapter.setNewData(mMessageList);
                        mPage++;
                        svRefresh.onFinishFreshAndLoad();
                    }
                });
    }

    private void getMessageList2() {

    }

    @OnClick({R.id.rl_back, R.id.tv_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_empty:
                // Tapping the empty view clears the list and redraws the adapter without sending a
                // new request.
                mMessageList.clear();
                mMessageAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views after the
        // base onCreate has run.
        ButterKnife.bind(this);
    }

}
