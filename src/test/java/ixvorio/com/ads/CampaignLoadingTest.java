/*
 * Tests campaign loading against a served campaigns JSON, driving the loader through helpers
 * inherited from AdsBase. The tests check that the app's own package entry leaves the public list,
 * ordering into four lists with inactive and installed entries skipped, Vietnamese fields under
 * the "vi" language preference, empty lists on each failure, and a slider tap opening a link.
 */
package ixvorio.com.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import androidx.viewpager.widget.ViewPager;
import ixvorio.com.ads.funtion.IxvoRio;
import ixvorio.com.ads.model.*;
import java.util.List;
import org.junit.Test;

public class CampaignLoadingTest extends AdsBase {
  static final String HOST = "https://campaign-host.example/";

  /**
   * Joins the fields with "|" and strips "-1" or "-2" from the image path, so "img/weather-1.png"
   * compares as "img/weather.png"; "-vn" is left intact.
   */
  static String desc(CampaignAds c) {
    return String.join("|", c.getsTitle(), c.getsDecrition(), c.getsImage().replaceAll("-[12]", ""), c.getsLink(), c.getsIcon());
  }

  @Test public void ixvoRioLoadsAndDropsOwnEntry() {
    assertTrue(API.startsWith("https://")); // campaigns travel encrypted
    ix(SAMPLE);
    var got = (List<CampaignAds>) res;
    assertEquals(PKG, got.get(0).getsPackage()); // own entry handed over too
    assertEquals("Weather Now|Weather Now: free on the store|" + HOST + "img/weather.png|market://details?id=com.example.weather|"
        + HOST + "icon/weather.png", desc(got.get(1)));
    // The list past the own entry at index 0 must equal the static campaign list.
    assertEquals(got.subList(1, 8), IxvoRio.listCampaign);
  }

  @Test public void sortsByPositionSkipsInactiveInstalled() {
    var pi = new PackageInfo();
    pi.packageName = "com.example.installed";
    // Registering this package as installed means its campaign is expected to be absent from every
    // list.
    shadowOf(app.getPackageManager()).installPackage(pi);
    var a = load(SAMPLE);
    assertEquals("Weather Now,Quick Notes|Music Box|Photo Edit|Puzzle Games",
        String.join("|", titles(a.list1), titles(a.list2), titles(a.list3), titles(a.list4)));
    assertEquals(5, a.mListAds.size());
  }

  @Test public void ownTypeIsStyleOwnEntriesDropped() {
    // Two own-package entries with type 4 plus one other entry.
    var a = load(json(ad(PKG, 4, true, true, 0), ad(PKG, 4, true, true, 0), ad("a", 1)));
    assertEquals(4, res);
    assertEquals(4, CONTAIN.styleAds);
    assertEquals("a", titles(a.list1));
    assertEquals("a", titles(IxvoRio.listCampaign));
  }

  @Test public void viPicksVnFields() {
    prefs().edit().putString("lgAds", "vi").commit();
    assertTrue(desc(load(SAMPLE).list1.get(0)).startsWith("Thời tiết|Thời tiết: miễn phí|" + HOST + "img/weather-vn.png|"));
  }

  @Test public void failuresGiveEmptyLists() throws Exception {
    // The cases are truncated JSON, an empty object, a stopped server and an offline device.
    for (String body : new String[] {"{data:{pushs:[", json("{}"), "dead", "offline"}) {
      reset();
      serve(body);
      if (body.equals("dead")) server.stop(0);
      if (body.equals("offline")) offline();
      var a = inst();
      // The body is the assertion message, naming the failing case.
      assertEquals(body, 1, res);
      assertTrue(body, a.mListAds.isEmpty() && a.list1.isEmpty() && IxvoRio.listCampaign.isEmpty());
    }
  }

  @Test public void tapSliderPageOpensLink() {
    load(ads(1, false)).showFullScreen(null);
    lay((ViewPager) latest().findViewById(R.id.vpAds)).getChildAt(1).performClick();
    assertEquals("market://b", opened());
  }
}
