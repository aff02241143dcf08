/*
 * Reads one animation record: alignment, a byte-counted list of frame indices, a loop flag, start
 * time and duration, a one-based link to a scene item, two more byte-counted short lists, and then
 * the Curve superclass fields. getFrame casts the scene item at the stored link in the owning
 * GameData to SpriteFrame. pause drops the three arrays after the superclass pause.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationEntry extends Curve
{
  private short[] frameIndices; // 定义动画的帧列表

  private short[] keyFrames; // 设定关键帧
  
  private short[] timings;
  
  private byte alignment; // 设定对齐方式
  
  private short nextIndex;
  
  private byte loopFlag;
  
  private int startTime; // 动画开始时间
  
  private int duration; // 动画持续时间
  
  private GameData resources; // 游戏数据

  protected AnimationEntry(GameData resources)
  {
    this.resources = resources;
  }
  
  public final byte getAlignment()
  {
    return this.alignment;
  }

  @Override
  public final GameDataEntry read(DataInputStream paramDataInputStream) throws IOException
  {    
    this.alignment = paramDataInputStream.readByte();
    // Each count is a signed byte, so a stored count above 127 reads as negative and the array
    // allocation throws.
    int i = paramDataInputStream.readByte();

    this.frameIndices = new short[i];
    
    for (int j = 0; j < i; j++)
      this.frameIndices[j] = paramDataInputStream.readShort();
    this.loopFlag = paramDataInputStream.readByte();

    this.startTime = paramDataInputStream.readInt();
    this.duration = paramDataInputStream.readInt();
    this.nextIndex = paramDataInputStream.readShort();
    // Stored one-based; a stored 0 becomes -1, which getFrame returns as null.
    this.nextIndex = ((short)(this.nextIndex - 1));

    i = paramDataInputStream.readByte();

    this.keyFrames = new short[i];

    for (int k = 0; k < i; k++)
      this.keyFrames[k] = paramDataInputStream.readShort();

    i = paramDataInputStream.readByte();
    this.timings = new short[i];

    for (int m = 0; m < i; m++)
      this.timings[m] = paramDataInputStream.readShort();

    // The superclass fields come after this entry's own fields in the stream, so this call has to
    // come last.
    super.read(paramDataInputStream);

    return this;
  }
  
  public final SpriteFrame getFrame()
  {
    return this.nextIndex == -1 ? null : (SpriteFrame)this.resources.getSceneItems()[this.nextIndex];
  }

  @Override
  public final void pause()
  {
    super.pause();
    
    this.frameIndices = null;
    this.keyFrames = null;
    this.timings = null;
  }
}
