/*
 * Gives a default projector manager with no shared instance and no state. Each setter returns
 * false and each getter returns 0 or null, so info queries hand callers null to check and no
 * brightness, size or orientation setting takes effect.
 */
package mitv.internal;

import mitv.projector.ProjectorInfo;
import mitv.projector.ProjectorManager;
import mitv.projector.ProjectorUsageInfo;

/**
 * 投影仪特有操作
 */
public class ProjectorManagerDefaultImpl implements ProjectorManager {

    // =====================================common command interface==========================================
    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }

    // ====================================== Projector Information ======================================
    @Override
    public ProjectorInfo GetProjectorInfo() {
        // Returns null rather than an empty info object.
        return null;
    }

    // ====================================== Display Mode Control ======================================
    @Override
    public int GetProjectorEventStatus(int enumEvent) {
        // Returns 0 for any enumEvent value.
        return 0;
    }

    @Override
    public ProjectorUsageInfo[] GetProjectorUsageInfo() {
        // Returns null, not an empty array, so a loop over the result must check for null first.
        return null;
    }

    @Override
    public boolean SetDisplayImageSize(int widthPercent, int heightPercent) {
        return false;
    }

    @Override
    public boolean SetDisplayImageOrientation(int OrientationMode) {
        return false;
    }

    @Override
    public int GetAutoBrightnessByIR() {
        return 0;
    }

    @Override
    public boolean SetAutoBrightnessByIR(int on_off) {
        return false;
    }

    @Override
    public int GetDisplayImageBrightness() {
        // Returns 0 whatever level was last passed to SetDisplayImageBrightness, since nothing is
        // stored.
        return 0;
    }

    @Override
    public boolean SetDisplayImageBrightness(int log_level) {
        return false;
    }

    @Override
    public boolean SetDisplayImageBrightnessMax(int log_level) {
        return false;
    }

    @Override
    public boolean SetDisplayImageBrightnessSafety(int log_level) {
        return false;
    }
}
