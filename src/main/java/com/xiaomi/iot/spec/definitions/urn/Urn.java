/*
 * Represents a colon-separated identifier of the form urn:namespace:type:name:value, followed by
 * up to three optional fields: modified, version and templateId. parse fills the fields from text,
 * toString writes them back, and equals and hashCode compare them. The typed subclasses build on
 * parse through their valueOf methods. Value and templateId are hexadecimal; version is decimal.
 */
package com.xiaomi.iot.spec.definitions.urn;

public class Urn {
    private static final String URN = "urn";
    private String namespace;
    private UrnType type = UrnType.UNDEFINED;
    private String name;
    private int value;
    /**
     * Set when the text carries a sixth field or when setModified is called. It gates whether
     * modified and version take part in equals and toString.
     */
    private boolean hasModified;
    private String modified;
    private int version;
    private int templateId;

    public Urn() {

    }

    public Urn(String namespace, UrnType type, String name, int value) {
        this.namespace = namespace;
        this.type = type;
        this.name = name;
        this.value = value;
        this.hasModified = false;
    }

    public Urn(String namespace, UrnType type, String name, String value) {
        this.namespace = namespace;
        this.type = type;
        this.name = name;
        // The text is read as hexadecimal, so "1A" stores 26, and non-hex text throws
        // NumberFormatException.
        this.value = Integer.parseInt(value, 16);
        this.hasModified = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Urn)) return false;

        Urn urn = (Urn) o;

        if (hasModified != urn.hasModified) return false;
        // modified and version are compared only when both sides carry the optional fields,
        // whereas templateId is compared in every case.
        if (hasModified) {
            if (modified == null) return false;
            if (urn.modified == null) return false;

            if (!modified.equals(urn.modified)) return false;
            if (version != urn.version) return false;
        }
        if (value != urn.value) return false;
        if (templateId != urn.templateId) return false;
        if (namespace != null ? !namespace.equals(urn.namespace) : urn.namespace != null)
            return false;
        if (type != urn.type) return false;
        return name != null ? name.equals(urn.name) : urn.name == null;

    }

    @Override
    public int hashCode() {
        int result = namespace != null ? namespace.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + value;
        result = 31 * result + (modified != null ? modified.hashCode() : 0);
        result = 31 * result + version;
        return result;
    }

    public boolean parse(UrnType typeToCheck, String urnString) {
        // split drops trailing empty fields, so a text ending in a colon counts fewer parts.
        String[] parts = urnString.split(":");
        if (parts.length < 5) {
            return false;
        }

        if (!parts[0].equals(URN)) {
            return false;
        }

        // namespace and type are assigned before the checks below, so a false return can leave
        // this object partly changed.
        this.namespace = parts[1];
        this.type = UrnType.retrieveType(parts[2]);
        if (typeToCheck == null) {
            return false;
        }

        if (this.type != typeToCheck) {
            return false;
        }

        try {
            this.name = parts[3];
            // The value must fit a signed int: 7FFFFFFF parses, but 80000000 throws, and parse
            // then returns false.
            this.value = Integer.parseInt(parts[4], 16);

            if (parts.length == 6) {
                this.hasModified = true;
                this.modified = parts[5];
            } else if (parts.length == 7) {
                this.hasModified = true;
                this.modified = parts[5];
                this.version = Integer.parseInt(parts[6], 10);
            } else if (parts.length == 8) {
                this.hasModified = true;
                this.modified = parts[5];
                this.version = Integer.parseInt(parts[6], 10);
                this.templateId = Integer.parseInt(parts[7], 16);
            } else {
                this.hasModified = false;
            }
        } catch (NumberFormatException e) {
            return false;
        }

        return true;
    }

    public void setModified(String modified) {
        this.modified = modified;
        this.hasModified = true;
    }

    @Override
    public String toString() {
        // value is printed as eight upper-case hex digits, so a parsed value of 6 prints as
        // 00000006.
        String urn = String.format("%s:%s:%s:%s:%08X", URN, namespace, type.toString(), name, value);
        if (hasModified) {
            // A version of 0 prints only modified and drops templateId, and a templateId of 0
            // stops after version. For example, "urn:a:property:b:6:m:0" prints back as
            // "urn:a:property:b:00000006:m".
            if (version == 0) {
                return String.format("%s:%s", urn, modified);
            }

            if (templateId == 0) {
                return String.format("%s:%s:%d", urn, modified, version);
            }

            urn = String.format("%s:%s:%d:%08X", urn, modified, version, templateId);
        }

        return urn;
    }

    public String getModified() {
        return modified;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getTemplateId() {
        return templateId;
    }

    public UrnType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public String getValueByHexString() {
        return String.format("%08X", value);
    }

    public int getVesion() {
        return version;
    }

    public boolean hasModified() {
        return hasModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setType(UrnType type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Joins the eight-digit hex value with the suffix that UrnNamespace keeps for this namespace;
     * homekit-spec is the only namespace registered.
     */
    public String toUUID() {
        return String.format("%08X%s", value, UrnNamespace.getInstance().getSuffixUUID(namespace));
    }
}
