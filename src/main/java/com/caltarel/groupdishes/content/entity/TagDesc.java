/*
 * A serializable pair of strings, both "" by default, filled from item/tag and item/desc by
 * FooderContentTask.
 */
package com.caltarel.groupdishes.content.entity;

/**
 * 食材的一条说明（选购、储存、健康提示、食用）：标签和内容
 */
public class TagDesc implements java.io.Serializable
{
	private String tag = "";
	private String desc = "";

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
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
