/*
 * Encodes values into an Android Parcel and decodes them back, using a leading int per value or
 * collection to say what follows. writeValue picks a type code from the runtime class, writes it,
 * then the payload; readValue reads the code and dispatches on it, so both sides must agree on the
 * code table and on the order of fields. List, array and map helpers write a count first, -1
 * meaning null, and then hand each element to a ValueWriter, or read with a ValueReader or
 * MapReader. Map helpers either tag keys and values through writeValue/readValue or use
 * caller-supplied callbacks, and the two sides must use the same form.
 */
package com.xiaomi.smarthome.core.server.internal.plugin.util;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParcelUtils {
    private static final String TAG = "ParcelUtils";
    /**
     * Type codes written as the first int of each tagged value; readValue relies on these exact
     * numbers, so changing one breaks decoding of anything already written with it.
     */
    private static final int VAL_NULL = -1;
    private static final int VAL_STRING = 0;
    private static final int VAL_INTEGER = 1;
    private static final int VAL_MAP = 2;
    private static final int VAL_BUNDLE = 3;
    private static final int VAL_PARCELABLE = 4;
    private static final int VAL_SHORT = 5;
    private static final int VAL_LONG = 6;
    private static final int VAL_FLOAT = 7;
    private static final int VAL_DOUBLE = 8;
    private static final int VAL_BOOLEAN = 9;
    private static final int VAL_CHARSEQUENCE = 10;
    private static final int VAL_LIST = 11;
    private static final int VAL_SPARSEARRAY = 12;
    private static final int VAL_BYTEARRAY = 13;
    private static final int VAL_STRINGARRAY = 14;
    private static final int VAL_IBINDER = 15;
    private static final int VAL_PARCELABLEARRAY = 16;
    private static final int VAL_OBJECTARRAY = 17;
    private static final int VAL_INTARRAY = 18;
    private static final int VAL_LONGARRAY = 19;
    private static final int VAL_BYTE = 20;
    private static final int VAL_SERIALIZABLE = 21;
    private static final int VAL_SPARSEBOOLEANARRAY = 22;
    private static final int VAL_BOOLEANARRAY = 23;
    private static final int VAL_CHARSEQUENCEARRAY = 24;
    private static final int VAL_PERSISTABLEBUNDLE = 25;
    private static final int VAL_SIZE = 26;
    private static final int VAL_SIZEF = 27;
    private static final int VAL_DOUBLEARRAY = 28;
    private static final int VAL_JSONARRAY = 29;
    private static final int VAL_JSONOBJECT = 30;

    /**
     * Shared method-reference callbacks for the String-keyed map helpers, so each call does not
     * build a new lambda.
     */
    private static final ValueWriter<String> WRITESTRING = Parcel::writeString;
    private static final ValueReader<String> READSTRING = Parcel::readString;
    private static final ValueWriter<Integer> WRITEINT = Parcel::writeInt;
    private static final ValueReader<Integer> READINT = Parcel::readInt;

    /**
     * Each element goes through writeValue and so carries its own type code; readObjectList is the
     * matching reader.
     */
    public static void writeObjectList(Parcel out, List<Object> val) {
        writeList(out, val, (out1, item) -> ParcelUtils.writeValue(out1, item));
    }

    public static <V> void writeObjectArray(Parcel out, V[] val) {
        writeArray(out, val, (out1, item) -> ParcelUtils.writeValue(out1, item));
    }

    public static void writeStringList(Parcel out, List<String> val) {
        writeList(out, val, Parcel::writeString);
    }

    /**
     * Elements are decoded with this class's own class loader, which must be able to see any
     * Parcelable or Serializable class in the list.
     */
    public static ArrayList<Object> readObjectList(Parcel in) {
        return readList(in, val -> readValue(val, ParcelUtils.class.getClassLoader()));
    }

    public static ArrayList<String> readStringList(Parcel in) {
        return readList(in, Parcel::readString);
    }

    public static void writeIntList(Parcel out, List<Integer> val) {
        writeList(out, val, Parcel::writeInt);
    }

    public static ArrayList<Integer> readIntList(Parcel in) {
        return readList(in, Parcel::readInt);
    }

    /**
     * Writes one element of a list, array or map value; the matching ValueReader must consume
     * exactly the bytes this writes.
     */
    public interface ValueWriter<K> {
        void writeValue(Parcel parcel, K item);
    }

    /**
     * Reads one element back from the current parcel position, advancing it by what the paired
     * ValueWriter wrote.
     */
    public interface ValueReader<K> {
        K readValue(Parcel parcel);
    }

    /**
     * Paired with readCharSequence, which uses the matching TextUtils creator, so styled text
     * keeps its spans across the parcel.
     */
    private static void writeCharSequence(Parcel out, CharSequence val) {
        TextUtils.writeToParcel(val, out, 0);
    }

    private static CharSequence readCharSequence(Parcel in) {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    /**
     * Writes the length, -1 for a null array, then each element; a null element is left to
     * TextUtils to encode.
     */
    private static void writeCharSequenceArray(Parcel out, CharSequence[] val) {
        if (val != null) {
            int N = val.length;
            out.writeInt(N);
            for (int i = 0; i < N; i++) {
                writeCharSequence(out, val[i]);
            }
        } else {
            out.writeInt(-1);
        }
    }

    /**
     * A negative length yields null and an empty array comes back as a zero-length array, so null
     * and empty stay distinct.
     */
    private static Object readCharSequenceArray(Parcel in) {
        CharSequence[] array = null;
        int length = in.readInt();
        if (length >= 0) {
            array = new CharSequence[length];
            for (int i = 0; i < length; i++) {
                array[i] = readCharSequence(in);
            }
        }
        return array;
    }

    /**
     * Layout is count then elements; for {"a","b"} with a string writer the parcel gets 2, "a",
     * "b", and null gets just -1.
     */
    public static <K> void writeArray(Parcel dest, K[] val, ValueWriter<K> writer) {
        if (val == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(val.length);
            for (K item : val) {
                writer.writeValue(dest, item);
            }
        }
    }

    /**
     * Same layout as writeArray, so readList can decode either one with a matching ValueReader.
     */
    public static <K> void writeList(Parcel dest, List<K> val, ValueWriter<K> writer) {
        if (val == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(val.size());
            for (K item : val) {
                writer.writeValue(dest, item);
            }
        }
    }

    /**
     * The entry count is written first, then key and value alternate for each entry, in the map's
     * own iteration order.
     */
    public static final <K, E> void writeMap(Parcel dest, Map<K, E> val, MapWriter<K, E> writer) {
        if (val == null) {
            dest.writeInt(-1);
            return;
        }
        Set<Map.Entry<K, E>> properties = val.entrySet();
        dest.writeInt(properties.size());
        for (Map.Entry<K, E> entry : properties) {
            // Without a writer, keys and values are tagged through writeValue, which only readMap
            // with a null reader can decode.
            if (writer == null) {
                writeValue(dest, entry.getKey());
                writeValue(dest, entry.getValue());
            } else {
                writer.writeKey(dest, entry.getKey());
                writer.writeValue(dest, entry.getValue());
            }
        }
    }

    /**
     * Branch order matters: more specific types must be tested before types they also match, or
     * they would be tagged with the wider code. For example the Integer 42 is written as 1 then
     * 42, and null as the single int -1.
     */
    public static final void writeValue(Parcel dest, Object val) {
        if (val == null) {
            dest.writeInt(-1);
        } else if (val instanceof String) {
            dest.writeInt(VAL_STRING);
            dest.writeString((String) val);
        } else if (val instanceof Integer) {
            dest.writeInt(VAL_INTEGER);
            dest.writeInt((Integer) val);
        } else if (val instanceof Map) {
            dest.writeInt(VAL_MAP);
            writeMap(dest, (Map<?, ?>) val, null);
        } else if (val instanceof Bundle) {
            dest.writeInt(VAL_BUNDLE);
            dest.writeBundle((Bundle) val);
        } else if (val instanceof PersistableBundle) {
            dest.writeInt(VAL_PERSISTABLEBUNDLE);
            dest.writePersistableBundle((PersistableBundle) val);
        } else if (val instanceof Parcelable) {
            dest.writeInt(VAL_PARCELABLE);
            dest.writeParcelable((Parcelable) val, 0);
        } else if (val instanceof Short) {
            // Shorts travel as full ints and are narrowed back by the (short) cast in readValue.
            dest.writeInt(VAL_SHORT);
            dest.writeInt(((Short) val).intValue());
        } else if (val instanceof Long) {
            dest.writeInt(VAL_LONG);
            dest.writeLong((Long) val);
        } else if (val instanceof Float) {
            dest.writeInt(VAL_FLOAT);
            dest.writeFloat((Float) val);
        } else if (val instanceof Double) {
            dest.writeInt(VAL_DOUBLE);
            dest.writeDouble((Double) val);
        } else if (val instanceof Boolean) {
            dest.writeInt(VAL_BOOLEAN);
            // Stored as 1 or 0; readValue treats only 1 as true.
            dest.writeInt((Boolean) val ? 1 : 0);
        } else if (val instanceof CharSequence) {
            dest.writeInt(VAL_CHARSEQUENCE);
            writeCharSequence(dest, (CharSequence) val);
        } else if (val instanceof List) {
            dest.writeInt(VAL_LIST);
            dest.writeList((List<?>) val);
        } else if (val instanceof SparseArray) {
            dest.writeInt(VAL_SPARSEARRAY);
            dest.writeSparseArray((SparseArray<Object>) val);
        } else if (val instanceof boolean[]) {
            dest.writeInt(VAL_BOOLEANARRAY);
            dest.writeBooleanArray((boolean[]) val);
        } else if (val instanceof byte[]) {
            dest.writeInt(VAL_BYTEARRAY);
            dest.writeByteArray((byte[]) val);
        } else if (val instanceof String[]) {
            dest.writeInt(VAL_STRINGARRAY);
            dest.writeStringArray((String[]) val);
        } else if (val instanceof CharSequence[]) {
            dest.writeInt(VAL_CHARSEQUENCEARRAY);
            writeCharSequenceArray(dest, (CharSequence[]) val);
        } else if (val instanceof IBinder) {
            dest.writeInt(VAL_IBINDER);
            dest.writeStrongBinder((IBinder) val);
        } else if (val instanceof Parcelable[]) {
            dest.writeInt(VAL_PARCELABLEARRAY);
            dest.writeParcelableArray((Parcelable[]) val, 0);
        } else if (val instanceof int[]) {
            dest.writeInt(VAL_INTARRAY);
            dest.writeIntArray((int[]) val);
        } else if (val instanceof long[]) {
            dest.writeInt(VAL_LONGARRAY);
            dest.writeLongArray((long[]) val);
        } else if (val instanceof Byte) {
            dest.writeInt(VAL_BYTE);
            dest.writeInt((Byte) val);
        } else if (val instanceof Size) {
            dest.writeInt(VAL_SIZE);
            dest.writeSize((Size) val);
        } else if (val instanceof SizeF) {
            dest.writeInt(VAL_SIZEF);
            dest.writeSizeF((SizeF) val);
        } else if (val instanceof double[]) {
            dest.writeInt(VAL_DOUBLEARRAY);
            dest.writeDoubleArray((double[]) val);
        } else if (val instanceof JSONArray) {
            dest.writeInt(VAL_JSONARRAY);
            dest.writeString(((JSONArray) val).toString());
        } else if (val instanceof JSONObject) {
            dest.writeInt(VAL_JSONOBJECT);
            dest.writeString(((JSONObject) val).toString());
        } else {
            Class<?> objClass = val.getClass();
            // Only arrays whose component type is exactly Object go here; other object arrays such
            // as Integer[] are Serializable and fall to the next branch.
            if (objClass.isArray() && objClass.getComponentType() == Object.class) {
                dest.writeInt(VAL_OBJECTARRAY);
                dest.writeArray((Object[]) val);
            } else if (val instanceof Serializable) {
                dest.writeInt(VAL_SERIALIZABLE);
                dest.writeSerializable((Serializable) val);
            } else {
                // The failure is logged rather than thrown, and VAL_NULL is written so a reader of
                // this value gets null instead of losing its place.
                Log.e(TAG, "fatal", new RuntimeException(
                        "Parcel: unable to marshal value " + val + val.getClass()));
                dest.writeInt(VAL_NULL);
            }
        }
    }

    /**
     * Consumes one type code and then exactly the payload writeValue wrote for it; the loader is
     * passed on to nested Bundle, Parcelable, list, array and map reads.
     */
    public static Object readValue(Parcel in, ClassLoader loader) throws RuntimeException {
        int type = in.readInt();

        switch (type) {
            case VAL_NULL:
                return null;
            case VAL_STRING:
                return in.readString();
            case VAL_INTEGER:
                return in.readInt();
            case VAL_MAP:
                return readMap(in, loader, null);
            case VAL_BUNDLE:
                return in.readBundle(loader);
            case VAL_PERSISTABLEBUNDLE:
                return in.readPersistableBundle(loader);
            case VAL_SHORT:
                return (short) in.readInt();
            case VAL_LONG:
                return in.readLong();
            case VAL_FLOAT:
                return in.readFloat();
            case VAL_DOUBLE:
                return in.readDouble();
            // Any stored int other than 1 comes back as false.
            case VAL_BOOLEAN:
                return in.readInt() == 1;
            case VAL_CHARSEQUENCE:
                return readCharSequence(in);
            case VAL_LIST:
                return in.readArrayList(loader);
            case VAL_BYTEARRAY:
                return in.createByteArray();
            case VAL_STRINGARRAY:
                return in.readStringArray();
            case VAL_CHARSEQUENCEARRAY:
                return readCharSequenceArray(in);
            case VAL_IBINDER:
                return in.readStrongBinder();
            case VAL_OBJECTARRAY:
                return in.readArray(loader);
            case VAL_INTARRAY:
                return in.createIntArray();
            case VAL_LONGARRAY:
                return in.createLongArray();
            case VAL_BYTE:
                return (in.readByte());
            case VAL_SERIALIZABLE:
                return in.readSerializable();
            case VAL_SPARSEARRAY:
                return in.readSparseArray(loader);
            case VAL_SPARSEBOOLEANARRAY:
                return in.readSparseBooleanArray();
            case VAL_BOOLEANARRAY:
                return in.createBooleanArray();
            case VAL_PARCELABLE:
                return in.readParcelable(loader);
            case VAL_PARCELABLEARRAY:
                return in.readParcelableArray(loader);
            case VAL_SIZE:
                return in.readSize();
            case VAL_SIZEF:
                return in.readSizeF();
            case VAL_DOUBLEARRAY:
                return in.createDoubleArray();
            case VAL_JSONARRAY:
                String n = in.readString();
                try {
                    return new JSONArray(n);
                } catch (JSONException e) {
                    Log.e(TAG, n, e);
                }
                // falls through
            case VAL_JSONOBJECT:
                String m = in.readString();
                try {
                    return new JSONObject(m);
                } catch (JSONException e) {
                    Log.e(TAG, m, e);
                }
                // falls through
            default:
                // The type code was just read as a 4-byte int, so subtracting 4 reports where it
                // started; a code read at position 16 leaves the position at 20, giving offset 16.
                int off = in.dataPosition() - 4;
                throw new RuntimeException(
                        "Parcel " + in + ": Unmarshalling unknown type code " + type + " at offset "
                                + off);
        }
    }

    /**
     * Keys are written with writeString and values with writeString, untagged; readStringMap is
     * the matching reader.
     */
    public static final void writeStringMap(Parcel dest, Map<String, String> val) {
        writeStringMap(dest, val, WRITESTRING);
    }

    /**
     * Same layout as writeStringMap, with each value written by writeInt; read back with
     * readIntMap.
     */
    public static final void writeIntMap(Parcel dest, Map<String, Integer> val) {
        writeStringMap(dest, val, WRITEINT);
    }

    /**
     * Adds a key writer to ValueWriter, whose writeValue handles the map's values.
     */
    public interface MapWriter<K, E> extends ValueWriter<E> {
        void writeKey(Parcel parcel, K val);
    }

    /**
     * Adapts a value-only callback into a MapWriter whose keys are always written as plain
     * strings.
     */
    public static final <E> void writeStringMap(Parcel dest, Map<String, E> val,
            ValueWriter<E> callback) {
        writeMap(dest, val, new MapWriter<String, E>() {
            @Override
            public void writeKey(Parcel parcel, String key) {
                parcel.writeString(key);
            }

            @Override
            public void writeValue(Parcel parcel, E value) {
                callback.writeValue(parcel, value);
            }
        });
    }

    /**
     * Besides reading keys and values, supplies the map to fill; createMap gets the entry count
     * and may return null.
     */
    public interface MapReader<K, E> extends ValueReader<E> {
        K readKey(Parcel parcel);

        Map<K, E> createMap(int size);
    }

    /**
     * A negative count returns null and zero returns an empty map. Duplicate keys overwrite
     * earlier entries, so the result can hold fewer than N entries.
     */
    public static <K, E> Map<K, E> readMap(Parcel in, ClassLoader loader, MapReader<K, E> reader)
            throws RuntimeException {
        int N = in.readInt();
        if (N < 0) {
            return null;
        }
        Map<K, E> map;
        // With no reader, entries must have been written tagged, as writeMap does with a null
        // writer.
        if (reader == null) {
            map = new HashMap<>();
        } else {
            // A null from createMap falls back to a new HashMap, so the caller's map is optional.
            map = reader.createMap(N);
            if (map == null) {
                map = new HashMap<>();
            }
        }
        // Reads exactly N key/value pairs, counting down so the loop ends after the last pair
        // written.
        while (N > 0) {
            if (reader == null) {
                K key = (K) readValue(in, loader);
                E val = (E) readValue(in, loader);
                map.put(key, val);
            } else {
                try {
                    K key = reader.readKey(in);
                    E val = reader.readValue(in);
                    map.put(key, val);
                } catch (Exception e) {
                    Log.e(TAG, "fatal", e);
                    return map;
                }
            }
            N--;
        }
        return map;
    }

    /**
     * Entries are added to the given map when it is non-null, otherwise to a new HashMap, and that
     * map is returned.
     */
    public static Map<String, String> readStringMap(Parcel in, Map<String, String> map) {
        return readStringMap(in, map, READSTRING);
    }

    public static Map<String, Integer> readIntMap(Parcel in, Map<String, Integer> map) {
        return readStringMap(in, map, READINT);
    }

    /**
     * The null loader is unused here because keys and values come from untagged callbacks rather
     * than readValue.
     */
    public static <E> Map<String, E> readStringMap(Parcel in,
            Map<String, E> map, ValueReader<E> reader) {
        return readMap(in, null, new MapReader<String, E>() {
            @Override
            public String readKey(Parcel parcel) {
                return parcel.readString();
            }

            @Override
            public E readValue(Parcel parcel) {
                return reader.readValue(parcel);
            }

            // The count is ignored and the caller's map is returned as is, so entries are added to
            // it, keeping any it already held.
            @Override
            public Map<String, E> createMap(int size) {
                return map;
            }
        });
    }

    /**
     * Negative size returns null and zero returns an empty list, mirroring writeList's -1 for null
     * and 0 for empty.
     */
    public static <E> ArrayList<E> readList(Parcel in, ValueReader<E> reader) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // Capacity is presized from the count, then exactly that many elements are read in order.
        ArrayList<E> array = new ArrayList<E>(size);
        while (size > 0) {
            E val = reader.readValue(in);
            array.add(val);
            size--;
        }
        return array;

    }

}
