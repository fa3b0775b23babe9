/*
 * Holds one named projector usage counter as a pair of strings and makes it Parcelable.
 * IProjectorService sends arrays of these objects. writeToParcel and CREATOR write and read name
 * then value in that order. UsageInfoError reports whether the name is one of four error-count
 * keys.
 */
package mitv.projector;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ProjectorUsageInfo implements Parcelable {

    static final String TAG = "ProjectorUsageItem";
    public static final String DLP_TEMP_SENSOR_ERR_COUNT = "dlp_temp_sensor_err_count";
    public static final String DLP_IRQ_ERR_COUNT = "dlp_irq_err_count";
    public static final String DLP_FAN_UNLOCK_ERR_COUNT = "dlp_fan_unlock_err_count";
    public static final String DLP_SCREEN_ON_TOTAL_TIME = "screen_on_total_time";
    public static final String DLP_SYSTEM_STATUS_ERR_COUNT = "dlp_system_status_err_count";
    private String name = null;
    private String value = null;

    /**
     * Every construction logs at error level, including each object rebuilt by CREATOR from a
     * Parcel.
     */
    public ProjectorUsageInfo(String name, String value) {
        Log.e(TAG, "ProjectorUsageItem name:" + name + " Value:" + value);
        this.name = name;
        this.value = value;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        synchronized (this) {
            dest.writeString(this.name);
            dest.writeString(this.value);
        }
    }

    public static final Parcelable.Creator<ProjectorUsageInfo> CREATOR
            = new Parcelable.Creator<ProjectorUsageInfo>() {
        public ProjectorUsageInfo createFromParcel(Parcel source) {
            // Must read name before value, in the same order writeToParcel writes them.
            String name = source.readString();
            String value = source.readString();
            return new ProjectorUsageInfo(name, value);
        }

        public ProjectorUsageInfo[] newArray(int size) {
            return new ProjectorUsageInfo[size]; }
    };

    /**
     * Returns true only for the four error-count keys; for example "dlp_irq_err_count" gives true
     * and "screen_on_total_time" gives false. A null name throws NullPointerException here.
     */
    public Boolean UsageInfoError() {
        if (name.equals(DLP_IRQ_ERR_COUNT) || name.equals(DLP_TEMP_SENSOR_ERR_COUNT) ||
                name.equals(DLP_FAN_UNLOCK_ERR_COUNT) || name.equals(DLP_SYSTEM_STATUS_ERR_COUNT))
            return true;
        return false;
    }
    public String UsageInfoGetName() {
        return (name);
    }

    public String UsageInfoGetValue() {
        return (value);
    }
}
