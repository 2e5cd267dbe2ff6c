/* Replacement for the app's classroom socket server (SocketClient's AppConfig.getServerHost(), port 9999; no such
 * server can be had here). A TCP server on 127.0.0.1:9999 that reads and writes the app's framing (a 4-byte length,
 * then a protobuf Command_Message), answers AUTH only for a usertoken the backend issued (an unknown token's
 * connection is closed), and keeps, per student, the last PING time and the IN_CLASS_ROOM / EXIT_CLASS_ROOM events
 * with their lessonLid, in order. Started with the backend (Backend.start). */
package backend;

import cn.jalvemex.model.net.protocal.Protocols.Command_Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PresenceServer {
    private final Store store;
    private final Map<String, Long> pings = new HashMap<>();
    private final Map<String, List<String>> events = new HashMap<>();

    PresenceServer(Store store) {
        this.store = store;
        ServerSocket server;
        try {
            server = new ServerSocket(9999, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("the presence server cannot listen on 127.0.0.1:9999", e);
        }
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> serve(socket));
            }
        });
        System.out.println("[backend] presence socket on 127.0.0.1:9999");
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException ignored) {
                // the connection (or the listening socket) closed
            }
        }, "presence");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) throws IOException {
        try (Socket open = socket) {
            DataInputStream in = new DataInputStream(open.getInputStream());
            DataOutputStream out = new DataOutputStream(open.getOutputStream());
            String lid = null;
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                Command_Message message = Command_Message.parseFrom(frame);
                if (message.getType() == Command_Message.Type.AUTH) {
                    JsonObject student = store.studentByToken(
                            JsonParser.parseString(message.getContent()).getAsJsonObject().get("usertoken").getAsString());
                    if (student == null) {
                        return;
                    }
                    lid = student.get("lid").getAsString();
                    byte[] answer = Command_Message.newBuilder().setUserLid(lid).setType(Command_Message.Type.AUTH)
                            .setContent("{\"statusCode\":200}").build().toByteArray();
                    out.writeInt(answer.length);
                    out.write(answer);
                    out.flush();
                } else if (lid != null) {
                    record(lid, message);
                }
            }
        }
    }

    private synchronized void record(String lid, Command_Message message) {
        if (message.getType() == Command_Message.Type.PING) {
            pings.put(lid, System.currentTimeMillis());
        } else {
            String lesson = JsonParser.parseString(message.getContent()).getAsJsonObject().get("lessonLid").getAsString();
            events.computeIfAbsent(lid, k -> new ArrayList<>()).add(message.getType() + " " + lesson);
        }
    }

    /** When the student's connection last sent PING (epoch milliseconds), or 0. */
    public synchronized long lastPing(String userLid) {
        return pings.getOrDefault(userLid, 0L);
    }

    /** The student's classroom events in order, as "IN_CLASS_ROOM lesson-x" / "EXIT_CLASS_ROOM lesson-x". */
    public synchronized List<String> events(String userLid) {
        return new ArrayList<>(events.getOrDefault(userLid, new ArrayList<>()));
    }
}
