/*
 * Stand-in for Firebase Realtime Database. The server's data is a JSON file named by the system
 * property "firebase.database" (default stubs/firebase-database.json), read when a value is
 * delivered. Objects become HashMap<String, Object> and whole numbers Long, as Firebase gives
 * them; a missing node is null.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The current value of the node at path. */
    static Object read(String path) throws IOException, JSONException {
        String file = System.getProperty("firebase.database", "stubs/firebase-database.json");
        Object node = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).nextValue();
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return toValue(node);
    }

    private static Object toValue(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        // JSON arrays pass through as JSONArray here, and the values inside them are not
        // converted, while Firebase delivers array-like nodes as a List.
        return json == JSONObject.NULL ? null : json;
    }
}
