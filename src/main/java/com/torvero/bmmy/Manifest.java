/*
 * Declares the app's JPush message permission name as a string constant.
 */
package com.torvero.bmmy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.torvero.bmmy.permission.JPUSH_MESSAGE";
  }
}
