/*
 * Holds a list of typed byte values and converts it to and from a TLV8 byte stream and its Base64
 * text form. Decoding goes through Tlv8Decoder, which feeds each record back into add. Encoding
 * hands every stored value to Tlv8Encoder in list order. The mergeValue flag is set by
 * loadFromBytes and kept afterwards. It decides whether a record whose type is already present
 * goes to that value's addData or is stored as a new entry.
 */
package com.xiaomi.iot.spec.definitions.property.data.value.tlv8;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class Tlv8 extends DataValue {
    private static final String TAG = "Tlv8";
    /**
     * Kept in insertion order: toBytes and toString walk it in this order, and getValue returns
     * the earliest match.
     */
    private List<Tlv8Value> values = new ArrayList<>();
    private boolean mergeValue = false;

    public Tlv8() {
    }

    public Tlv8(byte[] data) throws IOException {
        loadFromBytes(data);
    }

    public Tlv8(byte[] data, boolean mergeValue) throws IOException {
        loadFromBytes(data, mergeValue);
    }

    /**
     * Only a String argument is decoded, as Base64. Any other type, or an empty string, yields an
     * empty Tlv8. A decode IOException is printed, and the values added before it are kept.
     */
    public static Tlv8 valueOf(Object value) {
        Tlv8 tlv8 = new Tlv8();

        if (value.getClass() == String.class) {
            String base64Value = (String) value;
            if (base64Value.length() == 0) {
                return tlv8;
            }
            byte[] source = Base64.getDecoder().decode(base64Value);
            try {
                tlv8.loadFromBytes(source);
            } catch (IOException e) {
                e.printStackTrace();
                return tlv8;
            }
        }

        return tlv8;
    }

    public void add(byte type, byte value) {
        add(type, new byte[]{value});
    }

    public void add(byte type, byte[] data) {
        // With merging on, the first stored value of this type receives the data through addData,
        // and no new entry is added.
        if (mergeValue) {
            // find value by type
            Tlv8Value value = getValue(type);
            if (value != null) {
                value.addData(data);
                return;
            }
        }

        values.add(new Tlv8Value(type, data));
    }

    public void add(Tlv8Value value) {
        if (mergeValue) {
            Tlv8Value tlv8Value = getValue(value.getType());
            if (tlv8Value != null) {
                tlv8Value.addData(value.getData());
                return;
            }
        }

        values.add(value);
    }

    @Override
    public Object getObjectValue() {
        String base64Value = "";

        // An empty list gives the empty string, which valueOf turns back into an empty Tlv8.
        if (values.size() == 0) {
            return base64Value;
        }

        try {
            base64Value = Base64.getEncoder().encodeToString(toBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return base64Value;
    }

    public Tlv8Value getValue(byte type) {
        for (Tlv8Value item : values) {
            if (item.getType() == type) {
                return item;
            }
        }

        return null;
    }

    public List<Tlv8Value> getValues() {
        return values;
    }

    public List<Tlv8Value> getValues(byte type) {
        List<Tlv8Value> list = new ArrayList<>();

        for (Tlv8Value item : values) {
            if (item.getType() == type) {
                list.add(item);
            }
        }
        return list;
    }

    public void loadFromBytes(byte[] data) throws IOException {
        // Merging defaults to on, so repeated records of one type go into a single entry.
        loadFromBytes(data, true);
    }

    public void loadFromBytes(byte[] data, boolean merge) throws IOException {
        // The flag outlives this call and also governs later add calls. Decoded records are added
        // to any values already held; they do not replace them.
        mergeValue = merge;
        new Tlv8Decoder().decode(data, this);
    }

    public byte[] toBytes() throws IOException {
        Tlv8Encoder encoder = new Tlv8Encoder();
        for (Tlv8Value item : values) {
            encoder.add(item);
        }

        return encoder.encode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("{");
        for (Tlv8Value item : values) {
            builder.append("[").append(item.toString()).append("], ");
        }
        builder.append("}");

        return builder.toString();
    }
}
