/*
 * Supplies ViewPager pages, one per campaign entry, each an item_slider view that shows the
 * entry's banner image through Glide and opens its link on click. instantiateItem inflates a page,
 * adds it to the container and returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package ixvorio.com.ads.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.Utils;
import ixvorio.com.ads.model.CampaignAds;

public class ViewPagerAdapter extends PagerAdapter{

    private Context context;
    ArrayList<CampaignAds> listAds = new ArrayList<>();
    public ViewPagerAdapter(Context context,ArrayList<CampaignAds> list){
        this.context = context;
        listAds = list;
    }

    @Override
    public int getCount() {
        return listAds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then attached by container.addView below, because the
        // pager does not add the page itself.
        View itemView = mLayoutInflater.inflate(R.layout.item_slider, null);
        ImageView imageView = itemView.findViewById(R.id.mimageview);
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(circularProgressDrawable)
                .error(R.drawable.defaulview)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .dontAnimate()
                .dontTransform();

        // Uses getsImage, the one URL GetCampaign kept from the entry's image list, while the
        // RecyclerView rows use the icon.
        Glide.with(context)
                .load(listAds.get(position).getsImage())
                .apply(options)
                .into(imageView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time, using the position captured when this page was
                // built.
                Utils.OpenBrower(context,listAds.get(position).getsLink());
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the item_slider root, which this cast expects to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
