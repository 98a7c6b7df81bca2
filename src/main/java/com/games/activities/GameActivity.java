/*
 * Starts the game: publishes itself in appActivity, lets the engine base class create the
 * activity, then requests the ad configuration. Activity results go to GameHelper first and reach
 * the base class only when GameHelper returns false.
 */
package com.games.activities;

import android.content.Intent;
import android.os.Bundle;

import com.games.helper.fir.FIRDatabaseHelper;
import com.games.helper.game.GameHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
    public static GameActivity appActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything loads GameHelper, which captures it once.
        appActivity = this;
        super.onCreate(savedInstanceState);
        FIRDatabaseHelper.getConfigAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!GameHelper.getInstance().onAcResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
