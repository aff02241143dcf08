/*
 * Describes one sprite frame in one of two stream layouts. An image index of 0 (stored as -1)
 * selects a plain shape with two colour ints and a size, which drawOnActor draws as an outline and
 * an oval over an actor. Any other index selects an animation from the GameData sprite set, plus
 * optional overlay, outline and shadow frames. getImage resolves and caches that animation. The
 * draw methods resolve each extra frame from it on first use and draw through a Player.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;
import com.fennorix.audio.DrawContext;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.sprite.Animation;
import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite.Player;
import com.fennorix.engine.sprite.SpriteSet;

/**
 * 从场景管理器中获取帧
 */
public final class SpriteFrame
  implements GameDataEntry
{
  private GameData resources; // 游戏数据
  
  private Animation image; // 此帧对应的动画
  
  private Frame shadow;
  
  private Frame outline;
  
  private Frame overlay;

  private byte alpha; // 透明度

  private short offsetX;
  
  private short offsetY;

  private short imageIndex; // 精灵帧的动画索引
  
  private short shadowIndex;
  private short outlineIndex;
  private short overlayIndex;
  
  private short spanX;

  private short spanY;

  private int sourceX;

  private int sourceY;

  private short width;

  private short height;

  private SpriteSet frameSet;

  protected SpriteFrame(GameData paramSceneManager)
  {
    this.resources = paramSceneManager;
  }
  
  /**
   * Draws a frame through the player and fills a rectangle whose width is scaled by
   * paramInt3/paramInt4. It then swaps buffers and draws a line with context values captured
   * before any drawing.
   */
  private static void drawFrameScaled(DrawContext paramGraphicsContext, Frame paramFrame, Player paramPlayer, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The part is read before advance, so the rectangle uses the part that was current before the
    // player steps.
    FramePart localFramePart = paramPlayer.getCurrentPart(paramFrame);
    paramPlayer.advance(paramFrame, null);
    int i = paramGraphicsContext.getWidth() + paramInt1 - (localFramePart.getWidth() >> 1);
    int j = paramGraphicsContext.getHeight() + paramInt2 - (localFramePart.getHeight() >> 1);
    // Integer scaling: a part width of 40 with 3 over 4 gives 30; a paramInt4 of zero throws
    // ArithmeticException.
    int k = localFramePart.getWidth() * paramInt3 / paramInt4;
    int m = paramGraphicsContext.getFrameCount();
    int i1 = paramGraphicsContext.getFillColor();
    int i2 = paramGraphicsContext.getStrokeWidth();
    int i3 = paramGraphicsContext.getFontSize();
    // These four values are read before fillRect and used after swapBuffers.
    int i4 = paramGraphicsContext.getOriginY();
    
    paramGraphicsContext.fillRect(i, j, k, m);
    paramPlayer.drawFrame(paramGraphicsContext, paramFrame, paramInt1, paramInt2, false, 1.0F, 1.0F);
    paramGraphicsContext.swapBuffers();
    paramGraphicsContext.drawLine(i1, i2, i3, i4);
  }

  public final byte getAlpha()
  {
    return this.alpha;
  }

  public final void drawOverlay(DrawContext paramGraphicsContext, Player paramPlayer1, int paramInt1, int paramInt2)
  {
    // Only getImage assigns image, so it has to have been called first. The frame is then cached,
    // and an index of -1 means no overlay.
    if ((this.overlay == null) && (this.overlayIndex != -1))
      this.overlay = this.image.getFrames()[this.overlayIndex];
    
    if (this.overlay != null)
    {
      paramPlayer1.advance(this.overlay, null);
      paramPlayer1.drawFrame(paramGraphicsContext, this.overlay, paramInt1, paramInt2, false, 1.0F, 1.0F);
    }
  }

  public final void drawShadow(DrawContext paramGraphicsContext, Player paramPlayer, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Resolved and cached the same way as the overlay.
    if ((this.shadow == null) && (this.shadowIndex != -1))
      this.shadow = this.image.getFrames()[this.shadowIndex];

    if (this.shadow != null)
      drawFrameScaled(paramGraphicsContext, this.shadow, paramPlayer, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void drawOutline(DrawContext paramGraphicsContext, Player paramPlayer, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // Resolved and cached the same way as the overlay.
    if ((this.outline == null) && (this.outlineIndex != -1))
      this.outline = this.image.getFrames()[this.outlineIndex];
    
    if (this.outline != null)
      drawFrameScaled(paramGraphicsContext, this.outline, paramPlayer, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public final void drawOnActor(DrawContext paramGraphicsContext, Actor paramActor, int paramInt1, int paramInt2)
  {
    int i = paramActor.values[0];
    int j = paramActor.values[1];
    // Centres the shape horizontally on the actor's tile x. The vertical position subtracts
    // offsetX.
    int k = paramActor.stats[Actor.TILE_X_N] - paramInt1 - (this.width >> 1);
    int m = paramActor.stats[Actor.TILE_Y_N] - paramInt2 - this.offsetX;
    // The drawn width is values[0]/values[1] of the shape width, e.g. 50 of 100 with width 40
    // gives 20. A values[1] of zero throws.
    int n = i * this.width / j;

    paramGraphicsContext.setAlpha(this.sourceY);
    paramGraphicsContext.drawRectOutline(k, m, n, this.height);
    paramGraphicsContext.setAlpha(this.sourceX);
    paramGraphicsContext.drawOval(k, m, this.width, this.height);
  }

  @Override
  public final GameDataEntry read(DataInputStream paramDataInputStream) throws IOException
  {    
    this.alpha = paramDataInputStream.readByte();
    this.offsetX = paramDataInputStream.readShort();
    this.offsetY = paramDataInputStream.readShort();
    // The stored index is one-based. A 0 gives -1 and selects the plain-shape layout. Otherwise
    // three one-based frame indices, two spans and the GameData sprite set follow, and width and
    // height are left unset.
    this.imageIndex = ((short)(paramDataInputStream.readShort() - 1));

    if (this.imageIndex == -1)
    {
      this.sourceY = paramDataInputStream.readInt();
      this.sourceX = paramDataInputStream.readInt();
      this.width = paramDataInputStream.readShort();
      this.height = paramDataInputStream.readShort();
    }
    else
    {
      this.overlayIndex = ((short)(paramDataInputStream.readShort() - 1));
      this.outlineIndex = ((short)(paramDataInputStream.readShort() - 1));
      this.shadowIndex = ((short)(paramDataInputStream.readShort() - 1));
      this.spanX = paramDataInputStream.readShort();
      this.spanY = paramDataInputStream.readShort();
      this.frameSet = resources.getGroup();
    }

    return this;
  }

  public final short getImageIndex()
  {
    return this.imageIndex;
  }

  public final short getSpanY()
  {
    return this.spanY;
  }

  public final short getSpanX()
  {
    return this.spanX;
  }

  public final SpriteSet getFrameSet()
  {
    return this.frameSet;
  }

  public final short getOffsetX()
  {
    return this.offsetX;
  }

  public final short getOffsetY()
  {
    return this.offsetY;
  }

  public final Animation getImage()
  {
    // Stays null for the plain-shape layout, because frameSet is only assigned in the other
    // branch.
    if ((this.image == null) && (this.frameSet != null))
      this.image = this.frameSet.getAnimations()[this.imageIndex];
    return this.image;
  }

  @Override
  public final void pause()
  {
    // The indices and frameSet are kept, so getImage can resolve the image again after this.
    this.image = null;
    this.shadow = null;
    this.outline = null;
    this.overlay = null;
    this.resources = null;
  }
}
