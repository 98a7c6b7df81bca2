/*
 * Stand-in for Firebase Realtime Database: value listeners on one node path. A listener gets the
 * node's current value later on the main looper, and only if it is still registered then.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Query {
    private static final Set<ValueEventListener> sListeners = Collections.synchronizedSet(new HashSet<>());
    final String path;

    Query(String path) {
        this.path = path;
    }

    /**
     * Delivers the value once only; a Firebase listener gets it and then again after every change
     * until it is removed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        sListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!sListeners.contains(listener)) {
                    return;
                }
                Object value;
                try {
                    value = FirebaseDatabase.read(path);
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(new DataSnapshot(value));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        sListeners.remove(listener);
    }
}
