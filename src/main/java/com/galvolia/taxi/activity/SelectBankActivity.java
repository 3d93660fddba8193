/*
 * Builds the bank list from the local name array, giving every item the same system icon and the
 * unselected state, and shows it through BankAdapter. Tapping an item makes it the only selected
 * one. The choice is kept in the list objects; this screen does not return it to another screen.
 */
package com.galvolia.taxi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.BankAdapter;
import com.galvolia.taxi.api.bean.BankBean;
import com.galvolia.taxi.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提现银行, 点击一项即选中该项
 */
public class SelectBankActivity extends BaseActivity {

    /**
     * 银行列表为本地数据
     */
    private static final String[] BANK_NAMES = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "交通银行", "招商银行"};

    @BindView(R.id.rv_bank)
    RecyclerView rvBank;

    private List<BankBean> mBankList;
    private BankAdapter mBankAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_select_bank;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        goBack();
        setTitleName("选择银行卡");
        // The list is built in array order, so adapter position i is BANK_NAMES[i].
        mBankList = new ArrayList<>();
        for (String name : BANK_NAMES) {
            BankBean bankBean = new BankBean();
            bankBean.setBankName(name);
            bankBean.setPicId(android.R.drawable.ic_menu_agenda);
            bankBean.setIsSelected(false);
            mBankList.add(bankBean);
        }
        rvBank.setLayoutManager(new LinearLayoutManager(this));
        mBankAdapter = new BankAdapter(mBankList);
        mBankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 单选: 只有点击的一项为选中状态
                for (int i = 0; i < mBankList.size(); i++) {
                    // For example, tapping position 2 sets items 0, 1, 3, 4 and 5 to false and
                    // item 2 to true, so at most one item is ever selected.
                    mBankList.get(i).setIsSelected(i == position);
                }
                // The whole list is refreshed because the previously selected row changes too,
                // wherever it was.
                mBankAdapter.notifyDataSetChanged();
            }
        });
        rvBank.setAdapter(mBankAdapter);
    }
}
