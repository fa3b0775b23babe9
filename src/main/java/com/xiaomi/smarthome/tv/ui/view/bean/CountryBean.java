/*
 * Serializable holder of three strings, name, server_code and county_code, each set by the
 * constructor and exposed through a plain getter and setter with no checks, so any of them may be
 * null.
 */
package com.xiaomi.smarthome.tv.ui.view.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {
    private String name;
    private String server_code;
    private String county_code;

    /**
     * Stores the three arguments as given; nothing is trimmed or validated.
     */
    public CountryBean(String name, String server_code, String county_code) {
        this.name = name;
        this.server_code = server_code;
        this.county_code = county_code;
    }

    public String getCountyCode() {
        return county_code;
    }

    public String getName() {
        return name;
    }

    public String getServerCode() {
        return server_code;
    }

    public void setCountyCode(String county_code) {
        this.county_code = county_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerCode(String server_code) {
        this.server_code = server_code;
    }
}
