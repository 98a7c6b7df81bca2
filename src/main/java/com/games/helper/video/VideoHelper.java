/*
 * Declares a class with no fields or methods.
 */
package com.games.helper.video;

public class VideoHelper {
}
