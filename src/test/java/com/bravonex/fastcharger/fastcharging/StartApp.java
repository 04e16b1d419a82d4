/*
 * Starts the app under Robolectric with a battery state set from system properties, then runs the
 * launcher activity and the service it started, and prints what the user would see. A sticky
 * battery broadcast is sent first, and a receiver is registered to catch the reading the app sends
 * back. The launcher activity is set up, and the service it queued is created and started by hand.
 * The main looper is then pumped until the title shows its finished text. Last, it prints the view
 * tree, every posted notification and the rebroadcast reading.
 */
package com.bravonex.fastcharger.fastcharging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravonex.fastcharger.fastcharging.battery.BatteryInfo;
import com.bravonex.fastcharger.fastcharging.service.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the battery state from -Dlevel, -Dplugged, -Dstatus,
 * then the launcher activity, run to its end. Prints the screen, the battery notification and the
 * reading the app rebroadcasts. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.getInteger falls back to level 45, plugged 1 and status 2 when -Dlevel,
        // -Dplugged or -Dstatus is absent. Scale is fixed at 100, so the level reads directly as a
        // percent.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", Integer.getInteger("level", 45)).putExtra("scale", 100)
                .putExtra("plugged", Integer.getInteger("plugged", 1)).putExtra("status", Integer.getInteger("status", 2))
                .putExtra("temperature", 305).putExtra("voltage", 4100).putExtra("technology", "Li-ion");
        // Sent as sticky so that a receiver registered later for ACTION_BATTERY_CHANGED still gets
        // this intent at once, even though it was sent before the app started.
        app.sendStickyBroadcast(battery);
        // One-element array so the anonymous receiver can hand its value back to this method.
        final BatteryInfo[] reading = new BatteryInfo[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps only the latest BatteryInfo the app rebroadcast; each later broadcast
                // overwrites the earlier one.
                reading[0] = (BatteryInfo) intent.getSerializableExtra("battery_info_key");
            }
        }, new IntentFilter("ACTION_BATTERY_CHANGED_SEND_FAST_CHARGE"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, which is where the service
        // start gets queued.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Takes the service the activity asked to start during setup; Robolectric records the
        // request but does not run the service itself.
        Intent service = shadowOf(app).getNextStartedService();
        // Flags 0 and start id 1 stand in for the system's first start command.
        Robolectric.buildService(BatteryService.class, service).create().startCommand(0, 1);

        TextView title = activity.findViewById(R.id.tvTitle);
        // Formats the finished message with a count of 0 and drops its first character, so the
        // loop below waits for the rest of that message as a suffix of the title.
        String done = app.getString(R.string.optimized_apps, 0).substring(1);
        // Waits at most 30 s, pumping the main looper every 50 ms; on timeout it goes on and
        // prints whatever state was reached.
        long end = System.currentTimeMillis() + 30000;
        while (!title.getText().toString().endsWith(done) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Started " + launcher.getSimpleName() + ", service " + service.getComponent().getShortClassName());
        System.out.println("Screen:");
        print((ViewGroup) activity.getWindow().getDecorView(), "  ");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        BatteryInfo r = reading[0];
        System.out.println("Rebroadcast reading: level " + r.level + "/" + r.scale + ", status " + r.status
                + ", plugged " + r.plugged + ", " + r.temperature / 10f + " C, " + r.voltage + " mV, " + r.technology
                + ", time " + r.hourleft + " h " + r.minleft + " min");
    }

    /**
     * Flattens the tree: text views print their text, and views from the app's own packages print
     * their class name without being descended. Other groups are walked at the same indent, and
     * all remaining views are skipped.
     */
    private static void print(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) {
                System.out.println(indent + "text: " + ((TextView) v).getText());
            } else if (v.getClass().getPackage().getName().startsWith("com.bravonex")) {
                System.out.println(indent + v.getClass().getSimpleName());
            } else if (v instanceof ViewGroup) {
                print((ViewGroup) v, indent);
            }
        }
    }
}
