// Stand-in for the loan server (not the real one): the users, certification, orders, wallet and promotion
// state it keeps in memory, and the JSON calls that read and change it.
package loanserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Keeps users, tokens, SMS codes, orders and uploads in memory only, next to the data read once
 * from the JSON files in the data folder, so all but that data is lost on restart. Every reply is
 * a JSON object of stateCode, stateDesc and data. Success is "0", failure is "1", and "2" means
 * the token matches no user; other codes mark particular refusals.
 */
final class State {
	static final List<String> LABELS = List.of("student", "staff", "business", "asset");
	static final List<String> PARENT_TYPES = List.of("adolesce", "studytour", "studyabroad");
	/** Per label the groups of keys of which one must be filled in for labelState (asset: a house or a car). */
	private static final Map<String, String[][]> LABEL_KEYS = Map.of(
			"student", new String[][] {{"schoolName", "stuIdCard"}},
			"staff", new String[][] {{"company", "wageListPic"}},
			"business", new String[][] {{"companyName", "businessLicense"}},
			"asset", new String[][] {{"housingPropertyNo", "housingPropertyPic"}, {"drivingLicenseNo", "drivingLicensePic"}});
	static final Map<String, String> WAYS = Map.of("aliPay", "支付宝", "weixinPay", "微信", "bankCard", "银行卡");
	/**
	 * Fixed WeChat Pay values used only to sign preCharge replies; nothing here sends a request to
	 * WeChat.
	 */
	private static final String WX_APP_ID = "wx5f0c0a1b2c3d4e5f", WX_PARTNER_ID = "1900000109", WX_KEY = "loanserver-stand-in-key";

	static final class User {
		long id;
		String username, password, telphone, areaname;
		Long promoterId;
		final long created = System.currentTimeMillis();
		final Map<String, JsonObject> info = new HashMap<>();
		final Map<String, String> commit = new HashMap<>(), reason = new HashMap<>();
		double balance, promotionBalance;
		JsonObject promoter;
		final List<Entry> walletLog = new ArrayList<>(), promotionLog = new ArrayList<>();
	}

	record Entry(long time, String what, double amount, String detail) {}

	/** A cash loan (product null) or a product order (type "mall" or "student", source "MALL" or "student"). */
	record Order(long id, User user, String type, String source, JsonObject product, double money, int period, long time) {}

	final JsonArray dicts, areas;
	final JsonObject ads, images, loanConfig, shop, pages;
	final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new SecureRandom();

	State(Path dir) throws IOException {
		dicts = read(dir, "datadict").getAsJsonArray();
		areas = read(dir, "area").getAsJsonArray();
		ads = read(dir, "ads").getAsJsonObject();
		images = read(dir, "images").getAsJsonObject();
		loanConfig = read(dir, "loanconfig").getAsJsonObject();
		shop = read(dir, "products").getAsJsonObject();
		pages = read(dir, "pages").getAsJsonObject();
	}

	private static JsonElement read(Path dir, String name) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve(name + ".json"), StandardCharsets.UTF_8));
	}

	// ---- helpers

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Money is kept to the cent, as a real server keeps it. */
	static double cents(double amount) {
		return Math.round(amount * 100) / 100.0;
	}

	static JsonObject reply(String code, String desc, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("stateCode", code);
		o.addProperty("stateDesc", desc);
		o.add("data", data instanceof JsonElement e ? e : new JsonPrimitive(String.valueOf(data)));
		return o;
	}

	static JsonObject ok(Object data) {
		return reply("0", "", data);
	}

	static JsonObject fail(String desc) {
		return reply("1", desc, "");
	}

	JsonObject withUser(String token, Function<User, JsonObject> call) {
		User u = tokens.get(token);
		return u == null ? reply("2", "请先登录", "") : call.apply(u);
	}

	User user(String username) {
		User u = users.get(username);
		if (u == null) throw new IllegalArgumentException("no user " + username);
		return u;
	}

	List<Order> ordersOf(User u) {
		return orders.stream().filter(o -> o.user() == u).collect(Collectors.toList());
	}

	static String labelOf(String orderType) {
		return LABELS.contains(orderType) ? orderType : "staff";
	}

	static String commit(User u, String label) {
		return u.commit.getOrDefault(label, "uncommitted");
	}

	private static boolean filled(User u, String key, String... names) {
		JsonObject o = u.info.get(key);
		return o != null && Arrays.stream(names).noneMatch(n -> str(o, n).isBlank());
	}

	static boolean identityFilled(User u) {
		return filled(u, "identity", "name", "idCard", "idCardFront", "idCardBack");
	}

	private static JsonObject fillState(User u, String label) {
		JsonObject f = new JsonObject();
		f.addProperty("accountState", identityFilled(u));
		f.addProperty("labelState", Arrays.stream(LABEL_KEYS.get(label)).anyMatch(keys -> filled(u, label, keys)));
		f.addProperty("contactState", filled(u, "contact", "name1", "phone1", "name2", "phone2"));
		f.addProperty("bankState", filled(u, "bank", "bankCard", "bankName", "accountName"));
		return f;
	}

	private static boolean complete(User u, String label) {
		return fillState(u, label).entrySet().stream().allMatch(e -> e.getValue().getAsBoolean());
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	// ---- users (§1)

	private void sendCode(String key, String phone) {
		// The code is only printed to standard output and kept in codes, where LoanServer.smsCode
		// reads it; no message is sent.
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(key, code);
		System.out.println("SMS to " + phone + ": " + code);
	}

	JsonObject registerCode(JsonObject b) {
		String phone = str(b, "telPhone");
		if (phone.isBlank()) return fail("请输入手机号码");
		sendCode(phone, phone);
		return reply("0", "验证码已发送", "");
	}

	JsonObject register(JsonObject b) {
		String name = str(b, "username"), phone = str(b, "telphone"), code = str(b, "code");
		if (name.isBlank() || str(b, "password").isBlank()) return fail("用户名和密码不能为空");
		if (code.isBlank() || !code.equals(codes.get(phone))) return fail("验证码错误");
		if (users.containsKey(name)) return fail("用户名已存在");
		codes.remove(phone);
		User u = new User();
		u.id = users.size() + 1;
		u.username = name;
		u.password = str(b, "password");
		u.telphone = phone;
		u.areaname = str(b, "areaname");
		u.promoterId = str(b, "promoterId").isBlank() ? null : b.get("promoterId").getAsLong();
		users.put(name, u);
		return reply("0", "注册成功", account(u));
	}

	JsonObject login(JsonObject b) {
		User u = users.get(str(b, "username"));
		if (u == null || !u.password.equals(str(b, "password"))) return fail("用户名或密码错误");
		return reply("0", "登录成功", account(u));
	}

	private JsonObject account(User u) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, u);
		JsonObject a = new JsonObject();
		a.addProperty("token", token);
		a.addProperty("username", u.username);
		a.addProperty("areaname", u.areaname);
		a.addProperty("promoterAccount", u.promoterId == null ? -1 : u.promoterId);
		return a;
	}

	JsonObject passwordCode(JsonObject b) {
		User u = users.get(str(b, "username"));
		if (u == null) return fail("用户不存在");
		sendCode(u.username, u.telphone);
		return reply("0", "验证码已发送", "");
	}

	JsonObject resetPassword(JsonObject b) {
		User u = users.get(str(b, "username"));
		String code = str(b, "code");
		if (u == null) return fail("用户不存在");
		if (code.isBlank() || !code.equals(codes.get(u.username))) return fail("验证码错误");
		if (str(b, "password").isBlank()) return fail("密码不能为空");
		codes.remove(u.username);
		u.password = str(b, "password");
		return reply("0", "密码已重置", "");
	}

	JsonObject updatePassword(JsonObject b) {
		User u = users.get(str(b, "username"));
		if (u == null || !u.password.equals(str(b, "oldPassword"))) return fail("原密码错误");
		if (str(b, "newPassword").isBlank()) return fail("新密码不能为空");
		u.password = str(b, "newPassword");
		return reply("0", "密码已修改", "");
	}

	// ---- certification (§2)

	JsonObject infoState(JsonObject b) {
		return withUser(str(b, "token"), u -> {
			JsonArray a = new JsonArray();
			for (String label : LABELS) {
				JsonObject s = new JsonObject();
				s.addProperty("label", label);
				s.addProperty("commitState", commit(u, label));
				s.addProperty("reason", u.reason.getOrDefault(label, ""));
				s.add("fillState", fillState(u, label));
				a.add(s);
			}
			return ok(a);
		});
	}

	JsonObject info(JsonObject b, String key) {
		return withUser(str(b, "token"), u -> {
			JsonObject o = u.info.getOrDefault(key, new JsonObject()).deepCopy();
			if (key.equals("identity")) o.addProperty("contactPhone", u.telphone);
			return ok(o);
		});
	}

	JsonObject saveInfo(String token, String key, JsonObject b) {
		return withUser(token, u -> {
			if (LABELS.contains(key) && commit(u, key).equals("waitAudit")) return fail("资料审核中，不能修改");
			if (LABELS.contains(key) && commit(u, key).equals("auditSuccess")) return fail("资料已审核通过，不能修改");
			JsonObject o = u.info.computeIfAbsent(key, k -> new JsonObject());
			b.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
			return reply("0", "保存成功", "");
		});
	}

	JsonObject submit(JsonObject b, String label) {
		return withUser(str(b, "token"), u -> {
			if (!LABELS.contains(label)) return fail("未知的认证类型");
			if (!complete(u, label)) return fail("请将用户资料填写完整");
			if (commit(u, label).equals("auditSuccess")) return fail("资料已审核通过");
			u.commit.put(label, "waitAudit");
			u.reason.remove(label);
			return reply("0", "资料已提交，请等待审核", "");
		});
	}

	JsonObject supplement(JsonObject b) {
		return withUser(str(b, "token"), u -> ok(ordersOf(u).stream().map(Order::type)
				.filter(t -> !complete(u, labelOf(t))).reduce((older, newer) -> newer).orElse("")));
	}

	// ---- data (§3, §8)

	JsonObject dataDicts(String typeCodes) {
		JsonArray a = new JsonArray();
		for (String code : typeCodes.split(",")) {
			JsonObject type = dicts.asList().stream().map(JsonElement::getAsJsonObject)
					.filter(t -> str(t, "typeCode").equals(code)).findFirst().orElse(null);
			if (type == null) {
				type = new JsonObject();
				type.addProperty("typeCode", code);
				type.add("dataDicts", new JsonArray());
			}
			a.add(type);
		}
		return ok(a);
	}

	JsonObject ads(String code) {
		JsonArray a = ads.has(code) ? ads.getAsJsonArray(code).deepCopy() : new JsonArray();
		a.asList().sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("sort").getAsInt()));
		return ok(a);
	}

	// ---- loans (§4)

	JsonObject loanConfig(String type) {
		return loanConfig.has(type) ? ok(loanConfig.get(type)) : fail("该业务暂不支持");
	}

	private Order addOrder(User u, String type, String source, JsonObject product, double money, int period) {
		Order o = new Order(orders.size() + 1, u, type, source, product, money, period, System.currentTimeMillis());
		orders.add(o);
		return o;
	}

	JsonObject debit(JsonObject b) {
		return withUser(str(b, "token"), u -> {
			String type = str(b, "type");
			JsonObject cfg = loanConfig.has(type) ? loanConfig.getAsJsonObject(type) : null;
			double money = cents(num(str(b, "money")));
			if (!identityFilled(u)) return reply("1", "请先完善身份信息", "");
			if (cfg == null || str(cfg, "max").isBlank()) return reply("5", "该业务暂不支持", "");
			if (!(money > 0 && money <= cfg.get("max").getAsDouble())) return reply("5", "借款金额超出可借范围", "");
			if (ordersOf(u).stream().anyMatch(o -> o.product() == null && o.type().equals(type)))
				return reply("3", "您已有一笔" + str(cfg, "name") + "订单，请勿重复申请", type);
			addOrder(u, type, null, null, money, (int) num(str(b, "period")));
			return reply("0", "借款申请提交成功", "");
		});
	}

	// ---- products (§5)

	JsonArray categories(String productType) {
		JsonObject all = shop.getAsJsonObject("categories");
		return all.has(productType) ? all.getAsJsonArray(productType) : new JsonArray();
	}

	Stream<JsonObject> products() {
		return shop.getAsJsonArray("products").asList().stream().map(JsonElement::getAsJsonObject);
	}

	JsonObject product(String id) {
		return products().filter(p -> str(p, "id").equals(id)).findFirst().orElse(null);
	}

	JsonObject category(String productType, String pcid) {
		return ok(categories(productType).asList().stream().map(JsonElement::getAsJsonObject)
				.filter(c -> str(c, "pcid").equals(pcid)).findFirst().map(c -> c.get("children")).orElse(new JsonArray()));
	}

	JsonObject productList(Map<String, String> q) {
		String caid = q.getOrDefault("caid", ""), sort = q.getOrDefault("sort", "");
		List<JsonObject> found = products().filter(p -> str(p, "productType").equals(q.get("productType"))
				&& str(p, "pcid").equals(q.get("pcid")) && (caid.isBlank() || str(p, "caid").equals(caid)))
				.collect(Collectors.toList());
		Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("defaultPrice").getAsDouble());
		if (sort.equals("priceAes")) found.sort(byPrice);
		if (sort.equals("priceDes")) found.sort(byPrice.reversed());
		double page = num(q.getOrDefault("page", "1"));
		JsonArray a = new JsonArray();
		found.stream().skip(page > 1 ? ((long) page - 1) * 10 : 0).limit(10).forEach(a::add);
		return ok(a);
	}

	JsonObject orderProduct(JsonObject b) {
		return withUser(str(b, "token"), u -> {
			JsonObject p = product(str(b, "productId"));
			if (p == null) return fail("商品不存在");
			if (!identityFilled(u)) return reply("4", "请先完善身份信息", "");
			boolean mall = str(p, "productType").equals("familyLoan");
			String source = mall ? "MALL" : "student";
			if (ordersOf(u).stream().anyMatch(o -> o.product() == p)) return reply("3", "该商品已有订单，请勿重复下单", source);
			Order o = addOrder(u, mall ? "mall" : "student", source, p, p.get("defaultPrice").getAsDouble(), (int) num(str(b, "period")));
			JsonObject d = new JsonObject();
			d.addProperty("orderSource", source);
			d.addProperty("orderId", o.id());
			JsonObject r = reply("0", "下单成功", d);
			String state = commit(u, labelOf(o.type()));
			// mall orders are checked with the order itself, not with the account's certification
			r.addProperty("accountStateCode", mall ? "" : state.equals("auditFailure") ? "uncommitted" : state);
			return r;
		});
	}

	// ---- wallet (§7)

	JsonObject balance(String token) {
		return withUser(token, u -> {
			JsonObject d = new JsonObject();
			d.addProperty("balance", u.balance);
			return ok(d);
		});
	}

	JsonObject withdraw(String token, JsonObject b) {
		return withUser(token, u -> {
			double money = cents(num(str(b, "withdrawMoney")));
			if (!(money > 0)) return fail("请输入提现金额");
			if (money > u.balance) return fail("余额不足");
			u.balance = cents(u.balance - money);
			String to = String.join(" ", WAYS.getOrDefault(str(b, "type"), str(b, "type")), str(b, "bankName"),
					str(b, "withdrawAccount"), str(b, "withdrawName"));
			u.walletLog.add(new Entry(System.currentTimeMillis(), "提现", -money, to.replaceAll("\\s+", " ").trim()));
			return reply("0", "提现申请已提交", "");
		});
	}

	/**
	 * No payment is created. The prepay id and the nonce are random hex, and the sign is the
	 * upper-case MD5 of the sorted key=value pairs joined with "&" plus key=WX_KEY. The charge is
	 * logged as pending and never changes the balance.
	 */
	JsonObject preCharge(JsonObject b) {
		return withUser(str(b, "token"), u -> {
			double fee = num(str(b, "totalFee"));
			if (!(fee > 0)) return fail("请输入充值金额");
			Map<String, String> req = new TreeMap<>(Map.of("appid", WX_APP_ID, "partnerid", WX_PARTNER_ID,
					"prepayid", "wx" + hex(14), "package", "Sign=WXPay", "noncestr", hex(16),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
			StringBuilder signed = new StringBuilder();
			req.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
			JsonObject d = new JsonObject();
			d.addProperty("appId", req.get("appid"));
			d.addProperty("partnerId", req.get("partnerid"));
			d.addProperty("prepayId", req.get("prepayid"));
			d.addProperty("packageValue", req.get("package"));
			d.addProperty("nonceStr", req.get("noncestr"));
			d.addProperty("timeStamp", req.get("timestamp"));
			d.addProperty("sign", md5(signed + "key=" + WX_KEY));
			u.walletLog.add(new Entry(System.currentTimeMillis(), "微信充值（待支付）", fee / 100, req.get("prepayid")));
			return ok(d);
		});
	}

	private static String md5(String s) {
		try {
			return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- promotion (§6)

	List<User> referred(User u) {
		return users.values().stream().filter(x -> Objects.equals(x.promoterId, u.id)).collect(Collectors.toList());
	}

	JsonObject promoterInfo(String token) {
		return withUser(token, u -> u.promoter == null ? reply("1", "您还不是推广员", "") : ok(u.promoter));
	}

	JsonObject applyPromoterInfo(String token) {
		return withUser(token, u -> ok(u.promoter == null ? new JsonObject() : u.promoter));
	}

	JsonObject applyPromoter(String token, JsonObject b) {
		return withUser(token, u -> {
			if (str(b, "realname").isBlank()) return fail("请输入真实姓名");
			JsonObject p = b.deepCopy();
			p.addProperty("id", u.id);
			if (str(p, "username").isBlank()) p.addProperty("username", u.username);
			p.addProperty("checked", "unchecked");
			p.addProperty("checkReason", "");
			p.addProperty("forbidded", false);
			u.promoter = p;
			return reply("0", "申请已提交，请等待审核", "");
		});
	}

	JsonObject promotionInfo(String token) {
		return withUser(token, u -> {
			List<User> them = referred(u);
			JsonObject d = new JsonObject();
			d.addProperty("promotionUrl", "/wwk/download/" + u.username);
			d.addProperty("promotionUsers", them.size());
			d.addProperty("promotionSucc0Orders", orders.stream().filter(o -> them.contains(o.user())).count());
			d.addProperty("promotionBalance", u.promotionBalance);
			d.addProperty("promotionAndroidUrl", "/wwk/download/" + u.username + "?devType=android");
			d.addProperty("promotionIOSUrl", "/wwk/download/" + u.username + "?devType=ios");
			return ok(d);
		});
	}

	JsonObject withdrawDeposit(String token, Map<String, String> form) {
		return withUser(token, u -> {
			double money = cents(num(form.getOrDefault("withdrawMoney", "")));
			if (u.promoter == null || !str(u.promoter, "checked").equals("checkSuccess")) return fail("您还不是推广员");
			if (!(money > 0)) return fail("请输入提现金额");
			if (money > u.promotionBalance) return fail("推广余额不足");
			u.promotionBalance = cents(u.promotionBalance - money);
			String way = form.getOrDefault("withdrawType", "");
			u.promotionLog.add(new Entry(System.currentTimeMillis(), "提现", -money, WAYS.getOrDefault(way, way)));
			return reply("0", "提现申请已提交", "");
		});
	}

	// ---- back office

	void audit(String username, String label, boolean success, String reason) {
		User u = user(username);
		if (!LABELS.contains(label)) throw new IllegalArgumentException("label is one of " + LABELS);
		u.commit.put(label, success ? "auditSuccess" : "auditFailure");
		u.reason.put(label, success || reason == null ? "" : reason);
	}

	void checkPromoter(String username, boolean success, String reason) {
		User u = user(username);
		if (u.promoter == null) throw new IllegalArgumentException(username + " has not applied");
		u.promoter.addProperty("checked", success ? "checkSuccess" : "checkFailed");
		u.promoter.addProperty("checkReason", success || reason == null ? "" : reason);
	}

	void forbidPromoter(String username, String reason) {
		User u = user(username);
		if (u.promoter == null) throw new IllegalArgumentException(username + " has not applied");
		u.promoter.addProperty("forbidded", true);
		u.promoter.addProperty("forbidReason", reason == null ? "" : reason);
	}

	void credit(String username, double amount) {
		User u = user(username);
		amount = cents(amount);
		u.balance = cents(u.balance + amount);
		u.walletLog.add(new Entry(System.currentTimeMillis(), "入账", amount, "后台入账"));
	}

	void promotionCredit(String username, double amount) {
		User u = user(username);
		amount = cents(amount);
		u.promotionBalance = cents(u.promotionBalance + amount);
		u.promotionLog.add(new Entry(System.currentTimeMillis(), "推广收益", amount, "后台入账"));
	}
}
