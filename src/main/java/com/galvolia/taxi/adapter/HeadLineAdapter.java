/*
 * Shows headline rows with the item title, a fixed body text and a picture. Glide loads the
 * picture from the item's image source as a bitmap, center-crops it and then draws it as a circle.
 */
package com.galvolia.taxi.adapter;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvolia.taxi.R;
import com.galvolia.taxi.api.bean.HeadLineBean;
import com.galvolia.taxi.base.CustomApp;

import java.util.List;

public class HeadLineAdapter extends BaseQuickAdapter<HeadLineBean.DataBean,BaseViewHolder> {
    public HeadLineAdapter(List<HeadLineBean.DataBean> data) {
        super(R.layout.item_head_line,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadLineBean.DataBean item) {
        // A leading space goes before the title. The content line is always the fixed text meaning
        // "headline content".
        helper.setText(R.id.tv_title," "+item.getTitle())
                .setText(R.id.tv_content,"头条内容");
        final ImageView ivPic=helper.getView(R.id.iv_pic);
        // Glide is given the application context, so the request is not tied to the lifecycle of
        // the screen showing the list.
        Glide.with(CustomApp.getInstance())
                .load(item.getImg())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(ivPic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(CustomApp.getInstance().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivPic.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}
