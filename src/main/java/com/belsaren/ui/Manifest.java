/*
 * Exposes a single custom permission name as a string constant.
 */
package com.belsaren.ui;

public final class Manifest {
  
  public static final class permission {
    public static final String ui = "getui.permission.GetuiService.com.belsaren.ui";
  }
}
