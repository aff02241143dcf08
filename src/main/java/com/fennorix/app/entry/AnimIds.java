/*
 * Holds Android resource ids for animations and selector drawables as mutable static ints. None of
 * them is final or initialized here, so each stays 0 until something assigns it. Because 0 is
 * never a valid resource id, every field must be filled in before it is used to load or inflate a
 * resource.
 */
package com.fennorix.app.entry;

public final class AnimIds {
   public static int brower_back_selector;
   public static int brower_forward_selector;
   public static int brower_quit_selector;
   public static int brower_refresh_selector;
   public static int brower_setting_selector;
   public static int checkbox_checked;
   public static int checkbox_selector;
   public static int checkbox_unchecked;
   public static int comment_selector;
   public static int slide_in_left;
   public static int slide_in_right;
   public static int slide_out_left;
   public static int slide_out_right;
   public static int switch_fade;
   public static int switch_hold;
   public static int switch_hyperspace_in;
   public static int switch_hyperspace_out;
   public static int switch_my_alpha_action;
   public static int switch_my_scale_action;
   public static int switch_push_left_in;
   public static int switch_push_left_out;
   public static int switch_push_up_in;
   public static int switch_push_up_out;
   public static int switch_scale_rotate;
   public static int switch_scale_translate;
   public static int switch_scale_translate_rotate;
   public static int switch_slide_down_out;
   public static int switch_slide_left;
   public static int switch_slide_right;
   public static int switch_slide_up_in;
   public static int switch_wave_scale;
   public static int switch_zoom_enter;
   public static int switch_zoom_exit;
}
