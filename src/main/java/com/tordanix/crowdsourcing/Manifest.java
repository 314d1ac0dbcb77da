/*
 * Holds the permission name string under Manifest.permission so code can refer to it by constant.
 */
package com.tordanix.crowdsourcing;

public final class Manifest {
  public static final class permission {
    public static final String crowdsourcing = "getui.permission.GetuiService.com.tordanix.crowdsourcing";
  }
}
