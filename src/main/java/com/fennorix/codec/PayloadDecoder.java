/*
 * Turns stored asset bytes back into usable data by first checking the input against the key from
 * FileSignatures. It then either XORs the remainder with the key or rebuilds a PNG or JPEG by
 * wrapping the body in the matching header and trailer. Input that fails the key check comes back
 * unchanged, and any exception, such as input shorter than the key, yields null.
 */
package com.fennorix.codec;

import java.io.InputStream;

public final class PayloadDecoder 
{
  private static PayloadDecoder instance;
  private PayloadDecoder()
  {
  }
  public static PayloadDecoder getInstance()
  {
    if(instance==null)instance=new PayloadDecoder();
    return instance;
  }
  /**
   * Reads only what available() reports, in a single read, so it relies on the stream holding all
   * its content at once; errors print and return null.
   */
  public static byte[] decodeStream(InputStream inputStream) 
  {
    byte[] result = null;
    try
    {
      byte[] bytes = new byte[inputStream.available()];
      inputStream.read(bytes);
      result = decode(bytes);
      bytes=null;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
  public static byte[] decode(byte[] srcBytes) 
  {
    try
    {
      // 1 = PNG body, 2 = JPEG body, 0 = XOR-masked data, -1 = not encoded (returned as is)
      int signature = 1;
      byte[] tmpKeys = FileSignatures.getKey();
      // Each key byte is accepted at offset i+1 or at offset i, checked byte by byte; one byte
      // matching neither position marks the input as not encoded.
      for (int i = 0; i < tmpKeys.length; i++) 
      {
        if (srcBytes[i + 1] != tmpKeys[i])
        {
          if (srcBytes[i] == tmpKeys[i])
            continue;
          
          signature = -1;
          break;
        }
      }
      if (signature != -1 && srcBytes[0] != 0) 
      {
        if (srcBytes[0] == 1)
          signature = 2;
        else
          signature = 0;
      }
      byte[] _header;
      byte[] _trailer;
      byte[] dataBytes;
      switch(signature)
      {
        case 0:
          dataBytes = new byte[srcBytes.length - tmpKeys.length];
          System.arraycopy(srcBytes, tmpKeys.length, dataBytes, 0, dataBytes.length);
          int j = 0;
          // j wraps to 0 after the last key byte, so data byte n is XORed with key byte n mod the
          // key length.
          for (int i = 0; i < dataBytes.length; ++i) 
          {
            dataBytes[i] ^= tmpKeys[j++];
            if (j == tmpKeys.length)
              j = 0;
          }
          srcBytes = dataBytes;
        break;
        case 1:
        case 2:
          switch (signature) 
          {
            case 1:
              _header = FileSignatures.pngHeader;
              _trailer = FileSignatures.pngTrailer;
            break;
            case 2:
              _header = FileSignatures.jpegHeader;
              _trailer = FileSignatures.jpegTrailer;
            break;
            default:
              _header = null;
              _trailer = null;
          }
          // Drops the key plus one marker byte; for a 100-byte input and a k-byte key, the PNG
          // result is 18 + 100 - k - 1 + 12 = 129 - k bytes.
          dataBytes = new byte[_header.length + srcBytes.length - tmpKeys.length - 1 + _trailer.length];
          System.arraycopy(_header, 0, dataBytes, 0, _header.length);
          System.arraycopy(srcBytes, tmpKeys.length + 1, dataBytes, _header.length, srcBytes.length - tmpKeys.length - 1);
          System.arraycopy(_trailer, 0, dataBytes, _header.length + srcBytes.length - tmpKeys.length - 1, _trailer.length);
          srcBytes = dataBytes;
        break;
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      srcBytes = null;
    }
    return srcBytes;
  }
}
