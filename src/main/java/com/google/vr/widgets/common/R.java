package com.google.vr.widgets.common;

public final class R {
   private R() {
   }

   public static final class dimen {
      public static final int button_padding = 2131165285;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int quantum_ic_cardboard_white_24 = 2131231237;
      public static final int quantum_ic_close_white_24 = 2131231238;
      public static final int quantum_ic_fullscreen_white_24 = 2131231239;
      public static final int quantum_ic_info_white_24 = 2131231240;

      private drawable() {
      }
   }

   public static final class id {
      public static final int control_layout = 2131362267;
      public static final int fullscreen_back_button = 2131362739;
      public static final int fullscreen_button = 2131362740;
      public static final int info_button = 2131363065;
      public static final int vr_mode_button = 2131364441;
      public static final int vrwidget_inner_view = 2131364462;

      private id() {
      }
   }

   public static final class layout {
      public static final int ui_view_embed = 2131559011;

      private layout() {
      }
   }

   public static final class style {
      public static final int ControlButton = 2131952093;

      private style() {
      }
   }
}
