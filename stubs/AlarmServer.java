// A stand-in for the alarm-control server, for development and tests only (not the real server).
// It listens on 127.0.0.1 only: the app's interaction socket (40001), its push socket (40002) and the
// button images over HTTP (40003, files of images/). It sends the layouts of pages.txt, checks the
// accounts of accounts.txt, and keeps a small state in memory: armed zones, an event log, passwords,
// notice settings. Run: java stubs/AlarmServer.java [dir]; then type commands ("help" lists them).
// Tests: AlarmServer.start(Path.of("stubs")), command(...), received(), stop().
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AlarmServer {
    private static final int PORT = 40001, PUSH_PORT = 40002, HTTP_PORT = 40003;
    private static final long ALIVE_MS = 20_000, GAP_MS = 300, MOK_WAIT_MS = 10_000;
    private static final Charset BIG5 = Charset.forName("Big5");
    private static final String SP0 = "\0", SP1 = "\1", SP4 = "\4", SP5 = "\5";
    private static final String[] DIALOG_BUTTONS = {"確認", "重試", "是", "否", "取消"};
    private static final Set<String> APP_COMMANDS = Set.of("toast", "dialog", "wait", "info", "call", "web", "image",
            "back", "page", "app900", "app901", "close", "kick", "update", "drop");
    private static final String HELP = "commands: toast <text> | dialog <message> <five 0/1 flags> | wait <seconds> | info"
            + " | call <number> | web <url> | image <name> | back | page <NNN> | app900 <pkg> <Activity>"
            + " | app901 <pkg> <full.Class> | close | kick <reason> | push <text> | version <ver>"
            + " | update <page> <Pn> <image> <code> <info> | silence | drop | split";

    /** One socket of the app: the interaction connection or the push connection. */
    private static final class Conn {
        final Socket socket;
        final boolean push;
        final OutputStream out;
        String account, appVersion, dialog, awaiting;
        boolean ready, answered = true;
        long lastWrite, lastAlive = System.currentTimeMillis(), sentAt;
        final Deque<String[]> pushes = new ArrayDeque<>();

        Conn(Socket socket, boolean push) throws IOException {
            this.socket = socket;
            this.push = push;
            this.out = socket.getOutputStream();
        }
    }

    private final Path dir;
    /** page -> entries in file order: {key, value or image, code, info}. */
    private final Map<String, List<String[]>> pages = new TreeMap<>();
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** account -> its five notice check boxes, e.g. "11000" (C1 notify on arm, C2 on disarm). */
    private final Map<String, String> notices = new ConcurrentHashMap<>();
    private final Set<String> armed = ConcurrentHashMap.newKeySet();
    private final List<String[]> events = new ArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final List<Thread> acceptors = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "alarm-timer"));
    private HttpServer http;
    private volatile String version = "01.00";
    private volatile boolean silent, split;
    private int counter, pushNumber;

    private AlarmServer(Path dir) {
        this.dir = dir.toAbsolutePath().normalize();
    }

    /** Loads the data files of dir, starts the three listeners on background threads and returns. */
    public static AlarmServer start(Path dir) {
        AlarmServer s = new AlarmServer(dir);
        try {
            s.load();
            s.listen(PORT, false);
            s.listen(PUSH_PORT, true);
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 0);
            s.http.createContext("/", s::image);
            s.http.start();
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        s.timer.scheduleWithFixedDelay(s::tick, 1, 1, TimeUnit.SECONDS);
        s.log("# alarm server on 127.0.0.1:" + PORT + "/" + PUSH_PORT + "/" + HTTP_PORT + ", layout version " + s.version);
        return s;
    }

    /** Closes all listeners and connections; a listener's port is free again when this returns. */
    public void stop() {
        for (ServerSocket ss : listeners) close(ss);
        for (Thread t : acceptors) {
            try {
                t.join(5000); // the port is let go only once the accept blocked on it has ended
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (Conn c : conns) close(c.socket);
        if (http != null) http.stop(0);
        timer.shutdownNow();
    }

    /** The app frames received on both sockets, in bracket form ([STX] [ETX] [SP0] [SP1] [SP4] [SP5]). */
    public List<String> received() {
        return received;
    }

    public static void main(String[] args) throws Exception {
        AlarmServer s = start(Path.of(args.length > 0 ? args[0] : "stubs"));
        s.log("# " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) s.command(line);
        s.log("# stdin closed; still serving until killed");
        Thread.currentThread().join();
    }

    /** Does what the line does when typed on standard input. */
    public void command(String line) {
        String[] w = line.strip().split("\\s+", 2);
        String cmd = w[0], arg = w.length > 1 ? w[1] : "";
        Conn c = current();
        try {
            switch (cmd) {
                case "": return;
                case "push": pushAll(arg); return;
                case "version": version = arg; log("# layout version now " + arg); return;
                case "silence": silent = true; log("# alive checks stopped"); return;
                case "split": split = true; log("# push frames now sent in two writes"); return;
                default:
            }
            if (!APP_COMMANDS.contains(cmd)) {
                log("# unknown command. " + HELP);
                return;
            }
            if (c == null) {
                log("# no app connected");
                return;
            }
            String[] a = arg.split("\\s+");
            switch (cmd) {
                case "toast": toast(c, arg); break;
                case "dialog": {
                    int i = arg.lastIndexOf(' ');
                    c.dialog = null;
                    send(c, f("995", arg.substring(0, i), "", arg.substring(i + 1), ""));
                    break;
                }
                case "wait": send(c, f("000", "001", arg, "", "")); break;
                case "info": send(c, f("993", "", "", "", "")); break;
                case "call": send(c, f("998", arg, "", "", "")); break;
                case "web": send(c, f("997", arg, "", "", "")); break;
                case "image": send(c, f("996", arg, "", "", "")); break;
                case "back": send(c, f("990", "", "", "", "")); break;
                case "page": goPage(c, arg); break;
                case "app900": case "app901": send(c, f(cmd.substring(3), a[0], a[1], "", "")); break;
                case "close": send(c, f("991", "", "", "", "")); break;
                case "kick": send(c, f("000", "011", arg, "", "")); break;
                case "update": {
                    String[] u = arg.split("\\s+", 5);
                    String[] e = entry(u[0], u[1]);
                    if (e == null) pages.computeIfAbsent(u[0], k -> new ArrayList<>()).add(e = new String[4]);
                    e[0] = u[1];
                    e[1] = u[2];
                    e[2] = u.length > 3 ? u[3] : null;
                    e[3] = u.length > 4 ? u[4] : null;
                    send(c, f(u[0], token(u[0], e), "", "", ""));
                    break;
                }
                default: close(c.socket); // drop
            }
        } catch (RuntimeException e) {
            log("# bad command (" + e + "). " + HELP);
        }
    }

    // ---- data ----

    private void load() throws IOException {
        for (String line : Files.readAllLines(dir.resolve("pages.txt"), StandardCharsets.UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+", 3);
            String rest = w.length > 2 ? w[2] : "";
            String[] e = w[1].matches("P\\d+") ? rest.split("\\s+", 3) : new String[]{rest};
            pages.computeIfAbsent(w[0], k -> new ArrayList<>())
                    .add(new String[]{w[1], e[0], e.length > 1 ? e[1] : null, e.length > 2 ? e[2] : null});
        }
        for (String line : Files.readAllLines(dir.resolve("accounts.txt"), StandardCharsets.UTF_8)) {
            String[] w = line.strip().split("\\s+");
            if (w.length == 2 && !w[0].startsWith("#")) passwords.put(w[0], w[1]);
        }
    }

    private String[] entry(String page, String key) {
        for (String[] e : pages.getOrDefault(page, List.of())) if (e[0].equals(key)) return e;
        return null;
    }

    private String field(String page, String key) {
        String[] e = entry(page, key);
        return e == null ? "" : e[1];
    }

    /** The image a button shows now: an armed zone shows its "_on" image. */
    private String image(String page, String[] e) {
        return armed.contains(page + "." + e[0]) ? e[1].replace("_off", "_on") : e[1];
    }

    /** One layout entry as the app's convertString and UpdateButton read it. */
    private String token(String page, String[] e) {
        if (e[0].equals("Back")) return "Back=" + SP4 + e[1];
        if (!e[0].matches("P\\d+")) return e[0] + "=" + e[1];
        String t = e[0] + "=" + image(page, e);
        if (e[2] != null) t += SP4 + e[2] + (e[3] != null ? SP5 + e[3] : "");
        return t;
    }

    private String noticesOf(String account) {
        String d = "";
        for (int i = 1; i <= 5; i++) d += field("005", "C" + i).isEmpty() ? "0" : field("005", "C" + i);
        return account == null ? d : notices.getOrDefault(account, d);
    }

    // ---- sockets ----

    private void listen(int port, boolean push) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        listeners.add(ss);
        Thread acceptor = daemon(() -> {
            while (!ss.isClosed()) {
                try {
                    Conn c = new Conn(ss.accept(), push);
                    conns.add(c);
                    daemon(() -> serve(c), "alarm-conn").start();
                } catch (IOException e) {
                    if (!ss.isClosed()) log("# accept failed: " + e);
                }
            }
        }, "alarm-accept-" + port);
        acceptors.add(acceptor);
        acceptor.start();
    }

    private void serve(Conn c) {
        String kind = c.push ? "push" : "app";
        log("# " + kind + " connected");
        send(c, c.push ? f("000", "008", "", "", "") : f("000", "006", "", "", ""));
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        try (Socket s = c.socket) {
            InputStream in = s.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                for (int i = 0; i < n; i++) {
                    frame.write(buf[i]);
                    if (buf[i] != 3) continue;
                    // MyService writes BIG5, PushService the platform charset (UTF-8).
                    String raw = frame.toString(c.push ? StandardCharsets.UTF_8 : BIG5);
                    frame.reset();
                    try {
                        handle(c, raw);
                    } catch (RuntimeException e) {
                        log("# could not handle that frame: " + e);
                    }
                }
            }
        } catch (IOException e) {
            // the app went away
        } finally {
            conns.remove(c);
            log("# " + kind + " disconnected");
        }
    }

    /** Writes one frame; the next waits for the app's answer or GAP_MS, so the app reads one frame per read. */
    private void send(Conn c, String frame) {
        synchronized (c) {
            try {
                for (long w; !c.answered && (w = c.lastWrite + GAP_MS - System.currentTimeMillis()) > 0; ) c.wait(w);
                byte[] b = frame.getBytes(BIG5);
                int half = split && c.push ? b.length / 2 : 0; // as TCP may cut a frame in two
                if (half > 0) {
                    c.out.write(b, 0, half);
                    c.out.flush();
                    Thread.sleep(200); // so the app reads the halves apart
                }
                c.out.write(b, half, b.length - half);
                c.out.flush();
            } catch (IOException | InterruptedException e) {
                close(c.socket);
                return;
            }
            c.lastWrite = System.currentTimeMillis();
            c.answered = false;
        }
        log((c.push ? "PUSH OUT " : "OUT ") + readable(frame));
    }

    /** A server frame: <H>, then each part after an SP0, then ETX. The counter stays in 100..899. */
    private synchronized String f(String... parts) {
        StringBuilder b = new StringBuilder("\u00022" + SP0 + (100 + counter++ % 800));
        for (String p : parts) b.append(SP0).append(p);
        return b.append('\u0003').toString();
    }

    private void tick() {
        long now = System.currentTimeMillis();
        for (Conn c : conns) {
            if (!silent && (c.push || c.ready) && now - c.lastAlive >= ALIVE_MS) {
                c.lastAlive = now;
                send(c, c.push ? f("000", "005", "", "", "") : f("000", "009", "0", "", ""));
            }
            synchronized (c) {
                if (c.awaiting != null && now - c.sentAt > MOK_WAIT_MS) {
                    log("# no MOk for push " + c.awaiting);
                    c.awaiting = null;
                    nextPush(c);
                }
            }
        }
    }

    private Conn current() {
        for (int i = conns.size() - 1; i >= 0; i--) if (!conns.get(i).push) return conns.get(i);
        return null;
    }

    // ---- what the app sends ----

    private void handle(Conn c, String raw) {
        String text = readable(raw);
        received.add(text);
        log((c.push ? "PUSH IN  " : "IN  ") + text);
        synchronized (c) {
            c.answered = true;
            c.notifyAll();
        }
        // <A> [SP0] code [SP0] arg ...: p = {"1", counter, code, arg, ...}
        String[] p = raw.substring(raw.indexOf('\u0002') + 1, raw.length() - 1).split(SP0, -1);
        if (p.length < 3) return;
        String code = p[2], arg = p.length > 3 ? p[3] : "";
        switch (code) {
            case "000.Ver": c.appVersion = arg; send(c, f("000", "002", "", "", "")); return;
            case "000.POk": if (version.equals(c.appVersion)) loginPage(c); else layout(c, 1); return;
            case "000.BOk": if (Integer.parseInt(arg) < 8) layout(c, Integer.parseInt(arg) + 1); else send(c, f("000", "004", version, "", "")); return;
            case "000.VOk": loginPage(c); return;
            case "000.Id": c.account = arg; log("# push socket of " + arg); return;
            case "000.MOk":
                synchronized (c) {
                    if (arg.equals(c.awaiting)) {
                        c.awaiting = null;
                        nextPush(c);
                    }
                }
                return;
            case "000.Mck": log("# notification " + arg + " tapped"); return;
            case "000.Alive": return;
            default:
        }
        if (code.startsWith("995.B")) dialogAnswer(c, Integer.parseInt(code.substring(5)));
        else if (code.endsWith(".BACK")) send(c, code.startsWith("001") || code.startsWith("002") ? f("990", "", "", "", "") : zonePage("002"));
        else if (code.matches("\\d{3}\\.P\\d+")) button(c, code.substring(0, 3), code.substring(4), arg);
        else log("# unknown frame " + code);
    }

    private void layout(Conn c, int n) {
        String page = String.format("%03d", n);
        List<String> tokens = new ArrayList<>();
        for (String[] e : pages.getOrDefault(page, List.of())) tokens.add(token(page, e));
        send(c, f("000", "003", String.join(SP1, tokens), page, ""));
    }

    private void loginPage(Conn c) {
        send(c, f("001", "", "", "", ""));
        c.ready = true;
    }

    private void goPage(Conn c, String page) {
        if (page.equals("003")) dataReply(c);
        else if (page.equals("005")) send(c, noticePage(c.account));
        else if (page.equals("001")) loginPage(c);
        else if (page.equals("002") || page.equals("008")) send(c, zonePage(page));
        else send(c, f(page, "", "", "", ""));
    }

    /**
     * Page 002 or 008 shown or updated: its title (T1) and the image each of its zones shows now. The
     * app's button update writes only the code and info to its tables, and a page opened or updated
     * shows the images of the frame, so every such frame carries all of them.
     */
    private String zonePage(String page) {
        List<String> t = new ArrayList<>();
        for (String[] e : pages.getOrDefault(page, List.of())) {
            if (e[0].equals("T1") || e[3] != null && e[3].startsWith("zone ")) t.add(token(page, e));
        }
        return f(page, String.join(SP1, t), "", "", "");
    }

    private String noticePage(String account) {
        String v = noticesOf(account);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < 5; i++) t.add("C" + (i + 1) + "=" + v.charAt(i));
        return f("005", String.join(SP1, t), "", "", "");
    }

    private void toast(Conn c, String text) {
        send(c, f("999", text, "", ""));
    }

    /** A 000 button: the first word of its info in pages.txt is the action. */
    private void button(Conn c, String page, String pos, String arg) {
        String[] e = entry(page, pos);
        if (e == null || !"000".equals(e[2])) {
            toast(c, page + "." + pos + " does nothing on this server");
            return;
        }
        String[] a = (e[3] == null ? "" : e[3]).split(" ", 2);
        String rest = a.length > 1 ? a[1] : "", acct = c.account == null ? "-" : c.account;
        Map<String, String> in = new HashMap<>();
        for (String kv : arg.split(SP1)) if (kv.contains("=")) in.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        String t1 = in.getOrDefault("T1", ""), t2 = in.getOrDefault("T2", ""), t3 = in.getOrDefault("T3", "");
        String pw = passwords.get(acct);
        switch (a[0]) {
            case "login":
                if (passwords.containsKey(t1) && passwords.get(t1).equals(t2)) {
                    c.account = t1;
                    send(c, zonePage("002"));
                } else {
                    toast(c, "Wrong account or password");
                }
                break;
            case "zone": {
                boolean on = armed.add(page + "." + pos);
                if (!on) armed.remove(page + "." + pos);
                send(c, zonePage(page));
                toast(c, rest + (on ? " armed" : " disarmed"));
                event(acct, rest, on ? "armed" : "disarmed", on ? 0 : 1);
                break;
            }
            case "status": {
                List<String> names = new ArrayList<>();
                for (String k : armed) names.add(entry(k.substring(0, 3), k.substring(4))[3].split(" ", 2)[1]);
                toast(c, names.isEmpty() ? "All zones disarmed" : "Armed: " + String.join(", ", names));
                break;
            }
            case "search": dataReply(c); break;
            case "notice": send(c, noticePage(c.account)); break;
            case "password": send(c, f("004", "T1=" + SP1 + "T2=" + SP1 + "T3=", "", "", "")); break;
            case "pin": send(c, f("007", "T1=", "", "", "")); break;
            case "home": send(c, zonePage("002")); break;
            case "site": send(c, zonePage("008")); break;
            case "panic":
                c.dialog = "panic";
                send(c, f("995", "Send a panic alarm?", "", "00110", ""));
                break;
            case "selftest": {
                int zones = 0;
                for (List<String[]> l : pages.values()) for (String[] z : l) if (z[3] != null && z[3].startsWith("zone ")) zones++;
                String done = "Self test OK, " + armed.size() + " of " + zones + " zones armed";
                send(c, f("000", "001", "5", "", ""));
                timer.schedule(() -> toast(c, done), 3, TimeUnit.SECONDS);
                break;
            }
            case "nottoday": event(acct, "Reminder", "not today", -1); toast(c, "No more reminders today"); break;
            case "later": event(acct, "Reminder", "later", -1); toast(c, "We will remind you in 30 minutes"); break;
            case "findme": event(acct, "Reminder", "find me", -1); toast(c, "We will call " + acct + " back soon"); break;
            case "change":
                if (pw == null) toast(c, "Please log in first");
                else if (!pw.equals(t1)) toast(c, "Old password is wrong");
                else if (t2.isEmpty()) toast(c, "New password is empty");
                else if (!t2.equals(t3)) toast(c, "New password and again differ");
                else {
                    passwords.put(acct, t2);
                    toast(c, "Password changed");
                }
                break;
            case "save": {
                String v = "", old = noticesOf(c.account);
                for (int i = 0; i < 5; i++) v += in.getOrDefault("C" + (i + 1), old.substring(i, i + 1));
                notices.put(acct, v);
                toast(c, "Notice settings saved");
                break;
            }
            case "check": toast(c, pw != null && pw.equals(t1) ? "Password correct" : "Wrong password"); break;
            default: toast(c, "Unknown action " + a[0]);
        }
    }

    private void dialogAnswer(Conn c, int b) {
        String name = "B" + b + " " + DIALOG_BUTTONS[b - 1];
        String acct = c.account == null ? "-" : c.account;
        if ("panic".equals(c.dialog) && b == 3) {
            event(acct, "Panic", "alarm", -2);
            toast(c, "Panic alarm sent");
        } else {
            toast(c, "panic".equals(c.dialog) ? "Panic alarm cancelled" : "You chose " + name);
        }
        c.dialog = null;
    }

    /** The event log as a data reply: four titles, then the last 20 events, four cells each. */
    private void dataReply(Conn c) {
        List<String> parts = new ArrayList<>(List.of("003", "", "Time", "Account", "Zone", "Action"));
        synchronized (events) {
            for (String[] ev : events.subList(Math.max(0, events.size() - 20), events.size())) parts.addAll(List.of(ev));
        }
        parts.add("");
        send(c, f(parts.toArray(new String[0])));
    }

    /** Logs an event; pushes it to the account when notice box C(notice+1) is on; -1 never, -2 always. */
    private void event(String account, String zone, String action, int notice) {
        synchronized (events) {
            events.add(new String[]{LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")), account, zone, action});
        }
        if (notice == -2 || notice >= 0 && noticesOf(account).charAt(notice) == '1') push(account, zone + " " + action + " by " + account);
    }

    // ---- push ----

    private void push(String account, String text) {
        for (Conn c : conns) if (c.push && (account == null || account.equals(c.account))) queue(c, text);
    }

    private void pushAll(String text) {
        if (conns.stream().noneMatch(c -> c.push)) log("# no push socket connected");
        push(null, text);
    }

    private void queue(Conn c, String text) {
        synchronized (c) {
            c.pushes.add(new String[]{text, String.valueOf(nextPushNumber())});
            nextPush(c);
        }
    }

    private synchronized int nextPushNumber() {
        return ++pushNumber;
    }

    private void nextPush(Conn c) {
        synchronized (c) {
            if (c.awaiting != null || c.pushes.isEmpty()) return;
            String[] p = c.pushes.poll();
            c.awaiting = p[1];
            c.sentAt = System.currentTimeMillis();
            send(c, f("000", "007", p[0], p[1], "", ""));
        }
    }

    // ---- images ----

    private void image(com.sun.net.httpserver.HttpExchange ex) throws IOException {
        Path images = dir.resolve("images");
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1), StandardCharsets.UTF_8);
        Path file = images.resolve(name).normalize();
        byte[] body = file.startsWith(images) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        log("# http " + name + (body == null ? " 404" : " 200"));
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    // ---- helpers ----

    private static String readable(String s) {
        return s.replace("\u0002", "[STX]").replace("\u0003", "[ETX]").replace(SP0, "[SP0]")
                .replace(SP1, "[SP1]").replace(SP4, "[SP4]").replace(SP5, "[SP5]");
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void log(String line) {
        System.out.println(line);
    }
}
