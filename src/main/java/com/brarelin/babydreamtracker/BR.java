/*
 * Bindable property ids 0 to 5; the app mapper's InnerBrLookup turns each back into its name.
 */
package com.brarelin.babydreamtracker;

public class BR {
  public static final int _all = 0;

  public static final int finishDate = 1;

  public static final int finished = 2;

  public static final int name = 3;

  public static final int startDate = 4;

  public static final int viewModel = 5;
}
