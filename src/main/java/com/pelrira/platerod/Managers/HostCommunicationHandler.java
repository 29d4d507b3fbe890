/*
 * Connects to a game host over a PeerConnection socket and runs a handshake. When the socket is up
 * it sends the stored enc string as an identify message. The host answers with identify carrying
 * "key,connectionId", which is posted to the server's identifyConnection endpoint; on success a
 * connectionIdentified message goes back to the host and the listener hears the connection is
 * ready. The handler created last is kept in the static instance, which the controller views use
 * to send input. newInstance starts connecting at once, so Authintication.authToken must already
 * be set.
 */
package com.pelrira.platerod.Managers;

import android.content.Context;

import com.pelrira.platerod.ConnectionNavigatorActivity;
import com.pelrira.platerod.Networking.GameMessageType;
import com.pelrira.platerod.Networking.PeerConnection;
import com.pelrira.platerod.Utilities.ServerRequest;

import org.json.JSONObject;

public class HostCommunicationHandler extends PeerConnection implements PeerConnection.PeerConnectionDelegate {
    public static HostCommunicationHandler instance;

    private Context context;
    private OnCommunicationListener listener;
    public Runnable connectionLost;

    /**
     * connectionHandler and listener are assigned before makeConnection, because the background
     * loop calls connectionReady on the handler as soon as the socket opens.
     */
    private HostCommunicationHandler(Context context, String ip, int port, OnCommunicationListener listener) {
        super(ip, port);
        this.context = context;
        connectionHandler = this;
        this.listener = listener;
        instance = this;
        this.makeConnection();
    }

    public static void newInstance(Context context, String ip, int port, OnCommunicationListener listener) {
        new HostCommunicationHandler(context, ip, port, listener);
    }

    private void identifyConnection(String key, int connectionId) {

        ServerRequest request = new ServerRequest(context, "identifyConnection");

        JSONObject body = new JSONObject();
        try {
            body.put("key", key);
            body.put("connectionId", connectionId);
        } catch (Exception e) {
        }

        // The response body is not checked: any success echoes connectionIdentified to the host
        // and reports ready, and any error reports failure. The connectionIdentified case below
        // reports ready again if the host also sends it.
        request.request(body, true, (response) -> {
            sendCommand(GameMessageType.connectionIdentified, "");
            listener.onConnectionReady(true);
        }, (error) -> {
            listener.onConnectionFailed();
        });
    }

    @Override
    public void connectionReady() {
        // A null authToken throws here inside the background read loop's try, which ends in
        // displayAdvertiseError and so in onConnectionFailed.
        sendCommand(GameMessageType.identify, Authintication.authToken.enc);
        listener.onStatusUpdate("Waiting for host response...");
    }

    @Override
    public void connectionFailed() {
        // connectionLost runs before the listener is told, so both see every failure that reaches
        // this method.
        if(connectionLost != null) {
            connectionLost.run();
        }
        listener.onConnectionFailed();
    }

    @Override
    public void messageReceived(GameMessageType messageType, String message) {
        // Types without a case here, such as the input updates, are ignored.
        switch (messageType) {
            case gameEntered:
                ConnectionNavigatorActivity.gameEntered();
                break;
            case enterStore:
                ConnectionNavigatorActivity.openStore(message);
                break;
            case identify: {
                // For example, "abc,7" gives key "abc" and id 7. A message without a comma, or
                // with a non-numeric id, throws; the read loop catches this and it ends in
                // onConnectionFailed.
                String[] connectionInfo = message.split(",");
                listener.onStatusUpdate("Identifying connection...");
                HostCommunicationHandler.this.identifyConnection(connectionInfo[0], Integer.parseInt(connectionInfo[1]));
                break;
            }
            case connectionIdentified: {
                listener.onConnectionReady(true);
                break;
            }
        }
    }

    @Override
    public void displayAdvertiseError(Exception e) {
        // Exceptions from the connection loop arrive here; the exception is not used, and only
        // failure is reported.
        listener.onConnectionFailed();
    }

    public interface OnCommunicationListener {
        void onConnectionFailed();

        void onConnectionReady(boolean ready);

        void onStatusUpdate(String status);
    }
}
