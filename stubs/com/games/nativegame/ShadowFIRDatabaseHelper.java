/*
 * Stand-in for the native game's side of FIRDatabaseHelper: a Robolectric shadow that logs each
 * call with all its arguments under the tag "NativeGame".
 */
package com.games.nativegame;

import android.util.Log;

import com.games.helper.fir.FIRDatabaseHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FIRDatabaseHelper.class)
public class ShadowFIRDatabaseHelper {
    @Implementation
    public void onConfigAds(String linkMoreGame, String listFull, String listNative, long count, long delta, long numOver) {
        Log.i("NativeGame", "onConfigAds(" + linkMoreGame + ", " + listFull + ", " + listNative + ", " + count + ", " + delta + ", " + numOver + ")");
    }
}
