// Stand-in for the loan server (not the real one): the plain HTML pages the app shows in its WebViews (§9),
// built from the stand-in's state. Links and buttons call the app's `service` bridge.
package loanserver;

import static loanserver.State.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Renders the WebView pages as HTML strings from State. A null user, where the token matches no
 * login, gets the login page. A null return from download, text or explain becomes a 404 in
 * LoanServer.
 */
final class Pages {
	private static final String PRODUCT_URL = "http://www.loan-shop.example:9090/shop/product/product?devType=android&p=";
	private static final Map<String, String> STATES = Map.of("uncommitted", "待认证", "waitAudit", "审核中",
			"auditSuccess", "审核通过", "auditFailure", "审核未通过");
	private final State s;

	Pages(State s) {
		this.s = s;
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** A JS string literal. */
	private static String js(String t) {
		return "'" + t.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>\n" + body + "</body></html>\n";
	}

	private static String link(String href, String text) {
		return "<li><a href=\"" + esc(href) + "\">" + esc(text) + "</a></li>\n";
	}

	/** Cells are HTML already. */
	private static String table(List<String> head, List<List<String>> rows) {
		if (rows.isEmpty()) return "<p>暂无记录</p>\n";
		StringBuilder b = new StringBuilder("<table border=\"1\"><tr>");
		head.forEach(h -> b.append("<th>").append(esc(h)).append("</th>"));
		b.append("</tr>\n");
		for (List<String> row : rows) b.append("<tr><td>").append(String.join("</td><td>", row)).append("</td></tr>\n");
		return b.append("</table>\n").toString();
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	private static String money(double m) {
		return String.format("%.2f", m);
	}

	String login() {
		return page("请先登录", "<p>请先登录后再查看。</p>");
	}

	String shop(String productType, String title) {
		StringBuilder b = new StringBuilder("<ul class=\"categories\">\n");
		for (JsonElement e : s.categories(productType)) {
			JsonObject c = e.getAsJsonObject();
			b.append(link("javascript:service.clickProductTab(" + js(str(c, "name")) + "," + js(str(c, "pcid")) + ")", str(c, "name")));
		}
		b.append("</ul>\n<ul class=\"products\">\n");
		s.products().filter(p -> str(p, "productType").equals(productType)).forEach(p -> b.append(link(
				"javascript:service.clcikProduct(" + js(PRODUCT_URL + str(p, "id")) + ")", str(p, "name") + " ¥" + str(p, "defaultPrice"))));
		return page(title, b.append("</ul>\n").toString());
	}

	/** The order button passes {"productId": id, "period": months} to service.orderProduct. */
	String product(String id) {
		JsonObject p = s.product(id);
		if (p == null) return page("商品详情", "<p>商品不存在</p>");
		JsonObject cfg = s.loanConfig.getAsJsonObject(str(p, "productType").equals("familyLoan") ? "staff" : "student");
		double price = p.get("defaultPrice").getAsDouble();
		StringBuilder b = new StringBuilder("<img src=\"" + esc(str(p, "defaultPic")) + "\" width=\"200\">\n<p>"
				+ esc(str(p, "name")) + "</p>\n<p>¥" + money(price) + "</p>\n<p>" + esc(str(p, "info")) + "</p>\n<select id=\"period\">\n");
		for (JsonElement e : cfg.getAsJsonArray("fee")) {
			JsonObject fee = e.getAsJsonObject();
			int period = fee.get("period").getAsInt();
			double monthly = price / period + price * fee.get("byFee").getAsDouble();
			b.append("<option value=\"").append(period).append("\">").append(period).append("期 每期¥").append(money(monthly)).append("</option>\n");
		}
		JsonObject order = new JsonObject();
		order.add("productId", p.get("id"));
		b.append("</select>\n<button id=\"order\" onclick=\"orderProduct()\">立即分期</button>\n<script>\nfunction orderProduct() {\n")
				.append("  if (!service.isLogin()) { service.goLogin(); return; }\n  var order = ").append(order)
				.append(";\n  order.period = parseInt(document.getElementById('period').value);\n")
				.append("  service.orderProduct(JSON.stringify(order));\n}\n</script>\n");
		return page(str(p, "name"), b.toString());
	}

	String productOrders(State.User u, String productType) {
		if (u == null) return login();
		boolean mall = productType.equals("familyLoan");
		return page(mall ? "分期商城订单" : "学生贷订单", orders(u, o -> o.product() != null && o.type().equals(mall ? "mall" : "student")));
	}

	String loanOrders(State.User u, boolean parent) {
		if (u == null) return login();
		return page(parent ? "家长贷订单" : "现金贷订单", orders(u, o -> o.product() == null && State.PARENT_TYPES.contains(o.type()) == parent));
	}

	private String orders(State.User u, Predicate<State.Order> which) {
		List<List<String>> rows = new ArrayList<>();
		for (State.Order o : s.ordersOf(u)) {
			if (!which.test(o)) continue;
			String label = State.labelOf(o.type()), state = State.commit(u, label);
			String name = o.product() != null ? str(o.product(), "name") : str(s.loanConfig.getAsJsonObject(o.type()), "name");
			String status = esc(STATES.get(state) + (state.equals("auditFailure") ? "：" + u.reason.getOrDefault(label, "") : ""));
			if (state.equals("uncommitted") || state.equals("auditFailure"))
				status += " <button onclick=\"" + esc("service.goAuthPage(" + js(label) + ")") + "\">去认证</button>";
			rows.add(0, List.of(String.valueOf(o.id()), esc(name), money(o.money()), o.period() + "期", date(o.time()), status));
		}
		return table(List.of("订单号", "名称", "金额(元)", "期数", "时间", "状态"), rows);
	}

	private static String entries(List<State.Entry> log) {
		List<List<String>> rows = new ArrayList<>();
		for (State.Entry e : log) rows.add(0, List.of(date(e.time()), esc(e.what()), money(e.amount()), esc(e.detail())));
		return table(List.of("时间", "类型", "金额(元)", "说明"), rows);
	}

	String walletLog(State.User u) {
		if (u == null) return login();
		return page("钱包明细", "<p>余额：" + money(u.balance) + " 元</p>\n" + entries(u.walletLog));
	}

	String promotionIncome(State.User u) {
		if (u == null) return login();
		return page("推广收益记录", "<p>推广余额：" + money(u.promotionBalance) + " 元</p>\n" + entries(u.promotionLog));
	}

	String promotionRecords(State.User u) {
		if (u == null) return login();
		List<List<String>> rows = new ArrayList<>();
		for (State.User x : s.referred(u))
			rows.add(List.of(esc(x.username), date(x.created), String.valueOf(s.ordersOf(x).size())));
		return page("推广记录", table(List.of("用户", "注册时间", "订单数"), rows));
	}

	String download(String username) {
		State.User u = s.users.get(username);
		if (u == null) return null;
		return page("下载应用", "<p>推广人：" + esc(u.username) + "（编号 " + u.id + "）</p>\n<p>下载应用并注册，即可申请借款与分期购物。</p>\n");
	}

	/** guide and about-us pages from pages.json. */
	String text(String name) {
		if (!s.pages.has(name)) return null;
		JsonObject t = s.pages.getAsJsonObject(name);
		StringBuilder b = new StringBuilder();
		t.getAsJsonArray("text").forEach(p -> b.append("<p>").append(esc(p.getAsString())).append("</p>\n"));
		return page(str(t, "title"), b.toString());
	}

	String explain(String name) {
		JsonObject all = s.pages.getAsJsonObject("explain");
		if (!all.has(name)) return null;
		JsonObject e = all.getAsJsonObject(name), cfg = s.loanConfig.getAsJsonObject(str(e, "type"));
		StringBuilder b = new StringBuilder("<p>" + esc(str(e, "text")) + "</p>\n");
		if (str(cfg, "max").isBlank()) return page(str(cfg, "name"), b.append("<p>该业务暂不支持</p>\n").toString());
		b.append("<p>最高额度：").append(str(cfg, "max")).append(" 元</p>\n");
		List<List<String>> rows = new ArrayList<>();
		for (JsonElement f : cfg.getAsJsonArray("fee")) {
			JsonObject fee = f.getAsJsonObject();
			rows.add(List.of(str(fee, "period") + "期", money(fee.get("byFee").getAsDouble() * 100) + "%",
					money(fee.get("backFee").getAsDouble() * 100) + "%"));
		}
		return page(str(cfg, "name"), b.append(table(List.of("期数", "月费率", "服务费率"), rows)).toString());
	}
}
