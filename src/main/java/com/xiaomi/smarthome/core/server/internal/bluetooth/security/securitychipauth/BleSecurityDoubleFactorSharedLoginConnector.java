/*
 * Runs a shared-key (double-factor) login with a BLE device: fetches a cloud token, opens the two
 * auth notifications, exchanges ephemeral ECC public keys, checks the device's signature, derives
 * a session key and sends the encrypted token proof. Control moves through callback-chained steps:
 * processStep1 → processStep1Plus → processStep2 → processStep3 → processStep4. The device then
 * replies on channels handled by onChannelRead, and its final status arrives through processNotify
 * to processStep10. The steps share the key pair, the device keys and certificates, mSessionKey
 * and a single 15-second MSG_NOTIFY_TIMEOUT. That timer is re-armed after each expected device
 * packet and cleared when a final result is reached. Each step checks isCanceled first and
 * dispatches -2 if the login has been cancelled.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.security.securitychipauth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.bluetooth.IBleResponse;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleAsyncCallback;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleNetError;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.DeviceApi;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.IBleDeviceLauncher;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.securitychipauth.utils.ECCPointConvert;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.securitychipauth.utils.Hkdf;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.securitychipauth.utils.MijiaRootCertUtil;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.securitychipauth.utils.SecurityChipUtil;
import com.xiaomi.smarthome.frame.log.BluetoothMyLogger;
import com.xiaomi.smarthome.library.bluetooth.BluetoothConstants;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;
import com.xiaomi.smarthome.library.bluetooth.connect.BleConnectManager;
import com.xiaomi.smarthome.library.bluetooth.connect.Code;
import com.xiaomi.smarthome.library.bluetooth.connect.response.BleNotifyResponse;
import com.xiaomi.smarthome.library.bluetooth.connect.response.BleWriteResponse;
import com.xiaomi.smarthome.library.common.util.ByteUtils;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.json.JSONObject;

public class BleSecurityDoubleFactorSharedLoginConnector extends BleSecurityChipConnector {
    private static final String TAG = "BleSecurityDoubleFactorSharedLoginConnector";

    /**
     * Four-byte command and status words on the auth characteristic. processStep3 writes one of
     * the start words, and processStep10 compares incoming notifications against the status words
     * byte by byte.
     */
    private static final byte[] SHARED_LOG_START = { 0x30, 0x00, 0x00, 0x00 };
    private static final byte[] SHARED_LOG_SUCCESS = { 0x31, 0x00, 0x00, 0x00 };
    private static final byte[] SHARED_LOG_FAILED = { 0x32, 0x00, 0x00, 0x00 };
    private static final byte[] SHARED_LOG_EXPIRED = { 0x33, 0x00, 0x00, 0x00 };
    private static final byte[] SHARED_LOG_START_W_CERT = { 0x34, 0x00, 0x00, 0x00 };
    private static final byte[] SHARED_LOG_START_2FA = { 0x35, 0x00, 0x00, 0x00 };
    private static final byte[] SHARED_LOG_START_2FA_W_CERT = { 0x36, 0x00, 0x00, 0x00 };

    /**
     * What identifies the one pending timeout. removeMessages before each sendEmptyMessageDelayed
     * keeps at most one queued, so the 15 s window restarts at every step instead of adding up.
     */
    private static final int MSG_NOTIFY_TIMEOUT = 0x1004;

    /**
     * Ephemeral key pair made fresh in processStep3. Its curve parameters are also reused to
     * decode the device's points, so it must exist before any channel data arrives.
     */
    private KeyPair mSharedLoginAppKeyPair;
    private PublicKey mSharedLoginDevicePubKey;
    /**
     * 64-byte HKDF output set only after the device's signature checks out. Bytes 16 to 31 become
     * the AES key, and the whole array is returned in the result bundle on success.
     */
    private byte[] mSessionKey;

    private byte[] mDevicePubInfo;
    private X509Certificate mDevCert;
    private X509Certificate mManuCert;
    /**
     * Device certificate public key, either loaded from preferences keyed by MAC or taken from a
     * freshly verified certificate. When it is null, the device must supply both certificates.
     */
    private PublicKey mDevCertCachePublicKey;
    private String mCloudTokenStr;
    private String mUserKeyStr;
    private String mKeyId;

    private static final String PREF_DEVICE_CERT = "pref_device_cert";

    /**
     * Uses the passed user key unless it is empty, then falls back to the cached one for this MAC.
     * mKeyId must hold a decimal integer string, because processStep1 parses it.
     */
    protected BleSecurityDoubleFactorSharedLoginConnector(IBleDeviceLauncher bleConnector, String keyStr) {
        super(bleConnector);
        mUserKeyStr = TextUtils.isEmpty(keyStr) ? BluetoothCache.getLockShareUserKey(getMac()) : keyStr;
        mKeyId = BluetoothCache.getLockShareKeyId(getMac());

        BluetoothMyLogger.v(String.format("BleSecurityDoubleFactorSharedLoginConnector mKeyId = %s",
                mKeyId));
    }


    // 从指定偏移处按小端序读取4个字节组成int
    public static int byteArrayToInt(byte[] b, int paramInt)
            throws StringIndexOutOfBoundsException {
        // Example: bytes {0x01,0x02,0x03,0x04} at offset 0 give 0x04030201. Each byte is masked
        // after shifting so that sign extension cannot spill into the higher bytes. The array must
        // hold four bytes from paramInt onward.
        return b[paramInt + 0] & 0xFF | (
                b[paramInt + 1] << 8 & 0xFF00 | (
                        b[paramInt + 2] << 16 & 0xFF0000 | (
                                b[paramInt + 3] << 24 & 0xFF000000)));
    }

    /**
     * HKDF-HmacSHA256 over the ECDH secret, with fixed salt and info strings, expanded to 64
     * bytes. It returns null only if the HMAC algorithm is unavailable.
     */
    private byte[] deriveSharedLoginSessionKey(byte[] auth_key_data) {
        try {
            Hkdf hkdf = Hkdf.getInstance("HmacSHA256");
            hkdf.init(auth_key_data, "smartcfg-share-salt".getBytes());

            byte[] session_key = hkdf.deriveKey("smartcfg-share-info".getBytes(), 64);
            return session_key;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Final device verdict after the encrypted token was sent. Each recognised status clears the
     * timeout and maps to a result: success 0 with session_key in the bundle, failed -24, expired
     * -18, not registered -16. Any other value is ignored, so the timeout later reports -7.
     */
    private void processStep10(byte[] value) {
        if(isCanceled()) {
            dispatchResult(-2);
            return;
        }
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 10 ..., value = "+ Arrays.toString(value));

        if(ByteUtils.equals(value, SHARED_LOG_SUCCESS)) {
            mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
            mBundle.putByteArray("session_key", mSessionKey);
            dispatchResult(0);
        } else if(ByteUtils.equals(value, SHARED_LOG_FAILED)) {
            mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
            dispatchResult(-24);
        } else if(ByteUtils.equals(value, SHARED_LOG_EXPIRED)) {
            mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
            dispatchResult(-18);
        } else if (ByteUtils.equals(value, BleSecurityChipLoginConnector.ERR_NOT_REGISTERED)) {
            mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
            dispatchResult(-16);
        }
    }

    private void processStep1Plus() {
        // 清空缓存的session key
        BluetoothCache.setPropSessionKeyBytes(getMac(), "".getBytes());

        // Secure-auth notify must be open before the auth notify, and both before any write. A
        // failure to open either one dispatches -27.
        openSecureAuthNotify(new BleNotifyResponse() {
            @Override
            public void onResponse(int code, Void value) {
                BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Step 1 onResponse: " + Code.toString(code));
                if(code == 0) {
                    processStep2();
                } else {
                    dispatchResult(-27);
                }
            }
        });
    }

    private void processStep2() {
        if(isCanceled()) {
            dispatchResult(-2);
            return;
        }
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 2 ...");
        openAuthNotify(new BleNotifyResponse() {
            @Override
            public void onResponse(int code, Void value) {
                BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Step 2 onResponse: " + Code.toString(code));
                if(code == 0) {
                    processStep3();
                } else {
                    dispatchResult(-27);
                }
            }
        });
    }

    private void processStep3() {
        if(isCanceled()) {
            dispatchResult(-2);
            return;
        }
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 3 ...");


        // A new key pair each login means the ECDH secret, and so the session key, differs every
        // time.
        mSharedLoginAppKeyPair = SecurityChipUtil.generateEcc256KeyPair();

        // 读取缓存的设备证书公钥
        SharedPreferences prefs = SharePrefsManager.getSharedPrefs(BluetoothContextManager.getContext(), PREF_DEVICE_CERT);
        // The cached key is stored as a hex string of the uncompressed point. If parsing fails,
        // the key stays null and the flow falls back to requesting certificates.
        String devCertStr = prefs.getString(getMac(), "");
        if (!TextUtils.isEmpty(devCertStr)) {
            ECPublicKey key = (ECPublicKey) mSharedLoginAppKeyPair.getPublic();
            try {
                mDevCertCachePublicKey = ECCPointConvert.fromUncompressedPoint(ByteUtils.stringToBytes(devCertStr), key.getParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 有缓存的公钥时发送2FA, 否则发送2FA_W_CERT
        final byte[] writeData = (mDevCertCachePublicKey != null) ? SHARED_LOG_START_2FA : SHARED_LOG_START_2FA_W_CERT;
        // A write failure here ends with -28. On success, step 4 sends the app's public key.
        BleConnectManager.getInstance().writeNoRsp(getMac(), BluetoothConstants.MISERVICE,
                BluetoothConstants.CHARACTER_AUTH, writeData,
                new BleWriteResponse() {
                    @Override
                    public void onResponse(int code, Void value) {
                        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Step 3 onResponse: " + Code.toString(code));
                        if(code == 0) {
                            processStep4();
                        } else {
                            dispatchResult(-28);
                        }
                    }
                });
    }

    private void processStep4() {
        if(isCanceled()) {
            dispatchResult(-2);
            return;
        }
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 4 ...");

        // Raw public key bytes from SecurityChipUtil go out on channel 3. The 15 s timeout is
        // armed only once the write reports success, to wait for the device's first packet.
        byte[] appPublicKey = SecurityChipUtil.getRawPublicKey(mSharedLoginAppKeyPair.getPublic());
        IBleResponse rspCb = new IBleResponse() {
            @Override
            public void onResponse(int code, Bundle data) throws RemoteException {
                BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Step 4 onResponse: " + Code.toString(code));
                if(code == 0) {
                    mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_TIMEOUT, 15000L);
                } else {
                    dispatchResult(-28);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        boolean ret = writeChannel(appPublicKey, 3, rspCb);
        if(!ret) {
            dispatchResult(-28);
        }
    }

    /**
     * Step 8: checks that the device is genuine and derives the session key. It returns false,
     * which the caller turns into -23, if the device key failed to parse, if certificates are
     * needed but missing, or if a certificate check or the signature check fails.
     */
    private boolean recvDeviceEncryptData(byte[] data) {
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 8 ...");

        mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);

        if(mSharedLoginDevicePubKey == null) {
            return false;
        }

        if(mDevCertCachePublicKey == null && (mDevCert == null || mManuCert == null)) {
            return false;
        }

        // Without a cached key, the chain is checked from the root certificate in the assets, to
        // the manufacturer certificate, to the device certificate. Only after both checks pass is
        // the device key cached by MAC, so later logins can skip the certificate transfer.
        if (mDevCertCachePublicKey == null) {
            boolean verifyManuCert = MijiaRootCertUtil.verifyX509Certificate(MijiaRootCertUtil.getVelvavioRootCertificateFromAssets(), mManuCert);
            if (!verifyManuCert){
                BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector VelvavioManufactureCERT is invalid");
                return false;
            }
            boolean verifyDevCert= MijiaRootCertUtil.verifyX509Certificate(mManuCert, mDevCert);
            if (!verifyDevCert){
                BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector VelvavioDeviceCert is invalid");
                return false;
            }

            SharedPreferences prefs = SharePrefsManager.getSharedPrefs(BluetoothContextManager.getContext(), PREF_DEVICE_CERT);
            SharedPreferences.Editor editor = prefs.edit();
            mDevCertCachePublicKey = mDevCert.getPublicKey();
            byte [] uncompressPointBytes = ECCPointConvert.publicKeyToBytes((ECPublicKey)mDevCertCachePublicKey);
            editor.putString(getMac(), ByteUtils.byteToString(uncompressPointBytes));
            editor.apply();
        }

        // ECDH between the device's ephemeral key and the app's private key. Both sides derive the
        // same secret, which is both the signed message and the HKDF input.
        SecretKey shareKey = SecurityChipUtil.getSecret(mSharedLoginDevicePubKey,
                    mSharedLoginAppKeyPair.getPrivate());
        if(shareKey == null) {
            return false;
        }

        try {
            // The device signs the shared secret with its certificate key. Checking that signature
            // against mDevCertCachePublicKey ties the ephemeral exchange to the certified device.
            byte[] derSignature = SecurityChipUtil.getDERSignature(data);
            boolean check = SecurityChipUtil.isEcdsaSignatureValid(shareKey.getEncoded(), derSignature, mDevCertCachePublicKey);
            BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector isEcdsaSignatureValid  : " + check);

            if(!check) {
                return false;
            }
            final byte[] sessionKey = deriveSharedLoginSessionKey(shareKey.getEncoded());
            mSessionKey = sessionKey;
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Channel 3 carries the device public key, 1 the device certificate, 2 the manufacturer
     * certificate and 4 the signature. Only channel 4 moves the flow forward; the others just
     * store data and re-arm the timeout.
     */
    @Override
    protected void onChannelRead(byte[] value, int channel) {
        if(isCanceled()) {
            dispatchResult(-2);
            return;
        }
        switch (channel) {
            case 3:
                recvDevicePubKey(value);
                break;
            case 2:
                recvDeviceManuCert(value);
                break;
            case 1:
                recvDeviceCert(value);
                break;
            case 4:
                boolean recvSuccess = recvDeviceEncryptData(value);
                if (recvSuccess) {
                    sendEncryptData();
                } else {
                    dispatchResult(-23);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void processHandlerMessage(Message msg) {
        // Fires when no expected packet arrived within 15 s of the last re-arm, reporting -7.
        if (msg.what == MSG_NOTIFY_TIMEOUT){
            BluetoothMyLogger.w("BleSecurityDoubleFactorSharedLoginConnector notify timeout");
            dispatchResult(-7);
        }
    }

    @Override
    protected void processNotify(UUID service, UUID character, byte[] value) {
        // The auth characteristic carries the final status for step 10. Secure-auth notifications
        // are handed to the parent class. Anything else is dropped.
        if (service.equals(BluetoothConstants.MISERVICE) && character.equals(BluetoothConstants.CHARACTER_AUTH)) {
            processStep10(value);
        } else if (service.equals(BluetoothConstants.MISERVICE) && character.equals(BluetoothConstants.CHARACTER_SECURE_AUTH)) {
            super.processNotify(service, character, value);
        }
    }

    @Override
    protected void processStep1() {
        if(isCanceled()) {
            dispatchResult(-2);
            return;
        }
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 1 ...");

        // The device id comes from the cache. Without it, the cloud token cannot be requested, so
        // the login ends with -12.
        String did = BluetoothCache.getPropDid(getMac());
        if (TextUtils.isEmpty(did)) {
            BluetoothMyLogger.e(TAG + " did is empty");
            dispatchResult(-12);
            return;
        }
        DeviceApi.getShareLockCloudToken(did, Integer.parseInt(mKeyId),
                new BleAsyncCallback<JSONObject, BleNetError>() {
                    @Override
                    public void onFailure(BleNetError error) {
                        BluetoothMyLogger.e(TAG + " fetch share key failed" + (error != null ? error.getDetail() : ""));
                        // A code -6 failure whose detail says the key is out of date is reported
                        // as expired (-18), the same result as a device-side expiry. Every other
                        // failure gives -19.
                        if (error != null && error.getCode() == -6 && error.getDetail() != null && error.getDetail().contains("key is out of date")) {
                            dispatchResult(-18);
                        } else {
                            dispatchResult(-19);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String cloudToken = "";
                        if (jsonObject != null) {
                            // The token is kept as a hex string and only turned into bytes in
                            // sendEncryptData, where it is both sent and used as the HMAC message.
                            cloudToken = jsonObject.optString("cloud_token");
                        }

                        if (TextUtils.isEmpty(cloudToken)) {
                            BluetoothMyLogger.e(TAG + " cloudToken is empty......");
                            dispatchResult(-19);
                            return;
                        }
                        mCloudTokenStr = cloudToken;
                        processStep1Plus();
                    }
                });
    }

    /**
     * Step 5: the device sends its public key as bare coordinates. A 0x04 prefix is added to form
     * an uncompressed point in a 65-byte buffer, so the data can be at most 64 bytes. If parsing
     * fails, the key stays null and step 8 later fails.
     */
    private void recvDevicePubKey(byte[] data) {
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 5 ...");

        mDevicePubInfo = Arrays.copyOf(data, data.length);

        byte pub[] = new byte[65];
        pub[0] = 0x04;
        System.arraycopy(data, 0, pub, 1, data.length);

        ECPublicKey key = (ECPublicKey) mSharedLoginAppKeyPair.getPublic();

        try {
            mSharedLoginDevicePubKey = ECCPointConvert.fromUncompressedPoint(pub, key.getParams());
        } catch (Exception e){
            e.printStackTrace();
        }

        mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_TIMEOUT, 15000L);
    }

    /**
     * Step 6: if parsing fails, mDevCert stays null. The timeout is still re-armed, and the
     * missing certificate only matters in step 8 when no key is cached.
     */
    public void recvDeviceCert(byte[] data) {
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 6 ...");
        ByteArrayInputStream inStream = new ByteArrayInputStream(data);
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");
            mDevCert = (X509Certificate) cf.generateCertificate(inStream);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_TIMEOUT, 15000L);
    }

    /**
     * Step 7: same handling as the device certificate, feeding the root-to-manufacturer check in
     * step 8.
     */
    public void recvDeviceManuCert(byte[] data) {
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 7 ...");
        ByteArrayInputStream inStream = new ByteArrayInputStream(data);
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");
            mManuCert = (X509Certificate) cf.generateCertificate(inStream);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_TIMEOUT, 15000L);
    }

    private void sendEncryptData() {
        if(isCanceled()) {
            dispatchResult(-2);
            return;
        }
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector Process Step 9 ...");
        // Uses bytes 16 to 31 of the 64-byte session key, a 128-bit slice, as the AES key, with a
        // fixed 12-byte IV.
        byte encryptKey[] = Arrays.copyOfRange(mSessionKey, 16, 32);
        byte iv[] = new byte[]{ 0x10, 0x11, 0x12, 0x13, 0x14, 0x15,0x16, 0x17, 0x18, 0x19, 0x1a, 0x1b };

        byte[] cloudTokenByte = ByteUtils.stringToBytes(mCloudTokenStr);

        // The user key is base36-decoded to hex and then to bytes. It is the HMAC key, so the
        // device can check that the sender holds both the cloud token and the user key.
        String hexString2 = ByteUtils.decodeBase36(mUserKeyStr);
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnectorhexString2 : " + hexString2.length());
        byte[] userKey = ByteUtils.stringToBytes(hexString2);
        byte[] userToken = SecurityChipUtil.sha256HMAC(userKey, cloudTokenByte);

        // Plaintext is the cloud token followed by the 32-byte HMAC-SHA256 of that token.
        byte[] encryptData = ByteUtils.unitByteArray(cloudTokenByte, userToken);

        // Reads the little-endian words at byte offsets 4 and 8 of the token for logging only. The
        // token must be at least 12 bytes long.
        int create_time = byteArrayToInt(ByteUtils.stringToBytes(mCloudTokenStr), 4);
        int key_id = byteArrayToInt(ByteUtils.stringToBytes(mCloudTokenStr), 8);

        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector create_time : " + create_time);
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector key_id : " + key_id);
        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++  ");

        byte[] encryptDataStr = SecurityChipUtil.AESEncrypt(encryptKey,iv,encryptData);

        BluetoothMyLogger.v("BleSecurityDoubleFactorSharedLoginConnector encryptDataStr :  " +ByteUtils.byteToString(encryptDataStr));
        if (encryptDataStr != null) {

            // The timeout is armed before the write, so the window for the step 10 status
            // notification starts right away. A failed write reports -28. A successful write waits
            // for processNotify.
            mHandler.removeMessages(MSG_NOTIFY_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_TIMEOUT, 15000L);

            IBleResponse writeRspAuth = new IBleResponse() {
                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onResponse(int code, Bundle data) throws RemoteException {
                    if (code != 0) {
                        dispatchResult(-28);
                    }
                }
            };
            // Channel 6 carries the encrypted proof. Success gives no callback action, because the
            // result comes later as an auth notification.
            boolean retSetChipKey = writeChannel(encryptDataStr, 6, writeRspAuth);
            if (!retSetChipKey) {
                dispatchResult(-28);
            }
        } else {
            dispatchResult(-28);
        }
    }
}
