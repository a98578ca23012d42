/*
 * Serves a WheelView's rows from an array, turning each element into text with String.valueOf.
 */
package com.caltarel.groupdishes.view;

/**
 * 用数组为WheelView提供条目，数组为null时没有条目
 */
public class ArrayWheelAdapter<T>
{
	private T[] items;

	public ArrayWheelAdapter(T[] items)
	{
		this.items = items;
	}

	public int getItemsCount()
	{
		return items == null ? 0 : items.length;
	}

	public String getItem(int index)
	{
		return String.valueOf(items[index]);
	}
}
