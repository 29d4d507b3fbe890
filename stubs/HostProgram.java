// Stand-in for the host program on the computer, which can't be had here. It announces itself by
// UDP ("name,port") to the app's discovery port on 127.0.0.1, accepts the app's TCP link, speaks
// the game frames, answers identify with "key,connectionId" and prints each frame it gets. It is
// not the real host. Start: java stubs/HostProgram.java [DISCOVERY_PORT [NAME]], then type
// "game", "store ADDRESS" or "drop" (ends the link) on its standard input.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

public class HostProgram {
    /** Frame type names by their wire code. */
    static final String[] TYPES = {"invalid", "moveStickPositionUpdate", "cursorPositionUpdate",
            "buttonPressDown", "identificationSent", "buttonPressUp", "moveStickActive", "moveStickInactive",
            "aimStickPositionUpdate", "aimStickActive", "aimStickInactive", "gameEntered", "homeButtonPressed",
            "identify", "connectionIdentified", "downloadApp", "enterStore"};

    private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    private final String key = UUID.randomUUID().toString();
    private final List<String> received = new ArrayList<>();
    private volatile Socket link;
    private int connectionId;

    public HostProgram(String name, int discoveryPort) throws IOException {
        Thread announcer = new Thread(() -> {
            try (DatagramSocket udp = new DatagramSocket()) {
                byte[] announcement = (name + "," + server.getLocalPort()).getBytes(StandardCharsets.UTF_8);
                while (!server.isClosed()) {
                    if (link == null) {
                        udp.send(new DatagramPacket(announcement, announcement.length, InetAddress.getLoopbackAddress(), discoveryPort));
                    }
                    Thread.sleep(300);
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        });
        announcer.setDaemon(true);
        announcer.start();
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    link = socket;
                    serve(socket);
                } catch (IOException e) {
                    // The link ended; wait for the next one.
                }
                link = null;
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Reads frames until the link ends: 4-byte type, 4-byte length, UTF-16LE payload, little-endian. */
    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[8];
        while (true) {
            in.readFully(header);
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int type = fields.getInt();
            byte[] payload = new byte[fields.getInt()];
            in.readFully(payload);
            String message = new String(payload, StandardCharsets.UTF_16LE);
            String line = (type > 0 && type < TYPES.length ? TYPES[type] : "unknown " + type) + " " + message;
            System.out.println(line);
            synchronized (received) {
                received.add(line);
            }
            if (type == code("identify")) {
                send("identify", key + "," + (++connectionId));
            }
        }
    }

    private static int code(String type) {
        return Arrays.asList(TYPES).indexOf(type);
    }

    private synchronized void send(String type, String message) throws IOException {
        byte[] payload = message.getBytes(StandardCharsets.UTF_16LE);
        OutputStream out = link.getOutputStream();
        out.write(ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(code(type)).putInt(payload.length).put(payload).array());
        out.flush();
    }

    /** "game" sends gameEntered, "store ADDRESS" sends enterStore, "drop" ends the link. */
    public void command(String line) throws IOException {
        if (link == null) {
            System.out.println("no app is linked");
        } else if (line.equals("game")) {
            send("gameEntered", "");
        } else if (line.startsWith("store ")) {
            send("enterStore", line.substring(6).trim());
        } else if (line.equals("drop")) {
            link.close();
        }
    }

    /** The frames got so far, each as "typeName payload". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void close() throws IOException {
        server.close();
        if (link != null) {
            link.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int discoveryPort = args.length > 0 ? Integer.parseInt(args[0]) : 47777;
        HostProgram host = new HostProgram(args.length > 1 ? args[1] : "Host stand-in", discoveryPort);
        System.out.println("host announcing to 127.0.0.1:" + discoveryPort);
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            host.command(input.nextLine().trim());
        }
    }
}
