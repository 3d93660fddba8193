/*
 * Shared activity base. initInject always runs before init, so injected fields are ready inside
 * init. It implements BaseView by drawing a loading, empty or error overlay onto a RelativeLayout
 * that the subclass registers with setRelativeLayout; until that is done, the state calls do
 * nothing. The overlay is built lazily on first use and then reused, and loadingSuccess only hides
 * it. Messages go to a single toast through ToastUtils, and small helpers wire the title bar and
 * list empty views.
 */
package com.galvolia.taxi.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvolia.taxi.R;
import com.galvolia.taxi.utils.ToastUtils;

import butterknife.ButterKnife;

/**
 * 描    述: Activity 基类。onCreate 里设置布局、绑定 ButterKnife，然后 initInject()、init()。
 * 加载状态画在 setRelativeLayout 传进来的 RelativeLayout 之上。
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Set in onCreate before initInject, so it is usable from initInject and init onward.
     */
    protected Context mContext;
    /**
     * The subclass's simple name; for example a subclass named MainActivity gets "MainActivity".
     * Useful as a log tag.
     */
    protected String TAG;
    /**
     * Host for the state overlay; null until setRelativeLayout is called.
     */
    private RelativeLayout mRelativeLayout;
    /**
     * Created on the first showState call and kept afterwards; mLoadingBar and mLoadingText live
     * inside it.
     */
    private LinearLayout mLoadingView;
    private ProgressBar mLoadingBar;
    private TextView mLoadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        // Must come before ButterKnife.bind, which looks up views in the content just set.
        setContentView(getContentId());
        // ButterKnife 绑定，页面销毁时不解绑：不少子类在 super.onDestroy() 之后还要用绑定的控件(如地图)
        ButterKnife.bind(this);
        // Runs before init so that init can rely on injected fields.
        initInject();
        init(savedInstanceState);
    }

    /**
     * 布局id
     */
    protected abstract int getContentId();

    /**
     * 依赖注入，需要注入的子类重写
     */
    protected void initInject() {
    }

    /**
     * 初始化，子类重写并先调 super.init
     */
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    public void setRelativeLayout(RelativeLayout relativeLayout) {
        // Call this before any showLoading* method. If it is replaced after the overlay exists,
        // the overlay stays attached to the old layout, because it is added only once.
        this.mRelativeLayout = relativeLayout;
    }

    @Override
    public void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void showLoading(String msg) {
        showState(true, msg);
    }

    @Override
    public void showLoadingEmpty() {
        showState(false, "暂无数据");
    }

    @Override
    public void showLoadingError() {
        showState(false, "加载失败");
    }

    @Override
    public void loadingSuccess() {
        // The null check covers calls made before any state was shown. The view is hidden, not
        // removed, so the next showState reuses it.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showSingleToast(msg);
    }

    /**
     * 在 RelativeLayout 上盖一层：转圈(加载中时)加文字，盖住下面的内容并拦截点击
     */
    private void showState(boolean progress, String msg) {
        // With no host registered, the call silently does nothing, so activities without an
        // overlay can still call the state methods.
        if (mRelativeLayout == null) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new LinearLayout(this);
            mLoadingView.setOrientation(LinearLayout.VERTICAL);
            mLoadingView.setGravity(Gravity.CENTER);
            mLoadingView.setBackgroundColor(Color.WHITE);
            // Clickable so taps on the overlay do not reach the content underneath.
            mLoadingView.setClickable(true);
            mLoadingBar = new ProgressBar(this);
            mLoadingView.addView(mLoadingBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLoadingText = new TextView(this);
            mLoadingText.setTextColor(Color.GRAY);
            mLoadingText.setGravity(Gravity.CENTER);
            mLoadingView.addView(mLoadingText, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Added only once; MATCH_PARENT makes it cover the whole RelativeLayout.
            mRelativeLayout.addView(mLoadingView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The spinner shows only for the loading state; empty and error states show text alone.
        mLoadingBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        mLoadingText.setText(msg);
        mLoadingView.setVisibility(View.VISIBLE);
        // Keeps the overlay above any children added to the layout after it.
        mLoadingView.bringToFront();
    }

    /**
     * 列表没数据时显示的空视图
     */
    public void addEmptyView(BaseQuickAdapter adapter) {
        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setText("暂无数据");
        // The adapter shows this view in place of rows when its data list is empty.
        adapter.setEmptyView(emptyView);
    }

    /**
     * 标题栏返回键(rl_back)关闭页面
     */
    protected void goBack() {
        // Needs an rl_back view in the current layout; if there is none, findViewById returns null
        // and this line throws.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 标题栏标题(tv_title)
     */
    protected void setTitleName(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
