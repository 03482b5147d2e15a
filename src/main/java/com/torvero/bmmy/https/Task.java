/*
 * Integer task IDs that httpmpl hands to HttpUtil and matches in its callbacks.
 */
package com.torvero.bmmy.https;

public class Task {
    public static int upimg = 1;
    public static int VersionNumber = 2;
}
