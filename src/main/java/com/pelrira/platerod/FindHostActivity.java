/*
 * Looks for a host on the local network and connects to it once the user taps it. Each time the
 * screen comes to the front, lookForHost binds a UDP socket on DISCOVERY_PORT. A background thread
 * waits there for one announcement, shows it through showHost on the UI thread, then closes the
 * socket. onPause also closes the socket, which ends that thread. A tap hands the saved address to
 * HostCommunicationHandler. Its callbacks arrive on the handler's own thread and are moved to the
 * UI thread.
 */
package com.pelrira.platerod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrira.platerod.Managers.HostCommunicationHandler;
import com.pelrira.platerod.UIElements.BussyLayoverView;
import com.pelrira.platerod.databinding.ActivityFindHostBinding;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Listens on the discovery port for the host's announcement, a datagram "name,port", and
 * connects to the host when it is tapped.
 */
public class FindHostActivity extends Activity implements HostCommunicationHandler.OnCommunicationListener {
    /**
     * The UDP port that hosts announce themselves to.
     */
    public static int DISCOVERY_PORT = Integer.getInteger("platerod.discoveryPort", 47777);

    private ActivityFindHostBinding binding;
    /**
     * The socket of the current search; each call of lookForHost closes the previous one before
     * replacing it.
     */
    private DatagramSocket discoverySocket;
    /**
     * Non-null from a tap on the host until the attempt fails or becomes ready, so the connection
     * callbacks use it to tell whether an attempt is still pending.
     */
    private BussyLayoverView bussyLayoverView;
    /**
     * Set by showHost from the sender's address and the announced port, and read by connect; the
     * host view only becomes visible after both are set.
     */
    private String hostIp;
    private int hostPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFindHostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.hostView.setOnClickListener(view -> connect());
    }

    @Override
    protected void onResume() {
        super.onResume();
        lookForHost();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLooking();
    }

    private void lookForHost() {
        binding.hostView.setVisibility(View.GONE);
        binding.lookingForHostView.setVisibility(View.VISIBLE);
        stopLooking();
        try {
            // A socket closed while its thread still waits in receive can hold the port until that
            // thread leaves, so the port is bound for reuse.
            discoverySocket = new DatagramSocket(null);
            discoverySocket.setReuseAddress(true);
            discoverySocket.bind(new InetSocketAddress(DISCOVERY_PORT));
        } catch (IOException e) {
            e.printStackTrace();
            // If the port cannot be bound, the screen stays on the searching view and no thread
            // listens.
            return;
        }
        // The thread keeps its own reference, so a later search that replaces discoverySocket does
        // not change which socket this loop checks.
        DatagramSocket socket = discoverySocket;
        new Thread(() -> {
            byte[] buffer = new byte[512];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            while (!socket.isClosed()) {
                try {
                    socket.receive(packet);
                    // For "Study PC,5000" the name is "Study PC" and the port 5000, while the IP
                    // comes from the datagram's sender. A datagram longer than the 512-byte buffer
                    // is cut short.
                    String[] announcement = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split(",");
                    String ip = packet.getAddress().getHostAddress();
                    int port = Integer.parseInt(announcement[1].trim());
                    socket.close();
                    runOnUiThread(() -> showHost(announcement[0], ip, port));
                } catch (IOException | RuntimeException e) {
                    // A closed socket ends the loop; a malformed announcement is skipped.
                }
            }
        }).start();
    }

    private void stopLooking() {
        if (discoverySocket != null) {
            discoverySocket.close();
        }
    }

    private void showHost(String name, String ip, int port) {
        hostIp = ip;
        hostPort = port;
        binding.textView8.setText(name);
        binding.lookingForHostView.setVisibility(View.GONE);
        binding.hostView.setVisibility(View.VISIBLE);
    }

    private void connect() {
        bussyLayoverView = new BussyLayoverView(this);
        bussyLayoverView.setLoadingText(getString(R.string.connecting));
        addContentView(bussyLayoverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        HostCommunicationHandler.newInstance(this, hostIp, hostPort, this);
    }

    private void removeBussyLayover() {
        ((ViewGroup) bussyLayoverView.getParent()).removeView(bussyLayoverView);
        bussyLayoverView = null;
    }

    @Override
    public void onConnectionFailed() {
        runOnUiThread(() -> {
            HostCommunicationHandler.instance.stopClient();
            if (bussyLayoverView != null) {
                removeBussyLayover();
            }
            Toast.makeText(this, R.string.connection_failed, Toast.LENGTH_SHORT).show();
            // This can run twice for one attempt: the second call finds no overlay, and
            // lookForHost closes the first search's socket before binding again.
            lookForHost();
        });
    }

    @Override
    public void onConnectionReady(boolean ready) {
        runOnUiThread(() -> {
            if (bussyLayoverView != null) {
                removeBussyLayover();
                // Only the first ready report after a tap starts the navigator, since the overlay
                // is gone after it.
                startActivity(new Intent(this, ConnectionNavigatorActivity.class));
            }
        });
    }

    @Override
    public void onStatusUpdate(String status) {
        runOnUiThread(() -> {
            if (bussyLayoverView != null) {
                bussyLayoverView.setLoadingText(status);
            }
        });
    }
}
