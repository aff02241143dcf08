/*
 * Holds a level, a variable-length list of custom ints and an optional array of 32 property
 * values, tied to the CharacterEntry given at construction. read and write share one layout: a
 * short level, a short count, the custom ints, then the property ints only if the array exists.
 * Both sides therefore need the same property state to round-trip. copy always gives the new set a
 * property array.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.fennorix.common.io.Disposable;
import com.fennorix.core.Pausable;

/**
 * 角色的属性
 */
public final class StatSet
  implements Pausable, Disposable
{
  private int[] propertyDatas; // 性能属性集
  
  private short level; // 等级
  
  private int[] customData; // 自定义属性
  
  private CharacterEntry equipment; // 参照角色

  public StatSet(CharacterEntry equipment, boolean withProperties)
  {
    this.equipment = equipment;
    if (withProperties)
      propertyDatas = new int[32];
  }
  
  public final StatSet copy()
  {
    StatSet copy = new StatSet(equipment, true);
    copy.level = level;
    // customData has to be read before copy, because its length is taken here.
    copy.customData = new int[customData.length];
    
    System.arraycopy(customData, 0, copy.customData, 0, customData.length);    
    // With no source array, the copy keeps 32 zeros.
    if (propertyDatas != null)
      System.arraycopy(propertyDatas, 0, copy.propertyDatas, 0, propertyDatas.length);
    
    return copy;
  }

  @Override
  public final void read(DataInputStream in) throws IOException
  {
    level = in.readShort();
    // A count above 32767 reads as negative and the allocation throws.
    short count = in.readShort();
    customData = new int[count];

    for (int i = 0; i < count; i++)
      customData[i] = in.readInt();

    if (propertyDatas != null)
      for (int j = 0; j < propertyDatas.length; j++)
        propertyDatas[j] = in.readInt();
  }
  
  public final void write(DataOutputStream out) throws IOException
  {
    out.writeShort(level);
    out.writeShort(customData.length);

    for (int i = 0; i < customData.length; i++)
      out.writeInt(customData[i]);

    if (propertyDatas != null)
      for (int j = 0; j < propertyDatas.length; j++)
        out.writeInt(propertyDatas[j]);
  }
  
  public final void applyMatrix(float[][] matrix)
  {
    // Fresh zeros every call, so the += below starts from zero and rows with no value stay 0. The
    // matrix needs at least 32 rows of at least 5 columns.
    propertyDatas = new int[32];

    // 每项属性按矩阵行计算，并以该行第[4]列为上限
    for (int i = 0; i < propertyDatas.length; i++)
      if (Curve.hasValue(matrix[i]))
      {
        propertyDatas[i] += Curve.evaluate(level, matrix[i]);
        
        // The comparison is done in float and the cap is truncated, e.g. 120 against a cap of 99.5
        // stores 99.
        if (propertyDatas[i] > matrix[i][4])
          propertyDatas[i] = (int)matrix[i][4];
      }
  }

  public final int getCustomData(int index)
  {
    return customData[index];
  }

  public final CharacterEntry getEquipment()
  {
    return equipment;
  }

  public final short getLevel()
  {
    return level;
  }
  
  public final int[] getPropertyDatas()
  {
    return propertyDatas;
  }
 
  @Override
  public final void pause()
  {    
    customData = null;
    propertyDatas = null;
  }

  public final void setCustomData(int index, int value)
  {
    customData[index] = value;
  }
}
