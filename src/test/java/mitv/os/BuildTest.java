package mitv.os;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void aTvBuildWithoutABuiltInPanelIsABox() {
        assertFalse("not a TV build", Build.isBoxProduct());

        ShadowSystemProperties.override("ro.build.characteristics", "nosdcard,tv");
        assertTrue(Build.isBoxProduct());

        ShadowSystemProperties.override("ro.boot.mi.panel_buildin", "true");
        assertFalse("a TV with its panel", Build.isBoxProduct());
    }
}
