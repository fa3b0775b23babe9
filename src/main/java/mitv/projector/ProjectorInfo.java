/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing, so an instance
 * sent over Binder arrives as a new empty ProjectorInfo.
 */
package mitv.projector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Information about the projector, as the projector service reports it. No caller reads its
 * fields yet, so none is kept and the parcel carries nothing.
 */
public class ProjectorInfo implements Parcelable {
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ProjectorInfo> CREATOR = new Parcelable.Creator<ProjectorInfo>() {
        public ProjectorInfo createFromParcel(Parcel source) {
            // Nothing is read from source, so any fields a sender wrote stay unread and would
            // misalign later reads from the same parcel.
            return new ProjectorInfo();
        }

        // Returns an array of nulls, as the Creator contract expects.
        public ProjectorInfo[] newArray(int size) {
            return new ProjectorInfo[size];
        }
    };
}
