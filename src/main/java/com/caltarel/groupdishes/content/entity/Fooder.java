/*
 * Holds one item's details as nine plain String fields and has no logic of its own. Callers either
 * pass eight of the fields to the full constructor, or start from the empty constructor and fill
 * the fields through setters. Values are stored exactly as given, with no checks for null, empty
 * or malformed text.
 */
package com.caltarel.groupdishes.content.entity;

public class Fooder {
	private String id;
	private String name;
	private String img;
	private String type;
	private String gy;
	private String kw;
	private String diff;
	private String makeTime;
	private String smallText;
	
	/**
	 * Every field starts as null here, so each getter returns null until its matching setter runs.
	 */
	public Fooder() {
		super();
	}
	/**
	 * smallText is not set here and stays null until setSmallText runs.
	 */
	public Fooder(String id, String name, String img, String type, String gy,
			String kw, String diff, String makeTime) {
		super();
		// Arguments are assigned by position, and all eight are Strings, so swapping two of them
		// at a call site still compiles.
		this.id = id;
		this.name = name;
		this.img = img;
		this.type = type;
		this.gy = gy;
		this.kw = kw;
		this.diff = diff;
		this.makeTime = makeTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGy() {
		return gy;
	}
	public void setGy(String gy) {
		this.gy = gy;
	}
	public String getKw() {
		return kw;
	}
	public void setKw(String kw) {
		this.kw = kw;
	}
	public String getDiff() {
		return diff;
	}
	public void setDiff(String diff) {
		this.diff = diff;
	}
	public String getMakeTime() {
		return makeTime;
	}
	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}
	public String getSmallText() {
		return smallText;
	}
	public void setSmallText(String smallText) {
		this.smallText = smallText;
	}
	
}
