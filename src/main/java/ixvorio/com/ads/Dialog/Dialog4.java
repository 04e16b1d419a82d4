package ixvorio.com.ads.Dialog;

import android.content.Context;

import java.util.ArrayList;

import ixvorio.com.ads.model.CampaignAds;

/**
 * "More apps" dialog, style 2: the campaigns' images in a slider.
 */
public class Dialog4 extends Dialog3 {

    public Dialog4(Context context, ArrayList<CampaignAds> list) {
        super(context, list, true);
    }
}
