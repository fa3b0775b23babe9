package com.xiaomi.mijia.tinyapp;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int catalyst_change_bundle_location = 0x7f12009a;
        public static final int catalyst_copy_button = 0x7f12009b;
        public static final int catalyst_debug = 0x7f12009c;
        public static final int catalyst_debug_chrome = 0x7f12009d;
        public static final int catalyst_debug_chrome_stop = 0x7f12009e;
        public static final int catalyst_debug_connecting = 0x7f12009f;
        public static final int catalyst_debug_error = 0x7f1200a0;
        public static final int catalyst_debug_open = 0x7f1200a1;
        public static final int catalyst_debug_stop = 0x7f1200a2;
        public static final int catalyst_devtools_open = 0x7f1200a3;
        public static final int catalyst_dismiss_button = 0x7f1200a4;
        public static final int catalyst_heap_capture = 0x7f1200a5;
        public static final int catalyst_hot_reloading = 0x7f1200a6;
        public static final int catalyst_hot_reloading_auto_disable = 0x7f1200a7;
        public static final int catalyst_hot_reloading_auto_enable = 0x7f1200a8;
        public static final int catalyst_hot_reloading_stop = 0x7f1200a9;
        public static final int catalyst_inspector = 0x7f1200aa;
        public static final int catalyst_inspector_stop = 0x7f1200ab;
        public static final int catalyst_loading_from_url = 0x7f1200ac;
        public static final int catalyst_open_flipper_error = 0x7f1200ad;
        public static final int catalyst_perf_monitor = 0x7f1200ae;
        public static final int catalyst_perf_monitor_stop = 0x7f1200af;
        public static final int catalyst_reload = 0x7f1200b0;
        public static final int catalyst_reload_button = 0x7f1200b1;
        public static final int catalyst_reload_error = 0x7f1200b2;
        public static final int catalyst_report_button = 0x7f1200b3;
        public static final int catalyst_sample_profiler_disable = 0x7f1200b4;
        public static final int catalyst_sample_profiler_enable = 0x7f1200b5;
        public static final int catalyst_settings = 0x7f1200b6;
        public static final int catalyst_settings_title = 0x7f1200b7;

        private string() {
        }
    }
}
