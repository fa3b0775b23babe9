/*
 * Builds the account security home page URL and checks that a service token holds every field it
 * needs.
 */
package com.xiaomi.youpin.login.entity.account;

import android.text.TextUtils;

import java.util.Locale;

public class AccountUtil {
    /**
     * With no user id the URL has no query string; otherwise locale must be non-null, and a zh_CN
     * locale with a variant, such as zh_CN_x, is cut down to plain zh_CN.
     */
    public static String getH5HomeUrl(String encryptedUserId, Locale locale) {
        if (TextUtils.isEmpty(encryptedUserId)) {
            return "https://account.xiaomi.com/pass/auth/security/home";
        }
        String result = "https://account.xiaomi.com/pass/auth/security/home?_locale=" + locale.toString();
        if ("zh".equalsIgnoreCase(locale.getLanguage()) && "CN".equalsIgnoreCase(locale.getCountry())) {
            result = "https://account.xiaomi.com/pass/auth/security/home?_locale=" + Locale.CHINA.toString();
        }
        result += "&userId=" + encryptedUserId;
        return result;
    }

    /**
     * True only if the info exists and sid, serviceToken, ssecurity and domain are all non-empty.
     */
    public static boolean validateMiServiceTokenInfo(MiServiceTokenInfo tokenInfo) {
        return tokenInfo != null
                && !TextUtils.isEmpty(tokenInfo.sid)
                && !TextUtils.isEmpty(tokenInfo.serviceToken)
                && !TextUtils.isEmpty(tokenInfo.ssecurity)
                && !TextUtils.isEmpty(tokenInfo.domain);
    }
}
