/*
 * A pair of strings defaulting to ""; it is Serializable, so instances can be written by
 * TreatRom's object streams.
 */
package com.caltarel.groupdishes.content.entity;

/**
 * 相宜搭配：可以和本食材一起做的食材，desc是一起做的菜
 */
public class Collocation implements java.io.Serializable
{
	private String name = "";
	private String desc = "";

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
}
