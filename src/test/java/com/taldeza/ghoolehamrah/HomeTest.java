/*
 * Drives the app through Robolectric using the test application's own default preferences,
 * notification manager and package manager. A few helpers steer each case. main seeds the launch
 * counter and starts a new MainActivity, destroying the previous one first. at moves the default
 * time zone so the local clock reads a chosen hour. post runs HourlyNotificationService once and
 * reads back notification 1000. dayIndex works out the expected message number on its own, so the
 * assertions do not take it from the app. main, launcherShowsSplashThenHome and tearDown share the
 * one controller field, and tearDown also restores the time zone saved at class load.
 */
package com.taldeza.ghoolehamrah;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldeza.ghoolehamrah.services.HourlyNotificationService;
import com.taldeza.ghoolehamrah.services.NotificationDismissedReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What starts on the home screen or runs beside it: start, daily message, screenshot,
 * introduction, rate, about, daily notification and Persian resources, then their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Captured when the class loads, before any test calls at, so tearDown can put back the zone
     * the run started with.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the default preferences the tests seed before starting the activity or the
     * service, so both read what is written here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Holds only the latest MainActivity. main replaces it and tearDown destroys it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // MainActivity keeps its page in a static name that only onDestroy resets.
        if (controller != null) controller.destroy();
        // at changes a process-wide default, so it must be restored after every test.
        TimeZone.setDefault(ZONE);
    }

    /** Starts MainActivity as its launch number launch. */
    private MainActivity main(int launch) {
        // Destroys the previous activity first, so its page name does not carry over into the new
        // one.
        if (controller != null) controller.destroy();
        // Stores one less than the requested launch. For example, main(4) seeds 3 and expects the
        // fourth launch's rate dialog, and main(1) seeds 0 for the first launch.
        prefs.edit().putInt("LaunchCount", launch - 1).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains work queued on the main looper during setup before the caller inspects the
        // screen.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Sets the default time zone so that the local hour is hour on today's UTC date. */
    private static void at(int hour) {
        // The current UTC hour, taken from a UTC calendar so it does not depend on the default
        // zone that at is about to change.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifts the zone by the difference in hours. For example, at 14:00 UTC, at(10) gives 10 -
        // 14 = -4, so the zone is GMT-04:00, whose clock reads 10 on the same date. The %+03d
        // format keeps the sign and pads to two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", hour - utc)));
    }

    /** The day's 1-based message index. */
    private static int dayIndex(int count) {
        Calendar calendar = Calendar.getInstance();
        // Day of the year modulo 30, read in the default zone that at has set.
        int index = calendar.get(Calendar.DAY_OF_YEAR) % 30;
        // Before 8 o'clock local time, the message still belongs to the previous day.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 8) index--;
        // Wraps 0 or below to count. For example, on day 61 at 7 o'clock: 61 % 30 = 1, minus 1
        // gives 0, so the result is count, the last message.
        return index <= 0 ? index + count : index;
    }

    private Notification post(int hour, Intent intent) {
        at(hour);
        // Clearing first means a null from getNotification shows that this run posted nothing,
        // rather than reflecting a notification left over from an earlier run.
        notifications.cancelAll();
        // A null intent runs the service without an alarm's intent. startCommand(0, 1) delivers a
        // single start.
        Robolectric.buildService(HourlyNotificationService.class, intent).create().startCommand(0, 1);
        // Reads the notification posted under id 1000, or null if there is none.
        return shadowOf(notifications).getNotification(1000);
    }

    private static boolean shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A page counts as shown only when its fragment exists, is attached and is not hidden, so
        // a hidden page still held by the manager reads as not shown.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.farsitel.bazaar";
        // Registers a package under the store's name with the shadow package manager, so
        // Utilities.checkAppInstallation finds it afterwards.
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    @Test
    public void launcherShowsSplashThenHome() {
        // A later launch: the first one covers home with the introduction.
        prefs.edit().putInt("LaunchCount", 1).commit();
        // The manifest's launcher entry must resolve to the splash screen, not MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(R.id.logo));
        // Moves the clock past the splash's 2000 ms delay, so the animation and the hand-over have
        // both run.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has handed over.
        assertTrue(splash.isFinishing());

        // Home is built from the exact intent the splash sent, as the system would start it.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        MainActivity home = controller.get();
        Fragment wall = home.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(wall instanceof WallPaintingsFragment && shown(home, "home"));
        // The home fragment's view must sit directly inside fragment_holder.
        assertSame(home.findViewById(R.id.fragment_holder), wall.getView().getParent());
    }

    @Test
    public void characterShowsTheDaysMessages() {
        // Launch 2 keeps the introduction from covering home.
        MainActivity activity = main(2);
        activity.findViewById(R.id.menu_ghool).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] first = activity.getResources().getStringArray(R.array.ghool_message_1);
        String[] second = activity.getResources().getStringArray(R.array.ghool_message_2);
        // Both arrays are read at the same index, with the wrap worked out from the second array's
        // length.
        int index = dayIndex(second.length);
        assertEquals(first[index - 1], text(dialog, R.id.text_message_1));
        assertEquals(second[index - 1], text(dialog, R.id.text_message_2));
        dialog.findViewById(R.id.button_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void screenshotIsSavedAndOpened() throws Exception {
        MainActivity activity = main(2);
        // The directory is created ahead of time because the test lists it afterwards and expects
        // exactly one file there.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        View flash = activity.findViewById(R.id.frame_capture);
        // There is no background before the tap, so the colour read later must come from the
        // flash.
        assertNull(flash.getBackground());
        activity.findViewById(R.id.menu_screenshot).performClick();
        assertEquals(activity.getString(R.string.saving_screenshot), ShadowToast.getTextOfLatestToast());
        // LEGACY graphics end an animator on its first frame, so the flash is seen by the clear
        // colour it starts and ends with.
        idle(100);
        assertEquals(0x00FFFFFF, ((ColorDrawable) flash.getBackground()).getColor());

        File[] files = pictures.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        // In a PNG file, bytes 1 to 3 are the ASCII letters PNG, so this checks the content and
        // not just the file name.
        assertEquals("PNG", new String(Files.readAllBytes(files[0].toPath()), 1, 3, "US-ASCII"));
        Intent view = null;
        // Polls up to 200 times, 50 ms apart, which is about 10 s of real time. The view intent
        // arrives only after work that an idle looper alone does not finish, so each round sleeps
        // and then drains the looper.
        for (int i = 0; i < 200 && (view = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The viewer is given the saved file's own file URI.
        assertEquals(Uri.fromFile(files[0]), view.getData());
    }

    // LEGACY graphics: the circular reveal ends there.
    @Test
    public void introductionOnFirstLaunchAndOnHelp() {
        MainActivity activity = main(1);
        // On launch 1 the introduction page is shown over home.
        assertTrue(shown(activity, "introduce_ghool"));
        View intro = activity.getSupportFragmentManager().findFragmentByTag("introduce_ghool").getView();
        TextView message = intro.findViewById(R.id.message);
        View ok = intro.findViewById(R.id.ok_button);
        Set<String> texts = new LinkedHashSet<>();
        // Samples the text every 500 ms of clock, up to 80 times (40 s), until OK becomes visible.
        // The set keeps each distinct text once, in order.
        for (int i = 0; i < 80 && ok.getVisibility() != View.VISIBLE; i++) {
            idle(500);
            texts.add(message.getText().toString());
        }
        // The four timed texts (the clock may pass the empty start before the first look); OK
        // comes with the last one.
        texts.remove("");
        assertEquals(4, texts.size());
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        // OK hands back to home and hides the introduction.
        assertTrue(shown(activity, "home"));
        assertFalse(shown(activity, "introduce_ghool"));

        // The message and OK views found at the start are read again here. So the test expects
        // Help to reset the same introduction views, not replace them.
        activity.findViewById(R.id.menu_help).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, "introduce_ghool"));
        assertEquals("", message.getText().toString());
        assertEquals(View.INVISIBLE, ok.getVisibility());
    }

    @Test
    public void rateDialogOnTheFourthLaunch() {
        installStore();
        // installStore runs first, so the like button has a store page to open.
        MainActivity activity = main(4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_like).performClick();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Like opens the store's details page with ACTION_EDIT and shows both toasts.
        assertEquals(Intent.ACTION_EDIT, page.getAction());
        assertEquals("bazaar://details?id=com.ghoolehamrah", page.getDataString());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.help_us_improve_our_app)));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.thank_you)));

        // A new launch 4 to test the other button. main destroys the previous activity first.
        activity = main(4);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_dislike).performClick();
        assertFalse(dialog.isShowing());
        // Dislike closes the dialog and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutFromTheMenu() {
        MainActivity activity = main(2);
        activity.findViewById(R.id.menu_action_bar).performClick();
        // The menu button opens a popup whose content is a ListView. Item 0 leads to the About
        // page.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        items.performItemClick(null, 0, 0);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The about text carries the build's version name, expected here to be 1.2.0.
        assertTrue(((TextView) us.findViewById(R.id.text_about)).getText().toString().contains("1.2.0"));
        us.findViewById(R.id.button_market).performClick();
        // This tap comes before installStore, so checkAppInstallation is false and no activity
        // starts.
        assertNull(shadowOf(us).getNextStartedActivity());
        installStore();
        us.findViewById(R.id.button_market).performClick();
        Intent page = shadowOf(us).getNextStartedActivity();
        // The About page uses ACTION_VIEW, where the rate dialog uses ACTION_EDIT, but the URI is
        // the same.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("bazaar://details?id=com.ghoolehamrah", page.getDataString());
        us.findViewById(R.id.menu_back).performClick();
        assertTrue(us.isFinishing());
    }

    @Test
    public void dailyNotification() throws Exception {
        // 10 o'clock local is past the 8 o'clock boundary, so dayIndex does not step back a day.
        at(10);
        // The broadcast reaches the receiver with the sender's context, and Robolectric keeps an
        // alarm manager per context.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) main(2).getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm repeats every 24 hours and wakes the device.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The alarm's PendingIntent starts the service directly. Its saved intent is then reused
        // so the service runs just as the alarm would run it.
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(HourlyNotificationService.class.getName(), start.getComponent().getClassName());

        Notification notification = post(10, start);
        String[] messages = app.getResources().getStringArray(R.array.ghool_message_2);
        assertEquals(messages[dayIndex(messages.length) - 1],
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The flag is removed first so that only the delete intent's broadcast can have set it.
        prefs.edit().remove("ghool_message_hour_8").commit();
        notification.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("ghool_message_hour_8", false));
        // Tapping the notification opens the app through the splash screen.
        notification.contentIntent.send();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming home is expected to clear notification 1000.
        controller.pause().resume();
        assertNull(shadowOf(notifications).getNotification(1000));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void persianResourcesOnAnEnglishDevice() {
        // The en-rUS qualifier makes the device's locale English.
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        android.content.ContextWrapper[] users = {main(2),
                Robolectric.buildService(HourlyNotificationService.class).create().get()};
        // Both an activity and the service must sit on the app's ContextWrapper, and both resolve
        // resources in Persian.
        for (android.content.ContextWrapper user : users) {
            assertTrue(user.getBaseContext() instanceof com.taldeza.ghoolehamrah.utilities.ContextWrapper);
            assertEquals("fa", user.getResources().getConfiguration().getLocales().get(0).getLanguage());
        }
    }

    // onPageSelected: same page; the Back rule
    @Test
    public void pageSelectionAndBack() {
        MainActivity activity = main(2);
        // Selecting the page already shown keeps it. An unknown tag hides home, and selecting home
        // again brings it back.
        activity.onPageSelected("home");
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, "home"));
        activity.onPageSelected("nowhere");
        ShadowLooper.idleMainLooper();
        assertFalse(shown(activity, "home"));
        activity.onPageSelected("home");
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, "home"));

        activity.onPageSelected("add_painting");
        ShadowLooper.idleMainLooper();
        assertFalse(shown(activity, "home"));
        // From another page, Back returns to home instead of closing the activity.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, "home"));
        assertFalse(shown(activity, "add_painting"));
        assertFalse(activity.isFinishing());

        // On home, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // HourlyNotificationService's slots and new-day reset; the dismiss receiver's other ids
    @Test
    public void notificationSlotsAndNewDay() {
        // A first run at 8 posts, and one at 13 does not.
        assertNotNull(post(8, null));
        assertNull(post(13, null));
        at(14);
        // A dismiss broadcast for id 7 at 14 o'clock. After it, the test expects posts at 14, 22
        // and 23, but not at 21.
        app.sendBroadcast(new Intent(app, NotificationDismissedReceiver.class).putExtra("NotificationID", 7));
        ShadowLooper.idleMainLooper();
        int[] hours = {14, 21, 22, 23};
        boolean[] posts = {true, false, true, true};
        for (int i = 0; i < hours.length; i++) {
            assertEquals("hour " + hours[i], posts[i], post(hours[i], null) != null);
        }
        // Moving the stored day back one makes the service treat the next run as a new day, so 13
        // and 23 post again.
        prefs.edit().putInt("ghool_message_day", prefs.getInt("ghool_message_day", 0) - 1).commit();
        assertNotNull(post(13, null));
        assertNotNull(post(23, null));
    }

    // The daily message index at the first launch
    @Test
    public void firstLaunchShowsTheFirstMessages() {
        // A time whose own day index is not 1.
        at(Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_YEAR) % 30 == 1 ? 7 : 12);
        // On a day whose remainder is 1, choosing 7 o'clock puts the clock before 8, which drops
        // dayIndex to 0 and wraps it to the last message.
        MainActivity activity = main(1);
        activity.findViewById(R.id.menu_ghool).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String[] second = activity.getResources().getStringArray(R.array.ghool_message_2);
        // A first launch shows entry 0 of both arrays, whatever the date.
        assertEquals(activity.getResources().getStringArray(R.array.ghool_message_1)[0],
                text(dialog, R.id.text_message_1));
        assertEquals(second[0], text(dialog, R.id.text_message_2));
        // The notification posted at the current hour carries the same first message.
        assertEquals(second[0], post(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), null)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
