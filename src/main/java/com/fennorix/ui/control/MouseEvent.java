package com.fennorix.ui.control;

public class MouseEvent
{
	private int x;
	private int y;
	private int deltaX;
	private int deltaY;
	/**
	 * 0 until set; setMoveType stores 1 and setPositionAndDelta stores 2.
	 */
	private int mouseType;

	/// <summary>
	/// 设置事件类型
	/// </summary>
	public final void setMoveType()
	{
		this.mouseType = 1;
	}

	/// <summary>
	/// 设置坐标
	/// </summary>
	public final void setPosition(int x, int y)
	{
		// Deltas are not cleared here or in setPositionAndType, so they keep the values from the
		// last setPositionAndDelta.
		this.x = x;
		this.y = y;
	}

	/// <summary>
	/// 设置坐标及类型
	/// </summary>
	public final void setPositionAndType(int x, int y, int mouseType)
	{
		this.x = x;
		this.y = y;
		this.mouseType = mouseType;
	}

	/// <summary>
	/// 设置坐标、变化值和类型
	/// </summary>
	public final void setPositionAndDelta(int x, int y, int deltaX, int deltaY)
	{
		setPositionAndType(x, y, 2);
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	/// <summary>
	/// 鼠标事件中发生水平坐标变化的大小
	/// </summary>
	public int getDeltaX()
	{
		return this.deltaX;
	}

	/// <summary>
	/// 鼠标事件中发生垂直坐标变化的大小
	/// </summary>
	public int getDeltaY()
	{
		return this.deltaY;
	}

	/// <summary>
	/// 获取鼠标事件类型
	/// </summary>
	public int getMouseType()
	{
		return this.mouseType;
	}
	
	/// <summary>
	/// 获取水平坐标
	/// </summary>
	public int getX()
	{
		return this.x;
	}

	/// <summary>
	/// 获取垂直坐标
	/// </summary>
	public int getY()
	{
		return this.y;
	}
}
