/*
 * Holds the app's custom permission names as strings, each prefixed with the package
 * com.zenroro.app.
 */
package com.zenroro.app;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.zenroro.app.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.zenroro.app.permission.MIPUSH_RECEIVE";
  }
}
