/*
 * Plain data record read by the adapters and click listeners: string fields describing a dish
 * entry plus two boolean flags, each exposed through a getter and setter with no checks or
 * conversion. Values are filled either field by field through the setters after the empty
 * constructor, or all at once through the full constructor. The adapter reads the title, gongyi,
 * kouwei, diff, time, summary and picture fields, while the click listeners read cId and the
 * title.
 */
package com.caltarel.groupdishes.collect.entity;

public class Fav {
	private String id;
	private String cId;
	private String title;
	private String zhuliao;
	private String kouwei;
	private String gongyi;
	private String titlePic;
	private String smallText;
	private String bclassname;
	private String makeDiff;
	private String makeTime;
	private boolean pb;
	private String timeStamp;
	private String flag;
	private boolean showDel;
	private String isRecipe;
	/**
	 * Leaves every field at its default, null for the strings and false for both booleans, so
	 * readers such as the list adapter must handle null text.
	 */
	public Fav() {
		
	}
	
	/**
	 * Sets every field except isRecipe, which stays null until setIsRecipe is called.
	 */
	public Fav(String id, String cId, String title, String zhuliao,
			String kouwei, String gongyi, String titlePic, String smallText,
			String bclassname, String makeDiff, String makeTime, boolean pb,
			String timeStamp, String flag,boolean showDel) {
		
		this.id = id;
		this.cId = cId;
		this.title = title;
		this.zhuliao = zhuliao;
		this.kouwei = kouwei;
		this.gongyi = gongyi;
		this.titlePic = titlePic;
		this.smallText = smallText;
		this.bclassname = bclassname;
		this.makeDiff = makeDiff;
		this.makeTime = makeTime;
		this.pb = pb;
		this.timeStamp = timeStamp;
		this.flag = flag;
		this.showDel=showDel;
	}

	/**
	 * cId is kept apart from id; the click listeners pass cId, not id, when opening a detail
	 * screen.
	 */
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getZhuliao() {
		return zhuliao;
	}
	public void setZhuliao(String zhuliao) {
		this.zhuliao = zhuliao;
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
	public String getSmallText() {
		return smallText;
	}
	public void setSmallText(String smallText) {
		this.smallText = smallText;
	}
	public String getBclassname() {
		return bclassname;
	}
	public void setBclassname(String bclassname) {
		this.bclassname = bclassname;
	}
	public String getMakeDiff() {
		return makeDiff;
	}
	public void setMakeDiff(String makeDiff) {
		this.makeDiff = makeDiff;
	}
	public String getMakeTime() {
		return makeTime;
	}
	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}
	/**
	 * pb is a plain boolean, stored and returned exactly as given.
	 */
	public boolean isPb() {
		return pb;
	}
	public void setPb(boolean pb) {
		this.pb = pb;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}

	public String getIsRecipe() {
		return isRecipe;
	}

	public void setIsRecipe(String isRecipe) {
		this.isRecipe = isRecipe;
	}

}
