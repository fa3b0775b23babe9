/*
 * Mutable holder for one session's totals (distance, energy, steps, time) and live device state
 * (rpm, mode, switch, status, speed level, heart rate, resistance level). Every field is boxed and
 * starts at 0, 0.0, false or STANDBY's value, so none is null until it is assigned.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

public class WPCommonDataHolder {
    // 总里程
    public Double mDistance = 0.0;
    // 总热量
    public Double mEnergy = 0.0;
    // 总步数
    public Integer mStep = 0;
    // 总时间
    public Double mTime = 0.0;

    // rpm
    public Integer mRPM = 0;

    // 运动mode
    public Integer mMode = WPInfoBase.Mode.STANDBY.getValue();

    // 开关状态
    public Boolean mSwitchStatus = false;

    // 运动状态，不同设备取值可能不同
    public Integer mStatus = 0;

    // 当前速度档位
    public Double mSpeedLevel = 0.0;

    // 心率
    public Integer mHeart = 0;

    // 阻力档位
    public Integer mRestanceLevel = 0;

    public WPCommonDataHolder() {
    }

    /**
     * Sets only the four totals; the other fields keep their defaults. A null argument is stored
     * as null.
     */
    public WPCommonDataHolder(Double distance, Double energy, Integer step, Double time) {
        mDistance = distance;
        mEnergy = energy;
        mStep = step;
        mTime = time;
    }

    @Override
    public String toString() {
        // mHeart and mRestanceLevel are not included in this text.
        return "WPCommonDataHolder{" +
                "mDistance=" + mDistance +
                ", mEnergy=" + mEnergy +
                ", mStep=" + mStep +
                ", mTime=" + mTime +
                ", mRPM=" + mRPM +
                ", mMode=" + mMode +
                ", mSwitchStatus=" + mSwitchStatus +
                ", mStatus=" + mStatus +
                ", mSpeedLevel=" + mSpeedLevel +
                '}';
    }
}
