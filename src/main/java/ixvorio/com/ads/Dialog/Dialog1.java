package ixvorio.com.ads.Dialog;

import android.content.Context;

import java.util.ArrayList;

import ixvorio.com.ads.model.CampaignAds;

/**
 * Exit dialog, style 1: the campaigns' images in a slider, with an exit button.
 */
public class Dialog1 extends Dialog3 {

    public Dialog1(Context context, ArrayList<CampaignAds> list) {
        super(context, list, true);
        showExitButton(context);
    }
}
