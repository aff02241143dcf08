/*
 * Value object for one drawing primitive. set or the private constructor fill seven public fields,
 * and draw replays them on a DrawContext. equals and hashCode compare all seven, so copies match
 * their source.
 */
package com.fennorix.graphics.geometry;

import com.fennorix.audio.DrawContext;

public final class DrawCommand {
  /**
   * Shared instance whose fields are public, so a write to it is seen by every user.
   */
  public static final DrawCommand DEFAULT = new DrawCommand();

  public int x;
  public int y;
  public int width;
  public int height;
  public int alpha;
  public int layer;
  public int type;

  public DrawCommand() {
  }
  
  private DrawCommand(int type, int x, int y, int width, int height, int alpha, int layer) {
    this.set(type, x, y, width, height, alpha, layer);
  }

  public final DrawCommand copy() {
    return new DrawCommand(this.type, this.x, this.y, this.width, this.height, this.alpha, this.layer);
  }

  public final void set(int type, int x, int y, int width, int height, int alpha, int layer) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.alpha = alpha;
    this.layer = layer;
    this.type = type;
  }

  public final void draw(DrawContext context) {
    // layer goes to setAlpha before any type check, so unknown types still set it. Type 0 draws a
    // circle with alpha as its fifth argument, 1 an oval and 2 a rectangle outline.
    context.setAlpha(this.layer);
    switch (this.type) {
      case 0:
        context.drawCircle(this.x, this.y, this.width, this.height, this.alpha);
        break;
      case 1:
        context.drawOval(this.x, this.y, this.width, this.height);
        break;
      case 2:
        context.drawRectOutline(this.x, this.y, this.width, this.height);
        break;
      default:
        break;
    }
  }

  @Override
  public final Object clone() {
    return this.copy();
  }

  @Override
  public final boolean equals(Object other) {
    boolean result = false;
    if (other instanceof DrawCommand) {
      DrawCommand cmd = (DrawCommand) other;
      result = this.type == cmd.type && this.x == cmd.x && this.y == cmd.y && this.width == cmd.width && this.height == cmd.height && this.alpha == cmd.alpha && this.layer == cmd.layer;
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Uses the same fields as equals; type 1 with all else zero gives 31^6 = 887503681.
    return (((((this.type * 31 + this.x) * 31 + this.y) * 31 + this.width) * 31 + this.height) * 31 + this.alpha) * 31 + this.layer;
  }

}
