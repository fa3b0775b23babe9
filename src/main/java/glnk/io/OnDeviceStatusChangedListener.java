/*
 * A one-method callback, so a lambda can implement it. The status arrives as a raw int.
 */
package glnk.io;

/** Told when a watched device's online status changes. */
public interface OnDeviceStatusChangedListener {
    void onChanged(String gid, int status);
}
