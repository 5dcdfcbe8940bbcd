// Stand-in for the three web sites that the download dialogs post to (www.dinsta.com,
// www.10insta.net, instadpsave.com), which this machine can't reach. One HTTPS server on
// 127.0.0.1:443: the build's hosts file (-Djdk.net.hosts.file) maps the three names here and its
// trust store (-Djavax.net.ssl.trustStore) trusts the certificate in -Dstandin.keystore, so the URLs
// in the code stay. Every page is computed from what was posted; images and videos are made from
// the post code or user name and served by the same server under /media/, and the pages give
// their addresses relative to the site.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class InstaSites {
    private static final Pattern POST_LINK =
            Pattern.compile("https://www\\.instagram\\.com/(?:p|reel)/([A-Za-z0-9_-]+)/?(?:\\?.*)?");
    private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9._]+");
    private static final Pattern MEDIA = Pattern.compile("/media/([A-Za-z0-9._-]+)\\.(png|mp4)");

    private final HttpsServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private InstaSites(HttpsServer server) {
        this.server = server;
    }

    /** Starts the server with the key in -Dstandin.keystore (PKCS12, as build/stand-in-sites.sh makes it). */
    public static InstaSites start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        InstaSites sites = new InstaSites(server);
        server.createContext("/", sites::handle);
        server.start();
        return sites;
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request served so far, as "METHOD host path". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + host + " " + path);
        try {
            Matcher media = MEDIA.matcher(path);
            if (method.equals("GET") && media.matches()) {
                boolean png = media.group(2).equals("png");
                reply(exchange, png ? "image/png" : "video/mp4", png ? image(media.group(1)) : video(media.group(1)));
            } else if (method.equals("POST")) {
                reply(exchange, "text/html; charset=utf-8", page(host, path, form(exchange)).getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static String page(String host, String path, Map<String, String> form) {
        String body = "<p>Nothing found</p>";
        if (host.equals("www.dinsta.com") && path.equals("/photos/")) {
            Matcher post = POST_LINK.matcher(form.getOrDefault("url", ""));
            if (post.matches()) {
                body = "<img src=\"/media/" + post.group(1) + ".png\">";
            }
        } else if (host.equals("www.10insta.net") && path.equals("/")) {
            Matcher post = POST_LINK.matcher(form.getOrDefault("url", ""));
            if (post.matches()) {
                body = "<img class=\"card-img-top\" src=\"/media/" + post.group(1) + ".png\">"
                        + "<p class=\"card-text\"><a href=\"media/" + post.group(1) + ".mp4\">Download</a></p>";
            }
        } else if (host.equals("instadpsave.com") && path.equals("/instadp")) {
            String user = form.getOrDefault("userid", "");
            if (USER_NAME.matcher(user).matches()) {
                body = "<img src=\"/media/" + user + ".png\">";
            }
        }
        return "<html><head><title>" + host + "</title></head><body>" + body + "</body></html>";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** A 64x64 PNG filled with a colour taken from the name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** An MP4 file type box followed by a free box that holds the name. */
    private static byte[] video(String name) throws IOException {
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        mp4.write(ftyp);
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        int size = 8 + text.length;
        mp4.write(new byte[] {(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e'});
        mp4.write(text);
        return mp4.toByteArray();
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
