/*
 * Holds color resource ids as non-final static ints. They default to 0, which is not a valid
 * resource id, so each must be assigned before it is passed to any resource lookup.
 */
package com.fennorix.app.entry;

public final class ColorIds {
   public static int background;
   public static int black;
   public static int black_end;
   public static int black_start;
   public static int blue_badges_mayor;
   public static int blue_end;
   public static int blue_start;
   public static int brower_button_bg;
   public static int color_bright_green;
   public static int color_score_list_adapter_highlight;
   public static int color_score_mayor_section_background;
   public static int dgrey_end;
   public static int dgrey_start;
   public static int grey_end;
   public static int grey_start;
   public static int item_grey_end;
   public static int item_grey_start;
   public static int lgrey_end;
   public static int lgrey_start;
   public static int purple_end;
   public static int purple_start;
   public static int tip_detail_actions_background;
   public static int titletextcolor;
   public static int transparent;
   public static int user_details_activity_general;
   public static int vlgrey;
   public static int white;
   public static int window_bg;
}
