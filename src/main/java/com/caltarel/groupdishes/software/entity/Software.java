/*
 * Holds one recommended-app entry as parsed from the software list XML. All five fields start as
 * empty strings. Per the class note, a non-empty title marks a group heading rather than an app.
 */
package com.caltarel.groupdishes.software.entity;

/**
 * 推荐应用，title不为空时是分组标题
 */
public class Software
{
	private String title = "";
	private String name = "";
	private String desc = "";
	private String icon = "";
	private String url = "";

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
