package mitv.tv;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mitv.accessory.mic.MicManager;
import mitv.common.ConfigurationManager;
import mitv.display.PictureSettingsManager;
import mitv.display.ResolutionManager;
import mitv.display.ScreenCaptureManager;
import mitv.display.ThreeDimensionManager;
import mitv.display.TransformationManager;
import mitv.graphics.ImagePlayerFor4KManager;
import mitv.keystone.KeystoneManager;
import mitv.motor.MotorManager;
import mitv.network.NetworkManager;
import mitv.network.ethernet.EthernetManager;
import mitv.powermanagement.ScreenSaverManager;
import mitv.projector.ProjectorManager;
import mitv.sound.SoundManager;
import mitv.storage.StorageManager;
import mitv.subwoofer.SubwooferManager;
import mitv.surrounddongle.SurroundDongleManager;

@RunWith(RobolectricTestRunner.class)
public class TvContextTest {

    @Test
    public void handsOutEachManagerByNameAndByClass() {
        TvContext tv = TvContext.getInstance();

        assertTrue(tv.getAtvManager() instanceof AtvManager);
        assertTrue(tv.getDtvManager() instanceof DtvManager);
        assertTrue(tv.getHdmiManager() instanceof HdmiManager);
        assertTrue(tv.getKeystoneManager() instanceof KeystoneManager);
        assertTrue(tv.getMotorManager() instanceof MotorManager);
        assertTrue(tv.getPlayerManager() instanceof PlayerManager);
        assertTrue(tv.getProjectorManager() instanceof ProjectorManager);
        assertTrue(tv.getSourceManager() instanceof SourceManager);
        // the default context registers no "tvview" fetcher
        assertNull(tv.getTvViewManager());

        for (Class<?> type : new Class<?>[] {ConfigurationManager.class, EthernetManager.class,
                PictureSettingsManager.class, ResolutionManager.class, ScreenCaptureManager.class,
                ScreenSaverManager.class, SoundManager.class, ThreeDimensionManager.class,
                TransformationManager.class, StorageManager.class}) {
            assertTrue(type.getSimpleName(), type.isInstance(tv.getInstanceByClass(type)));
        }
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[] {SubwooferManager.class, NetworkManager.class,
                ImagePlayerFor4KManager.class, SurroundDongleManager.class, MicManager.class}) {
            assertTrue(type.getSimpleName(), type.isInstance(tv.getInstanceByClass(type, context)));
        }
    }
}
