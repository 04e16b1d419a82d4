package ixvorio.com.ads.model;

public class CONTAIN {
    /**
     * Ad style from this app's own campaign entry; 1 until a campaign list sets it.
     */
    public static int styleAds = 1;
}
