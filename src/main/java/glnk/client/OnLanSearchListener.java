/*
 * Each result pairs a device gid with its IP address as text.
 */
package glnk.client;

/** Results of a LAN search: one call per device found, then the end of the search. */
public interface OnLanSearchListener {
    void onSearched(String gid, String ip);

    void onSearchFinish();
}
