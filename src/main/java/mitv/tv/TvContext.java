/*
 * Gives access to TV hardware managers through one process-wide instance and a name-keyed registry
 * of fetchers. getInstance builds the instance once from the policy factory. Each typed getter
 * looks its name up in the static map and asks that fetcher for an object. Plain fetchers cache
 * their object per instance in mServiceCache, at a slot index handed out by registerService, while
 * static fetchers keep one object of their own. Every registerService call must come before the
 * first plain lookup on an instance, because the cache list is sized only once, from the slot
 * counter at that moment.
 */
package mitv.tv;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import mitv.display.TvDisplayInfo;
import mitv.internal.PolicyFactory;
import mitv.keystone.KeystoneManager;
import mitv.motor.MotorManager;
import mitv.projector.ProjectorManager;

public abstract class TvContext {
    public static final String ACTION_PLUG_INSTANT_PLAY = "mitv.tv.action.PLUG_INSTANT_PLAY";
    protected static final String ATV_SERVICE = "atv";
    protected static final String DTV_SERVICE = "dtv";
    public static final String EXTRA_SOURCE = "mitv.tv.extra.SOURCE";
    protected static final String HDMI_SERVICE = "hdmi";
    protected static final String KEYSTONE_SERVICE = "KeystoneCorrect";
    protected static final String MOTOR_SERVICE = "motor";
    protected static final String PLAYER_SERVICE = "player";
    protected static final String PROJECTOR_SERVICE = "projector";
    protected static final String SOURCE_SERVICE = "inputsource";
    protected static final String TVVIEW_SERVICE = "tvview";

    private static TvContext _tvContext = null;

    protected TvContext() {

    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test under the class lock stops two racing threads from both calling makeTvContext.
     * The field is never reset, so every later call returns the same object.
     */
    public static TvContext getInstance() {
        if (_tvContext == null) {
            synchronized (TvContext.class) {
                if (_tvContext == null) {
                    _tvContext = PolicyFactory.getPolicy().makeTvContext();
                }
            }
        }

        return _tvContext;
    }

    /**
     * Fetcher for one object shared by all contexts. It overrides getService, so it never touches
     * mServiceCache, and its mContextCacheIndex stays -1 because registerService skips it.
     */
    static abstract class StaticServiceFetcher extends ServiceFetcher {
        private Object mCachedInstance;

        StaticServiceFetcher() {
        }

        public abstract Object createStaticService();

        /**
         * Locks on the fetcher itself so that concurrent first calls create only one object; the
         * tvContext argument is ignored. If createStaticService returns null, nothing is cached
         * and the next call tries again.
         */
        public final Object getService(TvContext tvContext) {
            Object obj;
            synchronized (this) {
                if (this.mCachedInstance != null) {
                    obj = this.mCachedInstance;
                } else {
                    Object service = createStaticService();
                    this.mCachedInstance = service;
                    obj = service;
                }
            }
            return obj;
        }
    }

    /**
     * Fetcher whose object is cached separately for each TvContext. Subclasses must override
     * createService, since this version throws. mContextCacheIndex stays -1 until registerService
     * assigns a slot.
     */
    public static class ServiceFetcher {
        int mContextCacheIndex = -1;

        public Object createService(TvContext tvContext) {
            throw new RuntimeException("Not implemented");
        }

        /**
         * Locks on the context's cache list, so lookups on one context run one at a time. The
         * first call on a context pads the list with one null per registered plain fetcher and
         * falls through to create; later calls return the slot if it is non-null. Example: with
         * two plain fetchers registered (indices 0 and 1), the first call for index 1 adds two
         * nulls, creates the object and stores it at 1. A null from createService is stored as
         * null, so it is created again on the next call.
         */
        public Object getService(TvContext tvContext) {
            synchronized (tvContext.mServiceCache) {
                Object obj = null;
                if (tvContext.mServiceCache.size() == 0) {
                    for (int i = 0; i < TvContext.sNextPerContextServiceCacheIndex; i++) {
                        tvContext.mServiceCache.add(null);
                    }
                } else {
                    obj = tvContext.mServiceCache.get(mContextCacheIndex);
                    if (obj != null) {
                        return obj;
                    }
                }
                obj = createService(tvContext);
                // Throws IndexOutOfBoundsException if this fetcher was registered after the list
                // was padded, because its index then lies past the end.
                tvContext.mServiceCache.set(mContextCacheIndex, obj);
                return obj;
            }
        }
    }

    /**
     * Shared by every TvContext. Registering again under the same name replaces the earlier
     * fetcher, and the new one takes a fresh slot index.
     */
    private static final HashMap<String, ServiceFetcher> SYSTEM_SERVICE_MAP = new HashMap<>();
    /**
     * Counts the plain fetchers registered so far. It is both the next slot to hand out and the
     * size each context's cache list is padded to.
     */
    private static int sNextPerContextServiceCacheIndex = 0;
    /**
     * One slot per plain fetcher, filled lazily; the list stays empty until the first plain lookup
     * on this instance.
     */
    final ArrayList<Object> mServiceCache = new ArrayList<>();

    /**
     * Returns null for a name with no registered fetcher, so each typed getter below then returns
     * null as well, since casting null does not throw.
     */
    private Object getService(String name) {
        ServiceFetcher fetcher = SYSTEM_SERVICE_MAP.get(name);
        return fetcher == null ? null : fetcher.getService(this);
    }

    /**
     * Static fetchers get no slot because they cache their object themselves, so the counter grows
     * only for plain ones. Example: registering plain, static, plain gives indices 0, -1 and 1 and
     * leaves the counter at 2.
     */
    protected static void registerService(String name, ServiceFetcher fetcher) {
        if (!(fetcher instanceof StaticServiceFetcher)) {
            fetcher.mContextCacheIndex = sNextPerContextServiceCacheIndex++;
        }
        SYSTEM_SERVICE_MAP.put(name, fetcher);
    }

    /**
     * The literal here equals ATV_SERVICE, and each getter below likewise uses its constant's
     * value, so fetchers must be registered under those values. The cast throws ClassCastException
     * if the fetcher yields another type.
     */
    public AtvManager getAtvManager() {
        return (AtvManager) getService("atv");
    }

    public DtvManager getDtvManager() {
        return (DtvManager) getService("dtv");
    }

    public HdmiManager getHdmiManager() {
        return (HdmiManager) getService("hdmi");
    }

    /**
     * Looks up "KeystoneCorrect", the value of KEYSTONE_SERVICE, rather than a lowercase short
     * name like the other getters.
     */
    public KeystoneManager getKeystoneManager() {
        return (KeystoneManager) getService("KeystoneCorrect");
    }

    public MotorManager getMotorManager() {
        return (MotorManager) getService("motor");
    }

    public PlayerManager getPlayerManager() {
        return (PlayerManager) getService("player");
    }

    public ProjectorManager getProjectorManager() {
        return (ProjectorManager) getService("projector");
    }

    public SourceManager getSourceManager() {
        return (SourceManager) getService("inputsource");
    }

    /**
     * Not taken from the registry: each call builds a new TvDisplayInfo.
     */
    public TvDisplayInfo getTvDisplayInfo() {
        return new TvDisplayInfo();
    }

    public TvViewManager getTvViewManager() {
        return (TvViewManager) getService("tvview");
    }

    /**
     * Implemented by the concrete subclass that makeTvContext returns; the second form also
     * receives an Android Context.
     */
    public abstract Object getInstanceByClass(Class cls);

    public abstract Object getInstanceByClass(Class cls, Context context);

    /**
     * Connectivity type ids, with -1 for unknown.
     */
    public static final int CONNECTIVITY_TYPE_ID_BLUETOOTH = 1;
    public static final int CONNECTIVITY_TYPE_ID_ETHERNET = 2;
    public static final int CONNECTIVITY_TYPE_ID_UNKNOWN = -1;
    public static final int CONNECTIVITY_TYPE_ID_WIFI = 3;
    public static final int CONNECTIVITY_TYPE_ID_WIMAX = 4;
    /**
     * Country or region codes, numbered consecutively from 1 to 89.
     */
    public static final int COUNTRY_REGION_ALGERIA = 1;
    public static final int COUNTRY_REGION_ARGENTINA = 2;
    public static final int COUNTRY_REGION_AUSTRALIA = 3;
    public static final int COUNTRY_REGION_AUSTRIA = 4;
    public static final int COUNTRY_REGION_AZERBAIJAN = 5;
    public static final int COUNTRY_REGION_BELGIUM = 6;
    public static final int COUNTRY_REGION_BELIZE = 7;
    public static final int COUNTRY_REGION_BOLIVIA = 8;
    public static final int COUNTRY_REGION_BRAZIL = 9;
    public static final int COUNTRY_REGION_BULGARIA = 10;
    public static final int COUNTRY_REGION_CANADA = 11;
    public static final int COUNTRY_REGION_CHILE = 12;
    public static final int COUNTRY_REGION_CHINA = 13;
    public static final int COUNTRY_REGION_COLOMBIA = 14;
    public static final int COUNTRY_REGION_COSTARICA = 15;
    public static final int COUNTRY_REGION_CROATIA = 16;
    public static final int COUNTRY_REGION_CZECH = 17;
    public static final int COUNTRY_REGION_DENMARK = 18;
    public static final int COUNTRY_REGION_ECUADOR = 19;
    public static final int COUNTRY_REGION_EGYPT = 20;
    public static final int COUNTRY_REGION_ESTONIA = 21;
    public static final int COUNTRY_REGION_ETHIOPIA = 22;
    public static final int COUNTRY_REGION_FINLAND = 23;
    public static final int COUNTRY_REGION_FRANCE = 24;
    public static final int COUNTRY_REGION_GERMANY = 25;
    public static final int COUNTRY_REGION_GREECE = 26;
    public static final int COUNTRY_REGION_GUATEMALA = 27;
    public static final int COUNTRY_REGION_HONGKONG = 28;
    public static final int COUNTRY_REGION_HUNGARY = 29;
    public static final int COUNTRY_REGION_INDIA = 30;
    public static final int COUNTRY_REGION_INDONESIA = 31;
    public static final int COUNTRY_REGION_IRAN = 32;
    public static final int COUNTRY_REGION_IRAQ = 33;
    public static final int COUNTRY_REGION_IRELAND = 34;
    public static final int COUNTRY_REGION_ISRAEL = 35;
    public static final int COUNTRY_REGION_ITALY = 36;
    public static final int COUNTRY_REGION_JAPAN = 37;
    public static final int COUNTRY_REGION_JORDAN = 38;
    public static final int COUNTRY_REGION_KUWAIT = 39;
    public static final int COUNTRY_REGION_LATVIA = 40;
    public static final int COUNTRY_REGION_LIBYA = 41;
    public static final int COUNTRY_REGION_LITHUANIA = 42;
    public static final int COUNTRY_REGION_LUXEMBOURG = 43;
    public static final int COUNTRY_REGION_MALAYSIA = 44;
    public static final int COUNTRY_REGION_MALDIVES = 45;
    public static final int COUNTRY_REGION_MEXICO = 46;
    public static final int COUNTRY_REGION_MOROCCO = 47;
    public static final int COUNTRY_REGION_NAMIBIA = 48;
    public static final int COUNTRY_REGION_NETHERLANDS = 49;
    public static final int COUNTRY_REGION_NEWZEALAND = 50;
    public static final int COUNTRY_REGION_NICARAGUA = 51;
    public static final int COUNTRY_REGION_NIGERIA = 52;
    public static final int COUNTRY_REGION_NORTHKOREA = 53;
    public static final int COUNTRY_REGION_NORWAY = 54;
    public static final int COUNTRY_REGION_OMAN = 55;
    public static final int COUNTRY_REGION_PAKISTAN = 56;
    public static final int COUNTRY_REGION_PALESTINE = 57;
    public static final int COUNTRY_REGION_PARAGUAY = 58;
    public static final int COUNTRY_REGION_PERU = 59;
    public static final int COUNTRY_REGION_PHILIPPINES = 60;
    public static final int COUNTRY_REGION_POLAND = 61;
    public static final int COUNTRY_REGION_PORTUGAL = 62;
    public static final int COUNTRY_REGION_QATAR = 63;
    public static final int COUNTRY_REGION_RUMANIA = 64;
    public static final int COUNTRY_REGION_RUSSIA = 65;
    public static final int COUNTRY_REGION_SAUDI_ARABIA = 66;
    public static final int COUNTRY_REGION_SERBIA = 67;
    public static final int COUNTRY_REGION_SINGAPORE = 68;
    public static final int COUNTRY_REGION_SLOVAKIA = 69;
    public static final int COUNTRY_REGION_SLOVENIA = 70;
    public static final int COUNTRY_REGION_SOUTHAFRICA = 71;
    public static final int COUNTRY_REGION_SOUTHKOREA = 72;
    public static final int COUNTRY_REGION_SPAIN = 73;
    public static final int COUNTRY_REGION_SWEDEN = 74;
    public static final int COUNTRY_REGION_SWITZERLAND = 75;
    public static final int COUNTRY_REGION_SYRIA = 76;
    public static final int COUNTRY_REGION_TAIWAN = 77;
    public static final int COUNTRY_REGION_TAJIKISTAN = 78;
    public static final int COUNTRY_REGION_THAILAND = 79;
    public static final int COUNTRY_REGION_TUNISIA = 80;
    public static final int COUNTRY_REGION_TURKEY = 81;
    public static final int COUNTRY_REGION_UK = 82;
    public static final int COUNTRY_REGION_UNITED_ARAB_EMIRATES = 83;
    public static final int COUNTRY_REGION_URUGUAY = 84;
    public static final int COUNTRY_REGION_US = 85;
    public static final int COUNTRY_REGION_UZBEK = 86;
    public static final int COUNTRY_REGION_VENEZUELA = 87;
    public static final int COUNTRY_REGION_VIETNAM = 88;
    public static final int COUNTRY_REGION_ZEMBABWE = 89;

    /**
     * 3D panel kinds: 0 means no 3D and -1 means unknown.
     */
    public static final int DISPLAY_PANEL_3D_TYPE_ACTIVE_SHUTTER = 2;
    public static final int DISPLAY_PANEL_3D_TYPE_NAKED_EYE = 3;
    public static final int DISPLAY_PANEL_3D_TYPE_NON_3D = 0;
    public static final int DISPLAY_PANEL_3D_TYPE_POLARIZATION = 1;
    public static final int DISPLAY_PANEL_3D_TYPE_UNKNOWN = -1;

    /**
     * Product base ids follow vendor * PRODUCT_VENDOR_BASE + type * PRODUCT_TYPE_BASE. For
     * example, VENDOR_COMPANY_AMLOGIC 3 and PRODUCT_TYPE_PROJECTOR 3 give 3 * 1000000 + 3 * 10000
     * = 3030000, and PRODUCT_AMLOGIC_PROJECTOR_1 is that base plus 1.
     */
    public static final int PRODUCT_AMLOGIC_BOX_BASE = 3020000;
    public static final int PRODUCT_AMLOGIC_PROJECTOR_1 = 3030001;
    public static final int PRODUCT_AMLOGIC_PROJECTOR_BASE = 3030000;
    public static final int PRODUCT_AMLOGIC_TV_BASE = 3010000;
    public static final int PRODUCT_CATEGORY_MIBOX = 2;
    public static final int PRODUCT_CATEGORY_MIPROJECTOR = 4;
    public static final int PRODUCT_CATEGORY_MITV = 1;
    public static final int PRODUCT_CATEGORY_MITVBOX = 3;
    public static final int PRODUCT_CATEGORY_UNKNOWN = -1;
    public static final int PRODUCT_MSTAR_TV_BASE = 2010000;
    public static final int PRODUCT_MTK_BOX_BASE = 4020000;
    public static final int PRODUCT_MTK_TV_BASE = 4010000;
    public static final int PRODUCT_QCOM_TV_BASE = 1010000;
    public static final int PRODUCT_TYPE_BASE = 10000;
    public static final int PRODUCT_TYPE_BOX = 2;
    /**
     * The literal ids are not declared in numeric order: box values span 11 to 18 and TV values
     * span 1 to 8.
     */
    public static final int PRODUCT_TYPE_LITERAL_BOX_M10 = 16;
    public static final int PRODUCT_TYPE_LITERAL_BOX_M11 = 17;
    public static final int PRODUCT_TYPE_LITERAL_BOX_M3 = 11;
    public static final int PRODUCT_TYPE_LITERAL_BOX_M6 = 12;
    public static final int PRODUCT_TYPE_LITERAL_BOX_M7 = 14;
    public static final int PRODUCT_TYPE_LITERAL_BOX_M8 = 13;
    public static final int PRODUCT_TYPE_LITERAL_BOX_M8_HK = 15;
    public static final int PRODUCT_TYPE_LITERAL_BOX_PORT = 18;
    public static final int PRODUCT_TYPE_LITERAL_TV1 = 1;
    public static final int PRODUCT_TYPE_LITERAL_TV2_40 = 4;
    public static final int PRODUCT_TYPE_LITERAL_TV2_48 = 7;
    public static final int PRODUCT_TYPE_LITERAL_TV2_49 = 2;
    public static final int PRODUCT_TYPE_LITERAL_TV2_49_HK = 3;
    public static final int PRODUCT_TYPE_LITERAL_TV2_55 = 5;
    public static final int PRODUCT_TYPE_LITERAL_TV2_55_L = 6;
    public static final int PRODUCT_TYPE_LITERAL_TV3_PORT = 8;
    /**
     * MIBOX ids run from 11 to 22 and MITV ids from 1 to 12, so the two ranges share the values 11
     * and 12.
     */
    public static final int PRODUCT_TYPE_MIBOX_1 = 11;
    public static final int PRODUCT_TYPE_MIBOX_10 = 20;
    public static final int PRODUCT_TYPE_MIBOX_11 = 21;
    public static final int PRODUCT_TYPE_MIBOX_12 = 22;
    public static final int PRODUCT_TYPE_MIBOX_2 = 12;
    public static final int PRODUCT_TYPE_MIBOX_3 = 13;
    public static final int PRODUCT_TYPE_MIBOX_4 = 14;
    public static final int PRODUCT_TYPE_MIBOX_5 = 15;
    public static final int PRODUCT_TYPE_MIBOX_6 = 16;
    public static final int PRODUCT_TYPE_MIBOX_7 = 17;
    public static final int PRODUCT_TYPE_MIBOX_8 = 18;
    public static final int PRODUCT_TYPE_MIBOX_9 = 19;
    public static final int PRODUCT_TYPE_MITV_1 = 1;
    public static final int PRODUCT_TYPE_MITV_10 = 10;
    public static final int PRODUCT_TYPE_MITV_11 = 11;
    public static final int PRODUCT_TYPE_MITV_12 = 12;
    public static final int PRODUCT_TYPE_MITV_2 = 2;
    public static final int PRODUCT_TYPE_MITV_3 = 3;
    public static final int PRODUCT_TYPE_MITV_4 = 4;
    public static final int PRODUCT_TYPE_MITV_5 = 5;
    public static final int PRODUCT_TYPE_MITV_6 = 6;
    public static final int PRODUCT_TYPE_MITV_7 = 7;
    public static final int PRODUCT_TYPE_MITV_8 = 8;
    public static final int PRODUCT_TYPE_MITV_9 = 9;
    public static final int PRODUCT_TYPE_PROJECTOR = 3;
    public static final int PRODUCT_TYPE_TV = 1;
    public static final int PRODUCT_TYPE_UNKNOWN = -1;
    public static final int PRODUCT_VENDOR_BASE = 1000000;

    /**
     * Vendor ids, the multipliers of PRODUCT_VENDOR_BASE in the product base ids; for example MTK
     * 4 leads PRODUCT_MTK_TV_BASE 4010000.
     */
    public static final int VENDOR_COMPANY_AMLOGIC = 3;
    public static final int VENDOR_COMPANY_MSTAR = 2;
    public static final int VENDOR_COMPANY_MTK = 4;
    public static final int VENDOR_COMPANY_QCOM = 1;
}
