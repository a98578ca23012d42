/*
 * Holds one user-posted finished dish as plain strings. Each field starts as an empty string, so a
 * getter returns "" rather than null until its setter runs. The setters store whatever they are
 * given, null included, so the non-null default holds only for fields never set.
 */
package com.caltarel.groupdishes.showdishes.entity;

/**
 * 用户晒的成品
 */
public class Dishes
{
	private String id = "";
	private String descr = "";
	private String photo = "";
	private String userName = "";
	private String userPhoto = "";
	private String createTime = "";
	private String createSource = "";
	private String plnum = "";
	private String pid = "";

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

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserPhoto()
	{
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto)
	{
		this.userPhoto = userPhoto;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getCreateSource()
	{
		return createSource;
	}

	public void setCreateSource(String createSource)
	{
		this.createSource = createSource;
	}

	public String getPlnum()
	{
		return plnum;
	}

	public void setPlnum(String plnum)
	{
		this.plnum = plnum;
	}

	public String getPid()
	{
		return pid;
	}

	public void setPid(String pid)
	{
		this.pid = pid;
	}
}
