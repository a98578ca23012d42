/*
 * Loads one ingredient's detail XML by its name and fills the FooderContent screen. start copies
 * the scalar fields into fc.shicai and the items into fc's lists. end then builds views from those
 * lists: the heat line, the tag groups, the pairing rows, and a recipe list sized to show every
 * row. If either the transport result or the reply's code is not success, the failure dialog is
 * shown instead.
 */
package com.caltarel.groupdishes.content.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.content.FooderContent;
import com.caltarel.groupdishes.content.adapter.FCMenuAdapter;
import com.caltarel.groupdishes.content.entity.Collocation;
import com.caltarel.groupdishes.content.entity.Fooder;
import com.caltarel.groupdishes.content.entity.Shicai;
import com.caltarel.groupdishes.content.entity.TagDesc;
import com.caltarel.groupdishes.content.listener.FCAnimateFirstDisplayListener;
import com.caltarel.groupdishes.content.listener.FCToYyxxListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.dom4j.Element;

import java.util.Iterator;
import java.util.List;

/**
 * 食材详情：按食材名读取食材、相关菜谱、相宜搭配和选购储存等说明，填到FooderContent上
 */
public class FooderContentTask extends Task {
	private FooderContent fc;
	/**
	 * The reply's code element; it stays "" when the request failed, which end treats as failure.
	 */
	private String code = "";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public FooderContentTask(FooderContent fc) {
		super(fc);
		this.fc = fc;
		// The no-picture drawable is shown while loading, for an empty address and on error;
		// pictures are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.content_nopic).showImageForEmptyUri(R.drawable.content_nopic)
				.showImageOnFail(R.drawable.content_nopic).cacheInMemory().cacheOnDisc().build();
		// Assigns a static field of the image library, so the value applies to every later caller,
		// not only this task.
		StorageUtils.childImgName = "imgs";
	}

	@Override
	public String getURL() {
		String url = "http://api.recipes.example/com_recipe/shicai_content.php";
		// setUrlParam URL-encodes the name; a null name is sent as an empty value.
		url = MyUtils.setUrlParam(url, "title", fc.name);
		url = MyUtils.setUrlParam(url, "format", "xml");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	/** The items of one tag group, e.g. root/choose/item/{tag,desc}. */
	private static void tags(Element root, String name, List<TagDesc> list) {
		for (Iterator<?> it = root.elementIterator(name); it.hasNext();) {
			for (Iterator<?> item = ((Element) it.next()).elementIterator("item"); item.hasNext();) {
				Element e = (Element) item.next();
				TagDesc tag = new TagDesc();
				tag.setTag(text(e, "tag"));
				tag.setDesc(text(e, "desc"));
				list.add(tag);
			}
		}
	}

	@Override
	public void start(Element root) {
		// code is read before the guard, so end can still see a failed reply when nothing else is
		// parsed.
		code = text(root, "code");
		// shicai is null once the screen is destroyed.
		if (!SUCCESS.equals(code) || fc.shicai == null) {
			return;
		}
		Shicai s = fc.shicai;
		s.setId(text(root, "id"));
		s.setTitle(text(root, "title"));
		s.setImg(text(root, "img"));
		s.setImgSmall(text(root, "img_small"));
		s.setHeat(text(root, "heat"));
		s.setHeatLevel(text(root, "heat_level"));
		s.setHeatWord(text(root, "heat_word"));
		s.setShareWord(text(root, "share_word"));
		// Only the exact text "1" counts as true; a missing element gives "" and so false.
		s.setHav("1".equals(text(root, "is_hav")));
		fc.yyxxStr = text(root, "yyxx");
		for (Iterator<?> it = root.elementIterator("fooders"); it.hasNext();) {
			for (Iterator<?> item = ((Element) it.next()).elementIterator("item"); item.hasNext();) {
				Element e = (Element) item.next();
				Fooder f = new Fooder(text(e, "id"), text(e, "name"), text(e, "img"), text(e, "type"), text(e, "gongyi"),
						text(e, "kouwei"), text(e, "md"), text(e, "mt"));
				f.setSmallText(text(e, "smalltext"));
				// Items are appended to fc's list, so a second run on the same screen adds them
				// again.
				fc.fooders.add(f);
			}
		}
		for (Iterator<?> it = root.elementIterator("collocations"); it.hasNext();) {
			for (Iterator<?> item = ((Element) it.next()).elementIterator("item"); item.hasNext();) {
				Element e = (Element) item.next();
				Collocation c = new Collocation();
				c.setName(text(e, "name"));
				c.setDesc(text(e, "desc"));
				fc.collocations.add(c);
			}
		}
		tags(root, "choose", fc.chooseList);
		tags(root, "store", fc.stroeList);
		tags(root, "health", fc.healthList);
		tags(root, "eat", fc.eatList);
	}

	/** One line per tag; the view is hidden when the group is empty. */
	private void showTags(int id, List<TagDesc> list) {
		String str = "";
		for (TagDesc tag : list) {
			// Example: the tags A/x and B/y give "A：x\nB：y"; the newline goes only between
			// entries.
			str += ("".equals(str) ? "" : "\n") + tag.getTag() + "：" + tag.getDesc();
		}
		((TextView) fc.findViewById(id)).setText(str);
		// A group with no entries is set to GONE instead of leaving an empty block.
		fc.findViewById(id).setVisibility("".equals(str) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void end(String result) {
		// The reply can arrive after the screen has begun closing; its views are then left alone.
		if (fc.isFinishing()) {
			return;
		}
		// Both checks are needed: result covers the HTTP request, and code covers the server's
		// answer.
		if (!SUCCESS.equals(result) || !SUCCESS.equals(code)) {
			fc.showLoadFailureDialog();
			return;
		}
		fc.title.setText(fc.shicai.getTitle());
		imageLoader.displayImage(fc.shicai.getImg(), (ImageView) fc.findViewById(R.id.top_pic), options,
				new FCAnimateFirstDisplayListener(fc, 1), (ProgressBar) fc.findViewById(R.id.head_pb), false);
		TextView heat = (TextView) fc.findViewById(R.id.heat_line);
		heat.setText("热量：" + fc.shicai.getHeat() + "大卡/100克，" + fc.shicai.getHeatWord() + "    营养信息 >");
		// Tapping the whole heat line opens the nutrition view through FCToYyxxListener.
		heat.setOnClickListener(new FCToYyxxListener(fc));
		showTags(R.id.choose, fc.chooseList);
		showTags(R.id.store, fc.stroeList);
		showTags(R.id.health, fc.healthList);
		showTags(R.id.eat, fc.eatList);
		LinearLayout collocation = (LinearLayout) fc.findViewById(R.id.list_collocation);
		for (Collocation c : fc.collocations) {
			TextView row = new TextView(fc);
			row.setText(c.getName() + "：" + c.getDesc());
			row.setPadding(20, 8, 20, 8);
			// Rows are added after anything the layout already holds, one TextView per pairing.
			collocation.addView(row);
		}
		fc.menuAdapter = new FCMenuAdapter(fc, fc.fooders);
		fc.menuList.setAdapter(fc.menuAdapter);
		// The list sits in the scroll view, so it is made as tall as all its rows.
		int height = 0;
		for (int i = 0; i < fc.menuAdapter.getCount(); i++) {
			// Each row is built with a null convertView only to measure it; the list later creates
			// its own rows.
			View row = fc.menuAdapter.getView(i, null, fc.menuList);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			row.measure(0, 0);
			// A divider is counted with every row, e.g. three rows of 100 px with 2 px dividers
			// give 3 × 102 = 306.
			height += row.getMeasuredHeight() + fc.menuList.getDividerHeight();
		}
		fc.menuList.getLayoutParams().height = height;
		// Message 1 is sent when is_hav was "1" and 2 otherwise; fc.mHandler decides what each one
		// does.
		fc.mHandler.sendEmptyMessage(fc.shicai.isHav() ? 1 : 2);
		fc.scrollTo();
	}
}
