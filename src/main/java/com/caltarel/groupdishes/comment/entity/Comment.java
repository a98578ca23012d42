/*
 * Holds one comment as returned by the server. Every field starts as "" so views can show an unset
 * field without null checks, though the setters accept null.
 */
package com.caltarel.groupdishes.comment.entity;

/**
 * 评论
 */
public class Comment
{
	private String cid = "";
	private String content = "";
	private String createTime = "";
	private String createSource = "";
	private String floor = "";
	private String userId = "";
	private String userName = "";
	/**
	 * The avatar address that CommentAdapter passes to the image loader.
	 */
	private String photo = "";
	private String title = "";

	public String getCid()
	{
		return cid;
	}

	public void setCid(String cid)
	{
		this.cid = cid;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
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

	public String getFloor()
	{
		return floor;
	}

	public void setFloor(String floor)
	{
		this.floor = floor;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getPhoto()
	{
		return photo;
	}

	public void setPhoto(String photo)
	{
		this.photo = photo;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
