// Stand-in for the game platform's server (not the real service): serves the protocol of the app's
// http://gamesdk.example/standalone/ URLs from stubs/gamesdk/platform-data.json on a loopback port.
package gamesdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer implements HttpHandler {
	public static int chunkDelayMs = 5;

	private final HttpServer server;
	// a download is slow on purpose, so each request gets its own thread
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final JSONArray catalog;
	private final JSONArray banners = new JSONArray();
	private final JSONArray recommended = new JSONArray();
	private final Map<String, JSONObject> games = new HashMap<String, JSONObject>();
	private final Map<String, byte[]> apks = new HashMap<String, byte[]>();
	private final Map<String, byte[]> icons = new HashMap<String, byte[]>();
	private final List<String> paths = new ArrayList<String>();
	private final Map<String, List<JSONObject>> bodies = new HashMap<String, List<JSONObject>>();

	private PlatformServer() throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/gamesdk/platform-data.json")), "UTF-8"));
		catalog = data.getJSONArray("games");
		for (int i = 0; i < catalog.length(); i++) {
			JSONObject game = catalog.getJSONObject(i);
			String id = game.getString("gameId");
			byte[] apk = buildApk(game.getString("packageName"), game.getInt("versionCode"), (Integer) game.remove("apkBytes"));
			apks.put(id, apk);
			icons.put(new URL(game.getString("iconUrl")).getPath(), buildIcon((float) i / catalog.length()));
			games.put(id, game.put("gameSize", String.valueOf(apk.length))
					.put("downloadUrl", "http://gamesdk.example/standalone/download?key=" + id));
		}
		JSONArray list = data.getJSONArray("banners");
		for (int i = 0; i < list.length(); i++) {
			// a banner is its catalog game with the banner's own keys (activityId, gameName) laid over it
			JSONObject entry = list.getJSONObject(i);
			JSONObject banner = new JSONObject(games.get(entry.getString("gameId")).toString());
			JSONArray keys = entry.names();
			for (int k = 0; k < keys.length(); k++) {
				banner.put(keys.getString(k), entry.get(keys.getString(k)));
			}
			banners.put(banner);
		}
		list = data.getJSONArray("recommended");
		for (int i = 0; i < list.length(); i++) {
			recommended.put(games.get(list.getString(i)));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.setExecutor(executor);
	}

	public static PlatformServer start() throws Exception {
		PlatformServer s = new PlatformServer();
		s.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public synchronized List<String> paths() {
		return new ArrayList<String>(paths);
	}

	public synchronized List<JSONObject> bodies(String name) {
		List<JSONObject> list = bodies.get(name);
		return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
	}

	private static byte[] buildApk(String pkg, int versionCode, int fillerBytes) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("<manifest package=\"" + pkg + "\" versionCode=\"" + versionCode + "\"/>\n").getBytes("UTF-8"));
		byte[] filler = new byte[fillerBytes];
		CRC32 crc = new CRC32();
		crc.update(filler);
		ZipEntry entry = new ZipEntry("assets/filler.bin");
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(filler.length);
		entry.setCrc(crc.getValue());
		zip.putNextEntry(entry);
		zip.write(filler);
		zip.close();
		return bytes.toByteArray();
	}

	// a game's icon: one solid colour, its hue from the game's place in the catalog
	private static byte[] buildIcon(float hue) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(hue, 0.7f, 0.85f));
		g.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	// the value of one query parameter, "" when it is missing
	private static String param(String rawQuery, String name) throws IOException {
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		synchronized (this) {
			paths.add(path);
		}
		try {
			String name = path.startsWith("/standalone/") ? path.substring(12) : "";
			if (name.equals("download")) {
				download(ex, apks.get(param(query, "key")));
			} else if (name.equals("activity")) {
				activity(ex, param(query, "id"));
			} else if (icons.containsKey(path)) {
				send(ex, 200, "image/png", icons.get(path));
			} else if (name.matches("getGameRecommendHotorBest|getPromotionData|checkUpdate|reportCount|reportInstall|statistics")) {
				JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
				synchronized (this) {
					if (!bodies.containsKey(name)) {
						bodies.put(name, new ArrayList<JSONObject>());
					}
					bodies.get(name).add(body);
				}
				send(ex, 200, "application/json", new JSONObject().put("code", 0).put("msg", "")
						.put("data", answer(name, body)).toString());
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (JSONException e) {
			send(ex, 200, "application/json", "{\"code\":1,\"msg\":\"bad request\"}");
		} finally {
			ex.close();
		}
	}

	private JSONObject answer(String name, JSONObject body) throws JSONException {
		JSONObject out = new JSONObject();
		if (name.equals("getGameRecommendHotorBest")) {
			int size = body.optInt("pageSize", 10);
			int from = (Math.max(body.optInt("page", 1), 1) - 1) * size;
			JSONArray items = new JSONArray();
			for (int i = from; i < from + size && i < catalog.length(); i++) {
				items.put(catalog.get(i));
			}
			out.put("items", items);
		} else if (name.equals("getPromotionData")) {
			out.put("banners", banners).put("games", recommended);
		} else if (name.equals("checkUpdate")) {
			JSONArray updates = new JSONArray();
			JSONArray apps = body.optJSONArray("apps");
			for (int i = 0; apps != null && i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				for (JSONObject game : games.values()) {
					if (game.getString("packageName").equals(app.optString("packageName"))
							&& game.getInt("versionCode") > app.optInt("versionCode")) {
						updates.put(new JSONObject(game, new String[] { "packageName", "iconUrl", "updateInfo" })
								.put("downloadKey", game.get("gameId")).put("newVersionName", game.get("versionName"))
								.put("newVersionCode", game.get("versionCode")).put("fileSize", game.get("gameSize")));
					}
				}
			}
			out.put("updates", updates);
		}
		return out;
	}

	private void activity(HttpExchange ex, String id) throws IOException, JSONException {
		for (int i = 0; i < banners.length(); i++) {
			JSONObject banner = banners.getJSONObject(i);
			if (banner.optString("activityId").equals(id)) {
				String title = banner.getString("gameName");
				send(ex, 200, "text/html", "<html><head><title>" + title + "</title></head><body><p id=s>" + title
						+ "</p><script>var g=" + games.get(banner.getString("gameId"))
						+ ";function onDownloadProgress(k,p){s.innerText=p+'%'}"
						+ "function onDownloadFinish(k){s.innerText='下载完成'}function onDownloadPause(k){s.innerText='已暂停'}</script>"
						+ "<button onclick='BDMGAndroid.downloadGame(JSON.stringify(g))'>立即下载</button></body></html>");
				return;
			}
		}
		send(ex, 404, "text/plain", "no activity");
	}

	private void download(HttpExchange ex, byte[] apk) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range != null ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
		if (apk == null || from >= apk.length) {
			send(ex, apk == null ? 404 : 416, "text/plain", "no such bytes");
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		ex.sendResponseHeaders(range != null ? 206 : 200, apk.length - from);
		OutputStream out = ex.getResponseBody();
		try {
			for (int i = from; i < apk.length; i += 8192) {
				out.write(apk, i, Math.min(8192, apk.length - i));
				out.flush();
				Thread.sleep(chunkDelayMs);
			}
		} catch (Exception e) {
			// the app paused the download and closed its end, or the server stopped
		}
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type + "; charset=utf-8", text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
