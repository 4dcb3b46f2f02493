// Stand-in for the app's API server, which can't be had here. It computes every answer from
// stubs/api/data.json and per-device state, encodes it as the API does (Base64 text of JSON) and
// serves small placeholder images. The app's fixed URL reaches it through the JVM's HTTP proxy
// properties, which start() points at this server on loopback.
package com.gardaro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class ApiServer {
	public static final String BASE = "http://soccer-api.example:20000";
	private static final String SUCCESS = "SUCCESS";
	private static final String UNKNOWN = "NOT_FOUND";
	private static final String DAYS_OF_WEEK = "월화수목금토일";
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
	private static ApiServer running;

	private final JsonObject data;
	private final LocalDate today;
	private final Map<String, Device> devices = new HashMap<>();
	private HttpServer server;

	/** What one device has chosen. */
	private class Device {
		final Set<String> games = new LinkedHashSet<>();
		final Set<String> teams = new LinkedHashSet<>();
		final Set<String> themes = new LinkedHashSet<>();
		final Set<String> leagues = new LinkedHashSet<>();
		final LinkedHashMap<String, Boolean> order = new LinkedHashMap<>();
		String token = "";
		String gameAlarm = "Y";
		String teamAlarm = "Y";

		Device() {
			resetOrder();
		}

		void resetOrder() {
			order.clear();
			for (JsonElement group : data.getAsJsonArray("groups"))
				order.put(str(group, "nation_id"), true);
		}
	}

	public ApiServer(JsonObject data, LocalDate today) {
		this.data = data;
		this.today = today;
	}

	/** Starts one server for this JVM, reading stubs/api/data.json, and points the HTTP proxy at it. */
	public static synchronized ApiServer start() throws IOException {
		if (running == null) {
			Path file = Paths.get("stubs", "api", "data.json");
			try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
				running = new ApiServer(JsonParser.parseReader(reader).getAsJsonObject(), LocalDate.now());
			}
			running.listen();
		}
		return running;
	}

	private void listen() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int code = 200;
		try {
			if (path.startsWith("/img/")) {
				body = placeholder(path);
				type = "image/png";
			} else {
				JsonElement answer = answer(path.substring(path.lastIndexOf('/') + 1), query(exchange.getRequestURI().getRawQuery()));
				if (answer == null) {
					code = 404;
					body = new byte[0];
				} else {
					body = Base64.getEncoder().encode(answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			code = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		if (raw == null)
			return params;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	/** The answer to one API call, or null for a path that the API doesn't have. */
	synchronized JsonElement answer(String call, Map<String, String> params) {
		Device device = params.containsKey("deviceId") ? devices.computeIfAbsent(params.get("deviceId"), id -> new Device()) : new Device();
		switch (call) {
			case "list.yam":
				return list(device, params);
			case "league.yam":
				return leagueGroups(device);
			case "team.yam":
				return teamList(device, params.get("league"));
			case "theme.yam":
				return themes(device);
			case "ad.yam":
				return ad(params.get("slot"));
			case "ranking.yam":
				return ranking(params.get("league_id"));
			case "info.yam":
				return info();
			case "tab.yam":
				return live();
			case "check.yam":
				JsonObject check = new JsonObject();
				check.addProperty("active_yn", data.get("maintenance").getAsString());
				return check;
			case "user.yam":
				return user(params);
			default:
				return null;
		}
	}

	private JsonElement list(Device device, Map<String, String> params) {
		String type = params.getOrDefault("type", "");
		String date = params.getOrDefault("date", "");
		if (type.equals("home"))
			return homeList(device, LocalDate.parse(date, DAY));
		YearMonth month = YearMonth.parse(date, MONTH);
		if (type.equals("team"))
			return monthDays(device, month, game -> involves(game, params.get("team")));
		JsonObject answer = new JsonObject();
		if (type.equals("league")) {
			answer.add("list", monthDays(device, month, game -> str(game, "league_id").equals(params.get("league"))));
		} else {
			JsonObject theme = find("themes", "theme_id", params.get("theme"));
			String team = theme == null ? null : str(theme, "theme_name");
			answer.add("list", monthDays(device, month, game -> involves(game, team)));
		}
		return answer;
	}

	private JsonArray homeList(Device device, LocalDate date) {
		JsonArray answer = new JsonArray();
		List<JsonObject> games = gamesOn(date);
		JsonArray favorites = new JsonArray();
		for (JsonObject game : games)
			if (device.games.contains(str(game, "game_key")))
				favorites.add(game(device, game));
		if (favorites.size() > 0)
			answer.add(single("FAVORITES", section("관심경기", "Favorites", favorites)));
		for (Map.Entry<String, Boolean> entry : device.order.entrySet()) {
			if (!entry.getValue())
				continue;
			JsonArray list = new JsonArray();
			for (JsonObject game : games)
				if (entry.getKey().equals(str(league(str(game, "league_id")), "nation_id")))
					list.add(game(device, game));
			JsonObject group = find("groups", "nation_id", entry.getKey());
			if (list.size() > 0)
				answer.add(single(entry.getKey(), section(str(group, "name"), str(group, "title"), list)));
		}
		if (games.isEmpty()) {
			LocalDate next = null;
			for (JsonElement game : data.getAsJsonArray("games")) {
				LocalDate day = dayOf(game.getAsJsonObject());
				if (day.isAfter(date) && (next == null || day.isBefore(next)))
					next = day;
			}
			if (next != null)
				answer.add(single("NEXT", new com.google.gson.JsonPrimitive(next.format(DAY))));
		}
		answer.add(single("GOSSIP", data.getAsJsonObject("info").get("gossip")));
		return answer;
	}

	private static JsonObject section(String name, String title, JsonArray list) {
		JsonObject section = new JsonObject();
		section.addProperty("name", name);
		section.addProperty("title", title);
		section.add("list", list);
		return section;
	}

	private static JsonObject single(String key, JsonElement value) {
		JsonObject object = new JsonObject();
		object.add(key, value);
		return object;
	}

	private interface GameFilter {
		boolean accept(JsonObject game);
	}

	private JsonArray monthDays(Device device, YearMonth month, GameFilter filter) {
		TreeMap<LocalDate, JsonArray> days = new TreeMap<>();
		for (JsonElement element : data.getAsJsonArray("games")) {
			JsonObject game = element.getAsJsonObject();
			LocalDate day = dayOf(game);
			if (YearMonth.from(day).equals(month) && filter.accept(game))
				days.computeIfAbsent(day, d -> new JsonArray()).add(game(device, game));
		}
		JsonArray answer = new JsonArray();
		for (Map.Entry<LocalDate, JsonArray> entry : days.entrySet()) {
			JsonObject day = new JsonObject();
			day.addProperty("day", entry.getKey().getDayOfMonth());
			day.addProperty("dayOfWeek", String.valueOf(DAYS_OF_WEEK.charAt(entry.getKey().getDayOfWeek().getValue() - 1)));
			day.add("list", entry.getValue());
			answer.add(day);
		}
		return answer;
	}

	private static boolean involves(JsonObject game, String team) {
		return str(game, "home").equals(team) || str(game, "away").equals(team);
	}

	private LocalDate dayOf(JsonObject game) {
		return today.plusDays(game.get("day").getAsInt());
	}

	private List<JsonObject> gamesOn(LocalDate date) {
		List<JsonObject> games = new ArrayList<>();
		for (JsonElement game : data.getAsJsonArray("games"))
			if (dayOf(game.getAsJsonObject()).equals(date))
				games.add(game.getAsJsonObject());
		return games;
	}

	private JsonObject game(Device device, JsonObject source) {
		JsonObject league = league(str(source, "league_id"));
		JsonObject game = new JsonObject();
		game.addProperty("game_key", str(source, "game_key"));
		game.addProperty("league_name", str(league, "league_name"));
		game.addProperty("league_full_name", str(league, "full_name"));
		game.addProperty("running_date", dayOf(source).toString());
		game.addProperty("running_time", str(source, "time"));
		game.addProperty("running_status", str(source, "running_status"));
		game.addProperty("game_status", str(source, "game_status"));
		game.addProperty("subtitle", str(source, "subtitle"));
		game.addProperty("stadium", str(source, "stadium"));
		game.addProperty("is_rerunning", "N");
		game.addProperty("rerunning_date", "");
		game.addProperty("rerunning_time", "");
		game.addProperty("interest_game_yn", yn(device.games.contains(str(source, "game_key"))));
		game.add("contents", source.get("contents").deepCopy());
		game.add("broadcast", source.get("broadcast").deepCopy());
		game.add("home_team", gameTeam(device, str(source, "home"), str(source, "home_score")));
		game.add("away_team", gameTeam(device, str(source, "away"), str(source, "away_score")));
		return game;
	}

	private JsonObject gameTeam(Device device, String name, String score) {
		JsonObject source = find("teams", "team_name", name);
		JsonObject team = new JsonObject();
		team.addProperty("name", name);
		team.addProperty("display_name", str(source, "display_team_name"));
		team.addProperty("eng_name", str(source, "eng_name"));
		team.addProperty("score", score);
		String wiki = str(source, "wiki_name");
		team.addProperty("wiki_link", wiki.isEmpty() ? "" : "https://wiki.example/" + wiki);
		team.addProperty("cheer_yn", yn(device.teams.contains(name)));
		return team;
	}

	private JsonArray leagueGroups(Device device) {
		JsonArray answer = new JsonArray();
		for (String nationId : device.order.keySet()) {
			JsonObject group = find("groups", "nation_id", nationId);
			JsonArray list = new JsonArray();
			int order = 0;
			for (JsonElement element : data.getAsJsonArray("leagues")) {
				JsonObject source = element.getAsJsonObject();
				if (!str(source, "nation_id").equals(nationId))
					continue;
				JsonObject league = source.deepCopy();
				league.addProperty("sorting_order", ++order);
				league.addProperty("cheer_team_yn", yn(cheersIn(device, str(source, "league_id"))));
				league.addProperty("interest_league_yn", yn(device.leagues.contains(str(source, "league_id"))));
				list.add(league);
			}
			JsonObject answerGroup = section(str(group, "name"), str(group, "title"), list);
			answerGroup.addProperty("key", nationId);
			answer.add(answerGroup);
		}
		return answer;
	}

	private boolean cheersIn(Device device, String leagueId) {
		for (String team : device.teams) {
			JsonObject source = find("teams", "team_name", team);
			if (source != null && str(source, "league_id").equals(leagueId))
				return true;
		}
		return false;
	}

	private JsonObject teamList(Device device, String leagueId) {
		JsonArray list = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("teams")) {
			JsonObject source = element.getAsJsonObject();
			if (!str(source, "league_id").equals(leagueId))
				continue;
			JsonObject team = source.deepCopy();
			team.remove("league_id");
			team.addProperty("cheer_team_yn", yn(device.teams.contains(str(source, "team_name"))));
			list.add(team);
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		return answer;
	}

	private JsonArray themes(Device device) {
		JsonArray answer = new JsonArray();
		int order = 0;
		for (JsonElement element : data.getAsJsonArray("themes")) {
			JsonObject theme = element.getAsJsonObject().deepCopy();
			boolean cheers = device.teams.contains(str(theme, "theme_name"));
			theme.addProperty("uniform_url", BASE + theme.remove("uniform").getAsString());
			theme.addProperty("sorting_order", Integer.toString(++order));
			theme.addProperty("interest_theme_yn", yn(cheers || device.themes.contains(str(theme, "theme_id"))));
			theme.addProperty("user_cheer_team_yn", yn(cheers));
			answer.add(theme);
		}
		return answer;
	}

	private JsonObject ad(String slot) {
		JsonObject ads = data.getAsJsonObject("ads");
		if ("THEME".equals(slot)) {
			JsonObject theme = ads.getAsJsonObject("THEME");
			JsonObject answer = new JsonObject();
			answer.addProperty("banner", BASE + str(theme, "banner"));
			answer.addProperty("link", str(theme, "link"));
			return answer;
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("html", ads.has(slot) ? ads.get(slot).getAsString() : "");
		return answer;
	}

	private JsonObject ranking(String leagueId) {
		JsonObject answer = new JsonObject();
		if (league(leagueId) == null) {
			answer.addProperty("status", UNKNOWN);
			return answer;
		}
		JsonObject ranking = data.getAsJsonObject("ranking");
		answer.addProperty("team", String.format(str(ranking, "team"), leagueId));
		answer.addProperty("player", String.format(str(ranking, "player"), leagueId));
		return answer;
	}

	private JsonObject info() {
		JsonObject source = data.getAsJsonObject("info");
		JsonObject answer = live();
		answer.addProperty("version", str(source, "version"));
		answer.addProperty("notice_update_time", str(source, "notice_update_time"));
		for (String button : new String[] {"home_ext_button", "home_right_ext_button", "media_info_ext_button", "home_media_ext_button"}) {
			JsonObject copy = source.getAsJsonObject(button).deepCopy();
			copy.addProperty("on_image", BASE + str(copy, "on_image"));
			copy.addProperty("off_image", BASE + str(copy, "off_image"));
			answer.add(button, copy);
		}
		return answer;
	}

	private JsonObject live() {
		boolean live = false;
		for (JsonObject game : gamesOn(today))
			live |= str(game, "running_status").equals("LIVE");
		JsonObject answer = new JsonObject();
		answer.addProperty("live", yn(live));
		answer.addProperty("live_date", today.toString());
		return answer;
	}

	private JsonElement user(Map<String, String> params) {
		JsonObject answer = new JsonObject();
		String deviceId = params.get("deviceId");
		if (deviceId == null || deviceId.isEmpty()) {
			answer.addProperty("status", "NO_DEVICE");
			return answer;
		}
		Device device = devices.get(deviceId);
		String type = params.getOrDefault("type", "");
		String method = params.getOrDefault("method", "");
		String value = params.getOrDefault("value", "");
		String status = SUCCESS;
		if (type.equals("reset")) {
			devices.put(deviceId, new Device());
		} else if (method.equals("reset")) {
			status = reset(device, type);
		} else if (type.equals("cheer_team")) {
			answer.addProperty("count", device.teams.size());
			return answer;
		} else if (type.equals("push")) {
			if (method.equals("register")) {
				device.token = params.getOrDefault("deviceToken", "");
			} else if (method.equals("setting")) {
				device.gameAlarm = params.getOrDefault("gameAlarm", device.gameAlarm);
				device.teamAlarm = params.getOrDefault("teamAlarm", device.teamAlarm);
			} else if (method.equals("status")) {
				answer.addProperty("device_token", device.token);
				answer.addProperty("game_alarm", device.gameAlarm);
				answer.addProperty("team_alarm", device.teamAlarm);
				return answer;
			}
		} else if (type.equals("order")) {
			if (method.equals("list"))
				return order(device);
			status = setOrder(device, value);
		} else {
			status = choose(device, type, method.equals("set"), value);
		}
		answer.addProperty("status", status);
		return answer;
	}

	private String reset(Device device, String part) {
		switch (part) {
			case "team":
				device.teams.clear();
				break;
			case "order":
				device.resetOrder();
				break;
			case "game":
				device.games.clear();
				break;
			case "theme":
				device.themes.clear();
				break;
			case "league":
				device.leagues.clear();
				break;
			default:
				return UNKNOWN;
		}
		return SUCCESS;
	}

	private JsonArray order(Device device) {
		JsonArray answer = new JsonArray();
		int position = 0;
		for (Map.Entry<String, Boolean> entry : device.order.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("nation_id", entry.getKey());
			row.addProperty("name", str(find("groups", "nation_id", entry.getKey()), "name"));
			row.addProperty("active_yn", yn(entry.getValue()));
			row.addProperty("sorting_order", Integer.toString(++position));
			answer.add(row);
		}
		return answer;
	}

	/** value is "nation_id:Y|N," for each group in its new order. */
	private String setOrder(Device device, String value) {
		LinkedHashMap<String, Boolean> order = new LinkedHashMap<>();
		for (String item : value.split(",")) {
			String[] parts = item.split(":");
			if (item.isEmpty())
				continue;
			if (parts.length != 2 || find("groups", "nation_id", parts[0]) == null)
				return UNKNOWN;
			order.put(parts[0], parts[1].equalsIgnoreCase("Y"));
		}
		for (String nationId : device.order.keySet())
			order.putIfAbsent(nationId, device.order.get(nationId));
		device.order.clear();
		device.order.putAll(order);
		return SUCCESS;
	}

	private String choose(Device device, String type, boolean set, String value) {
		Set<String> chosen;
		boolean known;
		switch (type) {
			case "game":
				chosen = device.games;
				known = find("games", "game_key", value) != null;
				break;
			case "team":
				chosen = device.teams;
				known = find("teams", "team_name", value) != null;
				break;
			case "theme":
				chosen = device.themes;
				known = find("themes", "theme_id", value) != null;
				break;
			case "league":
				chosen = device.leagues;
				known = league(value) != null;
				break;
			default:
				return UNKNOWN;
		}
		if (!known)
			return UNKNOWN;
		if (set)
			chosen.add(value);
		else
			chosen.remove(value);
		return SUCCESS;
	}

	private JsonObject league(String leagueId) {
		return find("leagues", "league_id", leagueId);
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonElement row : data.getAsJsonArray(table))
			if (str(row, key).equals(value))
				return row.getAsJsonObject();
		return null;
	}

	private static String str(JsonElement object, String key) {
		return object.getAsJsonObject().get(key).getAsString();
	}

	private static String yn(boolean value) {
		return value ? "Y" : "N";
	}

	/** A small solid image whose colour follows its name, so that different images differ. */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
