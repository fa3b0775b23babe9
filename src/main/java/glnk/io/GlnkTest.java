/*
 * Thin wrapper around a native test object. The constructor passes native_setup a handle that
 * provide returns for the client's GlnkService, and the other methods each forward to one native
 * call.
 */
package glnk.io;

import glnk.client.GlnkClient;

public class GlnkTest extends GlnkServiceProvider {	
	private long mNativeContext;
	
    public GlnkTest(GlnkClient client) {    	                                  
    	native_setup( provide(608714, client.getGlnkService()) );
    }
    
    @Override
    protected void finalize() throws Throwable {
    	// Finalization runs the same native_release as release.
    	native_release();
        super.finalize();
    }
    
    public void release() {
        native_release();                            
    }
    
    public int start(String glnkId) {
    	return native_start(glnkId);
    }
    public void stop() {
    	native_stop();
    }
    /**
     * Passes the index through and returns the string that native code produces for it.
     */
    public String arriveAt(int index){
    	return native_arriveAt(index);
    }
	
    private final native void native_setup(long providedService);
    private final native void native_release();
    private final native int native_start(String glnkId);
    private final native void native_stop();
    private final native String native_arriveAt(int index);
}
