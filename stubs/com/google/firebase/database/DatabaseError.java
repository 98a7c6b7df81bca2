/*
 * Stand-in for Firebase Realtime Database: a read that could not be served.
 */
package com.google.firebase.database;

public class DatabaseError {
}
