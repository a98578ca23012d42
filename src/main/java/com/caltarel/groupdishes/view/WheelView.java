/*
 * Draws a vertical picker from an ArrayWheelAdapter. visibleItems rows are centred on currentItem,
 * and the middle row sits on a highlight band. Dragging converts whole item heights of finger
 * travel into setCurrentItem steps. setCurrentItem is the only place the index changes, so bounds
 * checks, redraw and listener calls all happen there, whether the change comes from code or touch.
 * itemHeight drives both measurement and drawing, so row spacing and view height always agree.
 */
package com.caltarel.groupdishes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示visibleItems个条目，当前项在中间一栏；上下拖动一个条目的高度就换一项，
 * 当前项改变时（拖动或setCurrentItem）通知OnWheelChangedListener
 */
public class WheelView extends View
{
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * Row height in pixels: 40 dp, which is 80 px at density 2.
	 */
	private int itemHeight;
	/**
	 * Y position the drag last counted from. It advances by whole item heights so any remainder
	 * carries into the next move event.
	 */
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setVisibleItems(int count)
	{
		visibleItems = count;
		// The measured height depends on visibleItems, so a new layout pass is needed, not just a
		// redraw.
		requestLayout();
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter)
	{
		this.adapter = adapter;
		invalidate();
	}

	public void setCurrentItem(int index)
	{
		// Without an adapter, an index outside it or the same index, nothing changes and no
		// listener is told. The touch loops rely on this to stop at either end.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem)
		{
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners)
		{
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener)
	{
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The wanted height is one row per visible item, for example 80 px times 5 = 400 px,
		// within the parent's limits.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int center = getHeight() / 2;
		paint.setColor(Color.argb(255, 221, 235, 250));
		// The highlight band is one item high, centred on the view.
		canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Rows from -visibleItems/2 to +visibleItems/2 are drawn. With 5 that is -2 to 2. An even
		// count such as 4 also gives -2 to 2, so one extra row is drawn.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++)
		{
			int index = currentItem + i;
			// Rows before the first item or past the last are left blank, so the first item can
			// sit in the middle with empty space above.
			if (index >= 0 && index < count)
			{
				paint.setColor(i == 0 ? Color.argb(255, 51, 51, 51) : Color.argb(255, 153, 153, 153));
				canvas.drawText(adapter.getItem(index), getWidth() / 2,
						center + i * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 向上拖动换到后一项，向下拖动换到前一项
			while (lastY - event.getY() >= itemHeight)
			{
				lastY -= itemHeight;
				setCurrentItem(currentItem + 1);
			}
			while (event.getY() - lastY >= itemHeight)
			{
				lastY += itemHeight;
				setCurrentItem(currentItem - 1);
			}
			break;
		}
		// Returning true for every event keeps the move events coming after the down event.
		return true;
	}
}
