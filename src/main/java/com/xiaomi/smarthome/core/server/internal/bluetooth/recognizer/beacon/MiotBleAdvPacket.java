/*
 * Plain data holder for one decoded beacon: a parser fills the top-level fields and nested blocks,
 * and callers read them directly. The nested classes group the frame-control flags, the
 * capability, the I/O capability, the event header and the mesh fields. isComboPacket is the only
 * logic, and it depends on the capability block having been parsed.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.recognizer.beacon;

/**
 * The fields of a beacon carried in service data 0xfe95, as MiotPacketParser reads them; optional
 * blocks stay null when absent.
 */
public class MiotBleAdvPacket {
    /** Bindable value of a Wi-Fi and BLE combo device, which adds a combo key after capability. */
    public static final int BINDABLE_COMBO = 3;

    public FrameControl frameControl;
    public int productId;
    public int frameCounter;
    public String mac;
    public Capability capability;
    public String comboKey;
    public IoCapability ioCapability;
    public Event event;
    public int[] extendedFrameCounter;
    public int[] messageIntegrityCheck;
    public Mesh mesh;

    /**
     * False when the capability block is null, so a packet without it never counts as combo,
     * whatever its other fields hold.
     */
    public boolean isComboPacket() {
        return capability != null && capability.bindable == BINDABLE_COMBO;
    }

    public static class FrameControl {
        public boolean encrypted;
        public boolean withMac;
        public boolean withCapability;
        public boolean withEvent;
        public boolean withMesh;
        public boolean registered;
        public boolean bindingCfm;
        public int authMode;
        public int version;
    }

    public static class Capability {
        public boolean connectable;
        public boolean centralable;
        public boolean encryptable;
        /**
         * isComboPacket compares this with BINDABLE_COMBO; any other value is kept as read.
         */
        public int bindable;
        public boolean ioCapabilityable;
        public int netStatus;
    }

    public static class IoCapability {
        public int inputCapability;
        public int outputCapability;
    }

    public static class Event {
        public int eventId;
        public int eventLength;
    }

    public static class Mesh {
        public int pbType;
        public int state;
        public int version;
    }
}
