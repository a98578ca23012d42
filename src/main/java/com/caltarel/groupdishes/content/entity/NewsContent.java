/*
 * Carries one content record as 38 mutable fields, 4 of them int and the rest String, with a
 * getter and setter for each and no logic beyond storing values. The 26-argument constructor fills
 * the fields from id through yyxx. The twelve fields declared after yyxx start as null and are
 * filled only by their setters, so an object built by either constructor needs those setter calls
 * before their getters return data.
 */
package com.caltarel.groupdishes.content.entity;

public class NewsContent {
	private int id;
	private String title;
	private String userName;
	private String smallText;
	private String fClassName;
	private String bClassName;
	private String className;
	/**
	 * zhuliao, fuliao and tiaoliao are separate Strings, and nothing here joins, splits or
	 * validates them.
	 */
	private String zhuliao;
	private String fuliao;
	private String tiaoliao;
	private String makeDiff;
	/**
	 * make_pretime is read through getMakePretime but written through setMake_pretime, so its two
	 * accessor names differ.
	 */
	private String make_pretime;
	private String makeTime;
	private String makeAmount;
	/**
	 * content holds one String of whatever length the caller supplies, and no size limit or format
	 * is enforced here.
	 */
	private String content;
	private String kouwei;
	private String gongyi;
	private String titlePic;
	private String newsPhoto;
	private String link;
	/**
	 * onClick, salt and orderNum, like id, are primitives, so an unset value reads as 0 and cannot
	 * be told apart from a stored zero.
	 */
	private int onClick;
	private int salt;
	private int orderNum;
	/**
	 * href and link are two independent Strings, and setting one never changes the other.
	 */
	private String href;
	private String tips;
	private String yyxx;
	private String clickObj;
	private String clickType;
	private String heat;
	private String heatDesc;
	private String userPhoto;
	private String classid;
	/**
	 * isHav and isRecipe are Strings here, unlike the boolean isHav in Shicai, so callers must
	 * compare text, and null means the value was never set.
	 */
	private String isHav;
	/**
	 * commentNum and collectNum are kept as text, so using them as numbers needs parsing, and
	 * Integer.parseInt throws on null or non-digit input.
	 */
	private String commentNum;
	private String collectNum;
	private String upCook;
	private String shareWord;
	private String isRecipe;
	
	/**
	 * Leaves every String field null and every int field 0.
	 */
	public NewsContent() {
	}
	
	/**
	 * 22 of the 26 parameters are Strings given in field declaration order, so two swapped String
	 * arguments still compile and silently land in the wrong fields.
	 */
	public NewsContent(int id, String title, String userName, String smallText,
			String fClassName, String bClassName, String className,
			String zhuliao, String fuliao, String tiaoliao, String makeDiff,
			String make_pretime, String makeTime, String makeAmount,
			String content, String kouwei, String gongyi, String titlePic,
			String newsPhoto, String link, int onClick, int salt, int orderNum,
			String href, String tips, String yyxx) {
		super();
		// Each argument goes straight into the field of the same name, with no trimming or null
		// checks.
		this.id = id;
		this.title = title;
		this.userName = userName;
		this.smallText = smallText;
		this.fClassName = fClassName;
		this.bClassName = bClassName;
		this.className = className;
		this.zhuliao = zhuliao;
		this.fuliao = fuliao;
		this.tiaoliao = tiaoliao;
		this.makeDiff = makeDiff;
		this.make_pretime = make_pretime;
		this.makeTime = makeTime;
		this.makeAmount = makeAmount;
		this.content = content;
		this.kouwei = kouwei;
		this.gongyi = gongyi;
		this.titlePic = titlePic;
		this.newsPhoto = newsPhoto;
		this.link = link;
		this.onClick = onClick;
		this.salt = salt;
		this.orderNum = orderNum;
		this.href = href;
		this.tips = tips;
		this.yyxx = yyxx;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSmallText() {
		return smallText;
	}
	public void setSmallText(String smallText) {
		this.smallText = smallText;
	}
	/**
	 * The lowercase f after get keeps the accessor name tied to the field name fClassName, and
	 * getbClassName and its setter follow the same pattern.
	 */
	public String getfClassName() {
		return fClassName;
	}
	public void setfClassName(String fClassName) {
		this.fClassName = fClassName;
	}
	public String getbClassName() {
		return bClassName;
	}
	public void setbClassName(String bClassName) {
		this.bClassName = bClassName;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getZhuliao() {
		return zhuliao;
	}
	public void setZhuliao(String zhuliao) {
		this.zhuliao = zhuliao;
	}
	public String getFuliao() {
		return fuliao;
	}
	public void setFuliao(String fuliao) {
		this.fuliao = fuliao;
	}
	public String getTiaoliao() {
		return tiaoliao;
	}
	public void setTiaoliao(String tiaoliao) {
		this.tiaoliao = tiaoliao;
	}
	public String getMakeDiff() {
		return makeDiff;
	}
	public void setMakeDiff(String makeDiff) {
		this.makeDiff = makeDiff;
	}
	public String getMakePretime() {
		return make_pretime;
	}
	public void setMake_pretime(String make_pretime) {
		this.make_pretime = make_pretime;
	}
	public String getMakeTime() {
		return makeTime;
	}
	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}
	public String getMakeAmount() {
		return makeAmount;
	}
	public void setMakeAmount(String makeAmount) {
		this.makeAmount = makeAmount;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getKouwei() {
		return kouwei;
	}
	public void setKouwei(String kouwei) {
		this.kouwei = kouwei;
	}
	public String getGongyi() {
		return gongyi;
	}
	public void setGongyi(String gongyi) {
		this.gongyi = gongyi;
	}
	public String getTitlePic() {
		return titlePic;
	}
	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}
	public String getNewsPhoto() {
		return newsPhoto;
	}
	public void setNewsPhoto(String newsPhoto) {
		this.newsPhoto = newsPhoto;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public int getOnClick() {
		return onClick;
	}
	public void setOnClick(int onClick) {
		this.onClick = onClick;
	}
	public int getSalt() {
		return salt;
	}
	public void setSalt(int salt) {
		this.salt = salt;
	}
	public int getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getYyxx() {
		return yyxx;
	}
	public void setYyxx(String yyxx) {
		this.yyxx = yyxx;
	}

	/**
	 * Accessors from here down serve the twelve fields that neither constructor sets, so their
	 * values arrive only through these setters.
	 */
	public String getClickObj() {
		return clickObj;
	}

	public void setClickObj(String clickObj) {
		this.clickObj = clickObj;
	}

	public String getClickType() {
		return clickType;
	}

	public void setClickType(String clickType) {
		this.clickType = clickType;
	}

	public String getHeat() {
		return heat;
	}

	public void setHeat(String heat) {
		this.heat = heat;
	}

	public String getHeatDesc() {
		return heatDesc;
	}

	public void setHeatDesc(String heatDesc) {
		this.heatDesc = heatDesc;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getIsHav() {
		return isHav;
	}

	public void setIsHav(String isHav) {
		this.isHav = isHav;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public String getUpCook() {
		return upCook;
	}

	public void setUpCook(String upCook) {
		this.upCook = upCook;
	}

	public String getShareWord() {
		return shareWord;
	}

	public void setShareWord(String shareWord) {
		this.shareWord = shareWord;
	}

	public String getIsRecipe() {
		return isRecipe;
	}

	public void setIsRecipe(String isRecipe) {
		this.isRecipe = isRecipe;
	}
	

}
