/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing, so each
 * SourceUsage received over Binder is a new empty object.
 */
package mitv.usage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Usage of one input source over a time span, as the TV system service reports it.
 * No caller reads its fields yet, so none is kept and the parcel carries nothing.
 */
public class SourceUsage implements Parcelable {
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SourceUsage> CREATOR = new Parcelable.Creator<SourceUsage>() {
        public SourceUsage createFromParcel(Parcel source) {
            // Nothing is read from source, so bytes a sender wrote for this entry would be left
            // for the next read in the same parcel.
            return new SourceUsage();
        }

        // Returns an array of nulls, as the Creator contract expects.
        public SourceUsage[] newArray(int size) {
            return new SourceUsage[size];
        }
    };
}
