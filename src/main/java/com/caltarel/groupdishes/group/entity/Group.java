/*
 * Holds a group's text fields and a list of Newses entries. The strings default to "" and the list
 * starts empty, so an untouched Group reads as blank rather than null.
 */
package com.caltarel.groupdishes.group.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 食材组合
 */
public class Group
{
	private String title = "";
	private String total = "";
	private String gongxiao = "";
	private String sids = "";
	/**
	 * setList stores the given reference as it is, so later changes to that list show through
	 * getList.
	 */
	private List<Newses> list = new ArrayList<Newses>();

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTotal()
	{
		return total;
	}

	public void setTotal(String total)
	{
		this.total = total;
	}

	public String getGongxiao()
	{
		return gongxiao;
	}

	public void setGongxiao(String gongxiao)
	{
		this.gongxiao = gongxiao;
	}

	public String getSids()
	{
		return sids;
	}

	public void setSids(String sids)
	{
		this.sids = sids;
	}

	public List<Newses> getList()
	{
		return list;
	}

	public void setList(List<Newses> list)
	{
		this.list = list;
	}

	/**
	 * 组合里的一道菜
	 */
	public class Newses
	{
		/**
		 * Newses is an inner, non-static class, so each instance must be created through an
		 * existing Group, as in group.new Newses().
		 */
		private String id = "";
		private String title = "";
		private String titlePic = "";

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

		public String getTitlePic()
		{
			return titlePic;
		}

		public void setTitlePic(String titlePic)
		{
			this.titlePic = titlePic;
		}
	}
}
