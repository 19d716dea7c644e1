package com.calrerix;

/**
 * Holds generated constants for names declared for this app.
 */
public final class Manifest {

  public static final class permission {

    /**
     * The permission name is prefixed with the app package com.calrerix.
     */
    public static final String C2D_MESSAGE = "com.calrerix.permission.C2D_MESSAGE";
  }
}
