/*
 * Fixed integer ids for three named raw resources; the values are not consecutive.
 */
package app.res;

public final class RawRes {
    public final static int doorbell_music = 2131820544;
    public final static int smarthome_countries = 2131820549;
    public final static int smarthome_countries_cn = 2131820550;
}
