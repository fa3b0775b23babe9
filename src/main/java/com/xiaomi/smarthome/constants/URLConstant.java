/*
 * Holds regional CDN base URLs for resource packages and the file names of packaged assets such as
 * wallpapers, guide pictures, speaker images, login results and a no-video placeholder. Each base
 * ends with a slash, so a file name can follow it directly. getHostRsource chooses the base for a
 * given server.
 */
package com.xiaomi.smarthome.constants;

import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerCompact;

public class URLConstant {

    /**
     * CN表示国内
     */
    public static final String CN = "https://cdn.cnbj0.fds.api.mi-img.com/miio.files/resource_package/";
    /**
     * SG表示海外新加坡
     */
    public static final String SG = "https://cdn.awssgp0.fds.api.mi-img.com/default/resource_package/";
    /**
     * US表示北美
     */
    public static final String US = "https://cdn.awsusor0.fds.api.mi-img.com/default/resource_package/";
    /**
     * DE表示欧洲
     */
    public static final String DE = "https://cdn.awsde0.fds.api.mi-img.com/default/resource_package/";
    /**
     * RU表示俄罗斯
     */
    public static final String RU = "https://cdn.ksyru0-eco.fds.api.mi-img.com/default/resource_package/";

    /**
     * 印度
     */
    public static final String IN = "https://cdn.awsind0-eco.fds.api.mi-img.com/default/resource_package/";

    //首页壁纸
    public static final String HOME_WALLPAPERS = "20221111150447_home_wallpaper_all_android_v4_wallPapers.zip";

    public static final String CARD_SETTING = "20210318172456_card_setting_card_setting.webp";
    public static final String CAMERA_GIF_TIPS = "20210318103721_camera_gif_tips_camera_gif_tips.gif";
    public static final String ALARM_SETTING_GUIDE_V3_UPGRADE = "20210318112346_alarm_setting_guide_v3_upgrade_alarm_setting_guide_v3_upgrade.webp";

    //小爱/音箱相关切图
    public static final String BG_ALARM_CLOCK_PICKER = "20210318171241_bg_alarm_clock_picker_bg_alarm_clock_picker.webp";
    public static final String IMG_LINK_AI_SPEAKER = "20210318162902_img_link_ai_speaker_img_link_ai_speaker.webp";

    //登陆相关
    public static final String PASSPORT_LOGIN_FAILED = "20210318174047_passport_login_failed_passport_login_failed.webp";
    public static final String PASSPORT_LOGIN_SUCCESS = "20210318173606_passport_login_success_passport_login_success.webp";

    //播放默认无视频显示图片
    public static final String PLAY_NONEPICTURE_01 = "20210318182614_play_nonepicture_01_play_nonepicture_01.webp";

    /**
     * Checks regions in a fixed order and returns the first match; a null bean or a region that
     * matches none falls back to the mainland China base, so the result is never null.
     */
    public static String getHostRsource(ServerBean serverBean) {
        String hostRs = CN;
        if (serverBean == null) {
            return hostRs;
        }
        // Staging servers use the mainland China base as well.
        if (ServerCompact.isChinaMainLand(serverBean) || ServerCompact.isStaging(serverBean)) {
            hostRs = CN;
        } else if (ServerCompact.isSingapore(serverBean)) {
            hostRs = SG;
        } else if (ServerCompact.isAmerica(serverBean)) {
            hostRs = US;
        } else if (ServerCompact.isEurope(serverBean)) {
            hostRs = DE;
        } else if (ServerCompact.isRussia(serverBean)) {
            hostRs = RU;
        } else if (ServerCompact.isIndia(serverBean)) {
            hostRs = IN;
        }
        return hostRs;
    }
}
