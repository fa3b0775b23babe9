/*
 * Parcelable record of one device model's plugin config: real icon, product id, subcategory id,
 * model, name, category name and two gateway flags held as ints. Objects are filled through the
 * setters. They are moved or stored by writing the fields to a Parcel in a fixed order. They are
 * read back in that same order through the Parcel constructor, which CREATOR calls.
 */
package com.xiaomi.smarthome.core.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginConfig implements Parcelable {
    /**
     * Parcel readers use this to rebuild instances; newArray only allocates an empty array of the
     * given size.
     */
    public static final Parcelable.Creator<PluginConfig> CREATOR = new Parcelable.Creator<PluginConfig>() {
        @Override // android.os.Parcelable.Creator
        public PluginConfig createFromParcel(Parcel parcel) {
            return new PluginConfig(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PluginConfig[] newArray(int size) {
            return new PluginConfig[size];
        }
    };
    public String cateName;
    private int isBluetoothGateway;
    private int isMeshGateway;
    private String model;
    private String name;
    private int productId;
    /**
     * Empty string only for objects made with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, which may be null.
     */
    private String realIcon = "";
    private int subCategoryId;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is string, int, int, string, string, string, int, int; the Parcel
        // constructor reads in exactly this order, so a field that is added, removed or moved must
        // be changed in both places.
        parcel.writeString(this.realIcon);
        parcel.writeInt(this.productId);
        parcel.writeInt(this.subCategoryId);
        parcel.writeString(this.model);
        parcel.writeString(this.name);
        parcel.writeString(this.cateName);
        parcel.writeInt(this.isBluetoothGateway);
        parcel.writeInt(this.isMeshGateway);
    }

    /**
     * Reads must stay in step with writeToParcel; a mismatch shifts every later field and yields
     * wrong values or types.
     */
    public PluginConfig(Parcel parcel) {
        this.realIcon = parcel.readString();
        this.productId = parcel.readInt();
        this.subCategoryId = parcel.readInt();
        this.model = parcel.readString();
        this.name = parcel.readString();
        this.cateName = parcel.readString();
        this.isBluetoothGateway = parcel.readInt();
        this.isMeshGateway = parcel.readInt();
    }

    public PluginConfig() {
    }

    public String getRealIcon() {
        return this.realIcon;
    }

    public void setRealIcon(String realIcon) {
        this.realIcon = realIcon;
    }

    public int getProductId() {
        return this.productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSubCategoryId() {
        return this.subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCateName() {
        return this.cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * The gateway getters and setters pass the raw int through unchanged; no mapping to boolean is
     * done here.
     */
    public int getBluetoothGateway() {
        return this.isBluetoothGateway;
    }

    public void setIsBluetoothGateway(int isBluetoothGateway) {
        this.isBluetoothGateway = isBluetoothGateway;
    }

    public int getMeshGateway() {
        return this.isMeshGateway;
    }

    public void setIsMeshGateway(int isMeshGateway) {
        this.isMeshGateway = isMeshGateway;
    }
}
