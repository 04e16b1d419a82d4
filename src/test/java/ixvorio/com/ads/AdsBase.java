/*
 * Base class for the ads library's Robolectric tests, providing the screen, the campaign server
 * and helpers. reset() runs before and after every test: it stops the server, clears the last
 * listener result and nulls the library's singletons, so each test starts fresh. serve() writes a
 * campaign body to a local HTTP server and points UrlAds.apiAds at it. load() and ix() then start
 * a load and block in await() until its listener has stored something in res. The remaining
 * helpers inspect visibility, dialogs, preferences and the intents the library fires.
 */
package ixvorio.com.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.*;
import campaignserver.CampaignServer;
import com.sun.net.httpserver.HttpServer;
import ixvorio.com.ads.funtion.IxvoRio;
import ixvorio.com.ads.model.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// host activity, stand-in server, singleton resets
@RunWith(RobolectricTestRunner.class)
public abstract class AdsBase {
  static final String SAMPLE = "stubs/campaigns.json", PKG = "com.bravonex.fastcharger.fastcharging";
  static final String API = UrlAds.apiAds; // as shipped, before serve() replaces it
  /**
   * Ids of the four containers the library fills; host() creates one FrameLayout for each.
   */
  static final int PH = R.id.fl_adplaceholder, NB = R.id.fl_native_banner_ad_container, HZ = R.id.flHorizontal, FL = R.id.fl_floating;
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  final Application app = RuntimeEnvironment.getApplication();
  Activity act;
  View root;
  HttpServer server;
  Object res; // the last listener result

  /**
   * The activity survives a reset within a test; tests call host() themselves when they need a
   * fresh one.
   */
  @Before @After public void reset() throws Exception {
    if (server != null) server.stop(0);
    server = null;
    res = null;
    for (Class<?> c : List.of(AdsCompat.class, IxvoRio.class)) {
      // Clears each class's private static instance field by reflection, so the next getInstance
      // call builds a new object against the current activity and server.
      var f = c.getDeclaredField("instance");
      f.setAccessible(true);
      f.set(null, null);
    }
    AdsCompat.mAdStyleListener = null;
    IxvoRio.listCampaign = new ArrayList<>();
    CONTAIN.styleAds = 1;
    if (act == null) host();
  }

  void host() {
    act = Robolectric.buildActivity(Activity.class).setup().get();
    var l = new LinearLayout(act);
    for (int id : new int[] {PH, NB, HZ, FL}) {
      var f = new FrameLayout(act);
      f.setId(id);
      l.addView(f);
    }
    act.setContentView(root = l);
  }

  // title = package, link = market://package
  static String ad(String pkg, int type, boolean report, boolean active, int pos) {
    return "{packNames:'" + pkg + "',title:'" + pkg + "',title_vn:'',decription:'',decription_vn:'',image:'',image_vn:'',icon:'',"
        + "link:'market://" + pkg + "',type:" + type + ",report:" + report + ",Active:" + active + ",position:" + pos + "}";
  }

  static String ad(String pkg, int pos) { return ad(pkg, 1, false, true, pos); }

  /**
   * With no arguments this gives an empty pushs list.
   */
  static String json(String... ads) { return "{data:{pushs:[" + String.join(",", ads) + "]}}"; }

  // own entry, ads a and b at position 1, c at 2, d at 3, e at 4
  static String ads(int type, boolean report) {
    // Only the own-package entry, at position 0, carries the given type and report flag.
    return json(ad(PKG, type, report, true, 0), ad("a", 1), ad("b", 1), ad("c", 2), ad("d", 3), ad("e", 4));
  }

  void serve(String body) {
    try {
      // A body ending in .json is read as a file path, as with SAMPLE; any other body is first
      // written to a temporary file. Port 0 lets the system pick a free port. Failures are
      // rethrown as AssertionError so callers need no checked exceptions.
      server = CampaignServer.start(body.endsWith(".json") ? Path.of(body) : Files.writeString(tmp.newFile().toPath(), body), 0);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
    UrlAds.apiAds = CampaignServer.url(server);
  }

  AdsCompat load(String body) { serve(body); return inst(); }

  AdsCompat inst() {
    // The style passed to the listener lands in res, which await() polls.
    var a = AdsCompat.getInstanceInt(act, s -> res = s);
    await();
    return a;
  }

  IxvoRio ix(String body) {
    serve(body);
    io().loadData(act, l -> res = l);
    await();
    return io();
  }

  IxvoRio io() { return IxvoRio.getInstance(act); }
  static void idle() { ShadowLooper.idleMainLooper(); }

  // until the load's listener has fired
  void await() {
    // At most 500 rounds of 20 ms, about 10 s. Each round pumps the main looper so callbacks
    // posted from the network reply can run.
    for (int i = 0; i < 500 && res == null; i++) {
      idle();
      LockSupport.parkNanos(20_000_000);
    }
    assertNotNull(res);
  }

  static <V extends View> V lay(V v) {
    idle(); // attaches a new dialog
    // A fixed 800 by 800 measure and layout, so children that are created only during layout can
    // be found with findViewById.
    int m = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
    v.measure(m, m);
    v.layout(0, 0, 800, 800);
    return v;
  }

  /**
   * A null active network makes the library's connectivity check see no connection.
   */
  void offline() { shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null); }
  android.content.SharedPreferences prefs() { return PreferenceManager.getDefaultSharedPreferences(app); }
  boolean rated() { return prefs().getBoolean("Show_rate", false); }
  void setRated(boolean r) { prefs().edit().putBoolean("Show_rate", r).commit(); }
  static Dialog latest() { return ShadowDialog.getLatestDialog(); }
  /**
   * Exact class match, so a subclass of the expected dialog fails.
   */
  static void is(Class<?> dialog) { assertEquals(dialog, latest().getClass()); }
  static int shown() { return ShadowDialog.getShownDialogs().size(); }
  static String titles(List<CampaignAds> l) { return String.join(",", l.stream().map(CampaignAds::getsTitle).toList()); }
  void vis(int visibility, int... ids) { for (int id : ids) assertEquals(visibility, act.findViewById(id).getVisibility()); }

  String opened() {
    // Consumes the next started activity, so each call checks a different intent.
    var i = shadowOf(app).getNextStartedActivity();
    assertEquals("android.intent.action.VIEW", i.getAction());
    return i.getDataString();
  }
}
