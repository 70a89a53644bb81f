// Stand-in for the app's shop server: its bare HTTP/1.1 layer, one request per connection. Written on a plain socket
// because the JDK's HttpServer capitalises response header names ("Code"), and the app reads the picture code from a
// header named exactly "code".
package shopserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    static final class Req {
        String method, path;
        byte[] body = new byte[0];
        final Map<String, String> headers = new HashMap<>(), params = new LinkedHashMap<>();
        final Map<String, byte[]> parts = new HashMap<>();

        /** A query or form parameter, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "shop-server");
        t.setDaemon(true);
        return t;
    });

    Http(int port, Handler handler) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s, handler));
                } catch (IOException closed) {
                    // stop() closed the socket
                }
            }
        }, "shop-server-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    private static void serve(Socket s, Handler handler) {
        try (s) {
            s.setSoTimeout(20000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            String[] first = line.split(" ");
            Req req = new Req();
            req.method = first[0];
            String target = first.length > 1 ? first[1] : "/";
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    req.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            req.body = readBody(in, req);
            int q = target.indexOf('?');
            req.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                decodeForm(target.substring(q + 1), req.params);
            }
            String type = req.header("content-type") == null ? "" : req.header("content-type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(new String(req.body, StandardCharsets.UTF_8), req.params);
            }
            if (type.startsWith("multipart/") && type.contains("boundary=")) {
                parts(req.body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req.parts);
            }
            Reply reply;
            try {
                reply = handler.handle(req);
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
            }
            write(s.getOutputStream(), reply);
        } catch (IOException gone) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Req req) throws IOException {
        if ("chunked".equalsIgnoreCase(req.header("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                out.write(in.readNBytes(n));
            }
            for (String t; (t = readLine(in)) != null && !t.isEmpty(); ) {
                // trailer lines
            }
            return out.toByteArray();
        }
        String length = req.header("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    private static void decodeForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parts(byte[] body, String boundary, Map<String, byte[]> into) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int at = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (at >= 0) {
            int headEnd = indexOf(body, blank, at);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) {
                return;
            }
            Matcher m = name.matcher(new String(body, at, headEnd - at, StandardCharsets.UTF_8));
            if (m.find()) {
                into.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next));
            }
            at = next + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void write(OutputStream out, Reply r) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.status)
                .append(r.status == 200 ? " OK" : r.status == 404 ? " Not Found" : " Error").append("\r\n")
                .append("Content-Type: ").append(r.type).append("\r\n")
                .append("Content-Length: ").append(r.body.length).append("\r\n")
                .append("Connection: close\r\n");
        r.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(r.body);
        out.flush();
    }
}
