/*
 * Serializable record of one food item. The string fields start as empty strings, so getters
 * return "" rather than null unless a setter was given null, and the two boolean flags start
 * false.
 */
package com.caltarel.groupdishes.food.entity;

import java.io.Serializable;

/**
 * 我的食材
 */
public class Food implements Serializable
{
	/**
	 * Fixed, so changing the fields alone does not change the serial identity of stored objects.
	 */
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String title = "";
	private String ft = "";
	private String icon = "";
	private boolean choose;
	private boolean showDelete;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getFt()
	{
		return ft;
	}

	public void setFt(String ft)
	{
		this.ft = ft;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public boolean isChoose()
	{
		return choose;
	}

	public void setChoose(boolean choose)
	{
		this.choose = choose;
	}

	public boolean isShowDelete()
	{
		return showDelete;
	}

	public void setShowDelete(boolean showDelete)
	{
		this.showDelete = showDelete;
	}
}
