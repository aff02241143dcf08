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

  public StatSet(CharacterEntry paramCharacterEntry, boolean paramBoolean)
  {
    equipment = paramCharacterEntry;
    if (paramBoolean)
      propertyDatas = new int[32];
  }
  
  public final StatSet copy()
  {
    StatSet localStatSet = new StatSet(equipment, true);
    localStatSet.level = level;
    localStatSet.customData = new int[customData.length];
    
    System.arraycopy(customData, 0, localStatSet.customData, 0, customData.length);    
    if (propertyDatas != null)
      System.arraycopy(propertyDatas, 0, localStatSet.propertyDatas, 0, propertyDatas.length);
    
    return localStatSet;
  }

  @Override
  public final void read(DataInputStream paramDataInputStream) throws IOException
  {
    level = paramDataInputStream.readShort();
    short s = paramDataInputStream.readShort();
    customData = new int[s];

    for (int i = 0; i < s; i++)
      customData[i] = paramDataInputStream.readInt();

    if (propertyDatas != null)
      for (int j = 0; j < propertyDatas.length; j++)
        propertyDatas[j] = paramDataInputStream.readInt();
  }
  
  public final void write(DataOutputStream paramDataOutputStream) throws IOException
  {
    paramDataOutputStream.writeShort(level);
    paramDataOutputStream.writeShort(customData.length);

    for (int i = 0; i < customData.length; i++)
      paramDataOutputStream.writeInt(customData[i]);

    if (propertyDatas != null)
      for (int j = 0; j < propertyDatas.length; j++)
        paramDataOutputStream.writeInt(propertyDatas[j]);
  }
  
  public final void applyMatrix(float[][] paramArrayOfFloat)
  {
    short l = level;
    
    propertyDatas = new int[32];

    // 每项属性按矩阵行计算，并以该行第[4]列为上限
    for (int i = 0; i < propertyDatas.length; i++)
      if (Curve.hasValue(paramArrayOfFloat[i]))
      {
        int k = Curve.evaluate(l, paramArrayOfFloat[i]);

        propertyDatas[i] += k;
        
        if (propertyDatas[i] > paramArrayOfFloat[i][4])
          propertyDatas[i] = (int)paramArrayOfFloat[i][4];
      }
  }

  public final int getCustomData(int paramInt)
  {
    return customData[paramInt];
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

  public final void setCustomData(int paramInt1, int paramInt2)
  {
    customData[paramInt1] = paramInt2;
  }
}
