/*
 * Mutable integer rectangle with public fields and half-open edges: getRight and getBottom are the
 * first coordinates outside it. It offers point and rectangle containment, overlap tests,
 * translation, copying and value equality.
 */
package com.fennorix.graphics.geometry;

public final class Rectangle {
  /**
   * Shared zero-size instance whose public fields anyone can change.
   */
  public static final Rectangle EMPTY = new Rectangle();
  
  public int x;
  public int y;
  public int width;
  public int height;
  
  public Rectangle() {
  }
  
  public Rectangle(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public final int getRight() {
    return this.x + this.width;
  }

  /**
   * For (0, 0, 10, 10), the point (9, 9) is inside and (10, 10) is not.
   */
  public final boolean contains(int pointX, int pointY) {
    return this.x <= pointX && pointX < this.x + this.width
        && this.y <= pointY && pointY < this.y + this.height;
  }

  /**
   * Overlap is strict: rectangles that only share an edge, like (0, 0, 10, 10) and (10, 0, 5, 5),
   * do not intersect.
   */
  public final boolean intersects(int otherX, int otherY, int otherWidth, int otherHeight) {
    return otherX < this.x + this.width && this.x < otherX + otherWidth
        && otherY < this.y + this.height && this.y < otherY + otherHeight;
  }

  /**
   * Edges may coincide, so a rectangle contains itself.
   */
  public final boolean contains(Rectangle other) {
    return this.x <= other.x && other.x + other.width <= this.x + this.width
        && this.y <= other.y && other.y + other.height <= this.y + this.height;
  }

  public final int getBottom() {
    return this.y + this.height;
  }

  public final void translate(int offsetX, int offsetY) {
    this.x += offsetX;
    this.y += offsetY;
  }

  public final boolean intersects(Rectangle other) {
    return other.x < this.x + this.width && this.x < other.x + other.width
        && other.y < this.y + this.height && this.y < other.y + other.height;
  }
  
  public final void copyTo(Rectangle target) {
    target.x = this.x;
    target.y = this.y;
    target.width = this.width;
    target.height = this.height;
  }
  
  /**
   * A negative width or height also counts as empty.
   */
  public final boolean isEmpty() {
    return this.width <= 0 || this.height <= 0;
  }
  
  @Override
  public final boolean equals(Object other) {
    boolean result = true;
    if (other != this) {
      if (other instanceof Rectangle) {
        Rectangle otherRect = (Rectangle) other;
        if (otherRect.x != this.x || otherRect.y != this.y || otherRect.width != this.width || otherRect.height != this.height) {
          result = false;
        }
      } else {
        result = false;
      }
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Uses the same four fields as equals, so equal rectangles hash alike.
    return ((this.x * 31 + this.y) * 31 + this.width) * 31 + this.height;
  }
  
  @Override
  public final String toString() {
    return "{X=" + this.x + ",Y=" + this.y + ",Width=" + this.width + ",Height=" + this.height + "}";
  }

}
