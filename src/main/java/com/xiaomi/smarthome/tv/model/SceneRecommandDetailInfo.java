/*
 * Plain holder for the parts of a recommended scene's detail view: texts, a QR code URL and three
 * int values, all public and all set by the constructor.
 */
package com.xiaomi.smarthome.tv.model;

public class SceneRecommandDetailInfo {
    public int bgScr;
    public String detail;
    public int icon;
    public int iv_detail;
    public String qrcodeUrl;
    public String subTitle;
    public String title;

    public SceneRecommandDetailInfo(int bgScr, int icon, String title, String subTitle, String detail, int ivDetail, String qrcodeUrl) {
        this.bgScr = bgScr;
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
        this.detail = detail;
        this.iv_detail = ivDetail;
        this.qrcodeUrl = qrcodeUrl;
    }
}
