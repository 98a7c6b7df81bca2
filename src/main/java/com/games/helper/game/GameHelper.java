/*
 * Static helpers let game code open store or web pages, share links and images, dial or text,
 * schedule a notification, check for installed packages and log analytics events to Facebook and
 * Firebase. Every method uses mActivity, which is read from GameActivity.appActivity once, when
 * the class initializes. Store links try the market: scheme first and fall back to a Play Store
 * web URL if no app handles it. The SMS result comes back through onAcResult, which calls the
 * native onSendSms on the GL thread.
 */
package com.games.helper.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.games.activities.GameActivity;
import com.games.utils.MyUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.music.shoot.crazy.R;
import com.receiver.NotifyReceiver;

import java.io.File;

public class GameHelper {
    /**
     * Request code for the SMS intent, and onAcResult matches it to recognise the reply.
     */
    private static final int RESULT_SEND_SMS = 8002;
    /**
     * Set once at class initialization, so the class must first be touched after
     * GameActivity.appActivity is set, because later changes are not seen.
     */
    private static Activity mActivity = GameActivity.appActivity;
    private static GameHelper mInstance = null;

    /**
     * The instance is needed only for the non-static members, such as openDeveloper, onAcResult
     * and the native methods.
     */
    public static GameHelper getInstance() {
        if (mInstance == null) {
            mInstance = new GameHelper();
        }
        return mInstance;
    }

    private GameHelper() {
    }

    /**
     * If no app can view the link, the exception is swallowed and nothing happens.
     */
    public static void openWeb(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void gotoStore(String gameId) {
        // The market: URI opens the store app, and if none is installed the catch retries with a
        // browser URL. That second start is not guarded, so it throws if nothing handles it
        // either.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gameId));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + gameId)));
        }
    }

    public static void rate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName()));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
        }
    }

    public static void reSizeImg(byte[] img, int screenWidth, String fname, int iden, int turn) {
    }

    public static void reSizeImg(String fname, int iden, int turn) {
    }

    // send sms
    public static void sendSms(String phoneNo, String content) {
        // The smsto: URI fills in the recipient and sms_body the message text, and the user still
        // sends it.
        Uri uri = Uri.parse("smsto:" + phoneNo);
        Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsSIntent.putExtra("sms_body", content);
        smsSIntent.putExtra("exit_on_sent", true);
        try {
            // Started for a result so the reply reaches onAcResult under RESULT_SEND_SMS. Any
            // failure here shows a toast.
            mActivity.startActivityForResult(smsSIntent, RESULT_SEND_SMS);
        } catch (Exception e) {
            Toast.makeText(mActivity, "Your sms has failed...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    public static void callPhone(String num) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        mActivity.startActivity(intent);
    }


    // share app
    public static void shareApp() {
        String linkMXH = "https://play.google.com/store/apps/details?id=";
        // Appending the package name gives the app's own Play Store page as the shared text.
        linkMXH += mActivity.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, linkMXH);
        // createChooser makes the user pick a target app every time.
        mActivity.startActivity(Intent.createChooser(sharingIntent, "Share link using"));
    }

    public static void shareLinkApp(String link) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        mActivity.startActivity(Intent.createChooser(sharingIntent, "Share link using"));
    }


    public static void shareImg(String str_link_img, String text_share) {
        // An empty returned string means the image was not saved, and in that case nothing is
        // shared.
        String uri = MyUtil.saveBitmapToMedia(mActivity, str_link_img);
        if (uri.length() != 0) {
            // The media URI is turned into a file path so a file URI can be attached as the
            // stream.
            String filePath = MyUtil.getPathFromMediaUri(mActivity, Uri.parse(uri));

            String linkMXH = "https://play.google.com/store/apps/details?id=";
            linkMXH += mActivity.getPackageName();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, text_share);
            shareIntent.putExtra(Intent.EXTRA_TEXT, linkMXH);
            shareIntent.setType("image/*");

            File imageFileToShare = new File(filePath);
            Uri bmpUri = Uri.fromFile(imageFileToShare);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            mActivity.startActivity(Intent.createChooser(shareIntent, "Share Score!"));
        }
    }

    /**
     * These are implemented in native code. onSendSms is called from onAcResult.
     */
    native public void onSendSms(int value);

    native public void setTimeSubmit(long value);

    native public void onChangeNetwork(int value);

    public static void addNotify(long delay, String msg) {
        // NotifyReceiver does the scheduling, and the activity is passed as its context.
        NotifyReceiver nr = new NotifyReceiver();
        nr.setAlarm(mActivity, delay, msg);
    }

    /**
     * The result is true only when the package manager finds packageName.
     */
    public static boolean checkInstallStep1(String packageName) {
        PackageManager pm = mActivity.getPackageManager();
        boolean app_installed = false;
        try {
            // The returned info is not used, and only whether NameNotFoundException is thrown
            // matters.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        if (app_installed) return true;
        return false;
    }

    public static boolean checkInstallStep2(String packageName) {
        // Gives the same answer as checkInstallStep1.
        return checkInstallStep1(packageName);
    }

    public static void sendCustomAppEventViaFB(String eventName) {
        // Dots become underscores, and names of 40 characters or more are cut to their first 39.
        // For example, a 45-character name keeps 39, and so does a 40-character one.
        String sName = eventName.replace(".", "_");
        String sLastName = sName;
        if (sName.length() >= 40) {
            sLastName = sName.substring(0, 39);
        }

        AppEventsLogger fbeventloger = AppEventsLogger.newLogger(mActivity);
        fbeventloger.logEvent(sLastName);
    }

    public static void logFIREventSelectContent(String sContentType, String sItemId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sItemId);
        // The content type is sent as both ITEM_NAME and CONTENT_TYPE.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sContentType);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, sContentType);
        FirebaseAnalytics.getInstance(mActivity).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logFIREventPurchaseRefund(String sCurrency, float fprice, String sOrderId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, sOrderId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, sCurrency);
        bundle.putFloat(FirebaseAnalytics.Param.VALUE, fprice);
        FirebaseAnalytics.getInstance(mActivity).logEvent(FirebaseAnalytics.Event.PURCHASE_REFUND, bundle);
    }

    public static void logFIREventLevelUp(int nLevel, String sCharacter) {
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.LEVEL, nLevel);
        bundle.putString(FirebaseAnalytics.Param.CHARACTER, sCharacter);
        FirebaseAnalytics.getInstance(mActivity).logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
    }

    public static void FIRSetUserPropertyString(String sValue, String sForName) {
        // The parameters come as value then name, the reverse of setUserProperty's name then
        // value.
        FirebaseAnalytics.getInstance(mActivity).setUserProperty(sForName, sValue);
    }

    public static void FIRscribeToTopic(String sTopic) {
        // The subscription runs asynchronously and its result is not checked.
        FirebaseMessaging.getInstance().subscribeToTopic(sTopic);
    }

    public static void openNewGame(String gameId) {
        // Uses the same market-then-web fallback as gotoStore.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gameId));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + gameId)));
        }
    }

    public static void openOtherVersion(String gameId) {
        // Behaves the same as openNewGame and gotoStore.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gameId));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + gameId)));
        }
    }

    /**
     * Unlike the store helpers above this is an instance method, so it is reached through
     * getInstance(). It opens a developer page rather than an app page.
     */
    public void openDeveloper(String developID) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + developID));
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developID)));
        }
    }

    /**
     * Returns true only for RESULT_SEND_SMS, so callers can pass on other request codes. The cast
     * needs mActivity to be a GameActivity.
     */
    public boolean onAcResult(int requestCode, int resultCode, Intent data) {
        boolean bRet = false;
        switch (requestCode) {
            case RESULT_SEND_SMS: {
                // resultCode is only logged, and onSendSms(1) is sent whether the message was sent
                // or cancelled.
                Log.d("DiamondFightingActivity", "resultCode=" + resultCode);
                ((GameActivity) mActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onSendSms(1);
                    }
                });
                bRet = true;
            }
        }

        return bRet;
    }
}
