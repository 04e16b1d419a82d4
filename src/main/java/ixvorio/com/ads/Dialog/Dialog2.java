package ixvorio.com.ads.Dialog;

import android.content.Context;

import java.util.ArrayList;

import ixvorio.com.ads.model.CampaignAds;

/**
 * Exit dialog, style 2: the campaigns' icons in a grid, with an exit button.
 */
public class Dialog2 extends Dialog3 {

    public Dialog2(Context context, ArrayList<CampaignAds> list) {
        super(context, list);
        showExitButton(context);
    }
}
