/*
 * Wraps either a user's frequent scene (FreqScene) or a recommended template scene (TemplateScene)
 * into one view model for the TV UI. The constructor decides which is active: with no FreqScene
 * the object is a recommended scene, and every getter then reads the TemplateScene instead.
 * Template ids are matched against fixed ids to choose an icon drawable and an icon-type code,
 * falling back to a recommended or common icon. The object is Parcelable, writing both scene
 * objects and the flag.
 */
package com.xiaomi.smarthome.tv.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.scene.bean.FreqScene;
import com.xiaomi.smarthome.core.scene.bean.TemplateScene;
import com.xiaomi.smarthome.tv.R;

public class SceneForUI implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel through the protected reading
     * constructor.
     */
    public static final Parcelable.Creator<SceneForUI> CREATOR = new Parcelable.Creator<SceneForUI>() {
        @Override
        public SceneForUI createFromParcel(Parcel parcel) {
            return new SceneForUI(parcel);
        }

        @Override
        public SceneForUI[] newArray(int i) {
            return new SceneForUI[i];
        }
    };
    /**
     * Fixed template ids matched in getIconResource and getIconType; they are strings because
     * getTemplateId returns text for both kinds of scene.
     */
    public static final String TEMPATE_ID_CLOSE_DISTURB = "1518139354168442880";
    public static final String TEMPATE_ID_DISTURB = "1518141313654996992";
    public static final String TEMPATE_ID_GET_UP = "1514569059981606912";
    public static final String TEMPATE_ID_GOHOME = "1323546968919769088";
    public static final String TEMPATE_ID_GOODNIGHT = "1343905190336802816";
    public static final String TEMPATE_ID_LEAVE_HOME = "1323546968961712128";
    public static final String TEMPATE_ID_MOIVE = "1516714268220391424";
    public static final String TEMPATE_ID_MOIVE_END = "1516714749198012416";
    public static final String TEMPATE_ID_SPORT = "1514596746650128384";
    public static final String TEMPATE_ID_SPORT_END = "1517113287135739904";
    /**
     * After unparcelling mFreqScene, mTemplateScene and the flag are all restored.
     */
    private FreqScene mFreqScene;
    private TemplateScene mTemplateScene;
    private boolean isRecommandScene;

    /**
     * A null freqScene makes this a recommended scene, so templateScene must then be non-null for
     * the getters; when freqScene is set, the id, name, icon and type getters never read
     * templateScene.
     */
    public SceneForUI(FreqScene freqScene, TemplateScene templateScene) {
        this.mFreqScene = freqScene;
        this.mTemplateScene = templateScene;
        this.isRecommandScene = freqScene == null;
    }

    /**
     * Switches on the template id, so getTemplateId must not return null, or the String switch
     * throws NullPointerException. Both disturb ids share one icon; a template id that matches
     * none of the fixed ids gets the recommended icon for a recommended scene and the common icon
     * for a frequent one.
     */
    public int getIconResource(boolean z) {
        String templateId = getTemplateId();
        switch (templateId) {
            case TEMPATE_ID_GET_UP:
                return R.drawable.scene_icon_selected_getup;
            case TEMPATE_ID_GOHOME:
                return R.drawable.scene_icon_selected_gohome;
            case TEMPATE_ID_MOIVE_END:
                return R.drawable.scene_icon_selected_movie_end;
            case TEMPATE_ID_GOODNIGHT:
                return R.drawable.scene_icon_selected_goodnight;
            case TEMPATE_ID_SPORT_END:
                return R.drawable.scene_icon_selected_sport_end;
            case TEMPATE_ID_MOIVE:
                return R.drawable.scene_icon_selected_moive;
            case TEMPATE_ID_SPORT:
                return R.drawable.scene_icon_selected_sport;
            case TEMPATE_ID_LEAVE_HOME:
                return R.drawable.scene_icon_selected_leave_home;
            case TEMPATE_ID_DISTURB:
            case TEMPATE_ID_CLOSE_DISTURB:
                return R.drawable.scene_icon_selected_disturb;
            default:
                return this.isRecommandScene ? R.drawable.scene_icon_selected_recomand : R.drawable.scene_icon_selected_common;
        }
    }

    /**
     * Same mapping as getIconResource, but it yields the ParamConstants icon-type codes: for
     * example TEMPATE_ID_GOODNIGHT gives 1009, and an unlisted id gives 1002 for recommended or
     * 1001 for frequent scenes.
     */
    public int getIconType() {
        String templateId = getTemplateId();
        switch (templateId) {
            case TEMPATE_ID_GET_UP:
                return 1008;
            case TEMPATE_ID_GOHOME:
                return 1010;
            case TEMPATE_ID_MOIVE_END:
                return 1007;
            case TEMPATE_ID_GOODNIGHT:
                return 1009;
            case TEMPATE_ID_SPORT_END:
                return 1004;
            case TEMPATE_ID_MOIVE:
                return 1006;
            case TEMPATE_ID_SPORT:
                return 1003;
            case TEMPATE_ID_LEAVE_HOME:
                return 1011;
            case TEMPATE_ID_DISTURB:
            case TEMPATE_ID_CLOSE_DISTURB:
                return 1005;
            default:
                return this.isRecommandScene ? 1002 : 1001;
        }
    }

    public String getIconUrl() {
        if (this.isRecommandScene) {
            return this.mTemplateScene.logoUrl;
        }
        return this.mFreqScene.iconUrl;
    }

    /**
     * For recommended scenes the id is the template id turned into text, so getId and
     * getTemplateId give the same string; frequent scenes use their own scene id.
     */
    public String getId() {
        if (this.isRecommandScene) {
            return "" + this.mTemplateScene.templateId;
        }
        return this.mFreqScene.sceneId;
    }

    public String getName() {
        if (this.isRecommandScene) {
            return this.mTemplateScene.name;
        }
        return this.mFreqScene.sceneName;
    }

    /**
     * Only template scenes carry a QR code here; frequent scenes get an empty string rather than
     * null.
     */
    public String getQrCodeUrl() {
        if (this.isRecommandScene) {
            return this.mTemplateScene.qrCode;
        }
        return "";
    }

    public String getTemplateId() {
        if (this.isRecommandScene) {
            return String.valueOf(this.mTemplateScene.templateId);
        }
        return this.mFreqScene.templateId;
    }

    public int getType() {
        if (this.isRecommandScene) {
            return this.mTemplateScene.templateType;
        }
        return this.mFreqScene.sceneType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The FreqScene, the TemplateScene and the flag are written. The reading constructor must
        // read the same fields in the same order.
        parcel.writeParcelable(this.mFreqScene, i);
        parcel.writeValue(this.mTemplateScene);
        parcel.writeByte(this.isRecommandScene ? (byte) 1 : (byte) 0);
    }

    protected SceneForUI(Parcel parcel) {
        this.mFreqScene = (FreqScene) parcel.readParcelable(FreqScene.class.getClassLoader());
        this.mTemplateScene = (TemplateScene) parcel.readValue(TemplateScene.class.getClassLoader());
        this.isRecommandScene = parcel.readByte() != 0;
    }

    public TemplateScene getTemplateScene() {
        return this.mTemplateScene;
    }

    public boolean isRecomandScene() {
        return this.isRecommandScene;
    }

    /**
     * For recommended scenes getId is the template id, so this is true only when that id equals
     * the fixed movie template id; frequent scenes always give false.
     */
    public boolean isRecommandMovie() {
        if (this.isRecommandScene) {
            return TextUtils.equals(TEMPATE_ID_MOIVE, getId());
        }
        return false;
    }

    /**
     * Same check as isRecommandMovie, against the sport template id.
     */
    public boolean isRecommandSport() {
        if (this.isRecommandScene) {
            return TextUtils.equals(TEMPATE_ID_SPORT, getId());
        }
        return false;
    }
}
