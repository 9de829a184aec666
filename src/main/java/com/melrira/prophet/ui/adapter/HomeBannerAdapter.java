/*
 * Supplies pages to a youth Banner carousel: onCreateHolder inflates item_home_banner into a
 * holder that keeps its ImageView, and onBindView loads each BannerBean's image into it through
 * Glide. Every Glide request uses the context given to the constructor.
 */
package com.melrira.prophet.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melrira.prophet.GlideApp;
import com.melrira.prophet.R;
import com.melrira.prophet.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<BannerBean, HomeBannerAdapter.BannerViewHolder> {
    private Context mContext;

    public HomeBannerAdapter(Context context, List<BannerBean> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(BannerUtils.getView(parent, R.layout.item_home_banner));
    }


    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // Center crop scales the image to cover the whole ImageView and trims the overflow, so
        // images of other aspect ratios fill the slot without bars.
        RequestOptions options = new RequestOptions().transform(new CenterCrop());
        // Calling into() on a recycled holder's ImageView clears that view's earlier request, so a
        // slow earlier load cannot overwrite this page's image.
        GlideApp.with(mContext).load(data.getImg()).apply(options).into(holder.mImageView);

    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;

        BannerViewHolder(@NonNull View view) {
            super(view);
            // The assignment assumes item_home_banner has an ImageView with id img; any other view
            // type there fails when the holder is created.
            this.mImageView = view.findViewById(R.id.img);
        }
    }
}
