/*
 * Per-paint state handed to paint listeners: a clip rectangle that is reused and updated in place,
 * and the draw context they draw with.
 */
package com.fennorix.ui.control;

import com.fennorix.core.Pausable;
import com.fennorix.audio.DrawContext;
import com.fennorix.graphics.geometry.Rectangle;

public class PaintContext implements Pausable
{
	/// <summary>
	/// 裁剪矩形
	/// </summary>
	private Rectangle clipRectangle = new Rectangle();

	/// <summary>
	/// 图形绘制对象
	/// </summary>
	private DrawContext graphics;

	/// <summary>
	/// 设置裁剪矩形
	/// </summary>
	public final void setClipRectangle(int x, int y, int width, int height)
	{
		clipRectangle.x = x;
		clipRectangle.y = y;
		clipRectangle.width = width;
		clipRectangle.height = height;
	}

	/// <summary>
	/// 设置图形绘制对象
	/// </summary>
	public final void setGraphics(DrawContext graphics)
	{
		this.graphics = graphics;
	}

	public Rectangle getClipRectangle()
	{
		// Returns the live rectangle, so any change a caller makes alters this context's clip.
		return this.clipRectangle;
	}

	public DrawContext getGraphics()
	{
		return this.graphics;
	}

	@Override
	public final void pause()
	{
		// After pause the rectangle is gone, so getClipRectangle returns null and setClipRectangle
		// throws NullPointerException.
		this.clipRectangle = null;
	}
}
