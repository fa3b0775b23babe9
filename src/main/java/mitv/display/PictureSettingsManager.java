package mitv.display;

import java.util.HashMap;

import mitv.tv.CommonCommand;
import mitv.tv.TvContext;

/**
 * 此类提供图像设置管理功能
 *
 */
public abstract class PictureSettingsManager implements CommonCommand {

    /**
     * 获取PictureSettingsManager实例，失败时返回null
     *
     * @return PictureSettingsManager实例
     */
    public static PictureSettingsManager getInstance() {
        // Any failure in lookup or cast is turned into null, so callers must check the result.
        try {
            return (PictureSettingsManager) TvContext.getInstance().getInstanceByClass(PictureSettingsManager.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 视频来源--最小 用于getRecommendedBestSceneMode()方法中表示视频来源改变发送的广播参数EXTRA_SOURCE
     *
     * @smartdoc STREAM_TYPE_WEB 0
     */
    public static final int STREAM_TYPE_WEB = 0;

    /**
     * 事件action 表示最佳场景模式推荐广播
     *
     * @smartdoc ACTION_BEST_SCENE_MODE_RECOMMENDED 0
     */
    public static final String ACTION_BEST_SCENE_MODE_RECOMMENDED
            = "mitv.display.action.BEST_SCENE_MODE_RECOMMENDED";

    /**
     * 广播参数 场景模式
     */
    public static final String EXTRA_SCENE_MODE = "mitv.display.extra.SCENE_MODE";

    /**
     * 广播参数 视频来源
     */
    public static final String EXTRA_SOURCE = "mitv.display.extra.SOURCE";

    /**
     * 事件参数
     *
     * @smartdoc INDEX_SATURATION 0
     */
    public static final int INDEX_SATURATION = 1;

    /**
     * 事件参数
     *
     * @smartdoc INDEX_CONTRAST 0
     */
    public static final int INDEX_CONTRAST = 3;

    /**
     * 事件参数
     *
     * @smartdoc INDEX_INTENSITY 0
     */
    public static final int INDEX_INTENSITY = 2;

    /**
     * 事件参数
     *
     * @smartdoc INDEX_BACKLIGHT 0
     */
    public static final int INDEX_BACKLIGHT = 5;

    /**
     * 事件参数
     *
     * @smartdoc INDEX_HUE 0
     */
    public static final int INDEX_HUE = 0;

    /**
     * 事件参数
     *
     * @smartdoc INDEX_SHARPNESS 0
     */
    public static final int INDEX_SHARPNESS = 4;

    /**
     * 事件参数
     *
     * @smartdoc INDEX_COLORTEMP 0
     */
    public static final int INDEX_COLORTEMP = 6;

    /**
     * 事件参数--最小 用于getRecommendedBestSceneMode()方法中表示视频来源改变发送的广播参数EXTRA_SCENE_MODE
     *
     * @smartdoc SCENE_MODE_UNKNOWN -1
     */
    public static final int SCENE_MODE_UNKNOWN = -1;
    /**
     * 模式名--最小
     *
     * @smartdoc SCENE_MODE_MINI 0
     */
    public static final int SCENE_MODE_MINI = 0;
    /**
     * 模式名 默认
     *
     * @smartdoc SCENE_MODE_DEFAULT 0
     */
    public static final int SCENE_MODE_DEFAULT = 0;
    /**
     * 模式名 用户
     *
     * @smartdoc SCENE_MODE_USER 0
     */
    public static final int SCENE_MODE_USER = 1;
    /**
     * 模式名 显示器
     *
     * @smartdoc SCENE_MODE_MONITOR 0
     */
    public static final int SCENE_MODE_MONITOR = 2;
    /**
     * 模式名 电影
     *
     * @smartdoc SCENE_MODE_MOVIE 0
     */
    public static final int SCENE_MODE_MOVIE = 3;
    /**
     * 模式名 游戏
     *
     * @smartdoc SCENE_MODE_GAME 0
     */
    public static final int SCENE_MODE_GAME = 4;
    /**
     * 模式名 图片
     *
     * @smartdoc SCENE_MODE_PICTURE 0
     */
    public static final int SCENE_MODE_PICTURE = 5;
    /**
     * 模式名 运动
     *
     * @smartdoc SCENE_MODE_SPORTS 0
     */
    public static final int SCENE_MODE_SPORTS = 6;
    /**
     * 模式名 索尼
     *
     * @smartdoc SCENE_MODE_SONY 0
     */
    public static final int SCENE_MODE_SONY = 7;

    /**
     * 模式名 三星
     *
     * @smartdoc SCENE_MODE_SAMSUNG 0
     */
    public static final int SCENE_MODE_SAMSUNG = 8;

    /**
     * 模式名--夏普
     *
     * @smartdoc SCENE_MODE_SHARP 0
     */
    public static final int SCENE_MODE_SHARP = 9;
    /**
     * 模式名--最大 扩展
     *
     * @smartdoc SCENE_MODE_MAX 0
     */
    public static final int SCENE_MODE_MAX = 9;

    /**
     * 色温 中性
     *
     * @smartdoc COLOR_TEMP_STANDARD 1
     */
    public static final int COLOR_TEMP_STANDARD = 1;
    /**
     * 色温 最小
     *
     * @smartdoc COLOR_TEMP_MINI 0
     */
    public static final int COLOR_TEMP_MINI = 0;

    /**
     * 色温 自定义
     *
     * @smartdoc COLOR_TEMP_USER 3
     */
    public static final int COLOR_TEMP_USER = 3;
    /**
     * 色温 最大
     *
     * @smartdoc COLOR_TEMP_MAX 3
     */
    public static final int COLOR_TEMP_MAX = 3;
    /**
     * 色温 冷
     *
     * @smartdoc COLOR_TEMP_COOL 0
     */
    public static final int COLOR_TEMP_COOL = 0;
    /**
     * 色温 暖
     *
     * @smartdoc COLOR_TEMP_WARM 2
     */
    public static final int COLOR_TEMP_WARM = 2;
    /**
     * 模式名 动态背光 关
     *
     * @smartdoc DYNAMIC_BACKLIGHT_CLOSE 0
     */
    public static final int DYNAMIC_COLOR_CLOSE = 0;
    /**
     * 模式名 动态背光 开
     *
     * @smartdoc DYNAMIC_BACKLIGHT_OPEN 1
     */
    public static final int DYNAMIC_COLOR_OPEN = 1;
    /**
     * 模式名 动态背光 弱
     *
     * @smartdoc DYNAMIC_BACKLIGHT_WEAK 2
     */
    public static final int DYNAMIC_COLOR_WEAK = 2;
    /**
     * 模式名 动态背光 强
     *
     * @smartdoc DYNAMIC_BACKLIGHT_STRONG 3
     */
    public static final int DYNAMIC_COLOR_STRONG = 3;
    /**
     * 模式名 动态对比度 打开
     *
     * @smartdoc DYNAMIC_BACKLIGHT_OPEN 1
     */
    public static final int DYNAMIC_CONTRAST_OPEN = 1;
    /**
     * 模式名 动态对比度 弱
     *
     * @smartdoc DYNAMIC_BACKLIGHT_WEAK 2
     */
    public static final int DYNAMIC_CONTRAST_WEAK = 2;
    /**
     * 模式名 动态对比度 强
     *
     * @smartdoc DYNAMIC_BACKLIGHT_STRONG 3
     */
    public static final int DYNAMIC_CONTRAST_STRONG = 3;
    /**
     * Close is 4 rather than 0, unlike the other on/off constant groups in this class.
     */
    public static final int DYNAMIC_CONTRAST_CLOSE = 4;
    /**
     * 模式名 降噪模式 关
     *
     * @smartdoc REDUCE_NOISE_CLOSE 0
     */
    public static final int REDUCE_NOISE_CLOSE = 0;
    /**
     * 模式名 降噪模式 弱
     *
     * @smartdoc REDUCE_NOISE_WEAK 1
     */
    public static final int REDUCE_NOISE_WEAK = 1;
    /**
     * 模式名 降噪模式 中
     *
     * @smartdoc REDUCE_NOISE_MID 2
     */
    public static final int REDUCE_NOISE_MID = 2;
    /**
     * 模式名 降噪模式 强
     *
     * @smartdoc REDUCE_NOISE_STRONG 3
     */
    public static final int REDUCE_NOISE_STRONG = 3;

    /**
     * 降噪模式 自适应
     */
    public static final int REDUCTION_MODE_AUTO = 4;

    /**
     * 模式名 gamma 弱
     *
     * @smartdoc GAMMA_WEAK 1
     */
    public static final int GAMMA_WEAK = 1;
    /**
     * 模式名 gamma 中
     *
     * @smartdoc GAMMA_MID 2
     */
    public static final int GAMMA_MID = 2;
    /**
     * 模式名 gamma 强
     *
     * @smartdoc GAMMA_STRONG 3
     */
    public static final int GAMMA_STRONG = 3;
    /**
     * 模式名 hdmi color range full
     *
     * @smartdoc HDMI_COLOR_RANGE_TYPE_FULL 0
     */
    public static final int HDMI_COLOR_RANGE_TYPE_FULL = 0;
    /**
     * 模式名 hdmi color range part
     *
     * @smartdoc HDMI_COLOR_RANGE_TYPE_PART 1
     */
    public static final int HDMI_COLOR_RANGE_TYPE_PART = 1;
    /**
     * 模式名 hdmi color range auto
     *
     * @smartdoc HDMI_COLOR_RANGE_TYPE_AUTO 2
     */
    public static final int HDMI_COLOR_RANGE_TYPE_AUTO = 2;
    /**
     * 模式名 hdmi color range unknown
     *
     * @smartdoc HDMI_COLORRANGE_TYPE_UNKNOWN -1
     */
    public static final int HDMI_COLORRANGE_TYPE_UNKNOWN = -1;

    /**
     * 投影仪竖直--桌放
     */
    public static final int IMAGE_DISPLAY_ORIENTATION_DESK = 1;
    /**
     * 投影仪竖直--桌放逆置
     */
    public static final int IMAGE_DISPLAY_ORIENTATION_DESK_INVERSE = 2;
    /**
     * 投影仪竖直--悬挂
     */
    public static final int IMAGE_DISPLAY_ORIENTATION_HANG = 3;
    /**
     * 投影仪竖直--悬挂逆置
     */
    public static final int IMAGE_DISPLAY_ORIENTATION_HANG_INVERSE = 4;
    /**
     * 投影仪背光模式--节能
     */
    public static final int IMAGE_DISPLAY_BACKLIGHTMODE_ECONOMICAL = 1;
    /**
     * 投影仪背光模式--普通
     */
    public static final int IMAGE_DISPLAY_BACKLIGHTMODE_NORMAL = 2;
    /**
     * 投影仪背光模式--高亮
     */
    public static final int IMAGE_DISPLAY_BACKLIGHTMODE_HIGHLIGHT = 3;
    /**
     * 投影仪背光模式--影院
     */
    public static final int IMAGE_DISPLAY_BACKLIGHTMODE_MOVIE = 4;

    /**
     * 画质参数设置
     * @param index 画质参数索引
     * @param value range 0-100.
     *
     * @smartdoc setPQCriterion(INDEX_SHARPNESS,50) 0
     */
    public abstract void setPQCriterion(int index, int value);

    /**
     * 设置锐度
     *
     * @param value 锐度值
     * @return 成功 true 失败 false
     * @smartdoc setSharpness(0) 0
     */
    public abstract boolean setSharpness(int value);

    /**
     * 设置画质参数
     *
     * @return boolean
     */
    public abstract boolean setAllPictureValues(HashMap<Integer, Integer> hashMap);

    /**
     * 获取锐度值
     *
     * @return 返回锐度值
     * @smartdoc getSharpness() 0
     */
    public abstract int getSharpness();

    /**
     * 设置色温
     *
     * @param tempValue 色温值
     * @return 成功，返回true，否则返回false
     * @smartdoc setColorTemp(COLOR_TEMP_WARM) 0
     */
    public abstract boolean setColorTemp(int tempValue);

    /**
     * 获取色温
     *
     * @return 返回取色温值
     */
    public abstract int getColorTemp();

    /**
     * 设置对比度
     *
     * @param level |range: 0-255
     * @return success true failed false
     * @smartdoc setContrast(200) 0
     */
    public abstract boolean setContrast(int level);

    /**
     * 获取对比度
     *
     * @return contrast(getContrast)
     */
    public abstract int getContrast();

    /**
     * 色调设置接口
     *
     * @param value range: 0~255
     * @return success true failed false
     * @smartdoc setHue(128) 0
     */
    public abstract boolean setHue(int value);

    /**
     * 获得色调值
     *
     * @return 范围为: 0~255
     * @smartdoc getHue() 0
     */
    public abstract int getHue();

    /**
     * 设置饱和度
     *
     * @param value 范围 0-255之间
     * @return 成功 true 失败 false
     * @smartdoc setSaturation(128) 0
     */
    public abstract boolean setSaturation(int value);

    /**
     * 获得饱和度
     *
     * @return 范围在0~255
     * @smartdoc getSaturation() 0
     */
    public abstract int getSaturation();

    /**
     * 设置亮度
     *
     * @param value
     *            value范围在0~255
     * @return 若设置成功，返回true
     * @smartdoc setIntensity(128) 0
     */
    public abstract boolean setIntensity(int value);

    /**
     * 获得亮度
     *
     * @return 范围在0~255
     * @smartdoc getIntensity() 0
     */
    public abstract int getIntensity();

    /**
     * 设置软背光
     *
     * @param level 取值范围: 即是软件背光，又叫overall
     * @return 若设置成功，返回true
     * @smartdoc setBacklight(128) 0
     */
    public abstract boolean setBacklight(int level);

    /**
     * 获得软背光
     *
     * @return 返回软件背光，又叫overall值，范围0-100
     * @smartdoc getBacklight() 0
     */
    public abstract int getBacklight();

    /**
     * 开启或关闭动态背光
     *
     * @param value 取值： on or off
     * @return 成功：true 失败： false
     * @smartdoc setDynamicColorEnable(1) 0
     */
    public abstract boolean setDynamicColorEnable(int value);

    /**
     * 获得动态背光状态
     *
     * @return 返回状态 取值:  1:on 0:off
     * @smartdoc getDynamicColorEnable() 0
     */
    public abstract int getDynamicColorEnable();

    /**
     * 开启或关闭MEMC
     *
     * @param enable 是否开启MEMC
     * @return true of false
     * @smartdoc enableMemc(true) 0
     */
    public abstract boolean enableMemc(boolean enable);

    /**
     * 设置MEMC状态
     *
     * @param effect MEMC是否开启
     * @return ture成功 false失败
     * @smartdoc setMemcStateOn(true) 0
     */
    public abstract boolean setMemcStateOn(boolean effect);

    /**
     * MEMC是否处于开启状态
     *
     * @return ture开启 false关闭
     * @smartdoc isMemcStateOn() 0
     */
    public abstract boolean isMemcStateOn();

    /**
     * 设置降噪模式level
     *
     * @param level 降噪参数强度
     * @return 成功 true,失败：false
     */
    public abstract boolean setNoiseReductionMode(int level);

    /**
     * 获得降噪模式
     *
     * @return 降噪级别
     * @smartdoc void 0
     */
    public abstract int getNoiseReductionMode();

    /**
     * 设置gamma
     *
     * @param mode gamma参数等级
     * @return 成功： true,失败 false
     * @smartdoc setGamma Gamma 0
     */
    public abstract boolean setGamma(int mode);
    /**
     * 获得gamma
     *
     * @return Gamma 值
     */
    public abstract int getGamma();

    /**
     * 设置画面的蓝光效果
     *
     * @param effect 设置画面蓝光效果
     * @smartdoc setEyeProtectionModeEnabled(true) 0
     */
    public abstract void setEyeProtectionModeEnabled(boolean effect);

    /**
     * 判断画面蓝光效果是否打开
     *
     * @return 是否打开
     */
    public abstract boolean isEyeProtectionModeEnabled();

    /**
     * 开启或关闭环境光背光调节
     *
     * @param opened true表示开启，false表示关闭
     */
    public abstract boolean setAutoBacklightAdjustByEnvironmentEnabled(boolean opened);

    /**
     * 环境光背光调节是否打开
     *
     * @return true or false
     */
    public abstract boolean isAutoBacklightAdjustByEnvironmentEnabled();

    /**
     * set the user color temperature data
     *
     * @param tempData user color temperature data
     * @return true if succeeded, otherwise false
     * @smartdoc setUserColorTempData(ColorTempratureData tempData) 0
     */
    public abstract boolean setUserColorTempData(ColorTempratureData tempData);

    /**
     * structure for color temprature data 色温基础数据
     */
    public static class ColorTempratureData {
        /**
         * Red(R) gains，红色增益值
         */
        public int redGain;
        /**
         * Green(G)gains，绿色增益值
         */
        public int greenGain;
        /**
         * Blue(B) gains，蓝色增益值
         */
        public int blueGain;
        /**
         * Red(R) offsets，红色偏移值
         */
        public int redOffset;
        /**
         * Green(G) offsets，绿色偏移值
         */
        public int greenOffset;
        /**
         * Blue(B) offsets，蓝色偏移值
         */
        public int blueOffset;

        /**
         * override toString function
         */
        public String toString() {
            // Format: " Gain(r,g,b) offset(r,g,b)", for example " Gain(128,128,128)
            // offset(0,0,0)".
            StringBuilder sb = new StringBuilder();
            sb.append(" Gain(");
            sb.append(redGain);
            sb.append(",");
            sb.append(greenGain);
            sb.append(",");
            sb.append(blueGain);
            sb.append(") offset(");
            sb.append(redOffset);
            sb.append(",");
            sb.append(greenOffset);
            sb.append(",");
            sb.append(blueOffset);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * get the user color temperature data
     *
     * @return user color temperature data，if failed the return null
     * @smartdoc getUserColorTempData(void) 0
     */
    public abstract ColorTempratureData getUserColorTempData();

    /**
     * init the picture data, let the data with default setting
     *
     * @return true,false
     * @smartdoc resetPicture() 0
     */
    public abstract boolean resetPicture();

    /**
     * whether dynamic backlight is adjusted by picture
     *
     * @return true,false
     * @smartdoc void 0
     */
    public abstract boolean isDynamicBacklightControlByPictureEnabled();

    /**
     * if set enable,dynamic backlight will be adjusted by picture, otherwise
     * not.
     *
     * @return true,false
     * @smartdoc setDynamicBacklightControlByPictureEnabled(true) 0
     */
    public abstract boolean setDynamicBacklightControlByPictureEnabled(boolean enable);

    /**
     * set dynamic contrast enable , 1 open ,2 weak ,3 strong
     *
     * @return true,false
     */
    public abstract boolean setDynamicContrastEnable(int state);

    /**
     * get dynamic contrast enable
     *
     * @return 1 open 2 weak 3 strong
     * @smartdoc void 0
     */
    public abstract int getDynamicContrastEnable();

    /**
     * 根据视频来源获取该类来源最适宜的场景模式
     *
     * @param source 当前视频来源
     * @return 返回SCENE_MODE_* 中的一种,如果不存在最适合的场景模式则返回SCENE_MODE_UNKNOWN
     *
     * @smartdoc getRecommendedBestSceneMode(STREAM_TYPE_WEB) 0
     */
    public abstract int getRecommendedBestSceneMode(int source);

    /**
     * 设置场景模式
     *
     * @param mode 场景模式 取值为SCENE_MODE_*中的一种
     * @return 设置经过后,如果场景被程序使用后则返回true，否则返回false
     * @smartdoc setSceneMode(SCENE_MODE_PICTURE) 0
     */
    public abstract boolean setSceneMode(int mode);

    /**
     * 获取当前场景模式
     *
     * @return 当前场景模式 取值为SCENE_MODE_*中的一种
     * @smartdoc void 0
     */
    public abstract int getSceneMode();

    /**
     * 设置投影仪图像尺寸
     *
     * @param project 机型 0 dp3000 ,1 dz3000, 2 dl3000
     * @smartdoc SetDProjectorImageSize(0, 0) 0
     */
    public abstract boolean SetDProjectorImageSize(int project, int ckUpgrade);

    /**
     * 设置投影仪竖直模式
     *
     * @param mode : IMAGE_DISPLAY_ORIENTATION_DESK_INVERSE 桌放逆置
     *             IMAGE_DISPLAY_ORIENTATION_DESK 桌放
     *             IMAGE_DISPLAY_ORIENTATION_HANG_INVERSE 悬挂逆置
     *             IMAGE_DISPLAY_ORIENTATION_HANG 悬挂
     * @return true 成功 false 失败
     * @smartdoc SetProjectorOrientation(IMAGE_DISPLAY_ORIENTATION_DESK_INVERSE) 0
     */
    public abstract boolean SetProjectorOrientation(int mode);

    /**
     * 获取投影仪竖直模式
     *
     * @return mode : IMAGE_DISPLAY_ORIENTATION_DESK_INVERSE 桌放逆置
     *             IMAGE_DISPLAY_ORIENTATION_DESK 桌放
     *             IMAGE_DISPLAY_ORIENTATION_HANG_INVERSE 悬挂逆置
     *             IMAGE_DISPLAY_ORIENTATION_HANG 悬挂
     * @smartdoc GetProjectorOrientation() 0
     */
    public abstract int GetProjectorOrientation();

    /**
     * adjust backlight mode when ambient light changes
     */
    public abstract boolean SetProjectorBacklightModeSafety(int mode);

    /**
     * 设置投影仪背光模式
     *
     * @param mode : IMAGE_DISPLAY_BACKLIGHTMODE_ECONOMICAL 节能
     *             IMAGE_DISPLAY_BACKLIGHTMODE_NORMAL 普通
     *             IMAGE_DISPLAY_BACKLIGHTMODE_HIGHLIGHT 高亮
     *             IMAGE_DISPLAY_BACKLIGHTMODE_MOVIE 影院
     * @return true 成功 false 失败
     * @smartdoc SetProjectorBacklightMode(1) 0
     */
    public abstract boolean SetProjectorBacklightMode(int mode);

    /**
     * 获取投影仪背光模式
     *
     * @return mode : IMAGE_DISPLAY_BACKLIGHTMODE_ECONOMICAL 节能
     *             IMAGE_DISPLAY_BACKLIGHTMODE_NORMAL 普通
     *             IMAGE_DISPLAY_BACKLIGHTMODE_HIGHLIGHT 高亮
     *             IMAGE_DISPLAY_BACKLIGHTMODE_MOVIE 影院
     * @smartdoc GetProjectorBacklightMode() 0
     */
    public abstract int GetProjectorBacklightMode();

    /**
     * DBC control backlight level
     */
    public abstract boolean SetProjectorBacklightModeMax(int mode);

    /**
     * 判断当前流是否为Hdr流
     *
     * @return true：Hdr流；false：非Hdr流或者其它异常
     */
    public abstract boolean isHdrSource();

    /**
     * 设置Hdmi color range value
     *
     * @smartdoc setHdmiColorRange(1) 0
     */
    public abstract boolean setHdmiColorRange(int range);

    /**
     * get Hdmi color range
     *
     * @smartdoc getHdmiColorRange() 0
     */
    public abstract int getHdmiColorRange();

    /**
     * 设置自动取色
     *
     * @param enable 使能自动取色
     */
    public abstract boolean setAutoColorEnable(boolean enable);

    /**
     * 获取自动取色开关状态
     *
     * @return 自动取色开关状态
     */
    public abstract boolean getAutoColorEnable();

}
