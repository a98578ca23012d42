/*
 * Holds a title and a list of picture addresses. The list starts empty rather than null, and
 * setImages stores the given list itself.
 */
package com.caltarel.groupdishes.content.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 做法步骤的一页：标题和图片
 */
public class Image
{
	private String title = "";
	private List<String> images = new ArrayList<String>();

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public List<String> getImages()
	{
		return images;
	}

	public void setImages(List<String> images)
	{
		this.images = images;
	}
}
