/*
 * Loads one recipe's detail XML by the id in the launching intent and fills the Content screen.
 * start copies the scalar fields into mContent.content, and gathers steps, ingredients, photo
 * items and comment lines into this task's lists and the screen's lists. end then builds the
 * header, ingredient rows, numbered steps with pictures, the photo grid and comment rows. It
 * finishes by signalling mContent.mHandler and calling mContent.Execute, so that follow-up work
 * starts only after a successful load.
 */
package com.caltarel.groupdishes.content.task;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltarel.groupdishes.R;
import com.caltarel.groupdishes.base.MyUtils;
import com.caltarel.groupdishes.base.Task;
import com.caltarel.groupdishes.content.Content;
import com.caltarel.groupdishes.content.adapter.GridViewAdapter;
import com.caltarel.groupdishes.content.entity.NewsContent;
import com.caltarel.groupdishes.content.listener.CAnimateFirstDisplayListener;
import com.caltarel.groupdishes.content.listener.CBigPicListener;
import com.caltarel.groupdishes.content.listener.CFooderItemTouchListener;
import com.caltarel.groupdishes.content.listener.CToShowDishesListener;
import com.caltarel.groupdishes.content.listener.CToYyxxListener;
import com.caltarel.groupdishes.shop.entity.Shop;
import com.caltarel.groupdishes.showdishes.entity.Dishes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 菜谱详情：读取菜谱、食材、步骤、晒图和前几条评论，填到Content上，再查购物清单并记入近期浏览
 */
public class LoadContentTask extends Task {
	private Content mContent;
	/**
	 * The server's code and message; a non-empty msg becomes the failure dialog text.
	 */
	private String code = "";
	private String msg = "";
	/**
	 * The raw make text, attached as the tag of every step picture.
	 */
	private String make = "";
	/**
	 * steps and stepImgs are filled in the same loop, so index i in one matches index i in the
	 * other, even when a step has no picture.
	 */
	private List<String> steps = new ArrayList<String>();
	private List<String> stepImgs = new ArrayList<String>();
	/**
	 * Preformatted "name：content" lines, shown as plain rows in end.
	 */
	private List<String> comments = new ArrayList<String>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public LoadContentTask(Content mContent) {
		super(mContent);
		this.mContent = mContent;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.content_nopic).showImageForEmptyUri(R.drawable.content_nopic)
				.showImageOnFail(R.drawable.content_nopic).cacheInMemory().cacheOnDisc().build();
		// Assigns a static field of the image library, so it applies to every later caller.
		StorageUtils.childImgName = "imgs";
	}

	@Override
	public String getURL() {
		String url = "http://api.recipes.example/com_recipe/news_content.php";
		// The page's own id: another page may have set Content.meishi_id since this one opened.
		url = MyUtils.setUrlParam(url, "id", mContent.getIntent().getStringExtra("meishi_id"));
		url = MyUtils.setUrlParam(url, "format", "xml");
		url = MyUtils.setUrlParam(url, "source", "android_cr");
		return url;
	}

	@Override
	public void start(Element root) {
		code = text(root, "code");
		msg = text(root, "msg");
		// The screen may already be gone, with content set to null in onDestroy.
		if (!SUCCESS.equals(code) || mContent.content == null) {
			return;
		}
		NewsContent c = mContent.content;
		// A missing or non-numeric id makes parseInt throw here, on the main thread, outside the
		// catch in doInBackground.
		c.setId(Integer.parseInt(text(root, "id")));
		c.setTitle(text(root, "title"));
		c.setTitlePic(text(root, "titlepic"));
		c.setNewsPhoto(text(root, "news_photo"));
		c.setGongyi(text(root, "gongyi"));
		c.setKouwei(text(root, "kouwei"));
		c.setMakeDiff(text(root, "md"));
		c.setMakeTime(text(root, "mt"));
		c.setSmallText(text(root, "smalltext"));
		c.setZhuliao(text(root, "zhuliao"));
		c.setFuliao(text(root, "fuliao"));
		c.setTiaoliao(text(root, "tiaoliao"));
		c.setHref(text(root, "href"));
		c.setShareWord(text(root, "share_word"));
		c.setHeat(text(root, "heat"));
		c.setHeatDesc(text(root, "heat_desc"));
		c.setYyxx(text(root, "yyxx"));
		c.setIsHav(text(root, "is_hav"));
		c.setCommentNum(text(root, "comment_num"));
		c.setCollectNum(text(root, "collect_num"));
		c.setIsRecipe(text(root, "is_recipe"));
		make = text(root, "make");

		// The text source starts with the title and the decoded intro. Decoding is keyed by the id
		// set just above, so it must come after setId.
		StringBuffer source = new StringBuffer(c.getTitle() + "。" + MyUtils.decodeMeishiString(c.getId(), c.getSmallText()));
		for (Iterator<?> it = root.elementIterator("steps"); it.hasNext();) {
			for (Iterator<?> item = ((Element) it.next()).elementIterator("item"); item.hasNext();) {
				Element e = (Element) item.next();
				steps.add(text(e, "text"));
				stepImgs.add(text(e, "img"));
				// steps.size() after the add is the 1-based step number, so the third item appends
				// "第3步，" plus its text.
				source.append("第" + steps.size() + "步，" + text(e, "text"));
			}
		}
		// One Shop per ingredient, under this recipe's id and title, for the shopping list.
		for (Iterator<?> it = root.elementIterator("shicai"); it.hasNext();) {
			for (Iterator<?> item = ((Element) it.next()).elementIterator("item"); item.hasNext();) {
				Element e = (Element) item.next();
				Shop shop = new Shop();
				// Each Shop takes the intent's id, the one the request was made with, not the id
				// parsed from the reply.
				shop.setId(mContent.getIntent().getStringExtra("meishi_id"));
				shop.setTitle(c.getTitle());
				shop.setName(text(e, "name"));
				shop.setNum(text(e, "num"));
				shop.setType(text(e, "type"));
				shop.setZft(text(e, "zft"));
				shop.setSort(text(e, "sort"));
				mContent.shoppingList.add(shop);
			}
		}
		for (Iterator<?> it = root.elementIterator("dishes"); it.hasNext();) {
			for (Iterator<?> item = ((Element) it.next()).elementIterator("item"); item.hasNext();) {
				Element e = (Element) item.next();
				Dishes dishes = new Dishes();
				dishes.setId(text(e, "id"));
				dishes.setDescr(text(e, "descr"));
				dishes.setPhoto(text(e, "photo"));
				mContent.list.add(dishes);
			}
		}
		for (Iterator<?> it = root.elementIterator("comments"); it.hasNext();) {
			for (Iterator<?> item = ((Element) it.next()).elementIterator("item"); item.hasNext();) {
				Element e = (Element) item.next();
				comments.add(text(e, "user_name") + "：" + text(e, "content"));
			}
		}
		// Any is_recipe other than "1", including a missing element, marks the page as an article.
		mContent.isArticle = !"1".equals(c.getIsRecipe());
		mContent.source = source.toString();
		// source always begins with the title and "。", so once start reaches this line the length
		// check is true.
		mContent.isPlay = mContent.source.length() > 0;
		mContent.yyxxStr = c.getYyxx();
		// Example: 10 px at density 2.0 gives (int)(5 + 0.5) = 5; end uses the value as left
		// padding and left margin.
		mContent.marginLeft = mContent.px2dip(mContent, 10);
	}

	@Override
	public void end(String result) {
		if (mContent.isFinishing()) {
			return;
		}
		if (!SUCCESS.equals(result) || !SUCCESS.equals(code)) {
			// The server's own message is preferred; when there is none, as after a network
			// failure, a generic text is shown.
			mContent.ShowDialog("".equals(msg) ? "加载失败，请检查您的网络连接" : msg);
			return;
		}
		NewsContent c = mContent.content;
		((TextView) mContent.findViewById(R.id.title)).setText(c.getTitle());
		imageLoader.displayImage(c.getNewsPhoto(), (ImageView) mContent.findViewById(R.id.top_pic), options,
				new CAnimateFirstDisplayListener(mContent, 1), (ProgressBar) mContent.findViewById(R.id.content_pb), false);
		((TextView) mContent.findViewById(R.id.desc)).setText("工艺：" + c.getGongyi() + "    口味：" + c.getKouwei() + "\n难度："
				+ c.getMakeDiff() + "    时间：" + c.getMakeTime() + "\n" + MyUtils.decodeMeishiString(c.getId(), c.getSmallText()));
		((TextView) mContent.findViewById(R.id.heat)).setText("营养信息：热量" + c.getHeat() + "大卡，" + c.getHeatDesc());
		mContent.nutritationInfo = (LinearLayout) mContent.findViewById(R.id.heat_line);
		// Tapping the heat row opens the nutrition view through CToYyxxListener.
		mContent.nutritationInfo.setOnClickListener(new CToYyxxListener(mContent));

		// Seasonings are not ingredients with a page of their own.
		for (Shop shop : mContent.shoppingList) {
			TextView row = new TextView(mContent);
			// Each row shows the name, the zft group in full-width brackets, four spaces, then the
			// amount.
			row.setText(shop.getName() + "（" + shop.getZft() + "）    " + shop.getNum());
			row.setTextSize(15);
			row.setPadding(mContent.marginLeft, 8, 0, 8);
			// Each row carries its ingredient name as its tag.
			row.setTag(shop.getName());
			if (!"调料".equals(shop.getZft())) {
				row.setOnTouchListener(new CFooderItemTouchListener(mContent));
			}
			mContent.shicaiItem.addView(row);
		}
		// Each step picture carries the whole make string and its step index for the big-picture pager.
		for (int i = 0; i < steps.size(); i++) {
			TextView step = new TextView(mContent);
			// Steps are shown numbered from 1, matching the 第N步 numbering in source.
			step.setText((i + 1) + "." + steps.get(i));
			step.setTextSize(15);
			step.setPadding(mContent.marginLeft, 8, 0, 8);
			mContent.imgContent.addView(step);
			ImageView img = new ImageView(mContent);
			img.setTag(make);
			// i is the 0-based step index, one less than the number shown.
			img.setOnClickListener(new CBigPicListener(mContent, i));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = mContent.marginLeft;
			mContent.imgContent.addView(img, lp);
			// The ProgressBar passed here is created fresh and never added to a layout.
			imageLoader.displayImage(stepImgs.get(i), img, options, new CAnimateFirstDisplayListener(mContent, 2),
					new ProgressBar(mContent), false);
		}
		// The grid shows the photo items that start gathered into mContent.list.
		mContent.galAdapter = new GridViewAdapter(mContent, mContent.list);
		((GridView) mContent.findViewById(R.id.dishes)).setAdapter(mContent.galAdapter);
		mContent.findViewById(R.id.to_dishes).setOnClickListener(new CToShowDishesListener(mContent));
		for (String comment : comments) {
			TextView row = new TextView(mContent);
			row.setText(comment);
			row.setPadding(0, 6, 0, 6);
			mContent.commentList.addView(row);
		}
		// Only a recipe with ingredients offers the shopping list and the photo upload.
		mContent.upload.setVisibility(mContent.shoppingList.size() > 0 ? View.VISIBLE : View.GONE);
		// Message 1 when is_hav is "1", else 2.
		mContent.mHandler.sendEmptyMessage("1".equals(c.getIsHav()) ? 1 : 2);
		// Runs last, after all views are built and the handler message is queued.
		mContent.Execute();
	}
}
