/*
 * Watches the "game_config/android" node and passes each snapshot to FIRDBPasser, which calls back
 * into javeonConfiggame. That method posts the values to the native onConfigAds on the game's GL
 * thread. mQuery and mListener are static, so calling getConfigAds again detaches the previous
 * listener before attaching a new one, which keeps one subscription.
 */
package com.games.helper.fir;

import com.games.activities.GameActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class FIRDatabaseHelper {

    static FIRDatabaseHelper mInstance = null;
    static Query mQuery = null;
    static ValueEventListener mListener = null;

    public static FIRDatabaseHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FIRDatabaseHelper();
        }
        return mInstance;
    }

    public static void getConfigAds() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Removing the old listener first stops each change from reaching the native side once per
        // earlier call.
        if (mQuery != null && mListener != null) {
            mQuery.removeEventListener(mListener);
            mListener = null;
        }

        mQuery = database.getReference("game_config").child("android");
        // addValueEventListener returns the listener it was given, which is kept so a later call
        // can remove it. It fires once with the current data and again on each change.
        mListener = mQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FIRDBPasser.getIdxAdsShow(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Implemented in native code, and reached only through the GL-thread runnable below.
     */
    native public void onConfigAds(String linkMoreGame, String listFull, String listNative, long count, long delta, long numOver);

    public void javeonConfiggame(final String linkMoreGame, final String listFull, final String listNative, final long count, final long delta, final long numOver) {
        try {
            // With no activity the update is dropped, and nothing retries it.
            if (GameActivity.appActivity != null) {
                GameActivity.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onConfigAds(linkMoreGame, listFull, listNative, count, delta, numOver);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
