package com.garronia;

public final class Manifest {
  public static final class permission {
    /**
     * The permission name is built on the application id, "com.mobilecash", not on this class's
     * package.
     */
    public static final String C2D_MESSAGE = "com.mobilecash.permission.C2D_MESSAGE";
  }
}
