// Stand-in for the blog that serves the app's posts (config, library list, libraries, pages) and its
// background images, which can't be reached here. Serves stubs/site by the request's path, ignoring
// host and query, so the app's own addresses reach it through the JVM's http proxy settings. Like a
// blog reached over the network, it answers each request after 0.2 s and several at once: the app's
// start counts on its saved list being read before the list's fetch ends, as
// FrgBrsLib_Data.Reload_lst drops a reload asked while a load runs.
package blog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class BlogServer {

    /**
     * Starts on a free loopback port and points http.proxyHost/http.proxyPort at it.
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            File file = new File("stubs/site" + exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type",
                        file.getName().endsWith(".jpg") ? "image/jpeg" : "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }
}
