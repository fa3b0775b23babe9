/*
 * Runs a three-step control handshake over a P2P connection. On connect it sends command 190 on
 * channel 256. It then answers the camera's 191 challenge with a 192 reply built from an encrypted
 * copy of the challenge, and finally reads the 193 result. Progress is kept in
 * sendHualaiCmdStatus, which the send callbacks advance and onCtrlData reads, so onConnected must
 * run before control data arrives. The parser made at the 191 step is reused to parse the 193
 * reply, and after 193 the state returns to 0.
 */
package com.tutk;

import android.text.TextUtils;

import app.av.AvLog;

import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.XmActionCallback;
import com.xiaomi.smarthome.camera.XmP2PInfo;

import java.util.Random;

import org.json.JSONObject;
import org.json.JSONTokener;

import protocol.ByteUtils;
import protocol.ProtocolParser;
import protocol.ProtocolMessage;
import protocol.PacketBuilder;
import protocol.CryptoUtils;

public class HualaiTutkHelper {
    private static final String TAG = "HualaiTutkHelper";
    private static final int CAMERA_TYPE = 4;

    /**
     * Created when a packet arrives in state 1 and reused in state 2, so parsing the 193 reply
     * depends on the 191 step having run first.
     */
    private ProtocolParser mProtocalMsg;

    /**
     * Moves from 0 to 1 after the 190 send succeeds, from 1 to 2 after the 192 send succeeds, and
     * back to 0 once a 193 reply is handled; data arriving in state 0 is ignored.
     */
    private int sendHualaiCmdStatus = 0;  // 0:初始状态 1:第一次发送命令

    public HualaiTutkHelper() {
    }

    public void onConnected(IXmConnectionClient client) {
        // Command 190 carries no payload; the state advances only on success, so a failed send
        // leaves the helper in state 0.
        client.sendP2pCmd(256, PacketBuilder.build(190, (byte[]) null, CAMERA_TYPE), new XmActionCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(String result, Object extraData) {
                sendHualaiCmdStatus = 1;
            }
        });
    }

    public void onCtrlData(XmP2PInfo p2pInfo, IXmConnectionClient client, int type, byte[] data) {
        if (sendHualaiCmdStatus == 1) {
            mProtocalMsg = new ProtocolParser(CAMERA_TYPE);
            ProtocolMessage msg = mProtocalMsg.parse(data);
            // Any packet other than 191 is dropped without a state change, so the helper keeps
            // waiting for the challenge.
            if (msg.getCommand() != 191) {
                return;
            }
            client.sendP2pCmd(256, handleMsg191(p2pInfo, msg), new XmActionCallback() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }

                @Override
                public void onSuccess(String result, Object extraData) {
                    // The helper waits for 193 only after the 192 send has reported success.
                    sendHualaiCmdStatus = 2;
                }
            });
        } else if (sendHualaiCmdStatus == 2) {
            ProtocolMessage protocolMessage = mProtocalMsg.parse(data);
            if (protocolMessage.getCommand() != 193) {
                return;
            }
            // The boolean result is not checked; the state resets either way, so a new handshake
            // has to start again from onConnected.
            handleMsg193(protocolMessage);
            sendHualaiCmdStatus = 0;
        }
    }


    private byte[] handleMsg191(XmP2PInfo cameraInfo, ProtocolMessage protocolBasic) {
        AvLog.debug(TAG, "handleMsg191() called with: info = [" + protocolBasic + "]");
        byte[] payload = protocolBasic.getPayload();
        // The payload is one mode byte followed by a 16-byte challenge, hence the minimum length
        // of 17. Mode 3 keys from the password and mode 1 uses the default key. For example, a
        // 17-byte payload starting with 3 yields bytes 1 to 16 as the challenge.
        if (payload == null || payload.length < 17 || (payload[0] != 1 && payload[0] != 3)) {
            return null;
        }

        byte[] challenge = new byte[16];
        System.arraycopy(payload, 1, challenge, 0, challenge.length);
        String pwd = "";
        // pwd stays empty when cameraInfo is null, so mode 3 then falls back to the default key
        // because its length is below 16.
        if (cameraInfo != null) pwd = cameraInfo.getPwd(); //这个pwd 在p2p穿透后返回的p2pInfo里

        String cameraSecretk = "FFFFFFFFFFFFFFFF";
        if (payload[0] == 3) {
            // Only the first 16 characters of the password are used; a 20-character password
            // contributes its first 16.
            if (pwd.length() >= 16) {
                cameraSecretk = pwd.substring(0, 16);
                AvLog.debug(TAG, " protocolControl 191 使用R'验证 R'=" + cameraSecretk);

            } else {
                AvLog.debug(TAG, " protocolControl 191 cameraSecretk <16");
                cameraSecretk = "FFFFFFFFFFFFFFFF";
            }
        } else {
            cameraSecretk = "FFFFFFFFFFFFFFFF";
        }

        if (!cameraSecretk.equals("")) {
            byte[] key = null;
            // stays null if the encryption fails
            byte[] authValue = null;
            try {

                // Both the key and the challenge pass through ByteUtils.encode before encryption,
                // and the cipher output is encoded once more; on any exception authValue stays
                // null.
                key = ByteUtils.encode(cameraSecretk.getBytes());
                byte[] hex = ByteUtils.encode(challenge);
                byte[] data = CryptoUtils.encrypt(hex, key);
                authValue = ByteUtils.encode(data);
            } catch (Exception e) {
                AvLog.errorFormatted(TAG, "handleMsg191: ", e);
            }
            // A random number below 1000 is turned into a string, for example 42 becomes "42",
            // which k192_connectAuth then pads; all three flags are passed as true.
            byte[] data192 = k192_connectAuth(authValue, 4, String.valueOf(new Random(System.currentTimeMillis()).nextInt(1000)), true, true, true);
            AvLog.debug(TAG, "protocolControl send command 192 data:" + ByteUtils.toHex(data192));
            return data192;
        }
        return null;
    }

    private boolean handleMsg193(ProtocolMessage protocolBasic) {
        AvLog.debug(TAG, "handleMsg193() called with: info = [" + protocolBasic + "]");
        byte[] payload = protocolBasic.getPayload();

        if (payload == null) {
            AvLog.error(TAG, "handleMsg193: ProtocolText is null");
            return false;
        }

        String connectionRes = "";
        String cameraInfoString = "";
        try {
            // A payload that is not a JSON object, or that lacks ConnectionRes, ends in the catch
            // and returns false.
            JSONObject reply = (JSONObject) new JSONTokener(new String(payload)).nextValue();
            connectionRes = reply.getString("ConnectionRes");
            // CameraInfo is read only when ConnectionRes is "1"; otherwise cameraInfoString stays
            // empty and the next check returns false.
            if (!TextUtils.isEmpty(connectionRes) && connectionRes.equalsIgnoreCase("1")) {
                cameraInfoString = reply.getString("CameraInfo");
            }
        } catch (Exception e) {
            AvLog.errorFormatted(TAG, "handleMsg193: ", e);
            return false;
        }
        if (TextUtils.isEmpty(cameraInfoString)) {
            AvLog.error(TAG, "protocolControl command 193 cameraInfoString is null");
            return false;
        }

        if (!TextUtils.isEmpty(connectionRes) && connectionRes.equalsIgnoreCase("1")) {

            try {
                JSONObject  cameraInfo = (JSONObject) new JSONTokener(cameraInfoString).nextValue();

                // getString throws when the key is absent, so a reply without iCameraVideoParm
                // ends in the outer catch and returns false.
                cameraInfo.getString("iCameraVideoParm");
                // CameraInfo and ChannelResquestResult are nested JSON strings, and each is parsed
                // again with its own tokener.
                String controlChannelResultJson = cameraInfo.getString("ChannelResquestResult");

                JSONObject controlChannelResult = null;
                String controlres = "0";
                String videores = "0";
                String audiores = "0";
                try {
                    controlChannelResult = (JSONObject) new JSONTokener(controlChannelResultJson).nextValue();
                    controlres = controlChannelResult.getString("controlchannelres");
                    videores = controlChannelResult.getString("videochannelres");
                    audiores = controlChannelResult.getString("audiochannelres");
                    // Success needs all three channel results to equal "1"; any other value, for
                    // example a video result of "0", falls through to false.
                    if ("1".equals(controlres) && "1".equals(videores) && "1".equals(audiores)){
                        AvLog.debug(TAG, "handleMsg193: CONNECT_CAMERA_SUCCESS");
                        return true;
                    }
                } catch (Exception e) {
                    AvLog.errorFormatted(TAG, "handleMsg193: ", e);
                }


            } catch (Exception e) {
                AvLog.errorFormatted(TAG, "handleMsg193: ", e);
            }
        }
        return false;
    }


    private byte[] k192_connectAuth(byte[] rvalue, int deviceType, String params, boolean b, boolean b2, boolean b3) {
        byte[] packet;
        AvLog.debug("HualaiTutkHelper", "k192_connectAuth:");
        // The auth value must be exactly 16 bytes, or no packet is built.
        if (rvalue.length != 16) {
            AvLog.debug("HualaiTutkHelper", " k192_connectAuth r2 is null");
            return null;
        }
        // The 23-byte body holds auth bytes starting at offset 0, params starting at offset 16,
        // and three flag bytes at offsets 20 to 22.
        byte[] data = new byte[23];
        // Params shorter than 4 characters get "1234" appended, so "42" becomes "421234".
        if (params.length() < 4) {
            params = params + "1234";
        }
        ByteUtils.copyBytes(data, 0, rvalue, 0, 15);
        ByteUtils.copyBytes(data, 16, params.getBytes(), 0, 3);
        data[20] = b ? (byte) 1 : (byte) 0;
        data[21] = b2 ? (byte) 1 : (byte) 0;
        data[22] = b3 ? (byte) 1 : (byte) 0;
        AvLog.debug("HualaiTutkHelper", " k192_connectAuth data=" + ByteUtils.toHex(data));
        // The body is wrapped as command 192 with the given device type; the only shown caller
        // passes 4.
        packet = PacketBuilder.build(192, data, deviceType);//CS192 控制认证
        return packet;
    }

}
