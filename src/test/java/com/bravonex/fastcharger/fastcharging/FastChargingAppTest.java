/*
 * Robolectric tests that drive the app through its real entry points: starting the launcher and
 * service, sending sticky battery readings and plug or screen actions, and firing the alarms
 * AlarmUtils scheduled. Each test then checks preferences, notifications, alarms and the app's
 * rebroadcasts. setUp installs four packages, locks one and records every rebroadcast in got. Most
 * tests call start() first so BatteryStatusReceiver is registered. The helpers idle the main
 * looper after each broadcast or alarm, so receivers have run before the asserts.
 */
package com.bravonex.fastcharger.fastcharging;

import static android.content.Intent.*;
import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.bravonex.fastcharger.fastcharging.BoostSpeed.TaskListBoostOne;
import com.bravonex.fastcharger.fastcharging.activity.ChargeOptimize;
import com.bravonex.fastcharger.fastcharging.battery.*;
import com.bravonex.fastcharger.fastcharging.model.TaskInfo;
import com.bravonex.fastcharger.fastcharging.receiver.BatteryStatusReceiver;
import com.bravonex.fastcharger.fastcharging.service.BatteryService;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FastChargingAppTest {
  /**
   * The plug values that select the AC and the USB charge rate.
   */
  private static final int AC = BATTERY_PLUGGED_AC, USB = BATTERY_PLUGGED_USB;
  /**
   * The boolean extra keys AlarmUtils puts on each alarm. mins and fire find an alarm by these
   * keys.
   */
  private static final String FULL = "action_check_battery_full", DEVICE = "action_check_devic_status",
      MODE = "action_check_battery_mode", REPEAT = "action_repeat_service";
  private final Application app = RuntimeEnvironment.getApplication();
  private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
  private final NotificationManager nm = app.getSystemService(NotificationManager.class);
  private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
  private final ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
  private final ActivityManager am = app.getSystemService(ActivityManager.class);
  /**
   * Each rebroadcast is stored as "word level minutes", or just the word when no BatteryInfo is
   * attached.
   */
  private final List<String> got = new ArrayList<>();

  @Before
  public void setUp() {
    // Only com.user is expected to pass the boost's filters: com.system carries FLAG_SYSTEM,
    // com.locked is locked below, and com.plain has no services. The last two tests check this.
    install("com.user", 0, true);
    install("com.system", ApplicationInfo.FLAG_SYSTEM, true);
    install("com.locked", 0, true);
    install("com.plain", 0, false); // no services
    lock("com.locked");
    IntentFilter f = new IntentFilter("ACTION_BATTERY_CHANGED_SEND_FAST_CHARGE");
    f.addAction("ACTION_BATTERY_CONNECT_FAST_CHARGE");
    f.addAction("ACTION_BATTERY_DISCONECT_FAST_CHARGE");
    app.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent i) {
        BatteryInfo b = (BatteryInfo) i.getSerializableExtra("battery_info_key");
        // Takes the third '_'-separated word of the action: CHANGED, CONNECT or DISCONECT. Hours
        // and minutes are folded into total minutes, so 0 h 55 min gives 55.
        got.add(i.getAction().split("_")[2] + (b == null ? "" : " " + b.level + " " + (b.hourleft * 60 + b.minleft)));
      }
    }, f);
  }

  @Test
  public void launcherStartsServiceWatchingBattery() {
    ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // the boost is tested below
    Robolectric.buildActivity(ChargeOptimize.class).setup();
    // Builds the service from the intent the launcher started, as the platform would.
    var service = Robolectric.buildService(BatteryService.class, shadowOf(app).getNextStartedService());
    // startForeground used NotificationBattery's id 1.
    assertEquals(1, shadowOf(service.create().startCommand(0, 1).get()).getLastForegroundNotificationId());
    Intent changed = new Intent(ACTION_BATTERY_CHANGED);
    assertTrue(shadowOf(app).getReceiversForIntent(changed).get(0) instanceof BatteryStatusReceiver);
    // onCreate set the device check 5 minutes ahead (300000 ms), and onStartCommand set the
    // restart 15 minutes ahead (900000 ms).
    assertEquals("5 15", mins(DEVICE) + " " + mins(REPEAT));
    fire(REPEAT);
    // Firing the restart alarm starts the service again.
    assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    // The wake lock taken while the alarm was handled must be released by the time the looper is
    // idle.
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    service.destroy();
    // onDestroy unregistered the receiver.
    assertTrue(shadowOf(app).getReceiversForIntent(changed).isEmpty());
  }

  @Test
  public void readingIsEstimatedShownAndRebroadcast() {
    start();
    battery(45, AC);
    // On AC, (100 - 45) * 1 gives 55 minutes to full.
    assertEquals("Battery 45% | 30.5°C · 0:55 to full", note(1));
    battery(40, BATTERY_PLUGGED_WIRELESS); // any plug but AC: the USB rate
    battery(40, 0);
    // Wireless gave (100 - 40) * 2 = 120 minutes to full. Unplugged gives 40 * 6 = 240 minutes,
    // shown as 4:00 left.
    assertEquals("Battery 40% | 30.5°C · 4:00 left", note(1));
    // Asks the receiver to resend the latest reading, which is why the last entry appears twice.
    send("ACTION_BATTERY_NEED_UPDATE_FAST_CHARGE");
    assertEquals("[CHANGED 45 55, CHANGED 40 120, CHANGED 40 240, CHANGED 40 240]", got.toString());
  }

  @Test
  public void connectStartsSession() {
    start();
    battery(50, USB);
    // Stale session values that a connect must reset to 0.
    put("time", 5);
    put("time_out", 7);
    send(ACTION_POWER_CONNECTED);
    assertEquals("[CHANGED 50 100, CONNECT]", got.toString());
    // 2 is USB's plug value, and level_in is the level at plug-in.
    assertEquals("2 0 0 50", p("charge_type", "time", "time_out", "level_in"));
    // time_in must be now, within 9 s.
    assertTrue(ago(0) - l("time_in") < 9000);
    assertEquals(ChargeOptimize.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // The connect also scheduled the full check 5 minutes ahead.
    assertEquals(5, mins(FULL));
    battery(100, USB);
    send(ACTION_POWER_CONNECTED);
    // At 100% a connect does not open the launcher.
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void unplugBelowFullCountsNormal() {
    start();
    power.setIsInteractive(false);
    battery(20, 0);
    send(ACTION_POWER_DISCONNECTED);
    // With the screen off, an unplug at 20% schedules no mode check.
    assertEquals(-1, mins(MODE));
    battery(21, 0);
    send(ACTION_POWER_DISCONNECTED);
    // At 21% the same unplug schedules the check 15 minutes ahead.
    assertEquals(15, mins(MODE));
    power.setIsInteractive(true);
    battery(50, 0);
    pref.edit().putBoolean("charge_status", true).apply();
    // Sets up a one-minute charging session that ended below full.
    put("time_in", ago(60000));
    send(ACTION_POWER_DISCONNECTED);
    assertEquals("DISCONECT", got.get(got.size() - 1));
    // All three unplugs below full counted as normal. charge_status is cleared, and level_out is
    // the level at unplug.
    assertEquals("false 3 50", p("charge_status", "charge_normal", "level_out"));
    // time_out holds the session length, at least the minute since time_in.
    assertTrue(l("time_out") >= 60000);
    // With the screen on, the mode check comes 5 minutes ahead.
    assertEquals(5, mins(MODE));
  }

  @Test
  public void unplugAtFullCountsOverchargedOrHealthy() {
    start();
    // A stale full notice that the unplug must clear.
    nm.notify(6, new Notification());
    battery(99, AC);
    // time is set only once the level reaches 100.
    assertEquals(0, l("time"));
    battery(100, AC);
    assertTrue(l("time") > 0);
    // A fixed full time lets charge_full's formatted text be checked. The next reading at 100
    // keeps it instead of overwriting it.
    put("time", 1234);
    battery(100, AC);
    put("time_in", ago(1000000));
    send(ACTION_POWER_DISCONNECTED);
    assertNull(note(6));
    assertEquals(new SimpleDateFormat("HH:mm, d MMM yyyy").format(1234), p("charge_full"));
    put("time_in", ago(800000));
    send(ACTION_POWER_DISCONNECTED);
    put("time", 0); // full never reported
    put("time_in", ago(1000000));
    send(ACTION_POWER_DISCONNECTED);
    // Three unplugs at 100%, after about 16.7, 13.3 and 16.7 minutes plugged, with the last one
    // never reported full. Together they count one overcharged, two healthy and none normal.
    assertEquals("1 2 null", p("charge_over", "charge_healthy", "charge_normal"));
  }

  @Test
  public void historyIsBounded() {
    start();
    // 100 stored entries, the cap.
    pref.edit().putString(HistoryPref.KEY_LEVELS, "0:1" + ";0:1".repeat(99)).apply();
    battery(45, AC);
    send(ACTION_SCREEN_ON);
    // Both the reading and the screen-on add an entry, so the two oldest are dropped, leaving 98
    // ones and then 45 twice.
    assertEquals("1;".repeat(98) + "45;45", p(HistoryPref.KEY_LEVELS).replaceAll("\\d+:", ""));
  }

  @Test
  public void formatsDurations() {
    // 125 minutes is 2 h 5 min. Minutes are padded here, hours are not.
    assertEquals("2:05", BatteryStatusReceiver.formatHoursAndMinutes(125));
    BatteryStatusReceiver r = new BatteryStatusReceiver();
    // 3723000 ms is 1 h 2 min 3 s, and the seconds are dropped.
    assertEquals("01:02", r.formatHourMinutune(3723000));
    // 45000000 ms is 12 h 30 min.
    assertEquals("12:30", r.formatHourMinutune(45000000));
    // Anything under a minute shows 00:00.
    assertEquals("00:00", r.formatHourMinutune(59000));
  }

  @Test
  public void fullCheckNotifiesWhenFull() {
    start();
    battery(90, AC);
    send(ACTION_POWER_CONNECTED);
    fire(FULL);
    // At 90% the check posts nothing.
    assertNull(note(6));
    battery(100, AC);
    fire(FULL);
    assertTrue(note(6).startsWith("Battery full | "));
    // At 100% it posts the full notice and schedules itself again 5 minutes on.
    assertEquals(5, mins(FULL));
  }

  @Test
  public void deviceCheckWarnsWhenLow() {
    start();
    power.setIsInteractive(false);
    battery(10, 0);
    fire(DEVICE);
    // With the screen off there is no warning at 10%, and the next check comes in 5 minutes.
    assertEquals("null 5", note(7) + " " + mins(DEVICE));
    power.setIsInteractive(true);
    battery(31, 0);
    fire(DEVICE);
    // With the screen on, 31% gives no warning, and the next check comes in 15 minutes.
    assertEquals("null 15", note(7) + " " + mins(DEVICE));
    battery(30, 0);
    fire(DEVICE);
    // 30% warns when the screen is on.
    assertEquals("Low battery | Battery at 30%, plug in the charger", note(7));
    nm.cancel(7);
    battery(10, 0);
    fire(DEVICE);
    assertNull(note(7)); // once an hour
    // Moves the last low notice (kind 0) just past an hour back, so the throttle lets the next one
    // through.
    put("last_doing_0", ago(3600001));
    fire(DEVICE);
    assertNotNull(note(7));
  }

  @Test
  public void doNotDisturbStopsChecks() {
    start();
    battery(100, AC);
    send(ACTION_POWER_CONNECTED);
    nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
    fire(FULL);
    battery(10, 0);
    fire(DEVICE);
    // A NONE filter makes checkDNDDoing false. Neither check posts anything, and neither
    // reschedules itself after firing.
    assertEquals("null null []", note(6) + " " + note(7) + " " + alarms.getScheduledAlarms());
  }

  @Test
  public void optimizeKillsListedAppsWhileProgressFills() throws Exception {
    Activity a = Robolectric.buildActivity(ChargeOptimize.class).setup().get();
    TextView title = a.findViewById(R.id.tvTitle);
    Object bar = a.findViewById(R.id.progressBar);
    boolean scanned = false;
    // Polls up to 1500 times, 20 ms apart, while the boost's background work and main-thread
    // updates run.
    for (int i = 0; i < 1500 && !title.getText().toString().endsWith("optimized"); i++) { // up to 30 s
      idle();
      // Records that the scanning title was seen while the bar had already moved past 0.
      scanned |= title.getText().toString().equals("Scanning:Optimize CPU, GPU, RAM") && !field(bar, "mProgress").equals(0);
      Thread.sleep(20);
    }
    // The run ends with the count of listed apps and a full bar.
    assertEquals("true 1 apps optimized 100", scanned + " " + title.getText() + " " + field(bar, "mProgress"));
    // Only com.user's background processes were stopped.
    assertEquals("com.user", shadowOf(am).getBackgroundPackage());
  }

  @Test
  public void processesAndServicesListUserApps() throws Exception {
    var processes = new ArrayList<RunningAppProcessInfo>();
    var services = new ArrayList<RunningServiceInfo>();
    for (String p : new String[] {"com.gone", "com.user", "com.system", "com.locked", app.getPackageName(), "com.plain"}) {
      var process = new RunningAppProcessInfo(); // in the foreground
      process.processName = p;
      processes.add(process);
      var service = new RunningServiceInfo();
      service.service = new ComponentName(p, "S");
      services.add(service);
    }
    // com.plain's process is only visible, and its running service is removed.
    processes.get(5).importance = RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    services.remove(5);
    shadowOf(am).setProcesses(processes);
    shadowOf(am).setServices(services);
    var found = new ArrayList<TaskInfo>();
    var lister = new TaskListBoostOne(app, null);
    lister.getTaskBelow21(0, am.getRunningAppProcesses(), am, found);
    lock("com.locked", app.getPackageName()); // this app's lock must not check the listed app
    lister.getTask2226(0, am, found);
    // Both listing paths added com.user once each.
    assertEquals(2, found.size());
    for (TaskInfo t : found) {
      assertEquals("com.user", t.getAppInfo().packageName);
      // Listed apps start unchecked.
      assertEquals(false, field(t, "mChceked"));
    }
  }

  private static void start() {
    // Creating the service without starting it registers the receiver and the device check, but
    // not the restart alarm.
    Robolectric.buildService(BatteryService.class).create();
  }

  /** Unplugged discharges; plugged charges, full at 100. */
  private void battery(int level, int plugged) {
    int status = plugged == 0 ? BATTERY_STATUS_DISCHARGING : level == 100 ? BATTERY_STATUS_FULL : BATTERY_STATUS_CHARGING;
    Intent b = new Intent(ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
        .putExtra("status", status).putExtra("plugged", plugged).putExtra("temperature", 305);
    // Sticky, so Utils' null-receiver reads see this reading too.
    app.sendStickyBroadcast(b);
    idle();
    b.setAction(ACTION_BATTERY_CHANGED); // Robolectric delivers the stored sticky itself; the app renames it
  }

  private void send(String action) {
    app.sendBroadcast(new Intent(action));
    idle();
  }

  private static void idle() {
    // Runs the pending main-looper work, so receivers have handled the broadcast before the
    // asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static long ago(long ms) {
    return System.currentTimeMillis() - ms;
  }

  private long l(String key) {
    return pref.getLong(key, 0);
  }

  private void put(String key, long value) {
    pref.edit().putLong(key, value).apply();
  }

  private String p(String... keys) {
    String s = "";
    for (String k : keys) s += " " + pref.getAll().get(k);
    return s.trim();
  }

  private ShadowAlarmManager.ScheduledAlarm alarm(String key) {
    for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
      // Matches an alarm by the boolean extra on its PendingIntent. Returns null when no such
      // alarm is scheduled.
      if (shadowOf(a.operation).getSavedIntent().getBooleanExtra(key, false)) return a;
    }
    return null;
  }

  /** Minutes to key's alarm, -1: none. */
  private long mins(String key) {
    ShadowAlarmManager.ScheduledAlarm a = alarm(key);
    // Adds 30 s of slack before flooring to minutes. A 5-minute alarm set 2 s ago gives (298000 +
    // 30000) / 60000 = 5.
    return a == null ? -1 : (a.triggerAtTime - ago(30000)) / 60000;
  }

  private void fire(String key) {
    // Firing removes the alarm, so a later mins call sees only an alarm the app scheduled again.
    alarms.fireAlarm(alarm(key));
    idle();
  }

  private String note(int id) {
    Notification n = shadowOf(nm).getNotification(id);
    // Joins title and text with " | ", or returns null when nothing is posted under that id.
    return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
  }

  private void install(String pkg, int flags, boolean withService) {
    PackageInfo p = new PackageInfo();
    p.packageName = pkg;
    p.applicationInfo = new ApplicationInfo();
    // The process name equals the package name, so running-process lists map back to this app.
    p.applicationInfo.packageName = p.applicationInfo.processName = pkg;
    p.applicationInfo.flags = flags;
    p.services = withService ? new ServiceInfo[] {new ServiceInfo()} : null;
    shadowOf(app.getPackageManager()).installPackage(p);
  }

  private void lock(String... packages) {
    // Replaces the whole locked set.
    pref.edit().putStringSet("locked_apps", new HashSet<>(Arrays.asList(packages))).apply();
  }

  private static Object field(Object o, String name) throws Exception {
    var f = o.getClass().getDeclaredField(name);
    // Reads private fields such as mProgress and mChceked.
    f.setAccessible(true);
    return f.get(o);
  }
}
