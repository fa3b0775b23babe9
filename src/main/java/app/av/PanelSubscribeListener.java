/*
 * Receives the outcome of a panel subscription and each event pushed for it.
 */
package app.av;

import org.json.JSONArray;

public interface PanelSubscribeListener {
    void onFailure(int code, String message);

    void onReceive(String did, String event, JSONArray data);

    void onSuccess(String subscriptionId);
}
