/*
 * A plain holder of three strings, name, content and required, each defaulting to "" so unset
 * fields read as empty text.
 */
package com.caltarel.groupdishes.content.entity;

/**
 * 营养信息的一行
 */
public class Yyxx
{
	private String name = "";
	private String content = "";
	private String required = "";

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getRequired()
	{
		return required;
	}

	public void setRequired(String required)
	{
		this.required = required;
	}
}
