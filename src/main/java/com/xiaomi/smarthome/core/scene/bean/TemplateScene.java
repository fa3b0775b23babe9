/*
 * Serializable holder filled by SceneListApi.parseTemplate. Absent strings arrive as empty text
 * and absent numbers as zero; siteList stays null when the answer omits it.
 */
package com.xiaomi.smarthome.core.scene.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended scene template: its name, logo, the QR code that opens it on the phone and the
 * sites (home or room) it suits; siteList null means every site.
 */
public class TemplateScene implements Serializable {
    public long templateId;
    public int templateType;
    public String name;
    public String logoUrl;
    public String qrCode;
    public List<TemplateSite> siteList;
}
