/*
 * Holds one ad campaign's settings as a mutable bean with no logic: each getter returns the stored
 * field and each setter overwrites it without validation, so a value is whatever a caller last
 * set.
 */
package ixvorio.com.ads.model;

public class CampaignAds{
    /**
     * Both flags default to false until their setters are called.
     */
    private boolean Active, ShowRate;
    /**
     * These strings stay null until set, and setters accept null or empty values as given.
     */
    private String sImage, sPackage, sTitle, sDecrition, sLink, sIcon;
    /**
     * Both ints default to 0, and no range is enforced, so any int is stored.
     */
    private int iType, Postion;


    public boolean getActive() {
        return Active;
    }
    public void setActive(boolean active) {
        Active = active;
    }

    public boolean getShowRate() {
        return ShowRate;
    }
    public void setShowRate(boolean showrate) {
        ShowRate = showrate;
    }

    public String getsPackage() {
        return sPackage;
    }
    public void setsPackage(String packagee) {
        sPackage = packagee;
    }

    public String getsImage() {
        return sImage;
    }
    public void setsImage(String image) {
        sImage = image;
    }

    public String getsTitle() {
        return sTitle;
    }
    public void setsTitle(String title) {
        sTitle = title;
    }

    public String getsDecrition() {
        return sDecrition;
    }
    public void setsDecrition(String decrition) {
        sDecrition = decrition;
    }

    public String getsLink() {
        return sLink;
    }
    public void setsLink(String link) {
        sLink = link;
    }

    public String getsIcon() {
        return sIcon;
    }
    public void setsIcon(String icon) {
        sIcon = icon;
    }

    public int getiType() {
        return iType;
    }
    public void setiType(int type) {
        this.iType = type;
    }

    public int getPostion() {
        return Postion;
    }
    public void setPostion(int postion) {
        Postion = postion;
    }
}
