/*
 * Defines an IDM built-in service with one action, sending a notification message. It is split
 * into a Stub used by clients and a Skeleton implemented on the serving side. On the client,
 * Stub.sendNotificationMessage wraps the arguments in a SendNotificationMessage action, sends it
 * through IDMClient.request and blocks on the returned future. On the server, request() parses the
 * raw bytes into the same action class by action id. The action's invoke() calls the subclass's
 * sendNotificationMessage and serializes the response. Event subscriptions are answered with an
 * event-not-found code.
 */
package com.xiaomi.smarthome.tv;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.idm.api.IDMClient;
import com.xiaomi.idm.api.IDMService;
import com.xiaomi.idm.api.RequestException;
import com.xiaomi.idm.api.ResponseCode;
import com.xiaomi.idm.api.RmiException;
import com.xiaomi.idm.api.proto.IDMServiceProto;
import com.xiaomi.idm.service.iot.proto.NotificationLocalServiceProto;
import com.xiaomi.idm.task.CallFuture;
import com.xiaomi.idm.utils.ResponseHelper;
import com.xiaomi.mi_connect_sdk.util.LogUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Built-in IDM service for local notification messages.
 */
public abstract class NotificationLocalService extends IDMService.BuiltinService {
    private final static String TAG = "NotificationLocalService";
    /**
     * The service type of this service.
     */
    public static final String SERVICE_TYPE = "urn:aiot-spec-v3:com.mi.idm:service:notification-local:00017804:1.0";
    /**
     * Constructor used in Stub
     */
    protected NotificationLocalService(IDMServiceProto.IDMService serviceSelf) {
        // Used by Stub: the service description comes from an existing IDMService proto instead of
        // from a uuid, instance id and type.
        super(serviceSelf);
    }
    /**
     * Constructor with the default service type
     */
    public NotificationLocalService(String uuid, String instanceId) {
        this(uuid, instanceId, SERVICE_TYPE);
    }

    /**
     * Constructor used in Skeleton
     */
    public NotificationLocalService(String uuid, String instanceId, String serviceType) {
        super(uuid, instanceId, serviceType);
    }

    /**
     * Dispatches on the action id, and only AID_SENDNOTIFICATIONMESSAGE is known. Its request
     * bytes are parsed into an action, which is invoked, and the result is wrapped with the
     * original request. An unknown aid, or bytes that fail to parse (logged), leaves action null.
     * That yields an ERR_ACTION_NOT_FOUND response whose message adds the uuid and aid, so aid 7
     * ends with "aid: 7".
     */
    @Override
    public IDMServiceProto.IDMResponse request(IDMServiceProto.IDMRequest IDMRequest) {
        int aid = IDMRequest.getAid();
        byte[] request = IDMRequest.getRequest().toByteArray();
        if (request == null) {
            return null;
        }
        IDMService.Action<NotificationLocalServiceProto.NotificationLocalResponse> action = null;
        try {
            switch (aid) {
                case Actions.AID_SENDNOTIFICATIONMESSAGE:
                    action = new Actions.SendNotificationMessage(this, request);
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        if (action != null) {
            return ResponseHelper.buildResponse(IDMRequest, action.invoke());
        } else {
            ResponseCode.RequestCode code = ResponseCode.RequestCode.ERR_ACTION_NOT_FOUND;
            return ResponseHelper.buildResponse(code.getCode(), code.getMsg() + " for uuid: " + getUUID() + " aid: " + aid, IDMRequest, null);
        }
    }
    @Override
    protected int onSubscribeEventStatus(String uuid, int eiid, boolean subscribe) {
        // no event in this service
        return ResponseCode.SubsEventCode.SUBS_EVENT_ERR_EVENT_NOT_FOUND.getCode();
    }
    /**
     * Inner class for the service's actions
     */
    public static class Actions {
        /**
         * Action id for service NotificationLocal
         * Send notification message to device
         */
        public final static int AID_SENDNOTIFICATIONMESSAGE = 1;
        /**
         * Send notification message to device
         */
        public static class SendNotificationMessage extends IDMService.Action<NotificationLocalServiceProto.NotificationLocalResponse> {
            /**
             * Constructor for SendNotificationMessage
             *
             * @param notificationType
             * @param deviceType
             * @param extraMessage
             */
            SendNotificationMessage(NotificationLocalService service, int notificationType, String deviceType, String extraMessage) {
                // The action id is also stored inside the message. Generated protobuf setters
                // reject null strings, so a null deviceType or extraMessage throws
                // NullPointerException here.
                super(AID_SENDNOTIFICATIONMESSAGE, service);
                action = NotificationLocalServiceProto.SendNotificationMessage.newBuilder()
                        .setNotificationType(notificationType)
                        .setAid(AID_SENDNOTIFICATIONMESSAGE)
                        .setDeviceType(deviceType)
                        .setExtraMessage(extraMessage)
                        .build();
            }
            /**
             * The inner data
             */
            NotificationLocalServiceProto.SendNotificationMessage action;
            /**
             * Serializes the stored message for sending; the byte-array constructor below parses
             * this same form back on the serving side.
             */
            @Override
            public byte[] toBytes() {
                if (action == null) {
                    return null;
                }
                return action.toByteArray();
            }
            /**
             * Server-side constructor: a parse failure propagates, so request() can answer with an
             * error response.
             */
            SendNotificationMessage(NotificationLocalService service, byte[] bytes) throws InvalidProtocolBufferException {
                super(AID_SENDNOTIFICATIONMESSAGE, service);
                action = NotificationLocalServiceProto.SendNotificationMessage.parseFrom(bytes);
            }
            @Override
            public byte[] invoke() {
                // invoke the service with parsed arguments
                NotificationLocalServiceProto.NotificationLocalResponse res = null;
                try {
                    // Calls the concrete service's implementation with the decoded fields; an
                    // RmiException is logged and leaves the result null.
                    res = ((NotificationLocalService) service).sendNotificationMessage(
                        action.getNotificationType(),
                        action.getDeviceType(),
                        action.getExtraMessage()
                    );
                } catch (RmiException e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
                // Null bytes are returned when the implementation failed or returned null;
                // otherwise the response proto is serialized.
                if (res == null) {
                    return null;
                }
                return res.toByteArray();
            }
            @Override
            public NotificationLocalServiceProto.NotificationLocalResponse parseResponse(byte[] data) throws RmiException {
                try {
                    return NotificationLocalServiceProto.NotificationLocalResponse.parseFrom(data);
                } catch (InvalidProtocolBufferException e) {
                    throw new RequestException(ResponseCode.RequestCode.ERR_RESPONSE_PARSE_IN_ACTION);
                }
            }
        }
    }

    /**
     * Send notification message to device
     *
     * @param notificationType message type
     * @param deviceType message device type
     * @param extraMessage message extra
     *
     * @return NotificationLocalResponse
     */
    public abstract NotificationLocalServiceProto.NotificationLocalResponse sendNotificationMessage(int notificationType, String deviceType, String extraMessage) throws RmiException ;

    /**
     * The stub, the service adapter for clients.
     */
    public static class Stub extends NotificationLocalService {
        /**
         * Client that sends each action to the remote service.
         */
        private IDMClient mIDMClient;
        public Stub(IDMClient client, IDMServiceProto.IDMService service) {
            super(service);
            mIDMClient = client;
        }
        /**
         * Send notification message to device
         *
         * @param notificationType message type
         * @param deviceType message device type
         * @param extraMessage message extra
         *
         * @return NotificationLocalResponse
         */
        public NotificationLocalServiceProto.NotificationLocalResponse sendNotificationMessage(int notificationType, String deviceType, String extraMessage) throws RmiException {
            // Blocks the calling thread until the future completes.
            CallFuture<NotificationLocalServiceProto.NotificationLocalResponse> future = sendNotificationMessageSync(notificationType, deviceType, extraMessage) ;
            try {
                return future.get();
            } catch (InterruptedException | CancellationException e) {
                // Interruption and cancellation are both reported as ERR_RMI_CANCELED, while a
                // failure inside the call is converted by RmiException.createException.
                throw new RequestException(ResponseCode.RequestCode.ERR_RMI_CANCELED);
            } catch (ExecutionException e) {
                throw RmiException.createException(e);
            }
        }
        /**
         * Send notification message to device
         */
        public CallFuture<NotificationLocalServiceProto.NotificationLocalResponse> sendNotificationMessageSync(int notificationType, String deviceType, String extraMessage) {
            // Returns the client's future right away without waiting. Callers can block on it, as
            // sendNotificationMessage does, or handle it later.
            return mIDMClient.request(new Actions.SendNotificationMessage(this, notificationType, deviceType, extraMessage));
        }
    }

    /**
     * The skeleton, please inherit this class and implement all functions for service
     * functions.
     */
    public abstract static class Skeleton extends NotificationLocalService {
        /**
         * Serving-side base: a subclass supplies sendNotificationMessage, and request() routes
         * incoming calls to it. This constructor fills in SERVICE_TYPE.
         */
        public Skeleton(String uuid, String instanceId) {
            this(uuid, instanceId, SERVICE_TYPE);
        }
        public Skeleton(String uuid, String instanceId, String serviceType) {
            super(uuid, instanceId, serviceType);
        }
    }
}
