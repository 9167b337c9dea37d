// Stand-in for the exchange-rate quote service that the app calls (ExchangeRate.fetchRate), which is
// gone. It answers the app's query "?s=<FROM><TO>=X&f=l1&e" with one line holding the rate, computed
// from the table of rates it is given, and with an empty reply for a pair it does not know.
package quotes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP server on 127.0.0.1 that quotes cross rates through one base currency: the table holds,
 * for each currency code, the units of it worth one unit of the base.
 */
public class QuoteServer {

	private final HttpServer server;

	private final Map<String, Double> rates;

	/**
	 * Starts answering on the given port of 127.0.0.1.
	 *
	 * @param port the port
	 * @param rates currency code to units per one base currency
	 */
	public QuoteServer(int port, Map<String, Double> rates) throws IOException {
		this.rates = new HashMap<String, Double>(rates);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Stops answering and frees the port. */
	public void stop() {
		server.stop(0);
	}

	/**
	 * The rate of the pair in the query's s parameter, as one line; empty for a pair not in the table.
	 */
	private void answer(HttpExchange exchange) throws IOException {
		String reply = "";
		String query = exchange.getRequestURI().getQuery();
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("s=") && param.endsWith("=X") && param.length() > 6) {
				String pair = param.substring(2, param.length() - 2);
				Double from = rates.get(pair.substring(0, 3));
				Double to = rates.get(pair.substring(3));
				if (from != null && to != null) {
					reply = (to.doubleValue() / from.doubleValue()) + "\n";
				}
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Usage: QuoteServer PORT CODE=RATE... (e.g. 18431 USD=1 EUR=0.92 GBP=0.79); runs until stopped.
	 */
	public static void main(String[] args) throws IOException {
		Map<String, Double> rates = new HashMap<String, Double>();
		for (int i = 1; i < args.length; i++) {
			String[] entry = args[i].split("=", 2);
			rates.put(entry[0], Double.valueOf(entry[1]));
		}
		new QuoteServer(Integer.parseInt(args[0]), rates);
		System.out.println("Quoting " + rates + " on http://127.0.0.1:" + args[0] + "/d/quotes.csv");
	}
}
