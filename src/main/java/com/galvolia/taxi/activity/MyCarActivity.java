/*
 * Shows the logged-in driver's car and links to the add-car screen. On init it sets up the list
 * view over an empty adapter and requests car data with the user's id as a JSON body. A reply with
 * code 200 fills the name, plate and status labels and loads the car image through Glide; any
 * other code shows the server's message.
 */
package com.galvolia.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.MyCarAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.MyCarsBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCarActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_addCar)
    TextView tvAddCar;
    @BindView(R.id.rv_myCar)
    RecyclerView rvMyCar;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.tv_plateNum)
    TextView tvPlateNum;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    /**
     * The adapter is built over this list, while the car details from getCars go to the separate
     * labels and image.
     */
    private List<String> mMyCarList;
    private MyCarAdapter mMyCarAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_my_car;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setRelativeLayout(rlContainer);
        mMyCarList = new ArrayList<>();
        rvMyCar.setLayoutManager(new LinearLayoutManager(this));
        mMyCarAdapter = new MyCarAdapter(mMyCarList);
        // Items in the list fade in as they appear.
        mMyCarAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mMyCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        rvMyCar.setAdapter(mMyCarAdapter);
        getCars();
    }

    /**
     * Builds the body {"HackId": "<id>"} with the id turned into a string; a JSONException is only
     * printed, and the request is still sent with whatever root holds.
     */
    public void getCars() {
        showLoading();
        JSONObject root = new JSONObject();
        try {
            root.put("HackId", "" + CustomApp.mLoginSuccessBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetApi.getInstance().myCars(root.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MyCarsBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Loading is cleared here and in onNext, so it ends on either outcome.
                        loadingSuccess();
                    }

                    @Override
                    public void onNext(MyCarsBean myCarsBean) {
                        super.onNext(myCarsBean);
                        loadingSuccess();
                        if (myCarsBean.getCode() == 200) {
                            // Concatenating with "" means a null field shows as the text "null"
                            // instead of being passed to setText as null.
                            tvCarName.setText(""+myCarsBean.getData().getCarName());
                            tvPlateNum.setText(""+myCarsBean.getData().getPlateNum());
                            tvStatus.setText(""+myCarsBean.getData().getStatus());
                            // Loads with the application context and shows the first_car drawable
                            // until the image arrives; a null image value becomes the string
                            // "null".
                            Glide.with(CustomApp.getInstance())
                                    .load(""+myCarsBean.getData().getCarimage1())
                                    .placeholder(R.drawable.first_car)
                                    .into(ivPic);
                        } else {
                            ToastUtils.showSingleToast(myCarsBean.getMessage());
                        }
                    }
                });
    }

    @OnClick({R.id.rl_back, R.id.tv_addCar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_addCar:
                // Opens AddCarActivity on top of this screen.
                Intent intent = new Intent(this, AddCarActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }
}
