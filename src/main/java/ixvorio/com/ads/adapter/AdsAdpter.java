/*
 * Shows campaign entries as RecyclerView rows built from more_app_item, each with the entry's
 * title and an icon loaded by Glide. ProductHolder looks up the two views once when a row is
 * created. onBindViewHolder fills them for the current position and makes the whole row pass the
 * entry's link to Utils.OpenBrower. The list is the caller's own, held by reference, so the caller
 * must notify the adapter after changing it.
 */
package ixvorio.com.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.Utils;
import ixvorio.com.ads.model.CampaignAds;

public class AdsAdpter extends RecyclerView.Adapter{

    private Context mContext;
    ArrayList<CampaignAds> listAds = new ArrayList<>();

    public AdsAdpter(Context context, ArrayList<CampaignAds> list) {
        mContext = context;
        listAds = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The context is cast to Activity to reach its inflater, so the adapter must be built with
        // an Activity; any other Context throws ClassCastException here.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params to
        // the row without adding it, since RecyclerView attaches rows itself.
        itemView = inflater.inflate(R.layout.more_app_item, parent, false);
        return new ProductHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ProductHolder productHolder = (ProductHolder)holder;
        final CampaignAds Ads = listAds.get(position);
        productHolder.tvName.setText(Ads.getsTitle());
        // Each bind gets its own spinner, started here so it animates while Glide shows it as the
        // placeholder.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(circularProgressDrawable)
                .error(R.drawable.ic_defaul_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        Glide.with(mContext)
                .load(Ads.getsIcon())
                .apply(options)
                .into(productHolder.ivProduct);

        productHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.OpenBrower(mContext,listAds.get(position).getsLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listAds.size();
    }

    public static class ProductHolder extends RecyclerView.ViewHolder{
        private ImageView ivProduct;
        private TextView tvName;

        public ProductHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding a recycled row skips findViewById.
            ivProduct = itemView.findViewById(R.id.ma_app_icon);
            tvName = itemView.findViewById(R.id.ma_app_name);
        }
    }
}
