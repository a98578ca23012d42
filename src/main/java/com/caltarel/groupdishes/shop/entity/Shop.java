/*
 * Serializable shopping-list entry; the shop tasks read a List of these back from a stored file,
 * so changing a field's type can stop old lists from loading. All strings default to "" and
 * isSelected defaults to false.
 */
package com.caltarel.groupdishes.shop.entity;

import java.io.Serializable;

/**
 * 购物清单中的一项食材，id和title是所属菜谱
 */
public class Shop implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String title = "";
	private String name = "";
	private String num = "";
	private String type = "";
	private String zft = "";
	private String sort = "";
	private String remark = "";
	/**
	 * ShoppingListsTask draws a selected entry with a grey background, a grey dot and a coloured
	 * strike line.
	 */
	private boolean isSelected;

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

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getZft()
	{
		return zft;
	}

	public void setZft(String zft)
	{
		this.zft = zft;
	}

	public String getSort()
	{
		return sort;
	}

	public void setSort(String sort)
	{
		this.sort = sort;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public boolean getIsSelected()
	{
		return isSelected;
	}

	public void setIsSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
}
