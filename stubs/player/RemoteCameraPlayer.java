// Stand-in for the camera SDK's native stream player (it decodes a camera's buffered frames onto a
// Surface; the decoder is not available here). One player per stream id, as the SDK keeps them; it
// renders nothing, so no video size is reported.
package player;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class RemoteCameraPlayer {
    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(RemoteCameraPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    private static final Map<String, RemoteCameraPlayer> sPlayers = new HashMap<>();
    private final String mDid;

    private RemoteCameraPlayer(String did) {
        mDid = did;
    }

    public static synchronized RemoteCameraPlayer get(String did) {
        RemoteCameraPlayer player = sPlayers.get(did);
        if (player == null) {
            player = new RemoteCameraPlayer(did);
            sPlayers.put(did, player);
        }
        return player;
    }

    public void setVideoSizeListener(OnVideoSizeChangedListener listener) {
    }

    public void startPlay(Surface surface, boolean ijkAudio, Object device) {
    }

    public void startPlayWithParams(Surface surface, boolean ijkAudio, int encodeType, int codec, int sampleRate, int channels) {
    }

    public void setMute(boolean mute) {
    }

    public void release() {
        synchronized (RemoteCameraPlayer.class) {
            sPlayers.remove(mDid);
        }
    }
}
