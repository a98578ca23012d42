/*
 * A serializable plain data holder for one recipe or news entry. It has an int id and string
 * fields for title, link, two class names, pictures, text, dates, click targets and a recipe
 * marker, each with its own getter and setter. No field is validated or derived; every accessor
 * just reads or writes the field it is named after.
 */
package com.caltarel.groupdishes.food.entity;

import java.io.Serializable;

public class NewsTitle implements Serializable{
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive, so an entry built with the no-arg constructor reports id 0 rather than null.
	 */
	private int id;
	private String title;
	private String link;
	private String bClassName;
	private String className;
	private String zhuliao;
	private String kouwei;
	private String gongyi;
	private String makeDiff;
	private String makeTime;
	private String titlePic;
	private String recommendPic;
	private String smallText;
	private String category;
	private String commid;
	private String tjphoto;
	private String date;
	private String lunar;
	private String clickType;
	private String clickObj;
	private String topImg;
	private String topWord;
	/**
	 * Not among the full constructor's parameters, so it stays null until setIsRecipe is called.
	 */
	private String isRecipe;
	
	
	
	/**
	 * Leaves id at 0 and every String field null; callers are expected to fill the fields through
	 * the setters.
	 */
	public NewsTitle() {
		super();
	}
	
	/**
	 * Takes every field except isRecipe, in declaration order. All the arguments after id are
	 * Strings, so passing two of them in swapped positions still compiles and silently stores each
	 * value in the wrong field.
	 */
	public NewsTitle(int id, String title, String link, String bClassName,
			String className, String zhuliao, String kouwei, String gongyi,
			String makeDiff, String makeTime, String titlePic,
			String recommendPic, String smallText, String category,
			String commid, String tjphoto, String date, String lunar,
			String clickType, String clickObj, String topImg, String topWord) {
		super();
		this.id = id;
		this.title = title;
		this.link = link;
		this.bClassName = bClassName;
		this.className = className;
		this.zhuliao = zhuliao;
		this.kouwei = kouwei;
		this.gongyi = gongyi;
		this.makeDiff = makeDiff;
		this.makeTime = makeTime;
		this.titlePic = titlePic;
		this.recommendPic = recommendPic;
		this.smallText = smallText;
		this.category = category;
		this.commid = commid;
		this.tjphoto = tjphoto;
		this.date = date;
		this.lunar = lunar;
		this.clickType = clickType;
		this.clickObj = clickObj;
		this.topImg = topImg;
		this.topWord = topWord;
	}

	//Get And Set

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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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

	public String getTitlePic() {
		return titlePic;
	}

	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}

	public String getRecommendPic() {
		return recommendPic;
	}

	public void setRecommendPic(String recommendPic) {
		this.recommendPic = recommendPic;
	}

	public String getSmallText() {
		return smallText;
	}

	public void setSmallText(String smallText) {
		this.smallText = smallText;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCommid() {
		return commid;
	}

	public void setCommid(String commid) {
		this.commid = commid;
	}

	public String getTjphoto() {
		return tjphoto;
	}

	public void setTjphoto(String tjphoto) {
		this.tjphoto = tjphoto;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLunar() {
		return lunar;
	}

	public void setLunar(String lunar) {
		this.lunar = lunar;
	}

	public String getClickType() {
		return clickType;
	}

	public void setClickType(String clickType) {
		this.clickType = clickType;
	}

	public String getClickObj() {
		return clickObj;
	}

	public void setClickObj(String clickObj) {
		this.clickObj = clickObj;
	}

	public String getTopImg() {
		return topImg;
	}

	public void setTopImg(String topImg) {
		this.topImg = topImg;
	}

	public String getTopWord() {
		return topWord;
	}

	public void setTopWord(String topWord) {
		this.topWord = topWord;
	}

	/**
	 * Static, so it returns the class constant 1 and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Holds a String rather than a boolean and returns null when it has never been set.
	 */
	public String getIsRecipe() {
		return isRecipe;
	}

	public void setIsRecipe(String isRecipe) {
		this.isRecipe = isRecipe;
	}
}
