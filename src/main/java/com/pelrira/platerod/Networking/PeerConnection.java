package com.pelrira.platerod.Networking;

import android.os.AsyncTask;
import android.util.Log;

import java.net.Socket;

/**
 * Runs the socket and read loop on an AsyncTask background thread. Delegate callbacks fire on that
 * thread.
 */
public class PeerConnection extends AsyncTask<String, String, PeerConnection> {

    public interface PeerConnectionDelegate {
        void connectionFailed();
        void connectionReady();
        void messageReceived(GameMessageType type, String message);
        void displayAdvertiseError(Exception e);
    }

    public static String SERVER_IP;
    public static int SERVER_PORT;
    public static PeerConnection instance;
    protected PeerConnectionDelegate connectionHandler = null;

    private boolean mRun = false;

    public static final String TAG = "PeerConnection";
    private GameProtocol gameProtocolBuffer;


    /**
     * Overwrites the static address and instance. The last constructed connection wins.
     */
    protected PeerConnection(String ip, int port) {
        SERVER_IP = ip;
        SERVER_PORT = port;
        instance = this;
    }

    protected void makeConnection() {
        execute();
    }

    /**
     * Each send runs on its own new thread, so the order between separate sends is not guaranteed.
     * If no stream exists yet, or after stopClient, the message is dropped.
     */
    public void sendCommand(GameMessageType messageType, String message) {
        final Runnable runnable = () -> {
            GameProtocol buffer = gameProtocolBuffer;
            if (buffer != null) {
                buffer.write(messageType, message);
                buffer.out.flush();
            }
        };
        new Thread(runnable).start();
    }

    /**
     * The read loop ends only after its current blocking read returns. After this call, no
     * delegate receives callbacks.
     */
    public void stopClient() {

        //sets the mRun boolean to false

        mRun = false;

        //if the out buffer isn't null, we flush and close the buffer

        GameProtocol buffer = gameProtocolBuffer;
        if (buffer != null) {
            buffer.out.flush();
            buffer.out.close();
        }

        connectionHandler = null;

        gameProtocolBuffer = null;

    }

    private void run() {

        //we set the boolean to true
        mRun = true;

        try {

            //we create a Socket with the server IP and server port
            Socket socket = new Socket(SERVER_IP, SERVER_PORT);

            try {

                gameProtocolBuffer = new GameProtocol(socket.getOutputStream(), socket.getInputStream(), true);

                //connection is established.
                connectionHandler.connectionReady();


                //this while is just waiting for messages from server
                while (mRun) {

                    //we read the message received from server
                    //we add the message received to the listener

                    GameProtocolHeader header = new GameProtocolHeader();
                    String message = gameProtocolBuffer.read(header);
                    if (connectionHandler != null) {

                        // Maps the wire code to an enum by linear scan. Unknown codes stay
                        // invalid.
                        GameMessageType received_message_type = GameMessageType.invalid;

                        for (GameMessageType type : GameMessageType.values()) {
                            if (type.rawValue == header.type) {
                                received_message_type = type;
                                break;
                            }
                        }

                        // An unrecognised or zero type closes the connection instead of skipping
                        // the frame.
                        if (received_message_type == GameMessageType.invalid) {
                            connectionHandler.connectionFailed();
                            stopClient();
                            return;
                        }

                        connectionHandler.messageReceived(received_message_type, message);
                    }
                }


            } catch (Exception e) {
                connectionHandler.displayAdvertiseError(e);
            } finally {
                //the socket must be closed. It is not possible to reconnect to
                // this socket after it is closed, which means a new socket instance
                //has to be created.
                socket.close();
            }
        } catch (Exception e) {
            if (connectionHandler != null) {
                connectionHandler.connectionFailed();
                connectionHandler.displayAdvertiseError(e);
            }
        }
    }

    @Override
    protected PeerConnection doInBackground(String... message) {
        //we have created a new method "run" for this class
        run();

        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        //as this method inside AsyncTask the code run in UI thread
        Log.d("test", "response " + values[0]);
    }

}
