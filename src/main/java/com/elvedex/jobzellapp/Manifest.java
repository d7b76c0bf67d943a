/*
 * Exposes one custom permission name as a nested string constant.
 */
package com.elvedex.jobzellapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.elvedex.jobzellapp.permission.C2D_MESSAGE";
  }
}
