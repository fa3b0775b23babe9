// Stand-in for the local interconnect (IDM) SDK's messages of the notification-local service, in
// protobuf wire format: SendNotificationMessage {1: notificationType, 2: aid, 3: deviceType,
// 4: extraMessage} and NotificationLocalResponse {1: code, 2: message}.
package com.xiaomi.idm.service.iot.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class NotificationLocalServiceProto {

    private NotificationLocalServiceProto() {
    }

    public static final class SendNotificationMessage {
        private final int notificationType;
        private final int aid;
        private final String deviceType;
        private final String extraMessage;

        private SendNotificationMessage(Builder builder) {
            notificationType = builder.notificationType;
            aid = builder.aid;
            deviceType = builder.deviceType;
            extraMessage = builder.extraMessage;
        }

        public int getNotificationType() {
            return notificationType;
        }

        public int getAid() {
            return aid;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getExtraMessage() {
            return extraMessage;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                if (notificationType != 0) {
                    out.writeInt32(1, notificationType);
                }
                if (aid != 0) {
                    out.writeInt32(2, aid);
                }
                if (!deviceType.isEmpty()) {
                    out.writeString(3, deviceType);
                }
                if (!extraMessage.isEmpty()) {
                    out.writeString(4, extraMessage);
                }
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        public static SendNotificationMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            Builder builder = newBuilder();
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 8:
                            builder.setNotificationType(in.readInt32());
                            break;
                        case 16:
                            builder.setAid(in.readInt32());
                            break;
                        case 26:
                            builder.setDeviceType(in.readString());
                            break;
                        case 34:
                            builder.setExtraMessage(in.readString());
                            break;
                        default:
                            in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int notificationType;
            private int aid;
            private String deviceType = "";
            private String extraMessage = "";

            public Builder setNotificationType(int value) {
                notificationType = value;
                return this;
            }

            public Builder setAid(int value) {
                aid = value;
                return this;
            }

            public Builder setDeviceType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                deviceType = value;
                return this;
            }

            public Builder setExtraMessage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                extraMessage = value;
                return this;
            }

            public SendNotificationMessage build() {
                return new SendNotificationMessage(this);
            }
        }
    }

    public static final class NotificationLocalResponse {
        private final int code;
        private final String message;

        private NotificationLocalResponse(Builder builder) {
            code = builder.code;
            message = builder.message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public byte[] toByteArray() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                if (code != 0) {
                    out.writeInt32(1, code);
                }
                if (!message.isEmpty()) {
                    out.writeString(2, message);
                }
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        public static NotificationLocalResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            Builder builder = newBuilder();
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 8:
                            builder.setCode(in.readInt32());
                            break;
                        case 18:
                            builder.setMessage(in.readString());
                            break;
                        default:
                            in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int code;
            private String message = "";

            public Builder setCode(int value) {
                code = value;
                return this;
            }

            public Builder setMessage(String value) {
                // In this stub a null message becomes the empty string; a generated protobuf
                // setter, like setDeviceType above, throws NullPointerException on null.
                message = value == null ? "" : value;
                return this;
            }

            public NotificationLocalResponse build() {
                return new NotificationLocalResponse(this);
            }
        }
    }
}
