/*
 * Home-host stand-in: the device on the home's network that the app's ZLWJSocketService talks to
 * over TCP can't be had, so this is a small working replacement on this machine. Frames are raw
 * bytes (the app writes hex strings through its MINA codec), each starting with the host's engine
 * code. It answers the keep-alive ping with the pong, keeps the timed tasks (a query "55 iiii 1101"
 * answers the task, a setting "F0BB78D1 … 19 ssss 23E8" with a right checksum stores it and answers
 * it), keeps the switch states of multi-way switches ("CDB8B4AB mac 000r 020F" toggles road r) and
 * records every other command it is sent; alarm(...) sends the infrared or gas alarm frame to the
 * connected apps.
 * Start by hand: java -cp target/classes server.HomeHostServer [port]  (type "infrared" or "gas").
 * The app finds it through the host entry of its downloaded config (see DeviceRoutes).
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeHostServer {

    public static final int DEFAULT_PORT = 17324;
    public static final String ENGINE_CODE = "A5C3E7F1";

    static final String PING = "AB00003301";
    static final String PONG = "AB0001000000000100000000000000000001";
    static final String ALARM_INFRARED = "9023123EDD007E0001";
    static final String ALARM_GAS = "9023123EDD007F0001";

    /** A timed task as the host keeps it: the fields of the setting command. */
    static final class Task {
        final int index;
        final String nameLength, name, time, days, typeStatus, command;

        Task(int index, String nameLength, String name, String time, String days, String typeStatus, String command) {
            this.index = index;
            this.nameLength = nameLength;
            this.name = name;
            this.time = time;
            this.days = days;
            this.typeStatus = typeStatus;
            this.command = command;
        }

        /** The query answer: 55, index (4), name (32), name length (2), time (6), days (2), type and state (1), command (3). */
        String reply() {
            return "55" + String.format("%04X", index) + name + nameLength + time + days + typeStatus + command;
        }
    }

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final Map<Integer, Task> tasks = new TreeMap<>();
    private final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());

    private HomeHostServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        // Three tasks the host holds from its own panel, all switched on: a living-room light at
        // 07:30 on weekdays and the curtains at 22:00 every day (wireless codes), and a bedroom
        // socket at 18:00 on weekends (a relay code).
        putTask(new Task(1, "08", gbkHex("客厅开灯", 32), "071e00", "9F", "5", "101"));
        putTask(new Task(2, "08", gbkHex("关闭窗帘", 32), "160000", "FF", "5", "102"));
        putTask(new Task(3, "08", gbkHex("卧室插座", 32), "120000", "E0", "7", "101"));
    }

    /** Starts the stand-in on the loopback port (0 = a free port). */
    public static HomeHostServer start(int port) throws IOException {
        HomeHostServer s = new HomeHostServer(port);
        Thread acceptor = new Thread(s::acceptLoop, "home-host-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return s;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Socket c : clients) {
            c.close();
        }
    }

    /** The commands received (without engine code), in order, keep-alive pings and task queries left out. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** The state of road r of the multi-way switch mac (false = off, the start state). */
    public boolean switchState(String mac, int road) {
        return switches.getOrDefault(mac.toUpperCase() + "/" + road, false);
    }

    public synchronized String taskName(int index) {
        Task t = tasks.get(index);
        return t == null ? null : hexGbk(t.name);
    }

    public synchronized boolean taskOpen(int index) {
        Task t = tasks.get(index);
        return t != null && (Integer.parseInt(t.typeStatus, 16) & 4) != 0;
    }

    /** Sends an alarm frame ("infrared" or "gas") to every connected app; the number of apps reached. */
    public int alarm(String kind) {
        String frame = "gas".equals(kind) ? ALARM_GAS : ALARM_INFRARED;
        int sent = 0;
        for (Socket c : clients) {
            if (send(c, frame)) {
                sent++;
            }
        }
        return sent;
    }

    private synchronized void putTask(Task t) {
        tasks.put(t.index, t);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket c = serverSocket.accept();
                clients.add(c);
                Thread reader = new Thread(() -> readLoop(c), "home-host-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Socket c) {
        byte[] buf = new byte[1024];
        try (InputStream in = c.getInputStream()) {
            int n;
            while ((n = in.read(buf)) > 0) {
                StringBuilder hex = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    hex.append(String.format("%02X", buf[i] & 0xFF));
                }
                for (String frame : frames(hex.toString())) {
                    String answer = handle(frame);
                    if (answer != null) {
                        send(c, answer);
                    }
                }
            }
        } catch (IOException ignored) {
            // the app closed the session
        } finally {
            clients.remove(c);
        }
    }

    /** Splits what was read into frames: each starts with the engine code (byte aligned). */
    static List<String> frames(String hex) {
        List<String> out = new ArrayList<>();
        int start = codeAt(hex, 0);
        while (start >= 0) {
            int next = codeAt(hex, start + ENGINE_CODE.length());
            out.add(hex.substring(start + ENGINE_CODE.length(), next < 0 ? hex.length() : next));
            start = next;
        }
        return out;
    }

    private static int codeAt(String hex, int from) {
        int i = hex.indexOf(ENGINE_CODE, from);
        while (i >= 0 && i % 2 != 0) {
            i = hex.indexOf(ENGINE_CODE, i + 1);
        }
        return i;
    }

    /** The answer to one frame, or null when it has none. */
    String handle(String payload) {
        if (payload.equals(PING)) {
            return PONG;
        }
        if (payload.length() == 10 && payload.startsWith("55") && payload.endsWith("1101")) {
            synchronized (this) {
                Task t = tasks.get(Integer.parseInt(payload.substring(2, 6), 16));
                return t == null ? null : t.reply();
            }
        }
        commands.add(payload);
        if (payload.startsWith("F0BB78D1") && payload.endsWith("23E8")) {
            return setTask(payload.substring(8, payload.length() - 4));
        }
        if (payload.startsWith("CDB8B4AB") && payload.endsWith("020F") && payload.length() > 20) {
            String body = payload.substring(8, payload.length() - 4);
            String key = body.substring(0, body.length() - 4) + "/" + Integer.parseInt(body.substring(body.length() - 1), 16);
            switches.put(key, !switches.getOrDefault(key, false));
        }
        return null;
    }

    /** data 19 ssss: index (2), name length (2), name (32), 00, time (6), days (2), type and state (1), command (3). */
    private String setTask(String body) {
        int cut = body.length() - 6;
        if (cut != 50 || !body.startsWith("19", cut)) {
            return null;
        }
        String data = body.substring(0, cut);
        int sum = 0;
        for (int i = 0; i < data.length(); i += 2) {
            sum += Integer.parseInt(data.substring(i, i + 2), 16);
        }
        if (!String.format("%04X", sum).equals(body.substring(cut + 2))) {
            return null;
        }
        Task t = new Task(Integer.parseInt(data.substring(0, 2), 16), data.substring(2, 4), data.substring(4, 36),
                data.substring(38, 44), data.substring(44, 46), data.substring(46, 47), data.substring(47, 50));
        putTask(t);
        return t.reply();
    }

    private boolean send(Socket c, String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            OutputStream out = c.getOutputStream();
            synchronized (c) {
                out.write(bytes);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static String gbkHex(String text, int width) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(Charset.forName("GBK"))) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        while (hex.length() < width) {
            hex.append('0');
        }
        return hex.toString();
    }

    static String hexGbk(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        int len = 0;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            if (bytes[i] != 0) {
                len = i + 1;
            }
        }
        return new String(bytes, 0, len, Charset.forName("GBK"));
    }

    public static void main(String[] args) throws IOException {
        HomeHostServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[home host] engine code " + ENGINE_CODE + " on port " + s.getPort() + "; type infrared or gas to raise an alarm");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("[home host] alarm sent to " + s.alarm(line.trim()) + " app(s)");
        }
    }
}
