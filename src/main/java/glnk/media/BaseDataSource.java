/*
 * Media source base: start and player attachment default to -1.
 */
package glnk.media;

public abstract class BaseDataSource {
	
	public abstract void release();
	
	int setPlayerDataSource(long mediaPlayer) {
		return -1;
	}
	
	public int start() {
		return -1;
	}
	
	public void stop() {
	}
}
