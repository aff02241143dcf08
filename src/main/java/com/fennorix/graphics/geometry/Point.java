/*
 * Mutable integer x/y pair with getters and setters; the no-argument constructor leaves it at (0,
 * 0).
 */
package com.fennorix.graphics.geometry;

public final class Point {
  private int x;
  private int y;
  
  public Point() {
  }
  
  public Point(int x, int y) {
    this.x = x;
    this.y = y;
  }
  
  public final int getX() {
    return this.x;
  }
  
  public final void setX(int x) {
    this.x = x;
  }
  
  public final int getY() {
    return this.y;
  }
  
  public final void setY(int y) {
    this.y = y;
  }

}
