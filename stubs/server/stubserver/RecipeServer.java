// Stand-in for the app's recipe backend, which can't be had. The app reaches it through the JVM
// proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT); every host is answered alike,
// by path. The answers are worked out from Store's data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import stubserver.Store.App;
import stubserver.Store.Comment;
import stubserver.Store.Dish;
import stubserver.Store.Ing;
import stubserver.Store.Recipe;
import stubserver.Store.Shicai;
import stubserver.Store.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RecipeServer implements HttpHandler
{
	static final String IMG = "http://img.recipes.example/img/";
	static final String FILES = "http://files.recipes.example/";
	private static final String[] FILTERS = {"gy", "kw", "mt", "md"};
	private static final String[] TAGS = {"choose", "store", "health", "eat"};
	private static HttpServer server;
	private static Store store;
	private static volatile String latestVersion;
	private static final Map<String, byte[]> generated = Collections.synchronizedMap(new HashMap<String, byte[]>());

	public static void main(String[] args)
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 18080);
		start(port);
		System.out.println("RecipeServer listening on port " + port);
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start(int port)
	{
		if (server != null)
		{
			return;
		}
		try
		{
			store = new Store(System.getProperty("server.catalog", "stubs/server/stubserver/catalog.xml"));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			server.createContext("/", new RecipeServer());
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "RecipeServer");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		catch (Exception e)
		{
			server = null;
			throw new IllegalStateException("RecipeServer could not start on port " + port, e);
		}
	}

	/** The version android_version.php offers (the catalog's until a test sets another). */
	public static void setLatestVersion(String v)
	{
		latestVersion = v;
	}

	private static String latest()
	{
		return latestVersion != null ? latestVersion : store.version;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.matches("(?i).+\\.(png|jpe?g|gif)"))
			{
				byte[] data;
				synchronized (store)
				{
					data = store.uploads.get(name);
				}
				// Any image name with no upload gets a generated one-colour PNG in this stub,
				// where the real backend serves the actual recipe and ingredient photos.
				data = data != null ? data : png(name);
				boolean jpg = (data[0] & 0xff) == 0xff;
				send(ex, 200, jpg ? "image/jpeg" : "image/png", data);
				return;
			}
			if (name.endsWith(".apk"))
			{
				file(ex, path, name);
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			query(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
			{
				multipart(readAll(ex.getRequestBody()), type, p, files);
			}
			String[] basic = basic(ex.getRequestHeaders().getFirst("Authorization"));
			if (basic != null && (path.equals("/reg.php") || path.equals("/login.php")))
			{
				// register and log in send the typed e-mail and password as the Basic credentials, not in the query
				p.put("email", basic[0]);
				p.put("pw", basic[1]);
			}
			Xml x = new Xml();
			boolean known;
			synchronized (store)
			{
				known = api(path, p, files, basic == null ? null : store.findUser(basic[0], basic[1]), x);
			}
			if (!known)
			{
				x = new Xml().el("code", 404).el("msg", "no such page: " + path);
			}
			send(ex, known ? 200 : 404, "text/xml; charset=UTF-8", x.toString().getBytes("UTF-8"));
		}
		catch (IOException e)
		{
			// the client went away, e.g. after reading only the headers of a download
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
		finally
		{
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private boolean api(String path, Map<String, String> p, Map<String, byte[]> files, User u, Xml x)
	{
		switch (path)
		{
			case "/com_recipe/android_version.php":
				x.el("code", 200).el("url", FILES + "apk/dishes_" + latest() + ".apk").el("size", store.apkSize)
						.el("version", latest()).el("description", store.description)
						.el("is_update", newer(latest(), p(p, "version")) ? "1" : "0");
				return true;
			case "/com_recipe/shicai_img.php":
				x.el("code", 200).open("data");
				for (Shicai s : store.shicais.values())
				{
					if (s.name.contains(p(p, "sname").trim()))
					{
						x.open("item").el("id", s.id).el("t", s.name).el("ft", s.type).el("img", IMG + "i" + s.id + ".png").close("item");
					}
				}
				x.close("data");
				return true;
			case "/com_recipe/index.php":
				groups(x, store.combinations(store.parseSids(p(p, "sids"))), -1);
				return true;
			case "/com_recipe/s.php":
				search(x, p(p, "q").trim());
				return true;
			case "/com_recipe/list.php":
				list(x, p);
				return true;
			case "/com_recipe/news_content.php":
				recipe(x, p, u);
				return true;
			case "/com_recipe/shicai_content.php":
				shicai(x, p, u);
				return true;
			case "/com_recipe/fav_add.php":
			case "/com_recipe/fav_remove.php":
				fav(x, p, u, path.endsWith("add.php"));
				return true;
			case "/com_recipe/fav_list.php":
				favList(x, p, u);
				return true;
			case "/com_recipe/get_pl.php":
				List<Comment> cs = store.commentsOf(num(p(p, "id")));
				x.el("code", 200).el("total", cs.size()).open("data");
				for (Comment c : page(cs, p, 10))
				{
					comment(x.open("comment"), c).close("comment");
				}
				x.close("data");
				return true;
			case "/com_recipe/pub_pl.php":
				comment(x, p, u);
				return true;
			case "/com_recipe/news_my.php":
				upload(x, p, files, u);
				return true;
			case "/com_recipe/news_cook_others.php":
				List<Dish> ds = dishes(num(p(p, "id")), null);
				x.el("code", 200).el("total", ds.size()).open("data");
				for (Dish d : page(ds, p, 5))
				{
					dish(x.open("result"), d).close("result");
				}
				x.close("data");
				return true;
			case "/com_recipe/news_cook_one.php":
				Dish d = store.dish(num(p(p, "cmid")), false);
				if (d == null)
				{
					fail(x, 404, "作品不存在");
				}
				else
				{
					dish(x.el("code", 200), d);
				}
				return true;
			case "/com_recipe/get_cook_pl.php":
				Dish t = store.dish(num(p(p, "pid")), true);
				List<Comment> list = new ArrayList<Comment>(t == null ? Collections.<Comment>emptyList() : t.comments);
				Collections.reverse(list);
				x.el("code", 200);
				for (Comment c : page(list, p, 10))
				{
					x.open("result").el("cid", c.id).el("content", c.content).el("create_time", c.time).el("create_source", c.source)
							.el("name", c.user.name).el("avatar", c.user.photo).el("floor", c.floor).close("result");
				}
				return true;
			case "/com_recipe/pub_cook_pl.php":
				cookComment(x, p, u);
				return true;
			case "/com_recipe/user_info.php":
				userInfo(x, p, u);
				return true;
			case "/reg.php":
			case "/login.php":
				login(x, p, path.equals("/reg.php"));
				return true;
			case "/bind.php":
				bind(x, p);
				return true;
			case "/com_recipe/modi_userinfo.php":
				modify(x, p, files, u);
				return true;
			case "/com_recipe/software.php":
				x.el("code", 200).open("data");
				for (App a : page(store.software, p, 10))
				{
					if (!a.title.isEmpty())
					{
						x.open("item").el("title", a.title).close("item");
					}
					else
					{
						x.open("item").el("name", a.name).el("desc", a.desc).el("icon", IMG + "sw" + a.no + ".png")
								.el("url", FILES + "app/sw" + a.no + ".apk").el("size", a.size).close("item");
					}
				}
				x.close("data");
				return true;
			default:
				return false;
		}
	}

	// ---- combinations and recipes

	/** order -1: the largest combinations first (index.php); 1: the smallest first (s.php). */
	private void groups(Xml x, List<List<Shicai>> combos, final int order)
	{
		final Map<List<Shicai>, List<Recipe>> hits = new HashMap<List<Shicai>, List<Recipe>>();
		for (List<Shicai> c : combos)
		{
			hits.put(c, store.recipesUsing(c));
		}
		Collections.sort(combos, (a, b) -> a.size() != b.size() ? order * (a.size() - b.size()) : hits.get(b).size() - hits.get(a).size());
		x.el("code", 200).open("data");
		for (List<Shicai> c : combos)
		{
			String title = "", sids = "", gongxiao = "";
			for (Shicai s : c)
			{
				title += (title.isEmpty() ? "" : "+") + s.name;
				sids += (sids.isEmpty() ? "" : ",") + s.id;
				gongxiao += (gongxiao.isEmpty() ? "" : "，") + s.gx;
			}
			x.open("item").el("title", title).el("total", hits.get(c).size()).el("gongxiao", gongxiao).el("sids", sids).open("newses");
			for (Recipe r : hits.get(c).subList(0, Math.min(3, hits.get(c).size())))
			{
				x.open("item").el("id", r.id).el("title", r.title).el("titlepic", IMG + "r" + r.id + ".jpg").close("item");
			}
			x.close("newses").close("item");
		}
		x.close("data");
	}

	private void search(Xml x, String q)
	{
		List<List<Shicai>> found = new ArrayList<List<Shicai>>();
		for (List<Shicai> c : store.combinations(new ArrayList<Shicai>(store.shicais.values())))
		{
			String names = "";
			for (Shicai s : c)
			{
				names += s.name + "+";
			}
			boolean all = !q.isEmpty();
			for (String term : q.split("[\\s+,，]+"))
			{
				all &= names.contains(term);
			}
			if (all)
			{
				found.add(c);
			}
		}
		groups(x, found, 1);
	}

	private static String field(Recipe r, String key)
	{
		return "gy".equals(key) ? r.gongyi : "kw".equals(key) ? r.kouwei : "mt".equals(key) ? r.mt : r.md;
	}

	/** The values of one filter over the whole catalog; value n (from 1) is the filter's i. */
	private List<String> values(String key)
	{
		List<String> vs = new ArrayList<String>();
		for (Recipe r : store.recipes.values())
		{
			if (!vs.contains(field(r, key)))
			{
				vs.add(field(r, key));
			}
		}
		return vs;
	}

	private void list(Xml x, Map<String, String> p)
	{
		List<Recipe> all = store.recipesUsing(store.parseSids(p(p, "sids")));
		List<Recipe> shown = new ArrayList<Recipe>();
		for (Recipe r : all)
		{
			boolean ok = true;
			for (String key : FILTERS)
			{
				String v = p(p, key).trim();
				if (!v.isEmpty() && !"0".equals(v))
				{
					List<String> vs = values(key);
					int i = num(v);
					ok &= i >= 1 && i <= vs.size() && vs.get(i - 1).equals(field(r, key));
				}
			}
			if (ok)
			{
				shown.add(r);
			}
		}
		x.el("code", 200).open("data");
		for (Recipe r : page(shown, p, 10))
		{
			recipeItem(x.open("item"), r, "commid").close("item");
		}
		x.close("data").open("filter").open("filterMap");
		for (String key : FILTERS)
		{
			x.el("item", key);
		}
		x.close("filterMap");
		for (String key : FILTERS)
		{
			x.open(key).open("item").el("t", "全部").el("i", 0).close("item");
			List<String> vs = values(key);
			for (int i = 0; i < vs.size(); i++)
			{
				for (Recipe r : all)
				{
					if (vs.get(i).equals(field(r, key)))
					{
						x.open("item").el("t", vs.get(i)).el("i", i + 1).close("item");
						break;
					}
				}
			}
			x.close(key);
		}
		x.close("filter");
	}

	private static Xml recipeItem(Xml x, Recipe r, String idName)
	{
		return x.el("title", r.title).el(idName, r.id).el("titlepic", IMG + "r" + r.id + ".jpg").el("gongyi", r.gongyi)
				.el("kouwei", r.kouwei).el("md", r.md).el("mt", r.mt).el("smalltext", encode(r.id, r.text)).el("is_recipe", 1);
	}

	private void recipe(Xml x, Map<String, String> p, User u)
	{
		Recipe r = store.recipes.get(num(p(p, "id")));
		if (r == null)
		{
			fail(x, 404, "菜谱不存在");
			return;
		}
		List<Comment> cs = store.commentsOf(r.id);
		int collected = 0;
		for (User o : store.users)
		{
			collected += store.favIndex(o, 1, r.id) >= 0 ? 1 : 0;
		}
		String make = "";
		for (int i = 0; i < r.steps.size(); i++)
		{
			make += "@@##@@word@#@" + r.steps.get(i) + "@@##@@img@#@" + IMG + "r" + r.id + "_" + (i + 1) + ".jpg";
		}
		x.el("code", 200);
		recipeItem(x, r, "id").el("news_photo", IMG + "r" + r.id + "_b.jpg").el("zhuliao", names(r, "主料"))
				.el("fuliao", names(r, "辅料")).el("tiaoliao", names(r, "调料")).el("href", "http://m.recipes.example/html5/news.php")
				.el("share_word", r.title + "：" + r.text).el("heat", r.heat).el("heat_desc", heatWord(r.heat)).el("yyxx", r.yyxx)
				.el("is_hav", u != null && store.favIndex(u, 1, r.id) >= 0 ? 1 : 0).el("comment_num", cs.size())
				.el("collect_num", collected).el("make", make).open("steps");
		for (int i = 0; i < r.steps.size(); i++)
		{
			x.open("item").el("text", r.steps.get(i)).el("img", IMG + "r" + r.id + "_" + (i + 1) + ".jpg").close("item");
		}
		x.close("steps").open("shicai");
		for (int i = 0; i < r.ings.size(); i++)
		{
			Ing g = r.ings.get(i);
			String sort = ("主料".equals(g.zft) ? "a" : "辅料".equals(g.zft) ? "b" : "c") + (i < 9 ? "0" : "") + (i + 1);
			x.open("item").el("name", g.name).el("num", g.num).el("type", g.type).el("zft", g.zft).el("sort", sort).close("item");
		}
		x.close("shicai").open("dishes");
		List<Dish> ds = dishes(r.id, null);
		for (Dish d : ds.subList(0, Math.min(8, ds.size())))
		{
			dish(x.open("item"), d).close("item");
		}
		x.close("dishes").open("comments");
		for (Comment c : cs.subList(0, Math.min(3, cs.size())))
		{
			comment(x.open("item"), c).close("item");
		}
		x.close("comments");
	}

	private static String names(Recipe r, String zft)
	{
		String s = "";
		for (Ing g : r.ings)
		{
			s += g.zft.equals(zft) ? (s.isEmpty() ? "" : ",") + g.name : "";
		}
		return s;
	}

	private static String heatWord(int heat)
	{
		return heat < 100 ? "较低热量" : heat < 150 ? "中等热量" : "较高热量";
	}

	private void shicai(Xml x, Map<String, String> p, User u)
	{
		Shicai s = store.byName(p(p, "title").trim());
		if (s == null)
		{
			fail(x, 404, "食材不存在");
			return;
		}
		List<Recipe> rs = store.recipesUsing(Collections.singletonList(s));
		x.el("code", 200).el("id", s.id).el("title", s.name).el("img", IMG + "i" + s.id + ".png")
				.el("img_small", IMG + "i" + s.id + "_s.png").el("heat", s.heat)
				.el("heat_level", s.heat < 100 ? 1 : s.heat < 150 ? 2 : 3).el("heat_word", heatWord(s.heat))
				.el("share_word", s.name + "：" + s.text).el("smalltext", encode(s.id, s.text)).el("gongxiao", s.gx)
				.el("syrq", s.syrq).el("yyxx", s.yyxx).el("is_hav", u != null && store.favIndex(u, 2, s.id) >= 0 ? 1 : 0)
				.el("total", rs.size()).open("fooders");
		for (Recipe r : rs)
		{
			String zft = "";
			for (Ing g : r.ings)
			{
				zft = g.shicai == s ? g.zft : zft;
			}
			x.open("item").el("id", r.id).el("name", r.title).el("img", IMG + "r" + r.id + ".jpg").el("type", zft)
					.el("gongyi", r.gongyi).el("kouwei", r.kouwei).el("md", r.md).el("mt", r.mt)
					.el("smalltext", encode(r.id, r.text)).close("item");
		}
		x.close("fooders").open("collocations");
		for (Shicai o : store.shicais.values())
		{
			String with = "";
			for (Recipe r : rs)
			{
				with += o != s && r.uses(o) ? (with.isEmpty() ? "" : "、") + r.title : "";
			}
			if (!with.isEmpty())
			{
				x.open("item").el("id", o.id).el("name", o.name).el("img", IMG + "i" + o.id + ".png").el("desc", with).close("item");
			}
		}
		x.close("collocations");
		String[] labels = {"选购", "储存", "健康提示", "食用"};
		for (int i = 0; i < TAGS.length; i++)
		{
			x.open(TAGS[i]);
			if (s.tags.containsKey(TAGS[i]))
			{
				x.open("item").el("tag", labels[i]).el("desc", s.tags.get(TAGS[i])).close("item");
			}
			x.close(TAGS[i]);
		}
	}

	// ---- favourites, comments, dish photos

	private void fav(Xml x, Map<String, String> p, User u, boolean add)
	{
		int t = num(p(p, "t")), id = num(p(p, "i"));
		if (u == null)
		{
			fail(x, 401, "请先登录");
		}
		else if (t == 1 ? !store.recipes.containsKey(id) : t != 2 || !store.shicais.containsKey(id))
		{
			fail(x, 404, "没有这一项");
		}
		else
		{
			int at = store.favIndex(u, t, id);
			if (add && at < 0)
			{
				u.favs.add(0, new int[] {t, id});
			}
			if (!add && at >= 0)
			{
				u.favs.remove(at);
			}
			x.el("code", 200).el("msg", add ? "收藏成功" : "取消成功");
		}
	}

	private void favList(Xml x, Map<String, String> p, User u)
	{
		if (u == null)
		{
			fail(x, 401, "请先登录");
			return;
		}
		int t = num(p(p, "t"));
		List<int[]> mine = new ArrayList<int[]>();
		for (int[] f : u.favs)
		{
			if (f[0] == t)
			{
				mine.add(f);
			}
		}
		x.el("code", 200);
		for (int[] f : page(mine, p, 10))
		{
			x.open("item").el("t", t);
			if (t == 1)
			{
				recipeItem(x, store.recipes.get(f[1]), "id");
			}
			else
			{
				Shicai s = store.shicais.get(f[1]);
				x.el("id", s.id).el("title", s.name).el("titlepic", IMG + "i" + s.id + ".png").el("smalltext", encode(s.id, s.text));
			}
			x.close("item");
		}
	}

	private static Xml comment(Xml x, Comment c)
	{
		return x.el("content", c.content).el("create_time", c.time).el("create_source", c.source).el("floor", c.floor)
				.el("user_id", c.user.id).el("user_name", c.user.name).el("photo", c.user.photo);
	}

	private void comment(Xml x, Map<String, String> p, User u)
	{
		String text = p(p, "saytext").trim();
		int id = num(p(p, "id"));
		if (u == null)
		{
			fail(x, 401, "请先登录");
		}
		else if (!store.recipes.containsKey(id))
		{
			fail(x, 404, "菜谱不存在");
		}
		else if (text.isEmpty())
		{
			fail(x, 400, "评论内容不能为空");
		}
		else
		{
			store.comments.add(store.newComment(store.commentsOf(id), id, u, text, source(p)));
			x.el("code", 200).el("msg", "发表成功");
		}
	}

	/** The photos of a recipe (recipeId > 0) or of a user, newest first. */
	private List<Dish> dishes(int recipeId, User u)
	{
		List<Dish> list = new ArrayList<Dish>();
		for (Dish d : store.dishes)
		{
			if (u != null ? d.user == u : d.recipeId == recipeId)
			{
				list.add(0, d);
			}
		}
		return list;
	}

	private static Xml dish(Xml x, Dish d)
	{
		return x.el("id", d.id).el("descr", d.descr).el("photo", d.photo).el("user_name", d.user.name).el("user_photo", d.user.photo)
				.el("create_source", d.source).el("create_time", d.time).el("plnum", d.comments.size()).el("pid", d.pid);
	}

	private void upload(Xml x, Map<String, String> p, Map<String, byte[]> files, User u)
	{
		int id = num(p(p, "id"));
		byte[] photo = files.get("photos");
		if (u == null)
		{
			fail(x, 401, "请先登录");
		}
		else if (!store.recipes.containsKey(id))
		{
			fail(x, 404, "菜谱不存在");
		}
		else if (photo == null || photo.length == 0)
		{
			fail(x, 400, "图片不能为空");
		}
		else
		{
			Dish d = new Dish();
			d.id = ++store.lastId;
			d.pid = ++store.lastId;
			d.recipeId = id;
			d.user = u;
			d.descr = p(p, "content");
			d.photo = store.upload("d", photo);
			d.time = Store.now();
			d.source = source(p);
			store.dishes.add(d);
			x.el("code", 200).el("msg", "上传成功").el("id", d.id);
		}
	}

	private void cookComment(Xml x, Map<String, String> p, User u)
	{
		Dish d = store.dish(num(p(p, "pid")), true);
		String text = p(p, "content").trim();
		if (u == null)
		{
			fail(x, 401, "请先登录");
		}
		else if (d == null)
		{
			fail(x, 404, "作品不存在");
		}
		else if (text.isEmpty())
		{
			fail(x, 400, "评论内容不能为空");
		}
		else
		{
			d.comments.add(store.newComment(d.comments, d.pid, u, text, source(p)));
			x.el("code", 200).el("msg", "发表成功");
		}
	}

	// ---- users

	/** The e-mail and password of an HTTP Basic header, or null. */
	private static String[] basic(String authorization)
	{
		if (authorization == null || !authorization.startsWith("Basic "))
		{
			return null;
		}
		try
		{
			String s = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), "UTF-8");
			int colon = s.indexOf(':');
			return colon < 0 ? null : new String[] { s.substring(0, colon), s.substring(colon + 1) };
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private void userInfo(Xml x, Map<String, String> p, User u)
	{
		if (u == null)
		{
			fail(x, 401, "请先登录");
			return;
		}
		List<Comment> mine = new ArrayList<Comment>();
		for (Comment c : store.comments)
		{
			if (c.user == u)
			{
				mine.add(0, c);
			}
		}
		List<Dish> photos = dishes(0, u);
		String ut = p(p, "ut");
		if ("count".equals(ut))
		{
			x.el("code", 200).el("fav", u.favs.size()).el("comment", mine.size()).el("photo", photos.size());
		}
		else if ("msg".equals(ut))
		{
			x.el("code", 200).el("total", mine.size()).open("data");
			for (Comment c : page(mine, p, 10))
			{
				Recipe r = store.recipes.get(c.target);
				x.open("result").el("id", r.id).el("content", c.content).el("create_time", c.time).el("create_source", c.source)
						.el("floor", c.floor).el("user_id", u.id).el("title", r.title).el("titlepic", IMG + "r" + r.id + ".jpg").close("result");
			}
			x.close("data");
		}
		else if ("photo".equals(ut))
		{
			x.el("code", 200).el("total", photos.size()).open("data");
			for (Dish d : page(photos, p, 9))
			{
				x.open("result").el("id", d.id).el("descr", d.descr).el("photo", d.photo).el("pid", d.pid).el("news_id", d.recipeId)
						.el("check_status", 1).close("result");
			}
			x.close("data");
		}
		else
		{
			fail(x, 400, "ut must be count, msg or photo");
		}
	}

	private static Xml userXml(Xml x, User u)
	{
		return x.el("code", 200).el("msg", "成功").open("user").el("user_id", u.id).el("user_name", u.name).el("photo", u.photo).close("user");
	}

	private void login(Xml x, Map<String, String> p, boolean register)
	{
		String email = p(p, "email").trim(), pwd = p(p, "pw").trim(), name = p(p, "un").trim();
		User u = store.findUser(email, null);
		if (email.isEmpty() || pwd.isEmpty() || register && name.isEmpty())
		{
			fail(x, 400, register ? "邮箱、用户名和密码都不能为空" : "邮箱和密码不能为空");
		}
		else if (register && !email.contains("@"))
		{
			fail(x, 400, "邮箱格式不正确");
		}
		else if (register && u != null)
		{
			fail(x, 400, "该邮箱已被注册");
		}
		else if (!register && u == null)
		{
			fail(x, 400, "该邮箱尚未注册");
		}
		else if (!register && !u.pwd.equals(pwd))
		{
			fail(x, 400, "密码错误");
		}
		else
		{
			userXml(x, register ? store.addUser(email, pwd, name) : u);
		}
	}

	private void bind(Xml x, Map<String, String> p)
	{
		String type = p(p, "type"), uid = p(p, "uid").trim(), nick = p(p, "nick").trim(), pic = p(p, "pic").trim();
		if (uid.isEmpty() || !type.matches("qq|renren|sina"))
		{
			fail(x, 400, "绑定失败");
			return;
		}
		User u = null;
		for (User o : store.users)
		{
			u = (type + ":" + uid).equals(o.bind) ? o : u;
		}
		if (u == null)
		{
			u = store.addUser(type + "_" + uid + "@bind.recipes.example", UUID.randomUUID().toString().substring(0, 12),
					nick.isEmpty() ? type + "用户" + uid : nick);
			u.bind = type + ":" + uid;
			u.photo = pic.isEmpty() ? u.photo : pic;
		}
		userXml(x, u).el("email", u.email).el("pwd", u.pwd);
	}

	private void modify(Xml x, Map<String, String> p, Map<String, byte[]> files, User u)
	{
		String name = p(p, "user_name").trim();
		byte[] photo = files.get("photo");
		boolean hasPhoto = photo != null && photo.length > 0;
		if (u == null)
		{
			fail(x, 401, "请先登录");
		}
		else if (name.isEmpty() && !hasPhoto)
		{
			fail(x, 400, "没有要修改的内容");
		}
		else
		{
			u.name = name.isEmpty() ? u.name : name;
			u.photo = hasPhoto ? store.upload("a" + u.id + "_", photo) : u.photo;
			x.el("code", 200).el("msg", "修改成功").el("user_id", u.id).el("user_name", u.name).el("photo", u.photo);
		}
	}

	// ---- files and images

	private void file(HttpExchange ex, String path, String name) throws IOException
	{
		int size = -1;
		if (path.startsWith("/apk/") && name.equals("dishes_" + latest() + ".apk"))
		{
			size = store.apkSize;
		}
		for (App a : store.software)
		{
			size = path.equals("/app/sw" + a.no + ".apk") && a.title.isEmpty() ? a.size : size;
		}
		if (size < 0)
		{
			send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		// The download here is filler bytes of the advertised size, not an installable APK as the
		// real update server gives.
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
		{
			data[i] = (byte) (i * 31 + i / 251 + size);
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
		if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty())
		{
			send(ex, 200, "application/vnd.android.package-archive", data);
			return;
		}
		long a, b;
		if (m.group(1).isEmpty())
		{
			a = Math.max(0, size - Long.parseLong(m.group(2)));
			b = size - 1;
		}
		else
		{
			a = Long.parseLong(m.group(1));
			b = m.group(2).isEmpty() ? size - 1 : Math.min(Long.parseLong(m.group(2)), size - 1);
		}
		if (a > b)
		{
			ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
			send(ex, 416, "text/plain", "range not satisfiable".getBytes("UTF-8"));
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + size);
		send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(data, (int) a, (int) b + 1));
	}

	/** A small plain PNG in one colour, worked out from the file name. */
	private static byte[] png(String name) throws IOException
	{
		byte[] data = generated.get(name);
		if (data == null)
		{
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int[] px = new int[96 * 96];
			Arrays.fill(px, Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
			img.setRGB(0, 0, 96, 96, px, 0, 96);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			data = out.toByteArray();
			generated.put(name, data);
		}
		return data;
	}

	// ---- helpers

	/** The smalltext rule that MyUtils.decodeMeishiString reverses: chars from 0x20 up XOR (id % 31 + 1). */
	static String encode(int id, String s)
	{
		int key = id % 31 + 1;
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			sb.append(c >= 0x20 ? (char) (c ^ key) : c);
		}
		return sb.toString();
	}

	private static boolean newer(String latest, String version)
	{
		String[] a = latest.split("\\."), b = version.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++)
		{
			int d = num(i < a.length ? a[i] : "0") - num(i < b.length ? b[i] : "0");
			if (d != 0)
			{
				return d > 0;
			}
		}
		return false;
	}

	private static void fail(Xml x, int code, String msg)
	{
		x.el("code", code).el("msg", msg).el("result", msg);
	}

	private static String source(Map<String, String> p)
	{
		return p(p, "source").startsWith("android") ? "Android客户端" : "网页";
	}

	private static String p(Map<String, String> p, String key)
	{
		return p.containsKey(key) ? p.get(key) : "";
	}

	private static int num(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static <T> List<T> page(List<T> list, Map<String, String> p, int size)
	{
		int from = (Math.max(1, num(p(p, "page"))) - 1) * size;
		return from >= list.size() ? Collections.<T>emptyList() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static void query(String raw, Map<String, String> p) throws IOException
	{
		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
			{
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
		{
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** multipart/form-data: text parts go to p, file parts (those with a filename) to files. */
	private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) throws IOException
	{
		byte[] delim = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes("ISO-8859-1");
		Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
		int at = indexOf(body, delim, 0);
		while (at >= 0)
		{
			int start = at + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (next < 0 || head < 0 || head > next)
			{
				break;
			}
			String headers = new String(body, start, head - start, "UTF-8");
			byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher m = name.matcher(headers);
			if (m.find())
			{
				if (headers.contains("filename="))
				{
					files.put(m.group(1), data);
				}
				else
				{
					p.put(m.group(1), new String(data, "UTF-8"));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from)
	{
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++)
		{
			for (int j = 0; j < b.length; j++)
			{
				if (a[i + j] != b[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The answer document: elements under one root, text escaped. */
	private static class Xml
	{
		private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>");

		Xml open(String name)
		{
			sb.append('<').append(name).append('>');
			return this;
		}

		Xml close(String name)
		{
			sb.append("</").append(name).append('>');
			return this;
		}

		Xml el(String name, Object value)
		{
			open(name);
			for (char c : String.valueOf(value).toCharArray())
			{
				if (c == '<' || c == '>' || c == '&')
				{
					sb.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : "&amp;");
				}
				else if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r')
				{
					sb.append(c);
				}
			}
			return close(name);
		}

		@Override
		public String toString()
		{
			return sb + "</root>";
		}
	}
}
