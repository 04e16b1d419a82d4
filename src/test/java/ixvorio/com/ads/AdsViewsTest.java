/*
 * Checks the views, dialogs and intents the ads library produces for different campaign lists,
 * using AdsBase to serve the JSON and wait for each load. In these campaign lists, the own-package
 * entry's type is the style handed to every listener, and its report flag decides whether exit
 * asks for a rating first. Helper methods cover two cases: calls that should only report the
 * style, and loads that should put a tappable ad in one container. Each test then pins down which
 * containers stay visible and which dialog class appears for one style or edge case.
 */
package ixvorio.com.ads;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import ixvorio.com.ads.Dialog.*;
import ixvorio.com.ads.funtion.Rate;
import java.util.function.Consumer;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AdsViewsTest extends AdsBase {

  String got = ""; // styles handed to listeners

  // each call just hands the close listener the style
  void noDialog(int style, Consumer<AdsCompat.AdCloseListener>... calls) {
    for (var call : calls) {
      int n = shown();
      call.accept(s -> res = s);
      assertEquals(style, res);
      assertEquals(n, shown());
    }
  }

  // the container shows one of titles; tapping target opens its link
  void showsAd(Consumer<AdsCompat> loadView, int container, String titles, int target) {
    loadView.accept(load(ads(1, false)));
    vis(VISIBLE, container);
    var c = act.findViewById(container);
    String t = "" + ((TextView) c.findViewById(R.id.tvTitleAds)).getText();
    assertTrue(titles.contains(t));
    c.findViewById(target).performClick();
    assertEquals("market://" + t, opened());
  }

  /**
   * Clicks inside the newest dialog and idles so its click handlers and any follow-up dialog are
   * processed.
   */
  void tap(int id) { latest().findViewById(id).performClick(); idle(); }
  static int rows() { return ((RecyclerView) latest().findViewById(R.id.rvAds)).getAdapter().getItemCount(); }
  RatingBar stars() { return latest().findViewById(R.id.rbRate); }

  @Test public void exitShowsAdsExitFinishes() {
    setRated(true);
    load(ads(2, false)).showDialogExit(0);
    is(DialogExitApp.class);
    assertEquals(2, rows());
    io().showExit();
    is(Dialog2.class);
    tap(R.id.btnExit);
    assertTrue(act.isFinishing());
  }

  @Test public void exitRatesFirstOrFinishes() throws Exception {
    // With the rating not yet given and report true, exit asks for a rating first.
    load(ads(1, true)).showDialogExit(0); // own entry: report true
    is(RateApp.class);
    io().showExit();
    is(Dialog1.class);
    // reset() keeps the activity, so both IxvoRio checks run against the same screen.
    reset();
    ix(ads(2, false)).showExit();
    is(RateApp.class);
    setRated(true);
    // Three cases that must finish straight away once rated: an inactive own entry of type 2 with
    // report true, an empty list, and no network. With "offline" the body is only file content;
    // the cut network is what matters.
    for (String body : new String[] {json(ad(PKG, 2, true, false, 0), ad("a", 1)), json(), "offline"}) {
      reset();
      // A fresh activity each round, so isFinishing reflects only that round's exit.
      host();
      if (body.equals("offline")) offline();
      ix(body).showExit();
      assertTrue(body, act.isFinishing());
    }
  }

  @Test public void rateHighOpensStorePage() {
    Rate.Show(act, 0xffff0000);
    assertEquals(0xffff0000, stars().getProgressTintList().getDefaultColor());
    // Four stars opens the store page for the app's own package, marks it rated and closes the
    // dialog.
    stars().setRating(4);
    assertEquals("market://details?id=" + PKG, opened());
    assertTrue(rated() && !latest().isShowing());
  }

  @Test public void rateLowMailsElseFinishes() {
    Rate.Show(act, 0);
    tap(R.id.btnExit);
    assertTrue(act.isFinishing() && !rated());
    host();
    Rate.Show(act, 0);
    // Three stars opens a SENDTO feedback intent and also marks the app rated.
    stars().setRating(3);
    assertEquals("mailto:feedback@bravonex.example#Intent;action=android.intent.action.SENDTO;"
        + "S.android.intent.extra.SUBJECT=Feedback%20on%20Fast%20Charging;end", shadowOf(app).getNextStartedActivity().toUri(0));
    assertTrue(rated());
    // Once rated, Rate.Show finishes the activity without a dialog. Offline and unrated it
    // finishes too, so only the first two calls showed dialogs.
    Rate.Show(act, 0);
    assertTrue(act.isFinishing());
    setRated(false);
    host();
    offline();
    Rate.Show(act, 0);
    assertTrue(act.isFinishing());
    assertEquals(2, shown());
  }

  @Test public void fullScreenOnceCloseCallsListener() {
    var a = load(ads(1, false));
    a.showFullScreen(s -> got += s);
    is(DialogFullScreen.class);
    tap(R.id.btnClose);
    assertEquals("1", got);
    // The full-screen ad shows once: a second call only hands back style 1. showFullScreenMore
    // still opens its own dialog, giving two in total.
    noDialog(1, a::showFullScreen);
    a.showFullScreenMore(null);
    assertEquals(2, shown());
  }

  @Test public void storeAndMoreApps() {
    load(ads(1, false)).showStoreAds(s -> got += s);
    assertEquals(5, rows());
    tap(R.id.btnClose);
    assertEquals("1", got);
    io().showMoreApp();
    is(Dialog3.class);
    offline();
    io().showMoreApp();
    assertEquals("No internet...", ShadowToast.getTextOfLatestToast());
  }

  @Test public void banner() {
    // Banner and native draw from the position 1 entries, a or b. The native banner and floating
    // slots use d at position 3, and the horizontal list uses c at position 2.
    showsAd(a -> a.loadBanner(act, null), PH, "ab", R.id.btnOpenLink);
  }

  @Test public void nativeAd() {
    showsAd(a -> a.loadNative(act, null), PH, "ab", R.id.btnOpenLink);
  }

  @Test public void nativeBanner() {
    showsAd(a -> a.loadNativesBanner(act, null), NB, "d", R.id.btnOpenLink);
  }

  @Test public void floating() {
    showsAd(a -> a.loadFloating(act), FL, "d", R.id.lrContainer);
  }

  @Test public void horizontal() {
    load(ads(1, false)).loadHorizontalAds(act);
    // The horizontal list builds its items only at layout time, so the root is laid out before the
    // app name is looked up.
    TextView name = lay(root).findViewById(R.id.ma_app_name);
    assertEquals("c", "" + name.getText());
    ((View) name.getParent()).performClick();
    assertEquals("market://c", opened());
  }

  /**
   * Style 2 hides the position 1 slot and reports 2 to both fragment listeners. The other slots
   * still show, the floating more-apps button is never added, and the full-screen ad only reports
   * the style.
   */
  @Test public void style2HidesStyle1Slots() {
    var a = load(ads(2, false));
    a.loadBannerFragment(act, act.findViewById(PH), s -> got += s);
    a.loadNativeFragment(act, root, s -> got += s);
    vis(GONE, PH);
    assertEquals("22", got);
    a.loadNativesMoreFragment(act, root, null);
    a.loadNativesBannerFragment(act, root, null);
    a.loadHorizontalAdsFragment(act, root);
    a.loadFloatingFragment(act, root);
    vis(VISIBLE, PH, NB, HZ);
    assertNull(act.findViewById(R.id.lrButton));
    noDialog(2, a::showFullScreen);
    io().showMoreApp();
    is(Dialog4.class);
  }

  /**
   * Style 4 hides every slot except the floating more-apps button, and both the full-screen-more
   * and store calls only report the style.
   */
  @Test public void style4HidesAllButMoreApps() {
    var a = load(ads(4, false));
    a.loadNativesMore(act, s -> got += s);
    a.loadNativesBanner(act, s -> got += s);
    a.loadHorizontalAds(act);
    a.loadFloating(act);
    vis(GONE, PH, NB, HZ);
    assertEquals("44", got);
    vis(VISIBLE, R.id.lrButton);
    noDialog(4, a::showFullScreenMore, a::showStoreAds);
    io().showMoreApp();
    is(Dialog3.class);
  }

  /**
   * With only e at position 4, every slot-based load reports style 1 and hides its container. Exit
   * falls back to the rating dialog, and the floating button opens the store listing e as its
   * single row.
   */
  @Test public void emptySlotsHideMoreAppsStore() {
    var a = load(json(ad("e", 4)));
    a.loadBanner(act, s -> got += s);
    a.loadNative(act, s -> got += s);
    a.loadNativesMore(act, s -> got += s);
    a.loadNativesBanner(act, s -> got += s);
    a.loadHorizontalAds(act);
    vis(GONE, PH, NB, HZ);
    assertEquals("1111", got);
    noDialog(1, a::showFullScreen, a::showFullScreenMore);
    a.showDialogExit(0);
    is(RateApp.class);
    a.loadFloating(act);
    act.findViewById(R.id.lrButton).performClick();
    is(DialogStoreAds.class);
    assertEquals(1, rows());
  }
}
