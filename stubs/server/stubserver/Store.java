// Stand-in for the app's recipe backend, which can't be had: the data it serves. The catalog
// (recipes, ingredients, apps, latest version) is read from catalog.xml; users, favourites,
// comments, dish photos and uploads are kept in memory as requests arrive.
package stubserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

class Store
{
	static class Shicai
	{
		int id;
		int heat;
		String name, type, gx, text, syrq, yyxx;
		Map<String, String> tags = new LinkedHashMap<String, String>();
	}

	static class Ing
	{
		String name, num, zft, type;
		Shicai shicai;
	}

	static class Recipe
	{
		int id;
		int heat;
		String title, gongyi, kouwei, md, mt, text, yyxx;
		List<Ing> ings = new ArrayList<Ing>();
		List<String> steps = new ArrayList<String>();

		boolean uses(Shicai s)
		{
			for (Ing i : ings)
			{
				if (i.shicai == s)
				{
					return true;
				}
			}
			return false;
		}

		boolean usesAll(List<Shicai> list)
		{
			for (Shicai s : list)
			{
				if (!uses(s))
				{
					return false;
				}
			}
			return true;
		}
	}

	/** A recommended app, or a section header when title is not empty. */
	static class App
	{
		String title = "", name = "", desc = "";
		int no;
		int size;
	}

	static class User
	{
		int id;
		String email, pwd, name, photo, bind;
		/** Favourites, newest first: {t, id}. */
		List<int[]> favs = new ArrayList<int[]>();
	}

	static class Comment
	{
		int id, target, floor;
		User user;
		String content, time, source;
	}

	static class Dish
	{
		int id, pid, recipeId;
		User user;
		String descr, photo, time, source;
		List<Comment> comments = new ArrayList<Comment>();
	}

	final Map<Integer, Shicai> shicais = new LinkedHashMap<Integer, Shicai>();
	final Map<Integer, Recipe> recipes = new LinkedHashMap<Integer, Recipe>();
	final List<App> software = new ArrayList<App>();
	String version, description;
	int apkSize;

	final List<User> users = new ArrayList<User>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Dish> dishes = new ArrayList<Dish>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	int lastId;

	Store(String catalog) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().parse(new File(catalog));
		Element update = (Element) doc.getElementsByTagName("update").item(0);
		version = update.getAttribute("version");
		description = update.getAttribute("description");
		apkSize = Integer.parseInt(update.getAttribute("size"));
		for (Element e : children(doc.getDocumentElement(), "shicai"))
		{
			Shicai s = new Shicai();
			s.id = Integer.parseInt(e.getAttribute("id"));
			s.name = e.getAttribute("name");
			s.type = e.getAttribute("type");
			s.gx = e.getAttribute("gx");
			s.text = e.getAttribute("text");
			s.syrq = e.getAttribute("syrq");
			s.heat = Integer.parseInt(e.getAttribute("heat"));
			s.yyxx = children(e, "yyxx").get(0).getTextContent();
			for (Element t : children(e, "tag"))
			{
				s.tags.put(t.getAttribute("k"), t.getTextContent());
			}
			shicais.put(s.id, s);
		}
		for (Element e : children(doc.getDocumentElement(), "recipe"))
		{
			Recipe r = new Recipe();
			r.id = Integer.parseInt(e.getAttribute("id"));
			r.title = e.getAttribute("title");
			r.gongyi = e.getAttribute("gongyi");
			r.kouwei = e.getAttribute("kouwei");
			r.md = e.getAttribute("md");
			r.mt = e.getAttribute("mt");
			r.text = e.getAttribute("text");
			r.heat = Integer.parseInt(e.getAttribute("heat"));
			r.yyxx = children(e, "yyxx").get(0).getTextContent();
			for (Element i : children(e, "i"))
			{
				Ing ing = new Ing();
				ing.name = i.getAttribute("name");
				ing.num = i.getAttribute("num");
				ing.zft = i.getAttribute("zft");
				ing.shicai = byName(ing.name);
				ing.type = ing.shicai != null ? ing.shicai.type : i.getAttribute("type");
				r.ings.add(ing);
			}
			for (Element s : children(e, "step"))
			{
				r.steps.add(s.getTextContent());
			}
			recipes.put(r.id, r);
		}
		Element soft = children(doc.getDocumentElement(), "software").get(0);
		for (Element sec : children(soft, "section"))
		{
			App head = new App();
			head.title = sec.getAttribute("title");
			software.add(head);
			for (Element a : children(sec, "app"))
			{
				App app = new App();
				app.no = software.size();
				app.name = a.getAttribute("name");
				app.desc = a.getAttribute("desc");
				app.size = Integer.parseInt(a.getAttribute("size"));
				software.add(app);
			}
		}
	}

	private static List<Element> children(Element parent, String name)
	{
		List<Element> list = new ArrayList<Element>();
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++)
		{
			Node n = nl.item(i);
			if (n instanceof Element && name.equals(n.getNodeName()))
			{
				list.add((Element) n);
			}
		}
		return list;
	}

	Shicai byName(String name)
	{
		for (Shicai s : shicais.values())
		{
			if (s.name.equals(name))
			{
				return s;
			}
		}
		return null;
	}

	/** The ingredients named by ids such as "3,7," (unknown ids and repeats left out). */
	List<Shicai> parseSids(String sids)
	{
		List<Shicai> list = new ArrayList<Shicai>();
		for (String s : (sids == null ? "" : sids).split("[,，\\s]+"))
		{
			try
			{
				Shicai sc = shicais.get(Integer.parseInt(s));
				if (sc != null && !list.contains(sc))
				{
					list.add(sc);
				}
			}
			catch (NumberFormatException e)
			{
				// an empty piece, e.g. after the trailing comma
			}
		}
		return list;
	}

	List<Recipe> recipesUsing(List<Shicai> list)
	{
		List<Recipe> res = new ArrayList<Recipe>();
		for (Recipe r : recipes.values())
		{
			if (r.usesAll(list))
			{
				res.add(r);
			}
		}
		return res;
	}

	/** Every set of the given ingredients that at least one recipe uses together. */
	List<List<Shicai>> combinations(List<Shicai> among)
	{
		Map<String, List<Shicai>> res = new LinkedHashMap<String, List<Shicai>>();
		for (Recipe r : recipes.values())
		{
			List<Shicai> in = new ArrayList<Shicai>();
			for (Shicai s : among)
			{
				if (r.uses(s))
				{
					in.add(s);
				}
			}
			for (int mask = 1; mask < (1 << in.size()); mask++)
			{
				List<Shicai> sub = new ArrayList<Shicai>();
				String key = "";
				for (int b = 0; b < in.size(); b++)
				{
					if ((mask & (1 << b)) != 0)
					{
						sub.add(in.get(b));
						key += in.get(b).id + ",";
					}
				}
				if (!res.containsKey(key))
				{
					res.put(key, sub);
				}
			}
		}
		return new ArrayList<List<Shicai>>(res.values());
	}

	User findUser(String email, String pwd)
	{
		for (User u : users)
		{
			if (u.email.equalsIgnoreCase(email.trim()) && (pwd == null || u.pwd.equals(pwd.trim())))
			{
				return u;
			}
		}
		return null;
	}

	User addUser(String email, String pwd, String name)
	{
		User u = new User();
		u.id = ++lastId;
		u.email = email.trim();
		u.pwd = pwd.trim();
		u.name = name.trim();
		u.photo = RecipeServer.IMG + "a" + u.id + "_0.png";
		users.add(u);
		return u;
	}

	int favIndex(User u, int t, int id)
	{
		for (int i = 0; i < u.favs.size(); i++)
		{
			if (u.favs.get(i)[0] == t && u.favs.get(i)[1] == id)
			{
				return i;
			}
		}
		return -1;
	}

	List<Comment> commentsOf(int recipeId)
	{
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments)
		{
			if (c.target == recipeId)
			{
				list.add(0, c);
			}
		}
		return list;
	}

	Comment newComment(List<Comment> thread, int target, User u, String content, String source)
	{
		Comment c = new Comment();
		c.id = ++lastId;
		c.target = target;
		c.user = u;
		c.content = content;
		c.source = source;
		c.time = now();
		c.floor = thread.size() + 1;
		return c;
	}

	Dish dish(int id, boolean byPid)
	{
		for (Dish d : dishes)
		{
			if ((byPid ? d.pid : d.id) == id)
			{
				return d;
			}
		}
		return null;
	}

	/** Keeps uploaded bytes under a new file name (png or jpg by their first bytes) and gives its URL. */
	String upload(String prefix, byte[] data)
	{
		boolean jpg = data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
		String name = prefix + (++lastId) + (jpg ? ".jpg" : ".png");
		uploads.put(name, data);
		return RecipeServer.IMG + name;
	}

	static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
