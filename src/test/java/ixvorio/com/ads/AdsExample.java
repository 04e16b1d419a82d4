/*
 * Example run of the ads library that prints, rather than asserts, what each public call produces.
 * It starts a campaign server from -Dcampaigns and builds a bare activity holding the four ad
 * containers. It then waits for the instance to report its style. Each load call is followed by
 * show(), which prints and then empties the containers; each dialog call is followed by dialog(),
 * which prints and then dismisses the newest dialog. The network is cut at the end so the offline
 * more-apps toast can be printed. Shared state lives in Robolectric's looper, dialog and toast
 * records, so the calls must run in this order.
 */
package ixvorio.com.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import campaignserver.CampaignServer;
import ixvorio.com.ads.funtion.IxvoRio;
import ixvorio.com.ads.funtion.Rate;
import ixvorio.com.ads.model.UrlAds;

/**
 * The ads library's example: campaigns from the stand-in server (-Dcampaigns=, by default
 * stubs/campaigns.json), a plain screen with the four ad containers, then each load and show call,
 * printing what it put on the screen. Run: mvn -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    private static final int[] CONTAINERS = {R.id.fl_adplaceholder, R.id.fl_native_banner_ad_container,
            R.id.flHorizontal, R.id.fl_floating};

    @Test
    public void run() throws Exception {
        // Port 0 picks a free port; the URL of that port then replaces the library's campaign
        // address.
        HttpServer server = CampaignServer.start(Paths.get(System.getProperty("campaigns", "stubs/campaigns.json")), 0);
        UrlAds.apiAds = CampaignServer.url(server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        for (int id : CONTAINERS) {
            FrameLayout container = new FrameLayout(activity);
            container.setId(id);
            screen.addView(container);
        }
        activity.setContentView(screen);

        // 0 means no style reported yet, so the loop below exits as soon as the listener stores
        // any non-zero style.
        final int[] style = {0};
        AdsCompat ads = AdsCompat.getInstanceInt(activity, mStyle -> style[0] = mStyle);
        // Waits up to 10 s in 20 ms steps; on timeout it continues and prints style 0.
        for (long end = System.currentTimeMillis() + 10000; style[0] == 0 && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        System.out.println("Campaigns from " + UrlAds.apiAds + ", style " + style[0]);

        // Each listener fires only when the call cannot place its ad, and prints the style it was
        // handed.
        ads.loadBanner(activity, s -> System.out.println("  no banner, style " + s));
        show(activity, "loadBanner");
        ads.loadNative(activity, s -> System.out.println("  no native, style " + s));
        show(activity, "loadNative");
        ads.loadNativesMore(activity, s -> System.out.println("  no native, style " + s));
        show(activity, "loadNativesMore");
        ads.loadNativesBanner(activity, s -> System.out.println("  no native banner, style " + s));
        show(activity, "loadNativesBanner");
        ads.loadFloating(activity);
        show(activity, "loadFloating");
        ads.loadHorizontalAds(activity);
        show(activity, "loadHorizontalAds");

        ads.showFullScreen(s -> System.out.println("  closed, style " + s));
        dialog("showFullScreen");
        ads.showFullScreenMore(s -> System.out.println("  closed, style " + s));
        dialog("showFullScreenMore");
        ads.showStoreAds(s -> System.out.println("  closed, style " + s));
        dialog("showStoreAds");
        ads.showDialogExit(Color.BLUE);
        dialog("showDialogExit");
        Rate.Show(activity, Color.BLUE);
        dialog("Rate.Show");
        // The other singleton of the library, used for the more-apps and exit dialogs.
        IxvoRio kz = IxvoRio.getInstance(activity);
        kz.showMoreApp();
        dialog("IxvoRio.showMoreApp");
        kz.showExit();
        dialog("IxvoRio.showExit");
        // Cutting the active network makes the second showMoreApp take its offline path, a toast
        // instead of a dialog.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        kz.showMoreApp();
        System.out.println("IxvoRio.showMoreApp offline: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        server.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only visible containers with children are printed. Every container is then emptied, so the
     * next call's output does not include views from earlier calls.
     */
    private static void show(Activity activity, String call) {
        idle();
        System.out.println(call + ":");
        for (int id : CONTAINERS) {
            ViewGroup container = activity.findViewById(id);
            if (container.getVisibility() == View.VISIBLE && container.getChildCount() > 0) {
                System.out.println("  " + activity.getResources().getResourceEntryName(id) + ":");
                print(container, "    ");
            }
            container.removeAllViews();
        }
    }

    /**
     * The latest dialog may be one dismissed after an earlier call, so a dialog that is not
     * showing counts as none. Dismissing and idling afterwards keeps it from being reported again.
     */
    private static void dialog(String call) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println(call + ": no dialog");
            return;
        }
        System.out.println(call + ": " + dialog.getClass().getSimpleName());
        print((ViewGroup) dialog.getWindow().getDecorView(), "    ");
        dialog.dismiss();
        idle();
    }

    /**
     * Hidden and empty text views print nothing. Lists and sliders are summarized by their
     * adapter's count and not descended. They must be tested before the plain ViewGroup branch,
     * since both are view groups.
     */
    private static void print(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getVisibility() == View.GONE) {
                continue;
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
            } else if (v instanceof RecyclerView) {
                System.out.println(indent + "list of " + ((RecyclerView) v).getAdapter().getItemCount() + " campaigns");
            } else if (v instanceof ViewPager) {
                System.out.println(indent + "slider of " + ((ViewPager) v).getAdapter().getCount() + " campaigns");
            } else if (v instanceof ViewGroup) {
                print((ViewGroup) v, indent);
            }
        }
    }
}
