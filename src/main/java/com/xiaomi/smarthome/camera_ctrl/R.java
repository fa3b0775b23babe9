package com.xiaomi.smarthome.camera_ctrl;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int h265Decoder = 0x7f04016a;
    public static final int hardDecoder = 0x7f04016b;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f12002a;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] videoDecoder = { 0x7f04016a, 0x7f04016b };
    public static final int videoDecoder_h265Decoder = 0;
    public static final int videoDecoder_hardDecoder = 1;
  }
}
