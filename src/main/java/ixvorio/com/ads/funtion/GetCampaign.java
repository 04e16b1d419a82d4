/*
 * Turns the ads server's JSON reply into CampaignAds objects, one per element of data.pushs.
 * getListAds picks the language from the lgAds preference and hands the same object to getHomeEn
 * or getHomeVn. Those two differ only in reading the _vn keys for description, image and title.
 * Every key is read with a throwing getter, so one missing or mistyped field in any element aborts
 * the whole list with a JSONException.
 */
package ixvorio.com.ads.funtion;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Random;

import ixvorio.com.ads.model.CampaignAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCampaign {

    public static ArrayList<CampaignAds> getListAds(Context mContext, JSONObject object) throws JSONException {
        // Only the exact value "vi" selects Vietnamese; an unset preference reads as "en", and any
        // other value also falls to English.
        String language = PreferenceManager.getDefaultSharedPreferences(mContext).getString("lgAds", "en");
        if(language.equals("vi")){
            return getHomeVn(object);
        }else {
            return getHomeEn(object);
        }
    }


    public static ArrayList<CampaignAds> getHomeEn(JSONObject object) throws JSONException {
        ArrayList<CampaignAds> listAds = new ArrayList<>();
        JSONObject dataObject = object.getJSONObject("data");
        JSONArray ListArray = dataObject.getJSONArray("pushs");
        for (int i = 0; i < ListArray.length(); i++) {
            JSONObject jo = ListArray.getJSONObject(i);
            CampaignAds ads = new CampaignAds();
            ads.setsPackage(jo.getString("packNames"));
            ads.setsDecrition(jo.getString("decription"));
            String images = jo.getString("image");
            // The image field may hold several comma-separated URLs, and one is kept per fetch.
            // For example, "a.png,b.png" gives nextInt(2), so 0 or 1 picks either URL.
            // String.split drops trailing empty entries, so "a.png," still counts as one URL.
            String urls[] = images.split(",");
            if (urls.length == 1) {
                ads.setsImage(urls[0]);
            } else {
                Random generator = new Random();
                int index = generator.nextInt(urls.length);
                ads.setsImage(urls[index]);
            }
            ads.setsTitle(jo.getString("title"));
            ads.setsIcon(jo.getString("icon"));
            // type later selects the dialog style in IxvoRio, and report and Active are read there
            // only from this app's own entry.
            ads.setiType(jo.getInt("type"));
            ads.setPostion(jo.getInt("position"));
            ads.setsLink(jo.getString("link"));
            ads.setShowRate(jo.getBoolean("report"));
            ads.setActive(jo.getBoolean("Active"));
            listAds.add(ads);
        }
        return listAds;
    }

    public static ArrayList<CampaignAds> getHomeVn(JSONObject object) throws JSONException {
        ArrayList<CampaignAds> listAds = new ArrayList<>();
        JSONObject dataObject = object.getJSONObject("data");
        JSONArray ListArray = dataObject.getJSONArray("pushs");
        for (int i = 0; i < ListArray.length(); i++) {
            JSONObject jo = ListArray.getJSONObject(i);
            CampaignAds ads = new CampaignAds();
            ads.setsPackage(jo.getString("packNames"));
            ads.setsDecrition(jo.getString("decription_vn"));
            String images = jo.getString("image_vn");
            String urls[] = images.split(",");
            if (urls.length == 1) {
                ads.setsImage(urls[0]);
            } else {
                Random generator = new Random();
                int index = generator.nextInt(urls.length);
                ads.setsImage(urls[index]);
            }
            ads.setsTitle(jo.getString("title_vn"));
            ads.setsIcon(jo.getString("icon"));
            ads.setiType(jo.getInt("type"));
            ads.setPostion(jo.getInt("position"));
            ads.setsLink(jo.getString("link"));
            ads.setShowRate(jo.getBoolean("report"));
            ads.setActive(jo.getBoolean("Active"));
            listAds.add(ads);
        }
        return listAds;
    }

}
