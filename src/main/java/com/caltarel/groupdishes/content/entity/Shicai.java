/*
 * Holds one item's id, title, two image strings, three heat strings, shareWord and a boolean
 * isHav, with getters and setters and no other behavior. The seven-argument constructor fills
 * every field except two: shareWord stays null and isHav stays false until their setters run.
 */
package com.caltarel.groupdishes.content.entity;

public class Shicai {
	private String id;
	private String title;
	private String img;
	private String imgSmall;
	private String heat;
	private String heatLevel;
	private String heatWord;
	private String  shareWord;
	/**
	 * As a primitive boolean, isHav defaults to false; its accessors isHav and setHav follow the
	 * JavaBeans boolean pattern, which names the property hav.
	 */
	private boolean isHav;
	/**
	 * Leaves all String fields null and isHav false.
	 */
	public Shicai() {
		super();
	}
	public Shicai(String id, String title, String img, String imgSmall,
			String heat, String heatLevel, String heatWord) {
		super();
		this.id = id;
		this.title = title;
		this.img = img;
		this.imgSmall = imgSmall;
		this.heat = heat;
		this.heatLevel = heatLevel;
		this.heatWord = heatWord;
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getImgSmall() {
		return imgSmall;
	}
	public void setImgSmall(String imgSmall) {
		this.imgSmall = imgSmall;
	}
	public String getHeat() {
		return heat;
	}
	public void setHeat(String heat) {
		this.heat = heat;
	}
	public String getHeatLevel() {
		return heatLevel;
	}
	public void setHeatLevel(String heatLevel) {
		this.heatLevel = heatLevel;
	}
	public String getHeatWord() {
		return heatWord;
	}
	public void setHeatWord(String heatWord) {
		this.heatWord = heatWord;
	}
	public boolean isHav() {
		return isHav;
	}
	public void setHav(boolean isHav) {
		this.isHav = isHav;
	}
	public String getShareWord() {
		return shareWord;
	}
	public void setShareWord(String shareWord) {
		this.shareWord = shareWord;
	}
	
}
