package com.fennorix.audio;

import com.fennorix.core.Pausable;

/**
 * Platform drawing facade.
 */
public interface DrawContext extends Pausable {
  /** Clears the current drawing buffer. */
  public void reset();

  /**
   * Sets the active draw color.
   *
   * @param rgb RGB color value
   */
  public void setColor(int rgb);

  /**
   * Moves the logical drawing cursor.
   *
   * @param x x coordinate
   * @param y y coordinate
   */
  public void moveTo(int x, int y);

  /**
   * Draws a filled rectangle.
   *
   * @param x left coordinate
   * @param y top coordinate
   * @param width rectangle width
   * @param height rectangle height
   */
  public void fillRect(int x, int y, int width, int height);

  /**
   * Draws a circular arc segment.
   *
   * @param centerX center x coordinate
   * @param centerY center y coordinate
   * @param startX arc start x coordinate
   * @param startY arc start y coordinate
   * @param radius circle radius
   */
  public void drawCircle(int centerX, int centerY, int startX, int startY, int radius);

  /**
   * Draws an arc inside a bounding rectangle.
   *
   * @param x left coordinate
   * @param y top coordinate
   * @param width bounding width
   * @param height bounding height
   * @param angle arc angle
   * @param filled whether the arc should be filled
   */
  public void drawArc(int x, int y, int width, int height, int angle, boolean filled);

  /**
   * Draws a sprite or image.
   *
   * @param image source image/sprite provider
   * @param index sprite/frame index
   * @param x destination x coordinate
   * @param y destination y coordinate
   * @param clipX source clip x coordinate
   * @param clipY source clip y coordinate
   * @param clipWidth source clip width
   * @param clipHeight source clip height
   * @param reserved1 engine-specific argument
   * @param reserved2 engine-specific argument
   * @param transform engine-specific transform
   * @param reserved3 engine-specific argument
   * @param reserved4 engine-specific argument
   * @param movement movement mode
   */
  public void drawSprite(SizeProvider image, int index, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight, float reserved1, float reserved2, short transform, short reserved3, short reserved4, byte movement);

  /**
   * Draws text.
   *
   * @param text text to draw
   * @param x x coordinate
   * @param y y coordinate
   * @param align native text alignment flags
   */
  public void drawText(String text, int x, int y, int align);

  /**
   * Draws styled text.
   *
   * @param text text to draw
   * @param x x coordinate
   * @param y y coordinate
   * @param align native text alignment flags
   * @param style native text style flags
   */
  public void drawTextStyled(String text, int x, int y, int align, int style);

  /**
   * Draws text inside a text box.
   *
   * @param text text to draw
   * @param x left coordinate
   * @param y top coordinate
   * @param boxWidth text box width
   * @param boxHeight text box height
   * @param align native text alignment flags
   */
  public void drawTextBox(String text, int x, int y, int boxWidth, int boxHeight, int align);

  /** Flushes any pending draw commands. */
  public void flush();

  /**
   * Selects the active font.
   *
   * @param font native font identifier
   */
  public void setFont(int font);

  /**
   * Draws a line.
   *
   * @param beginX start x coordinate
   * @param beginY start y coordinate
   * @param endX end x coordinate
   * @param endY end y coordinate
   */
  public void drawLine(int beginX, int beginY, int endX, int endY);

  /**
   * Draws a button.
   *
   * @param text button label
   * @param x x coordinate
   * @param y y coordinate
   * @param width button width
   * @param height button height
   */
  public void drawButton(String text, int x, int y, int width, int height);

  /**
   * Returns the current width.
   *
   * @return width in pixels
   */
  public int getWidth();

  /**
   * Sets draw opacity/alpha.
   *
   * @param alpha alpha value
   */
  public void setAlpha(int alpha);

  /**
   * Draws a rectangle outline.
   *
   * @param x left coordinate
   * @param y top coordinate
   * @param width rectangle width
   * @param height rectangle height
   */
  public void drawRectOutline(int x, int y, int width, int height);

  /**
   * Returns the current height.
   *
   * @return height in pixels
   */
  public int getHeight();

  /**
   * Sets the active stroke/pen size.
   *
   * @param width stroke width in pixels
   */
  public void setStroke(int width);

  /**
   * Draws an oval.
   *
   * @param x left coordinate
   * @param y top coordinate
   * @param width oval width
   * @param height oval height
   */
  public void drawOval(int x, int y, int width, int height);

  /**
   * Returns the logical drawing cursor x coordinate.
   *
   * @return x coordinate
   */
  public int getOriginX();

  /**
   * Sets the logical drawing cursor x coordinate.
   *
   * @param x x coordinate
   */
  public void setOriginX(int x);

  /**
   * Returns the frame count.
   *
   * @return frame count
   */
  public int getFrameCount();

  /**
   * Returns the active fill color.
   *
   * @return RGB color value
   */
  public int getFillColor();

  /**
   * Returns the active stroke/pen width.
   *
   * @return stroke width in pixels
   */
  public int getStrokeWidth();

  /**
   * Returns the active font size.
   *
   * @return font size
   */
  public int getFontSize();

  /**
   * Returns the logical drawing cursor y coordinate.
   *
   * @return y coordinate
   */
  public int getOriginY();

  /**
   * Returns the current clipping width.
   *
   * @return clip width in pixels
   */
  public int getClipWidth();

  /**
   * Returns the current clipping height.
   *
   * @return clip height in pixels
   */
  public int getClipHeight();

  /**
   * Returns the control bound to this draw context.
   *
   * @return playback control
   */
  public PlaybackControl getControl();

  /** Swaps drawing buffers. */
  public void swapBuffers();
}

/* vim: set ts=2 et sw=2 cindent fo=qroca: */
