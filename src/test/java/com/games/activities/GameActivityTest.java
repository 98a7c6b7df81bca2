/*
 * Robolectric tests that call GameHelper and FIRDatabaseHelper as the native game would, on a
 * started GameActivity, and check what follows. Shadows record started intents, alarms,
 * notifications and toasts, while the SDK classes and the native-side shadows write log lines
 * under fixed tags that the tests read back. setUp also drains the main looper, so work queued
 * during startup, such as config delivery, has run before each test.
 */
package com.games.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.games.helper.fir.FIRDatabaseHelper;
import com.games.helper.game.GameHelper;
import com.music.shoot.crazy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The jobs, called as the native game calls them on the started GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Share text expected from shareApp and shareImg: this app's https store page.
     */
    private static final String PAGE = "https://play.google.com/store/apps/details?id=com.music.shoot.crazy";
    /**
     * Web prefixes expected when no app handles market links; details pages use http, the
     * developer page https.
     */
    private static final String WEB = "http://play.google.com/store/apps/details?id=";
    private static final String WEB_DEVELOPER = "https://play.google.com/store/apps/developer?id=";
    private GameActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // GameHelper captures the activity only once, so without this it would keep the first
        // test's activity.
        ReflectionHelpers.setStaticField(GameHelper.class, "mActivity", activity);
        // Makes decodeFile return null for data that is not an image, which
        // shareImgOfNonImageSharesNothing needs.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.database");
    }

    /**
     * Messages logged under NativeGame by the native-side shadows, oldest first. The log holds
     * everything since the test began, startup included, so tests clear it before counting.
     */
    private static List<String> nativeCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeGame")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void startSetsActivityAndDeliversConfig() {
        assertSame(activity, GameActivity.appActivity);
        assertEquals("Program", activity.getString(R.string.app_name));
        assertEquals(List.of("onConfigAds(market://developer?id=Program, 2,4,6, 3,6, 3, 30000, 2)"), nativeCalls());
    }

    @Test
    public void configMissingNumberForwardsNothing() throws Exception {
        File file = File.createTempFile("config", ".json");
        Files.writeString(file.toPath(), "{\"game_config\":{\"android\":{\"count_show_gift_day\":1,\"delta_time_show_gift\":\"30\"}}}");
        // The database file is read when the value is delivered, during the idle below; tearDown
        // removes the property.
        System.setProperty("firebase.database", file.getPath());
        ShadowLog.clear();
        FIRDatabaseHelper.getConfigAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), nativeCalls());
    }

    @Test
    public void configRequestedTwiceIsForwardedOnce() {
        ShadowLog.clear();
        FIRDatabaseHelper.getConfigAds();
        // Both requests are queued before the looper runs, yet only one onConfigAds may reach the
        // native side.
        FIRDatabaseHelper.getConfigAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, nativeCalls().size());
    }

    @Test
    public void sendSmsResultReachesNativeGameOrFailureToasts() {
        ShadowLog.clear();
        GameHelper.sendSms("5551234", "hello");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8002, started.requestCode);
        assertEquals(Intent.ACTION_SENDTO, started.intent.getAction());
        assertEquals("smsto:5551234", started.intent.getDataString());
        assertEquals("hello", started.intent.getStringExtra("sms_body"));
        // The result passes through GameActivity.onActivityResult into GameHelper.onAcResult; a
        // canceled SMS must still be reported as onSendSms(1).
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("onSendSms(1)"), nativeCalls());
        // GameHelper refuses a request code it did not start by returning false, which leaves the
        // result to the base class, and it sends nothing native.
        assertFalse(GameHelper.getInstance().onAcResult(1, Activity.RESULT_OK, null));
        assertEquals(1, nativeCalls().size());

        // No app can take the SMS intent now, so the helper must show a failure toast rather than
        // let the exception escape.
        onlyHandle();
        GameHelper.sendSms("5551234", "hello");
        assertEquals("Your sms has failed...", ShadowToast.getTextOfLatestToast());
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertView(String link) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    /**
     * Turns on Robolectric's activity check, so starting an intent that nothing resolves throws
     * ActivityNotFoundException. It then registers a VIEW handler for each given link only; with
     * no links, nothing resolves.
     */
    private void onlyHandle(String... links) {
        shadowOf(activity.getApplication()).checkActivities(true);
        for (String link : links) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), new ResolveInfo());
        }
    }

    private Intent sharedBy(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    /**
     * Calls each store helper once and checks the link it opened. The caller's handler setup
     * decides which prefix is expected, and rate uses this app's own package.
     */
    private void assertStorePages(String details, String developer) {
        GameHelper.gotoStore("com.other.game");
        assertView(details + "com.other.game");
        GameHelper.rate();
        assertView(details + "com.music.shoot.crazy");
        GameHelper.openNewGame("com.new.game");
        assertView(details + "com.new.game");
        GameHelper.openOtherVersion("com.old.game");
        assertView(details + "com.old.game");
        GameHelper.getInstance().openDeveloper("Dev");
        assertView(developer + "Dev");
    }

    @Test
    public void storePagesOpenMarketLinks() {
        assertStorePages("market://details?id=", "market://developer?id=");
    }

    @Test
    public void storePagesFallBackToWebPageOfSameId() {
        // Only the web pages resolve, so each market attempt fails and the helper must retry with
        // the web page for the same id.
        onlyHandle(WEB + "com.other.game", WEB + "com.music.shoot.crazy", WEB + "com.new.game", WEB + "com.old.game", WEB_DEVELOPER + "Dev");
        assertStorePages(WEB, WEB_DEVELOPER);
    }

    @Test
    public void openWebStartsViewOrIgnoresWithoutHandler() {
        GameHelper.openWeb("https://example.org/a");
        assertView("https://example.org/a");
        onlyHandle();
        GameHelper.openWeb("https://example.org/b");
        // Without a handler, openWeb starts nothing and does not throw.
        assertNull(nextStarted());
    }

    @Test
    public void callPhoneOpensDialer() {
        GameHelper.callPhone("5551234");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:5551234", intent.getDataString());
    }

    @Test
    public void shareAppAndLinkShareTextWithAppName() {
        GameHelper.shareApp();
        Intent shared = sharedBy(nextStarted());
        assertEquals("text/plain", shared.getType());
        assertEquals("Program", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));
        GameHelper.shareLinkApp("https://example.org/game");
        shared = sharedBy(nextStarted());
        assertEquals("https://example.org/game", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImgSharesSavedImage() {
        // A real PNG from the app's resources; the shared stream must be a file URI whose file
        // still decodes.
        GameHelper.shareImg("src/main/res/drawable/icon.png", "My score");
        Intent shared = sharedBy(nextStarted());
        assertEquals("image/*", shared.getType());
        assertEquals("My score", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        assertNotNull(BitmapFactory.decodeFile(stream.getPath()));
    }

    @Test
    public void shareImgOfNonImageSharesNothing() throws Exception {
        File text = File.createTempFile("score", ".png");
        Files.writeString(text.toPath(), "not an image");
        // Decoding fails because of the setting made in setUp, so no chooser may start.
        GameHelper.shareImg(text.getPath(), "My score");
        assertNull(nextStarted());
    }

    @Test
    public void addNotifySchedulesAlarmsThatPostNotifications() {
        long before = System.currentTimeMillis();
        GameHelper.addNotify(60000, "first");
        GameHelper.addNotify(120000, "second");
        long after = System.currentTimeMillis();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = List.copyOf(alarms.getScheduledAlarms());
        assertEquals(2, scheduled.size());
        for (int i = 0; i < 2; i++) {
            // Trigger time minus delay must fall within the calls. For example, addNotify(60000)
            // at t=1000 triggers at 61000, and 61000 - 60000 gives 1000, between before and after.
            // The second alarm subtracts 120000; this assumes scheduled alarms keep the order they
            // were set in.
            long due = scheduled.get(i).getTriggerAtMs() - 60000 * (i + 1);
            assertTrue(before <= due && due <= after);
            alarms.fireAlarm(scheduled.get(i));
        }
        // Fired alarms send broadcasts; idling lets NotifyReceiver.onReceive run and post the
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
        // A set ignores the order the notifications come back in; both are present because
        // setAlarm gave them distinct ids.
        Set<String> texts = new HashSet<>();
        for (Notification posted : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            assertEquals("Program", posted.extras.getString(Notification.EXTRA_TITLE));
            texts.add(posted.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(Set.of("first", "second"), texts);
    }

    @Test
    public void checkInstallFindsOnlyInstalledPackages() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.installed.game";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertTrue(GameHelper.checkInstallStep1("com.installed.game"));
        assertTrue(GameHelper.checkInstallStep2("com.installed.game"));
        assertFalse(GameHelper.checkInstallStep1("com.missing.game"));
    }

    @Test
    public void appEventNamesAreCleanedAndCut() {
        // forty has 40 characters, one of them a dot. Both inputs must log the same 39-character
        // name, so the dot becomes an underscore and the 40-character name loses its last
        // character.
        String forty = "a.b" + "c".repeat(37);
        GameHelper.sendCustomAppEventViaFB(forty);
        GameHelper.sendCustomAppEventViaFB(forty.substring(0, 39));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEventsLogger");
        assertEquals("logEvent a_b" + "c".repeat(36), logs.get(0).msg);
        assertEquals("logEvent a_b" + "c".repeat(36), logs.get(1).msg);
    }

    @Test
    public void analyticsAndTopicReachFirebase() {
        GameHelper.logFIREventSelectContent("skin", "red");
        GameHelper.logFIREventPurchaseRefund("USD", 1.5f, "order-1");
        GameHelper.logFIREventLevelUp(7, "hero");
        // The first argument is the value and the second the property name, as the expected line
        // tier=gold shows.
        GameHelper.FIRSetUserPropertyString("gold", "tier");
        GameHelper.FIRscribeToTopic("news");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Parameters appear sorted by key because the analytics stub sorts them; select_content
        // also carries the content type as item_name.
        assertEquals("logEvent select_content content_type=skin item_id=red item_name=skin", logs.get(0).msg);
        assertEquals("logEvent purchase_refund currency=USD transaction_id=order-1 value=1.5", logs.get(1).msg);
        assertEquals("logEvent level_up character=hero level=7", logs.get(2).msg);
        assertEquals("setUserProperty tier=gold", logs.get(3).msg);
        assertEquals("subscribeToTopic news", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    }
}
