/*
 * Reads one one-based short and stores it zero-based, so a stored 0 becomes -1; pause has nothing
 * to release.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class IndexEntry
  implements GameDataEntry
{
  private short index;

  public final short getIndex()
  {
    return this.index;
  }

  @Override
  public final GameDataEntry read(DataInputStream stream) throws IOException
  {    
    this.index = ((short)(stream.readShort() - 1));
    return this;
  }

  @Override
  public final void pause()
  {    
  }
}
