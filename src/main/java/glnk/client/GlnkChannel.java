/*
 * Facade that a caller builds around a listener. The constructor creates a DataChannel on the
 * GlnkClient singleton with the fixed user value 608714, which lets its start pass the gate. It
 * then creates a JNIDataAdapter that binds the listener to that channel's native context. The
 * other methods forward to the channel; release frees both native objects and nulls the fields,
 * after which any further call throws NullPointerException.
 */
package glnk.client;

public final class GlnkChannel {

    private DataChannel mChannel;
    private JNIDataAdapter dataAdapter;

    public GlnkChannel(final IDataSourceForJava datasource) {

        mChannel = null;
        dataAdapter = null;

        // The channel must exist before the adapter, because the JNIDataAdapter constructor reads
        // mChannel.getChannelContext().
        mChannel = new DataChannel(GlnkClient.getInstance(), 608714);
        dataAdapter = new JNIDataAdapter(datasource, mChannel);
    }

    public void release() {

        mChannel.release();
        dataAdapter.release();
        mChannel = null;
        dataAdapter = null;
    }

    public int sendData(final byte[] buff) {

        return mChannel.sendData(buff);
    }

    public int sendData(int cmd, final byte[] data) {
        return mChannel.sendData(cmd, data);
    }

    public int searchRemoteFile(int chann_id, int begin_year, int begin_month,
                                int begin_day, int begin_hour, int begin_minute,
                                int begin_second) {
        return mChannel.searchRemoteFile(chann_id, begin_year, begin_month, begin_day, begin_hour, begin_minute, begin_second);
    }

    public int sendAudioData(int format, byte[] data) {
        return mChannel.sendAudioData(format, data);
    }

    public int sendAudioDataByManu(byte[] format, byte[] data) {
        return mChannel.sendAudioDataByManu(format, data);
    }

    public int sendManuData(final byte[] data) {

        return mChannel.sendManuData(data);
    }

    public int sendPTZCmd(int cmd, int param) {
        return mChannel.sendPTZCmd(cmd, param);
    }

    public void setAuthMode(final int mode) {
        mChannel.setAuthMode(mode);
    }

    public int setMetaData(String title, String subject, String comment, int r_code, int r_type, int g_type){
        return mChannel.setMetaData(title, subject, comment, r_code, r_type, g_type);
    }

    public void setModeChangeable(boolean enable){
        mChannel.setModeChangeable(enable);
    }

    public void setReconnectable(boolean flag) {
        mChannel.setReconnectable(flag);
    }

    public int start() {

        return mChannel.start();
    }

    /**
     * Talk control uses fixed codes: 1 here starts talking and stopTalking's 2 stops it.
     */
    public int startTalking() {
    	return mChannel.sendTalkCmd(1);
    }

    public void stop() {
        mChannel.stop();
    }

    public int stopTalking() {
    	return mChannel.sendTalkCmd(2);
    }

}
