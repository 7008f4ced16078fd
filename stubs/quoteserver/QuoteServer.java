/*
 * Stand-in for the broker's quote server, which can't be had here. A plain HTTP
 * server on 127.0.0.1 that answers the pages the app asks for, from the users,
 * symbols and news of a data file (stubs/quotes.txt). Prices move by small random
 * steps from the opening prices each time a symbol is quoted; statuses and depth
 * follow the prices. JDK classes only.
 *
 * Start: java stubs/quoteserver/QuoteServer.java [PORT [DATA_FILE]]
 * (port 18080 and stubs/quotes.txt by default); then point the app at it with
 * -DDOMAIN_IP=127.0.0.1:PORT/smsgw/M/
 */
package quoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class QuoteServer {

	static final String PAGE_TAIL = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
			+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html><head><title>Untitled Page</title></head><body></body></html>";
	static final String INVALID_USER = "Invalid User Name or Password.";
	static final String[] COLUMNS = { "LTP", "Change", "Change %", "Open", "High", "Low", "Bid", "Ask", "Bid Qty", "Ask Qty",
			"Volume", "Avg Price", "Last Qty", "Trades", "Prev Close", "Turnover" };
	static final double TICK = 0.05;

	private final Map<String, String> users = new HashMap<>();
	private final Map<String, Quote> symbols = new LinkedHashMap<>();
	private final TreeMap<Integer, String> news = new TreeMap<>();
	private final Random random = new Random();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		HttpServer server = start(port, args.length > 1 ? args[1] : "stubs/quotes.txt");
		System.out.println("Quote server on http://127.0.0.1:" + server.getAddress().getPort() + "/smsgw/M/");
	}

	/** Starts the server on 127.0.0.1 (port 0 takes a free one) with the data of the given file. */
	public static HttpServer start(int port, String dataFile) throws IOException {
		QuoteServer quotes = new QuoteServer(Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/smsgw/M/", quotes::handle);
		server.start();
		return server;
	}

	QuoteServer(List<String> lines) {
		for (String line : lines) {
			String[] f = line.trim().split(" ", 3);
			if (f[0].equals("user")) {
				users.put(f[1], f[2]);
			} else if (f[0].equals("symbol")) {
				symbols.put(f[1], new Quote(Double.parseDouble(f[2])));
			} else if (f[0].equals("news")) {
				news.put(Integer.valueOf(f[1]), f[2]);
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().substring("/smsgw/M/".length());
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		byte[] body = (answer(page, query) + PAGE_TAIL).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(page.endsWith(".aspx") ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String answer(String page, Map<String, String> query) {
		String user = query.getOrDefault("username", "");
		// the alert page is asked with the user name alone
		boolean known = users.containsKey(user)
				&& (page.equals("Alerts/GetAlert.aspx") || users.get(user).equals(query.get("password")));
		if (!known) {
			return INVALID_USER;
		}
		switch (page) {
		case "Clientlogin.aspx":
			return "True";
		case "Logout.aspx":
			return "Logout Successful";
		case "GetSymbols.aspx":
			return String.join(",", symbols.keySet());
		case "MviewInfofull.aspx":
			return marketWatch(query.getOrDefault("orientation", "Standard"), query.getOrDefault("symbol", ""));
		case "GetSymbolsPrice.aspx":
			return depth(query.getOrDefault("symbol", ""));
		case "Alerts/LastAlertID.aspx":
			return news.isEmpty() ? "0" : String.valueOf(news.lastKey());
		case "Alerts/GetAlert.aspx":
			return news.isEmpty() ? "" : news.lastEntry().getValue();
		case "Alerts/GetAllAlerts.aspx":
			StringBuilder all = new StringBuilder();
			for (String text : news.descendingMap().values()) {
				all.append(text).append("<br />");
			}
			return all.toString();
		default:
			return "Page not found.";
		}
	}

	/** The server time, the header, then a row per asked symbol known here; each followed by a line break. */
	private String marketWatch(String orientation, String asked) {
		int columns = orientation.equals("Custom Two") ? 16 : orientation.equals("Custom One") ? 10 : 6;
		StringBuilder page = new StringBuilder(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date()));
		page.append("<br />Symbol");
		for (int c = 0; c < columns; c++) {
			page.append(',').append(COLUMNS[c]).append(',').append(COLUMNS[c]).append(" Status");
		}
		page.append("<br />");
		for (String name : asked.split(",")) {
			Quote quote = symbols.get(name);
			if (quote == null) {
				continue;
			}
			quote.tick(random);
			page.append(name);
			for (int c = 0; c < columns; c++) {
				page.append(',').append(cell(c, quote));
			}
			page.append("<br />");
		}
		return page.toString();
	}

	/** Each symbol's last price and status, then the asked symbol's five price levels: buy quantity, price, sell quantity. */
	private String depth(String asked) {
		StringBuilder page = new StringBuilder();
		for (Map.Entry<String, Quote> entry : symbols.entrySet()) {
			Quote quote = entry.getValue();
			quote.tick(random);
			page.append("<Quote>").append(entry.getKey()).append(',').append(cell(0, quote)).append("<Quoteend>");
		}
		Quote quote = symbols.get(asked);
		if (quote != null) {
			for (int level = 0; level < 5; level++) {
				page.append("<Col>").append(quote.buyQty[level]).append("<Colend>");
				page.append("<Col>").append(format(0, quote.values[0] + (level - 2) * TICK)).append("<Colend>");
				page.append("<Col>").append(quote.sellQty[level]).append("<Colend>");
			}
		}
		return page.toString();
	}

	/** A column's value as shown, and its status since the last tick: 0 up, 1 down, 2 unchanged. */
	static String cell(int column, Quote quote) {
		String now = format(column, quote.values[column]);
		double change = Double.parseDouble(now) - Double.parseDouble(format(column, quote.previous[column]));
		return now + "," + (change > 0 ? "0" : change < 0 ? "1" : "2");
	}

	static String format(int column, double value) {
		return column >= 8 && column <= 13 ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.2f", Math.round(value * 100) / 100.0);
	}

	static class Quote {
		final double open;
		double last, high, low, volume, turnover, lastQty, trades;
		double[] values = new double[COLUMNS.length];
		double[] previous = new double[COLUMNS.length];
		long[] buyQty = new long[5];
		long[] sellQty = new long[5];

		Quote(double open) {
			this.open = last = high = low = open;
			compute();
			previous = values.clone();
		}

		/** Moves the price by one to five ticks up or down, and trades some quantity at it. */
		void tick(Random random) {
			previous = values.clone();
			double step = (random.nextInt(5) + 1) * TICK * (random.nextBoolean() ? 1 : -1);
			last = Math.max(TICK, Math.round((last + step) / TICK) * TICK);
			high = Math.max(high, last);
			low = Math.min(low, last);
			lastQty = random.nextInt(500) + 1;
			volume += lastQty;
			turnover += lastQty * last;
			trades++;
			for (int level = 0; level < 5; level++) {
				buyQty[level] = random.nextInt(1000) + 1;
				sellQty[level] = random.nextInt(1000) + 1;
			}
			compute();
		}

		private void compute() {
			double[] v = { last, last - open, (last - open) / open * 100, open, high, low, last - TICK, last + TICK,
					buyQty[2], sellQty[2], volume, volume == 0 ? last : turnover / volume, lastQty, trades, open,
					turnover / 100000 };
			values = v;
		}
	}
}
