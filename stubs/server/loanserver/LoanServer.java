// Stand-in for the loan server (not the real one): one route table for every host name the app calls, the
// back-office console, and the back-office methods the tests call directly. See stubs/server/data for its data.
package loanserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class LoanServer {
	private static final String HELP = String.join("\n",
			"audit <username> <student|staff|business|asset> success|failure [reason]   certification audit result",
			"promoter <username> success|failure [reason]   promoter application check",
			"forbid-promoter <username> [reason]   forbid a promoter",
			"credit <username> <amount>   add money to the wallet",
			"promotion-credit <username> <amount>   add money to the promotion balance",
			"users   list the users", "quit   stop the server", "help   this list");

	private interface Route {
		Object handle(Req r) throws Exception;
	}

	private record Req(Map<String, String> query, String type, byte[] body, Matcher m) {
		JsonObject json() {
			String s = new String(body, UTF_8);
			return s.isBlank() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
		}

		String g(int group) {
			return m.group(group);
		}

		String q(String key) {
			return query.getOrDefault(key, "");
		}
	}

	private record Raw(String type, byte[] body) {}

	private final Map<Pattern, Route> routes = new LinkedHashMap<>();
	private final Map<String, byte[]> pngs = new HashMap<>();
	private final State state;
	private final Pages pages;
	private final HttpServer http;
	private final int port;

	private LoanServer(int port) throws IOException {
		this.port = port;
		state = new State(Path.of(System.getProperty("loanserver.data", "stubs/server/data")));
		pages = new Pages(state);
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	/** Starts the stand-in on 127.0.0.1:port. */
	public static LoanServer start(int port) throws IOException {
		LoanServer s = new LoanServer(port);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	private void get(String path, Route r) {
		routes.put(Pattern.compile("GET " + path), r);
	}

	private void post(String path, Route r) {
		routes.put(Pattern.compile("POST " + path), r);
	}

	private void routes() {
		State s = state;
		String token = "([^/]+)";
		post("/wwk/user/registercode", r -> s.registerCode(r.json()));
		post("/wwk/user/register", r -> s.register(r.json()));
		post("/wwk/user/login", r -> s.login(r.json()));
		post("/wwk/user/password/code", r -> s.passwordCode(r.json()));
		post("/wwk/user/password/resetwithcode", r -> s.resetPassword(r.json()));
		post("/wwk/user/password/update", r -> s.updatePassword(r.json()));
		post("/wwk/user/info/state", r -> s.infoState(r.json()));
		post("/wwk/user/info/supplement", r -> s.supplement(r.json()));
		post("/wwk/user/info/(identity|contact|bank|childInfo|spouseInfo|label/\\w+)", r -> s.info(r.json(), infoKey(r.g(1))));
		post("/wwk/user/auth/Completed/(\\w+)", r -> s.submit(r.json(), r.g(1)));
		post("/wwk/user/auth/(identity|contact|bank|child|spouse|label/\\w+)/" + token, r -> s.saveInfo(r.g(2), infoKey(r.g(1)), r.json()));
		get("/appImages/(\\w+)\\.json", r -> s.images.get(r.g(1)));
		get("/appImages/([\\w-]+)\\.png", r -> new Raw("image/png", png(r.g(1))));
		get("/wwk/dataDict/list", r -> s.dataDicts(r.q("typeCodes")));
		get("/wwk/area/tree", r -> State.ok(s.areas));
		get("/wwk/prefecture", r -> s.ads(r.q("code")));
		post("/imageUpload", this::upload);
		get("/images/([\\w-]+)\\.jpg", r -> s.uploads.containsKey(r.g(1)) ? new Raw("image/jpeg", s.uploads.get(r.g(1))) : null);
		get("/wwk/loan/loanconfig/(\\w+)", r -> s.loanConfig(r.g(1)));
		post("/wwk/loan/debit/v2", r -> s.debit(r.json()));
		get("/wwk/product/category", r -> s.category(r.q("productType"), r.q("pcid")));
		get("/wwk/product/list", r -> s.productList(r.query()));
		post("/wwk/product/order/v2", r -> s.orderProduct(r.json()));
		get("/wwk/promotion/promoterInfo/" + token, r -> s.promoterInfo(r.g(1)));
		get("/wwk/promotion/applyPromoterInfo/" + token, r -> s.applyPromoterInfo(r.g(1)));
		post("/wwk/promotion/apply/" + token, r -> s.applyPromoter(r.g(1), r.json()));
		get("/wwk/promotion/promotionInfo/wwj/" + token + "/android", r -> s.promotionInfo(r.g(1)));
		post("/wwk/promotion/withdrawDeposit/" + token, r -> s.withdrawDeposit(r.g(1), parse(new String(r.body(), UTF_8))));
		get("/wwk/wallet/balance/" + token, r -> s.balance(r.g(1)));
		post("/wwk/wallet/withdraw/" + token, r -> s.withdraw(r.g(1), r.json()));
		post("/weixinpay/preCharge", r -> s.preCharge(r.json()));
		// web pages (§9)
		get("/wwk/shop", r -> pages.shop("familyLoan", "分期商城"));
		get("/shop/studai", r -> pages.shop("studentLoan", "学生贷"));
		get("/(?:shop|wwk)/product/product", r -> pages.product(r.q("p")));
		get("/wwk/product/showOrders/(studentLoan|familyLoan)/android/" + token, r -> pages.productOrders(s.tokens.get(r.g(2)), r.g(1)));
		get("/wwk/loan/showOrders/android/" + token, r -> pages.loanOrders(s.tokens.get(r.g(1)), false));
		get("/wwk/loan/showParentOrders/android/" + token, r -> pages.loanOrders(s.tokens.get(r.g(1)), true));
		get("/wwk/wallet/walletLog/" + token, r -> pages.walletLog(s.tokens.get(r.g(1))));
		get("/wwk/promotion/promotionRecords/android/" + token, r -> pages.promotionRecords(s.tokens.get(r.g(1))));
		get("/wwk/promotion/promotionIncomeRecords/android/" + token, r -> pages.promotionIncome(s.tokens.get(r.g(1))));
		get("/wwk/download/" + token, r -> pages.download(r.g(1)));
		get("/guide/(\\w+)\\.html", r -> pages.text(r.g(1)));
		get("/explain/(\\w+)\\.html", r -> pages.explain(r.g(1)));
	}

	/** "childInfo" → child, "label/staff" → staff: the key the info is kept under. */
	private static String infoKey(String path) {
		return path.replace("label/", "").replace("Info", "");
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> m = new HashMap<>();
		if (query == null || query.isEmpty()) return m;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return m;
	}

	private void handle(HttpExchange ex) throws IOException {
		// The host name and the query are not part of the key, so every host name reaches the same
		// routes, and a route that returns null is answered with 404.
		String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
		Object out = null;
		int status = 200;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			synchronized (state) {
				for (Map.Entry<Pattern, Route> e : routes.entrySet()) {
					Matcher m = e.getKey().matcher(key);
					if (m.matches()) {
						out = e.getValue().handle(new Req(parse(ex.getRequestURI().getRawQuery()), type, body, m));
						break;
					}
				}
			}
			if (out == null) {
				status = 404;
				out = new Raw("text/plain; charset=utf-8", ("not found: " + key).getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = new Raw("text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		}
		Raw raw = out instanceof Raw r ? r : out instanceof JsonElement j
				? new Raw("application/json; charset=utf-8", j.toString().getBytes(UTF_8))
				: new Raw("text/html; charset=utf-8", out.toString().getBytes(UTF_8));
		ex.getResponseHeaders().set("Content-Type", raw.type());
		ex.sendResponseHeaders(status, raw.body().length == 0 ? -1 : raw.body().length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(raw.body());
		}
	}

	/** #45: multipart/form-data with the part "file"; answers the URL the image is then served at. */
	private Object upload(Req r) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type());
		byte[] file = b.find() ? part(r.body(), "--" + b.group(1), "file") : null;
		if (file == null) return State.fail("请选择要上传的图片");
		String id = UUID.randomUUID().toString().replace("-", "");
		state.uploads.put(id, file);
		// The answered URL always names app.example with this server's port, whatever host the
		// upload came to.
		return State.ok("http://app.example:" + port + "/images/" + id + ".jpg");
	}

	private static byte[] part(byte[] body, String delimiter, String name) {
		for (String p : new String(body, ISO_8859_1).split(Pattern.quote(delimiter))) {
			int head = p.indexOf("\r\n\r\n");
			if (head < 0 || !p.substring(0, head).contains("name=\"" + name + "\"")) continue;
			String content = p.substring(head + 4);
			return (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(ISO_8859_1);
		}
		return null;
	}

	/** A small solid-colour PNG, the colour taken from the name. */
	private byte[] png(String name) throws IOException {
		if (!pngs.containsKey(name)) {
			BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = (name.hashCode() & 0x7f7f7f) + 0x404040;
			for (int x = 0; x < img.getWidth(); x++)
				for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			pngs.put(name, out.toByteArray());
		}
		return pngs.get(name);
	}

	// ---- back office: the console commands, also called directly by the tests

	/** A certification audit of one label (student, staff, business, asset); the reason shows on failure. */
	public void audit(String username, String label, boolean success, String reason) {
		synchronized (state) {
			state.audit(username, label, success, reason);
		}
	}

	/** The check of a promoter application. */
	public void promoter(String username, boolean success, String reason) {
		synchronized (state) {
			state.checkPromoter(username, success, reason);
		}
	}

	public void forbidPromoter(String username, String reason) {
		synchronized (state) {
			state.forbidPromoter(username, reason);
		}
	}

	public void credit(String username, double amount) {
		synchronized (state) {
			state.credit(username, amount);
		}
	}

	public void promotionCredit(String username, double amount) {
		synchronized (state) {
			state.promotionCredit(username, amount);
		}
	}

	/** The last SMS code sent for a phone number (registration) or a username (password reset), or null. */
	public String smsCode(String phoneOrUsername) {
		synchronized (state) {
			return state.codes.get(phoneOrUsername);
		}
	}

	private static boolean success(String word) {
		if (!word.equals("success") && !word.equals("failure")) throw new IllegalArgumentException("success or failure, not " + word);
		return word.equals("success");
	}

	/** Runs one console command; null after quit. */
	String command(String line) {
		String[] w = line.trim().split("\\s+");
		String rest = w.length > 4 ? String.join(" ", Arrays.copyOfRange(w, 4, w.length)) : null;
		switch (w[0]) {
			case "audit" -> audit(w[1], w[2], success(w[3]), rest);
			case "promoter" -> promoter(w[1], success(w[2]), w.length > 3 ? String.join(" ", Arrays.copyOfRange(w, 3, w.length)) : null);
			case "forbid-promoter" -> forbidPromoter(w[1], w.length > 2 ? String.join(" ", Arrays.copyOfRange(w, 2, w.length)) : null);
			case "credit" -> credit(w[1], Double.parseDouble(w[2]));
			case "promotion-credit" -> promotionCredit(w[1], Double.parseDouble(w[2]));
			case "users" -> {
				StringBuilder b = new StringBuilder();
				synchronized (state) {
					for (State.User u : state.users.values()) {
						b.append(u.id).append(' ').append(u.username).append(" phone=").append(u.telphone)
								.append(" balance=").append(u.balance).append(" promotion=").append(u.promotionBalance);
						State.LABELS.forEach(l -> b.append(' ').append(l).append('=').append(State.commit(u, l)));
						if (u.promoter != null) b.append(" promoter=").append(State.str(u.promoter, "checked"));
						b.append('\n');
					}
				}
				return b.length() == 0 ? "no users" : b.toString().trim();
			}
			case "quit" -> {
				stop();
				return null;
			}
			case "help", "" -> {
				return HELP;
			}
			default -> {
				return "unknown command " + w[0] + "; type help";
			}
		}
		return "ok";
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("loanserver.port", 9090);
		LoanServer server = start(port);
		System.out.println("Loan-server stand-in listening on http://127.0.0.1:" + port + " (every host name); type help for the back-office commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String out;
			try {
				out = server.command(line);
			} catch (RuntimeException e) {
				out = "error: " + (e instanceof ArrayIndexOutOfBoundsException ? "missing arguments; type help" : e.getMessage());
			}
			if (out == null) return;
			System.out.println(out);
		}
	}
}
