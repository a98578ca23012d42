/*
 * Update-information record. The download URL, size, version, description and update flag are all
 * held as strings that default to "", so any number parsing or comparison is left to the caller.
 */
package com.caltarel.groupdishes.other.entity;

/**
 * 版本更新信息
 */
public class App
{
	private String url = "";
	private String size = "";
	private String version = "";
	private String description = "";
	private String isUpdate = "";

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getIsUpdate()
	{
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate)
	{
		this.isUpdate = isUpdate;
	}
}
