/*
 * Abstract storage queries keyed by mount point (label, file-system type, removability), plus
 * reading and setting the app install location as an int code, where the setter reports success.
 */
package mitv.storage;

import mitv.tv.CommonCommand;

/**
 * Facts about mounted storage and where apps are installed.
 */
public abstract class StorageManager implements CommonCommand {
    public abstract String getStorageLabel(String mounthPoint);

    public abstract String getStorageFileSystemType(String mountPoint);

    public abstract boolean isStorageRemovable(String mountPoint);

    public abstract int getAppInstallLocation();

    public abstract boolean setAppInstallLocation(int location);
}
