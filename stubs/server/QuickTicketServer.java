/*
 * Stand-in for QuickTicket's own server, which can't be had here: a small working replacement
 * written from the app's calls. Run: java stubs/server/QuickTicketServer.java <folder>
 * - TCP 6689, text commands ("NN:" and comma-terminated fields, no line end), one line back:
 *   15:loginid,longitude,latitude,  shops within 1 km, "id,name,scope,address,tel,qq,intro,news,metres%"
 *                                   joined by ",#" ("0" when none)
 *   16:shopid,loginid,name,scope,address,tel,qq,intro,news,longitude,latitude,date,  keeps the shop
 *   12:shopid,loginid,company,NSRID,addressAndTel,bankAndAccount,  the shop's printer: appended
 *                                   as a line to <shopid>.print
 * - TCP 6690, uploads: "name#size#" then size bytes, saved as <folder>/name
 * - HTTP 80: GET /name serves <folder>/name (the day's ads ad_<yyyyMMdd><n>.jpg, shop pictures), 404 when absent
 * Shops are kept in <folder>/shops.txt, one 16 command's fields a line.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuickTicketServer {
	static Path folder;
	static final Map<String, String[]> shops = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		folder = Paths.get(args.length > 0 ? args[0] : "server");
		Files.createDirectories(folder);
		Path kept = folder.resolve("shops.txt");
		if (Files.exists(kept))
			for (String line : Files.readAllLines(kept, StandardCharsets.UTF_8))
				shops.put(line.split(",", -1)[0], line.split(",", -1));

		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = file.startsWith(folder) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();

		ServerSocket uploads = new ServerSocket(6690);
		new Thread(() -> serve(uploads, QuickTicketServer::upload)).start();
		ServerSocket commands = new ServerSocket(6689);
		System.out.println("QuickTicketServer: ports 6689, 6690, 80; folder " + folder.toAbsolutePath());
		serve(commands, QuickTicketServer::command);
	}

	interface Handler {
		void handle(Socket socket) throws Exception;
	}

	static void serve(ServerSocket server, Handler handler) {
		while (true) {
			try {
				Socket socket = server.accept();
				new Thread(() -> {
					try (socket) {
						handler.handle(socket);
					} catch (Exception e) {
						System.out.println("QuickTicketServer: " + e);
					}
				}).start();
			} catch (Exception e) {
				System.out.println("QuickTicketServer: " + e);
			}
		}
	}

	// "name#size#" then size bytes
	static void upload(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		String name = readUntilHash(in), size = readUntilHash(in);
		byte[] data = new byte[Integer.parseInt(size)];
		in.readFully(data);
		Files.write(folder.resolve(Paths.get(name).getFileName()), data);
		System.out.println("QuickTicketServer: uploaded " + name + " (" + size + " bytes)");
	}

	static String readUntilHash(InputStream in) throws Exception {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int b = in.read(); b != '#'; b = in.read()) {
			if (b < 0)
				throw new java.io.EOFException("header cut short");
			text.write(b);
		}
		return text.toString(StandardCharsets.UTF_8);
	}

	// a command has no line end: it is whole once its number of fields has come
	static void command(Socket socket) throws Exception {
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		String text = "";
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			received.write(buffer, 0, n);
			text = received.toString(StandardCharsets.UTF_8);
			int fields = text.startsWith("12:") ? 6 : text.startsWith("15:") ? 3 : text.startsWith("16:") ? 12 : 0;
			if (text.chars().filter(c -> c == ',').count() >= fields)
				break;
		}
		System.out.println("QuickTicketServer: " + text);
		String[] field = text.length() > 3 ? text.substring(3).split(",", -1) : new String[0];
		String answer = "0";
		if (text.startsWith("15:"))
			answer = nearShops(Double.parseDouble(field[1]), Double.parseDouble(field[2]));
		else if (text.startsWith("16:"))
			answer = keepShop(java.util.Arrays.copyOf(field, 12));
		else if (text.startsWith("12:")) {
			Files.writeString(folder.resolve(Paths.get(field[0] + ".print").getFileName()), text + "\n",
					StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			answer = "1";
		}
		OutputStream out = socket.getOutputStream();
		out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	static synchronized String keepShop(String[] shop) throws Exception {
		shops.put(shop[0], shop);
		List<String> lines = new ArrayList<>();
		for (String[] kept : shops.values())
			lines.add(String.join(",", kept));
		Files.write(folder.resolve("shops.txt"), lines, StandardCharsets.UTF_8);
		return "1";
	}

	static synchronized String nearShops(double longitude, double latitude) {
		List<String> near = new ArrayList<>();
		for (String[] shop : shops.values()) {
			try {
				long metres = Math.round(distance(longitude, latitude, Double.parseDouble(shop[9]), Double.parseDouble(shop[10])));
				if (metres <= 1000)
					near.add(shop[0] + "," + shop[2] + "," + shop[3] + "," + shop[4] + "," + shop[5] + ","
							+ shop[6] + "," + shop[7] + "," + shop[8] + "," + metres + "%");
			} catch (NumberFormatException e) {
				// a shop kept without a position is never near
			}
		}
		return near.isEmpty() ? "0" : String.join(",#", near);
	}

	// great-circle distance in metres
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
