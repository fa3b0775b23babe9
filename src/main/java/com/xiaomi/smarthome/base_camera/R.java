package com.xiaomi.smarthome.base_camera;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int h265Decoder = 2130968938;
        public static final int hardDecoder = 2130968939;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131886122;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] videoDecoder = {2130968938, 2130968939};
        public static final int videoDecoder_h265Decoder = 0;
        public static final int videoDecoder_hardDecoder = 1;
    }
}
