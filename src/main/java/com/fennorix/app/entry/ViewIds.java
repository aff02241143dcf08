/*
 * Holds view ids for the browser, game and ad layouts as non-final static ints. Each stays 0,
 * which no view id matches, until it is assigned, so findViewById with an unassigned field finds
 * nothing.
 */
package com.fennorix.app.entry;

public final class ViewIds {
   public static int adLinearLayout;
   public static int adRelativeLayout;
   public static int browserButtonGroup;
   public static int browserView;
   public static int displayView;
   public static int gameView;
   public static int webViewClose;
   public static int webViewContainer;
   public static int webViewGoBack;
   public static int webViewGoForward;
   public static int webViewProgressBar;
   public static int webViewRefresh;
   public static int webViewSetting;
}
