/*
 * Serializable holder filled from one site_list object; absent fields arrive as zero or as an
 * empty string.
 */
package com.xiaomi.smarthome.core.scene.bean;

import java.io.Serializable;

/**
 * A site a scene template suits: siteType 1 the whole home, 2 a room; siteId and siteName name the
 * home or room.
 */
public class TemplateSite implements Serializable {
    public int siteType;
    public long siteId;
    public String siteName;
}
