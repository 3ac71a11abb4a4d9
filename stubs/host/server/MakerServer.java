/* Stand-in for the maker's servers (the *.example hosts the code calls): one small server on
 * 127.0.0.1, http on port 80 and https on port 443. The JVM resolves the host names to this machine
 * through -Djdk.net.hosts.file=stubs/hosts and trusts its certificate, made at build time, through
 * javax.net.ssl.trustStore. It answers from what it is sent and from the members it holds: those
 * given to it and those signed up through it. It keeps every request for a test to read. A held
 * release's APK is the one file that -Dmaker.server.apk names. */
package host.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MakerServer {

	/** A member of the community. Any of its ids may be null. */
	public static class Member {
		public String email;
		public String password;
		public String facebookId;
		public String googleId;
		public String kakaoId;
		public String name;
		public boolean certified = true;
		public String leaveDate = "";
	}

	/** One request as received. */
	public static class Request {
		public final String host;
		public final String path;
		public final Map<String, String> params;

		Request(String host, String path, Map<String, String> params) {
			this.host = host;
			this.path = path;
			this.params = params;
		}
	}

	private static MakerServer running;

	private final List<Member> members = new CopyOnWriteArrayList<Member>();
	private final Map<String, JSONObject> releases = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, JSONObject> popups = new ConcurrentHashMap<String, JSONObject>();
	private final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final HttpServer http;
	private final HttpsServer https;

	private MakerServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		http.createContext("/", this::handle);
		https.createContext("/", this::handle);
		http.start();
		https.start();
	}

	/** The one server of this process, started on first use; its members and requests are emptied. */
	public static synchronized MakerServer start() throws Exception {
		if (running == null) {
			running = new MakerServer();
		}
		running.members.clear();
		running.requests.clear();
		running.releases.clear();
		running.popups.clear();
		return running;
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("maker.server.keystorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("maker.server.keystore", "target/stub-server.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	public void addMember(Member member) {
		members.add(member);
	}

	/**
	 * The newest release of an app, as the update check reports it: check is "normal" (the user is
	 * asked) or "force" (the update is installed at once).
	 */
	public void release(String appId, String packageName, int versionCode, String check) throws Exception {
		JSONObject release = new JSONObject();
		release.put("packagename", packageName);
		release.put("version", versionCode);
		release.put("apkfileurl", "https://updates.example/apk/" + appId + ".apk");
		release.put("apkmarketurl", packageName);
		release.put("oldpackage", "");
		release.put("check", check);
		release.put("forced", "force".equals(check));
		release.put("result", "success");
		releases.put(appId, release);
	}

	/** A release given with {@link #release} that has no market listing: the app downloads its APK. */
	public void withoutMarketListing(String appId) throws Exception {
		releases.get(appId).put("apkmarketurl", "");
	}

	/** The version name the version page reports, from a release given with {@link #release}. */
	public void versionName(String appId, String versionName) throws Exception {
		releases.get(appId).put("versionName", versionName);
	}

	/** Pop-ups offered to an app of a market: pages shown at the start, and one on exit (or null). */
	public void popups(String market, List<String> startPages, String exitPage) throws Exception {
		JSONObject popup = new JSONObject();
		popup.put("start_popup_state", String.valueOf(!startPages.isEmpty()));
		popup.put("start_popup_url", new JSONArray(startPages).toString());
		popup.put("end_popup_state", String.valueOf(exitPage != null));
		popup.put("end_popup_url", exitPage == null ? "" : exitPage);
		popups.put(market, popup);
	}

	public List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	private void handle(HttpExchange exchange) {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
			params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			requests.add(new Request(host, path, params));

			boolean apk = path.startsWith("/apk/") && path.endsWith(".apk");
			String answer = apk ? null : answer(path, params);
			byte[] body = apk ? apk(path.substring("/apk/".length(), path.length() - ".apk".length()))
					: answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "text/html; charset=utf-8");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
			if (body != null && body.length > 0) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> form(String encoded) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (encoded == null || encoded.isEmpty()) {
			return params;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
		return params;
	}

	/** The APK of a held release: the file that -Dmaker.server.apk names, or none. */
	private byte[] apk(String appId) throws Exception {
		Path file = Paths.get(System.getProperty("maker.server.apk", "target/maker.ap_"));
		return releases.containsKey(appId) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	/** The body for a request, or null for a path that is not served. */
	protected String answer(String path, Map<String, String> params) throws Exception {
		switch (path) {
		case "/API/login_chk.php":
			return loginCheck(new JSONObject(params.containsKey("data") ? params.get("data") : "{}"));
		case "/API/register_member.php":
			return register(params.get("fb_email"), params.get("fb_name"), params.get("fb_id"), null);
		case "/API/register_kko_mb.php":
			return register(null, params.get("kko_name"), null, params.get("kko_id"));
		case "/API/popup.php":
			return popup(params.get("market"));
		case "/version.php":
			return version("makegif");
		case "/mobilepoc/api/getAppVersion.omp":
			return storeVersion(params.get("pkgNm"));
		default:
			if (path.startsWith("/API/android/") && path.endsWith(".push")) {
				return push(path.substring("/API/android/".length(), path.indexOf('/', "/API/android/".length())), params);
			}
			if (path.startsWith("/API/android/update/") && path.endsWith(".init")) {
				return update(path.substring("/API/android/update/".length(), path.length() - ".init".length()));
			}
			return null;
		}
	}

	/** Push registration: each call must carry the fields its kind sends, else it has failed. */
	private static String push(String kind, Map<String, String> params) {
		boolean complete;
		switch (kind) {
		case "register":
			complete = params.containsKey("reg_id") && params.containsKey("app_ver") && params.containsKey("app_uuid");
			break;
		case "unregister":
			complete = params.containsKey("app_uuid");
			break;
		case "userid":
			complete = params.containsKey("app_uuid") && params.containsKey("app_userid");
			break;
		default:
			return null;
		}
		return complete ? "successful" : "failed";
	}

	/** The pop-ups for the market the request names (Base64 in URL-safe form), or none. */
	private String popup(String market) {
		String code = market == null ? "" : new String(Base64.getDecoder().decode(market.replace('-', '+').replace('_', '/').replace(',', '=')),
				StandardCharsets.UTF_8);
		JSONObject popup = popups.get(code);
		return popup != null ? popup.toString() : "{\"start_popup_state\":\"false\",\"start_popup_url\":\"[]\",\"end_popup_state\":\"false\",\"end_popup_url\":\"\"}";
	}

	/** The version page: the newest version name, where to get it, and the package. */
	private String version(String appId) throws Exception {
		JSONObject release = releases.get(appId);
		JSONObject reply = new JSONObject();
		reply.put("version", release != null && release.has("versionName") ? release.getString("versionName") : "");
		reply.put("update_url", release != null ? "market://details?id=" + release.getString("packagename") : "");
		reply.put("package_name", release != null ? release.getString("packagename") : "");
		return reply.toString();
	}

	/** The app store's version query: the release of the package it names. */
	private String storeVersion(String packageName) throws Exception {
		for (JSONObject release : releases.values()) {
			if (release.getString("packagename").equals(packageName)) {
				JSONObject reply = new JSONObject();
				reply.put("verCd", String.valueOf(release.getInt("version")));
				reply.put("verNm", release.has("versionName") ? release.getString("versionName") : "");
				reply.put("title", packageName);
				return reply.toString();
			}
		}
		return "{}";
	}

	/** The update check: the app's newest release under its id, or an empty list when none is known. */
	private String update(String appId) throws Exception {
		JSONArray list = new JSONArray();
		if (releases.containsKey(appId)) {
			list.put(releases.get(appId));
		}
		return new JSONObject().put(appId, list).toString();
	}

	private static String decode(JSONObject data, String key) throws Exception {
		return data.has(key) ? URLDecoder.decode(data.getString(key), "UTF-8") : null;
	}

	private Member find(String email, String facebookId, String googleId, String kakaoId) {
		for (Member member : members) {
			if ((facebookId != null && facebookId.equals(member.facebookId)) || (googleId != null && googleId.equals(member.googleId))
					|| (kakaoId != null && kakaoId.equals(member.kakaoId))
					|| (facebookId == null && googleId == null && kakaoId == null && email != null && email.equals(member.email))) {
				return member;
			}
		}
		return null;
	}

	/** The log-in check: e-mail and password, or a Facebook, Google or Kakao id. */
	private String loginCheck(JSONObject data) throws Exception {
		String email = decode(data, "email");
		String prefix;
		Member member;
		boolean ok;
		if (data.has("fid")) {
			prefix = "fb_";
			member = find(email, data.getString("fid"), null, null);
			ok = member != null;
		} else if (data.has("gid")) {
			prefix = "gg_";
			member = find(email, null, data.getString("gid"), null);
			ok = member != null;
		} else if (data.has("kkoid")) {
			prefix = "kko_";
			member = find(null, null, null, decode(data, "kkoid"));
			ok = member != null;
		} else {
			prefix = "";
			member = find(email, null, null, null);
			ok = member != null && data.has("pw") && data.getString("pw").equals(member.password);
		}
		String msg = !ok ? "no" : (prefix.isEmpty() && !member.certified) ? "no_certfy" : "ok";
		JSONObject reply = new JSONObject();
		reply.put(prefix + "msg", prefix + msg);
		reply.put(prefix + "leaveDate", member != null ? member.leaveDate : "");
		return reply.toString();
	}

	private String register(String email, String name, String facebookId, String kakaoId) throws Exception {
		JSONObject reply = new JSONObject();
		if (facebookId == null && kakaoId == null) {
			reply.put("result", "fail");
			return reply.toString();
		}
		Member member = new Member();
		member.email = email;
		member.name = name;
		member.facebookId = facebookId;
		member.kakaoId = kakaoId;
		members.add(member);
		reply.put("result", "success");
		return reply.toString();
	}
}
