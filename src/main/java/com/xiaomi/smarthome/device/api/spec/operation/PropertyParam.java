/*
 * Mutable holder, built either empty and filled through setters or from did, siid and piid. The
 * value stays null until it is set; setValue and getResultCode are where a call's input and
 * outcome go.
 */
package com.xiaomi.smarthome.device.api.spec.operation;

/**
 * One property read or write of a device ("did", "siid", "piid"), with the value and the result
 * code of the call.
 */
public class PropertyParam {
    private String did;
    private int siid;
    private int piid;
    /**
     * Typed as Object, so no value type is checked here.
     */
    private Object value;
    /**
     * Stays 0 until setResultCode is called; this class gives no meaning to any code.
     */
    private int resultCode;

    public PropertyParam() {
    }

    public PropertyParam(String did, int siid, int piid) {
        this.did = did;
        this.siid = siid;
        this.piid = piid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getSiid() {
        return siid;
    }

    public void setSiid(int siid) {
        this.siid = siid;
    }

    public int getPiid() {
        return piid;
    }

    public void setPiid(int piid) {
        this.piid = piid;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
