package ixvorio.com.ads.Dialog;

import android.content.Context;

import java.util.ArrayList;

import ixvorio.com.ads.model.CampaignAds;

/**
 * AdsCompat's exit dialog: the campaigns in a grid, with an exit button.
 */
public class DialogExitApp extends Dialog2 {

    public DialogExitApp(Context context, ArrayList<CampaignAds> list) {
        super(context, list);
    }
}
