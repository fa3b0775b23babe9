// Stand-in for the local interconnect (IDM) SDK's service base (com.xiaomi.idm.api.IDMService): a
// service has a uuid (its instance id and service type are not kept: nothing reads them), answers
// IDMRequests by action id, and its Actions carry one call's arguments as bytes (toBytes on the
// client, invoke on the service, parseResponse back on the client). Services are served in-process by IDMServer.
package com.xiaomi.idm.api;

import com.xiaomi.idm.api.proto.IDMServiceProto;

public abstract class IDMService {
    private final String mUuid;

    protected IDMService(String uuid, String instanceId, String serviceType) {
        mUuid = uuid;
    }

    protected IDMService(IDMServiceProto.IDMService service) {
        this(service.getUuid(), null, null);
    }

    public String getUUID() {
        return mUuid;
    }

    public abstract IDMServiceProto.IDMResponse request(IDMServiceProto.IDMRequest request);

    protected abstract int onSubscribeEventStatus(String uuid, int eiid, boolean subscribe);

    /**
     * A service the device itself offers (rather than one found on another device).
     */
    public abstract static class BuiltinService extends IDMService {
        protected BuiltinService(String uuid, String instanceId, String serviceType) {
            super(uuid, instanceId, serviceType);
        }

        protected BuiltinService(IDMServiceProto.IDMService service) {
            super(service);
        }
    }

    public abstract static class Action<T> {
        protected final int aid;
        protected final IDMService service;

        protected Action(int aid, IDMService service) {
            this.aid = aid;
            this.service = service;
        }

        public int getAid() {
            return aid;
        }

        public abstract byte[] toBytes();

        public abstract byte[] invoke();

        public abstract T parseResponse(byte[] data) throws RmiException;
    }
}
