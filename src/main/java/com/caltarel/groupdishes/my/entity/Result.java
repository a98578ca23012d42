/*
 * Plain data holder for one shared finished dish. Its six string fields each start as an empty
 * string, so reads never return null unless null was set. There is no logic here, and status is
 * kept as text rather than parsed.
 */
package com.caltarel.groupdishes.my.entity;

/**
 * 我晒的成品
 */
public class Result
{
	private String id = "";
	private String descr = "";
	private String photo = "";
	private String pid = "";
	private String newsId = "";
	private String status = "";

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDescr()
	{
		return descr;
	}

	public void setDescr(String descr)
	{
		this.descr = descr;
	}

	public String getPhoto()
	{
		return photo;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}

	public String getPid()
	{
		return pid;
	}

	public void setPid(String pid)
	{
		this.pid = pid;
	}

	public String getNewsId()
	{
		return newsId;
	}

	public void setNewsId(String newsId)
	{
		this.newsId = newsId;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
