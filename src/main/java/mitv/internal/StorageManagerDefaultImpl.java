/*
 * Gives a default storage manager: mount-point queries return null or false, getAppInstallLocation
 * returns 0, and getInstance lazily creates one shared object. setAppInstallLocation reports
 * success though nothing is stored, so a later get still returns 0.
 */
package mitv.internal;

import mitv.storage.StorageManager;
import mitv.tv.TvContext;

public class StorageManagerDefaultImpl extends  StorageManager{

    private static StorageManagerDefaultImpl instance = null;

    protected StorageManagerDefaultImpl() {

    }

    /**
     * A constructor exception is caught and leaves instance null, so null is returned and a later
     * call retries.
     */
    public static StorageManagerDefaultImpl getInstance(TvContext context) {
        if (instance == null){
            try {
                instance = new StorageManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return instance;
    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }

    /**
     * Returns null for any mount point, null included.
     */
    @Override
    public String getStorageLabel(String mounthPoint) {
        return null;
    }

    @Override
    public String getStorageFileSystemType(String mountPoint) {
        return null;
    }

    @Override
    public boolean isStorageRemovable(String mountPoint) {
        return false;
    }

    @Override
    public int getAppInstallLocation() {
        return 0;
    }

    /**
     * Returns true for any location without saving it.
     */
    @Override
    public boolean setAppInstallLocation(int location) {
        return true;
    }
}
