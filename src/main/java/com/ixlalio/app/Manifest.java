/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.ixlalio.app;

public final class Manifest {
  public final static class permission {
    public final static String C2D_MESSAGE = "com.ixlalio.android.lite.permission.C2D_MESSAGE";
  }
}
