// Stand-in for the currency API server (currency-api.example), which is not to be had here.
// Answers GET /currency_api/output.php?from=A&to=B with {"value":rate}, the rate from A to B worked out
// from stubs/rates.properties (units of each code per US dollar); a code not in it gets a 404 with no value.
// Start from the project's root: java -cp target/classes currencyapi.RateServer PORT
package currencyapi;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.Properties;

public class RateServer {

    public static HttpServer start(int port) throws IOException {
        Properties rates = new Properties();
        try (Reader in = new FileReader("stubs/rates.properties")) {
            rates.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/currency_api/output.php", exchange -> {
            Properties query = new Properties();
            query.load(new StringReader(String.valueOf(exchange.getRequestURI().getQuery()).replace('&', '\n')));
            String from = rates.getProperty(query.getProperty("from", "")), to = rates.getProperty(query.getProperty("to", ""));
            boolean known = from != null && to != null;
            byte[] body = (known ? "{\"value\":" + Double.parseDouble(to) / Double.parseDouble(from) + "}"
                    : "{\"error\":\"unknown currency code\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
