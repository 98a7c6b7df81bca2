/*
 * Stand-in for the native game's side of GameHelper: a Robolectric shadow that logs each call
 * with its argument under the tag "NativeGame".
 */
package com.games.nativegame;

import android.util.Log;

import com.games.helper.game.GameHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameHelper.class)
public class ShadowGameHelper {
    @Implementation
    public void onSendSms(int value) {
        Log.i("NativeGame", "onSendSms(" + value + ")");
    }
}
