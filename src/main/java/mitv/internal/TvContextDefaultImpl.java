/*
 * Supplies the default TV context. The constructor can register name-keyed service fetchers, and
 * two lookup methods map a requested manager class to a default implementation obtained from that
 * class's getInstance factory. Managers that need an Android Context are resolved through the
 * two-argument overload. A null class, or any class not listed, yields null rather than an error,
 * so callers must check the result.
 */
package mitv.internal;

import android.content.Context;

import mitv.accessory.mic.MicManager;
import mitv.common.ConfigurationManager;
import mitv.display.PictureSettingsManager;
import mitv.display.ResolutionManager;
import mitv.display.ScreenCaptureManager;
import mitv.display.ThreeDimensionManager;
import mitv.display.TransformationManager;
import mitv.graphics.ImagePlayerFor4KManager;
import mitv.network.NetworkManager;
import mitv.network.ethernet.EthernetManager;
import mitv.powermanagement.ScreenSaverManager;
import mitv.sound.SoundManager;
import mitv.storage.StorageManager;
import mitv.subwoofer.SubwooferManager;
import mitv.surrounddongle.SurroundDongleManager;
import mitv.tv.TvContext;

public class TvContextDefaultImpl extends TvContext {

    /**
     * When isRegisterService is false no fetchers are registered here; the class-based lookups
     * below do not use registration and behave the same either way.
     */
    public TvContextDefaultImpl(boolean isRegisterService) {
        if (isRegisterService) {
        // Each fetcher ignores its ctx argument and constructs a fresh default implementation
        // whenever it is invoked; the first argument is the key passed to registerService, spelled
        // exactly as given, including the capitalised KeystoneCorrect.
        registerService("inputsource", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new SourceManagerDefaultImpl();
            }
        });
        registerService("atv", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new AtvManagerDefaultImpl();
            }
        });
        registerService("dtv", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new DtvManagerDefaultImpl();
            }
        });
        registerService("player", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new PlayerManagerDefaultImpl();
            }
        });
        
        registerService("hdmi", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new HdmiManagerDefaultImpl();
            }
        });
        registerService("motor", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new MotorManagerDefaultImpl();
            }
        });
        registerService("projector", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new ProjectorManagerDefaultImpl();
            }
        });

        registerService("KeystoneCorrect", new ServiceFetcher() {
            @Override
            public Object getService(TvContext ctx) {
                return new KeystoneManagerDefaultImpl();
            }
        });
    }
    }

    /**
     * Matches by reference equality on Class objects, so only the exact manager types listed here
     * are recognised; an implementation class or subclass falls through to null. For
     * ThreeDimensionManager and TransformationManager the result is a lazily created static
     * instance, so repeated calls return the same object.
     */
    @Override
    public Object getInstanceByClass(Class theClass) {
        if (theClass == null) {
            return null;
        } else if (theClass == ConfigurationManager.class) {
            return ConfigurationManagerDefaultImpl.getInstance(this);
        } else if (theClass == EthernetManager.class) {
            return EthernetManagerDefaultImpl.getInstance(this);
        } else if (theClass == PictureSettingsManager.class) {
            return PictureSettingsManagerDefaultImpl.getInstance(this);
        } else if (theClass == ResolutionManager.class) {
            return ResolutionManagerDefaultImpl.getInstance(this);
        } else if (theClass == ScreenCaptureManager.class) {
            return ScreenCaptureManagerDefaultImpl.getInstance(this);
        } else if (theClass == ScreenSaverManager.class) {
            return ScreenSaverManagerDefaultImpl.getInstance(this);
        } else if (theClass == SoundManager.class) {
            return SoundManagerDefaultImpl.getInstance(this);
        } else if (theClass == ThreeDimensionManager.class) {
            return ThreeDimensionManagerDefaultImpl.getInstance(this);
        } else if (theClass == TransformationManager.class) {
            return TransformationManagerDefaultImpl.getInstance(this);
        } else if (theClass == StorageManager.class) {
            return StorageManagerDefaultImpl.getInstance(this);
        }
        
        // Reached for any class not in the chain above.
        return null;
    }

    /**
     * A null context is rejected before the class is examined, so even a handled class such as
     * MicManager returns null without one. The classes handled here do not overlap those of the
     * single-argument overload, so asking the wrong overload also yields null.
     */
    @Override
    public Object getInstanceByClass(Class theClass, Context context) {
        if (theClass == null) {
            return null;
        } else if (context == null) {
            return null;
        } else if (theClass == SubwooferManager.class) {
            return SubwooferManagerDefaultImpl.getInstance(this, context);
        } else if (theClass == NetworkManager.class) {
            return NetworkManagerDefaultImpl.getInstance(this, context);
        } else if (theClass == ImagePlayerFor4KManager.class) {
            return ImagePlayerFor4KManagerDefaultImpl.getInstance(this, context);
        } else if (theClass == SurroundDongleManager.class) {
            return SurroundDongleManagerDefaultImpl.getInstance(this, context);
        } else if (theClass == MicManager.class) {
            return MicManagerDefaultImpl.getInstance(this, context);
        }

        return null;
    }
}
