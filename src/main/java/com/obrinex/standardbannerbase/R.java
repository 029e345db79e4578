package com.obrinex.standardbannerbase;

/** Wrapper class that exposes the resources of application. */
public final class R {
  private R() {}

  /** Attribute resources. */
  public static final class attr {
    public static final int backgroundColor = 0x7f040048;

    public static final int circleProgressBarStyle = 0x7f0400ac;

    public static final int progressColor = 0x7f0402d3;

    public static final int progressStartDegree = 0x7f0402d4;

    public static final int progressStrokeWidth = 0x7f0402d5;

    public static final int progressTimerStyle = 0x7f0402d6;

    public static final int textColor = 0x7f04036f;

    public static final int widthOfTimerLine = 0x7f0403cb;

    private attr() {}
  }

  /** Drawable resources. */
  public static final class drawable {
    public static final int close_btn = 0x7f080063;

    public static final int close_btn2 = 0x7f080064;

    public static final int progress_bar = 0x7f0800d4;

    public static final int round = 0x7f0800d6;

    public static final int rounded_button = 0x7f0800d7;

    private drawable() {}
  }

  /** Font resources. */
  public static final class font {
    public static final int sf_pro_display_regular = 0x7f090001;

    private font() {}
  }

  /** Id resources. */
  public static final class id {
    public static final int activity_player = 0x7f0a0048;

    public static final int background_layout = 0x7f0a0058;

    public static final int circularProgressbar = 0x7f0a0085;

    public static final int close = 0x7f0a008b;

    public static final int cr = 0x7f0a0098;

    public static final int mywebview = 0x7f0a0170;

    public static final int textView = 0x7f0a0213;

    private id() {}
  }

  /** Layout resources. */
  public static final class layout {
    public static final int progress_timer = 0x7f0d0096;

    public static final int second_ssd_activity = 0x7f0d0097;

    private layout() {}
  }

  /** String resources. */
  public static final class string {
    public static final int app_name = 0x7f12001d;

    public static final int progress_timer_description = 0x7f12009a;

    private string() {}
  }

  /** Style resources. */
  public static final class style {
    public static final int Widget_CircularProgressBar = 0x7f130263;

    public static final int Widget_ProgressTimer = 0x7f1302e3;

    private style() {}
  }

  /** Styleable resources. */
  public static final class styleable {
    public static final int[] CircularProgressBar = {0x7f0402d3, 0x7f0402d4, 0x7f0402d5};

    public static final int CircularProgressBar_progressColor = 0;

    public static final int CircularProgressBar_progressStartDegree = 1;

    public static final int CircularProgressBar_progressStrokeWidth = 2;

    public static final int[] ProgressTimer = {
      0x01010095, 0x01010136, 0x01010137, 0x0101014f, 0x7f040048, 0x7f0402d3, 0x7f04036f,
      0x7f0403cb
    };

    public static final int ProgressTimer_android_max = 1;

    public static final int ProgressTimer_android_progress = 2;

    public static final int ProgressTimer_android_text = 3;

    public static final int ProgressTimer_android_textSize = 0;

    public static final int ProgressTimer_backgroundColor = 4;

    public static final int ProgressTimer_progressColor = 5;

    public static final int ProgressTimer_textColor = 6;

    public static final int ProgressTimer_widthOfTimerLine = 7;

    private styleable() {}
  }
}
