/*
 * Reads the Realtime Database snapshot of game settings as a key-value map, picks out three
 * strings and three numbers, and passes them to FIRDatabaseHelper.javeonConfiggame. Any bad cast
 * or missing number is caught and printed, so nothing is passed on.
 */
package com.games.helper.fir;

import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;

public class FIRDBPasser {
	public static void getIdxAdsShow(DataSnapshot dataSnapshot) {
		if (dataSnapshot != null) {
			try {
				HashMap<String, Object> mapKeyValue = (HashMap<String, Object>) dataSnapshot.getValue();
				if (mapKeyValue != null) {
					String slinkmoregame = (String) mapKeyValue.get("link_more_game");
					String sstepfull = (String) mapKeyValue.get("step_show_ads");
					String sstepnative = (String) mapKeyValue.get("stepShowNative");

					// Unboxing a missing key throws NullPointerException, which the catch below
					// handles.
					long count = (long)mapKeyValue.get("count_show_gift_day");
					long delta = (long)mapKeyValue.get("delta_time_show_gift");
                    long numover = (long)mapKeyValue.get("count_gameover_showads");

					// Delta is scaled by 1000 before being passed on, so a stored 30 arrives as
					// 30000.
					FIRDatabaseHelper.getInstance().javeonConfiggame(slinkmoregame, sstepfull, sstepnative, count, delta * 1000, numover);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
