// Stand-in for the CDN that serves the remote ad config which com.jalrazo.sdk.Manager reads: it
// serves one config.json over HTTP on 127.0.0.1 with the JDK's HttpServer.
package cdn;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConfigCdn {
    private final HttpServer server;
    private volatile String config;

    public ConfigCdn(String config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/demo/config.json", exchange -> {
            String body = this.config;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
    }

    // What the CDN serves from now on; null answers 404 Not Found.
    public void serve(String config) {
        this.config = config;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/demo/config.json";
    }

    public void stop() {
        server.stop(0);
    }
}
