/*
 * Reads two int text ids and looks up the name and description through the SystemFacade singleton
 * on every getter call, without caching the strings; pause has nothing to release.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;
import com.fennorix.engine.core.SystemFacade;

/**
 * 定义本地化字符串的记录
 */
public final class TextEntry
  implements GameDataEntry
{
  private int nameId; // 名称id
  private int descriptionId; // 描述id
  
  protected TextEntry()
  {
  }
  
  @Override
  public final GameDataEntry read(DataInputStream stream) throws IOException
  {    
    this.nameId = stream.readInt();
    this.descriptionId = stream.readInt();
    
    return this;
  }
  
  public final String getDescription()
  {
    return SystemFacade.getInstance().getText(this.descriptionId);
  }
  
  public final String getName()
  {
    return SystemFacade.getInstance().getText(this.nameId);
  }
  
  @Override
  public final void pause()
  {    
  }
}
