package ixvorio.com.ads.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ixvorio.com.ads.R;
import ixvorio.com.ads.adapter.AdsAdpter;
import ixvorio.com.ads.adapter.ViewPagerAdapter;
import ixvorio.com.ads.model.CampaignAds;

/**
 * "More apps" dialog, style 1: the campaigns' icons in a grid. The other ad dialogs extend it,
 * some with the images in a slider instead. The close button dismisses it.
 */
public class Dialog3 extends Dialog {

    public Dialog3(Context context, ArrayList<CampaignAds> list) {
        this(context, list, false);
    }

    protected Dialog3(Context context, ArrayList<CampaignAds> list, boolean slider) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (slider) {
            setContentView(R.layout.dialog_ads_slider);
            ViewPager vpAds = findViewById(R.id.vpAds);
            vpAds.setAdapter(new ViewPagerAdapter(context, list));
        } else {
            setContentView(R.layout.dialog_ads_grid);
            RecyclerView rvAds = findViewById(R.id.rvAds);
            rvAds.setLayoutManager(new GridLayoutManager(context, 3));
            rvAds.setAdapter(new AdsAdpter(context, list));
        }
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the exit button, which closes the dialog and finishes the activity.
     */
    protected void showExitButton(final Context context) {
        View btnExit = findViewById(R.id.btnExit);
        btnExit.setVisibility(View.VISIBLE);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((Activity) context).finish();
            }
        });
    }
}
