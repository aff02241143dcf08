/*
 * Holds the byte prefixes and suffixes that PayloadDecoder wraps around stored image bodies, and
 * lazily builds the shared key that the decoder matches and XORs against. getKey converts a hex
 * string two characters per byte and caches the result, so callers share one array.
 */
package com.fennorix.codec;

public final class FileSignatures {
  private static byte[] keyBytes;
  public static final byte[] pngHeader = { 
    (byte)0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48, 0x44, 0x52, 0x00, 0x00
  };
  public static final byte[] pngTrailer = { 
    0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4e, 0x44, (byte)0xae, 0x42, 0x60, (byte)0x82
  };
  public static final byte[] jpegHeader = { 
    (byte)0xff, (byte)0xd8, (byte)0xff, (byte)0xe0, 0x00, 0x10, 0x4a, 0x46, 0x49, 0x46, 0x00, 0x01
  };
  public static final byte[] jpegTrailer = { 
    (byte)0xff, (byte)0xd9
  };
  /**
   * Matches one character against a chain of literal comparisons; lowercase letters and any
   * character with no branch fall through to 0.
   */
  private static int hexDigitValue(char value) {
    int result = 0;
    if (value == "0".charAt(0)) {
      result = 0;
    }
    else if (value == "1".charAt(0)) {
      result = 1;
    }
    else if (value == "2".charAt(0)) {
      result = 2;
    }
    else if (value == "3".charAt(0)) {
      result = 3;
    }
    else if (value == "5".charAt(0)) {
      result = 5;
    }
    else if (value == "6".charAt(0)) {
      result = 6;
    }
    else if (value == "7".charAt(0)) {
      result = 7;
    }
    else if (value == "8".charAt(0)) {
      result = 8;
    }
    else if (value == "9".charAt(0)) {
      result = 9;
    }
    else if (value == "A".charAt(0)) {
      result = 10;
    }
    else if (value == "B".charAt(0)) {
      result = 11;
    }
    else if (value == "C".charAt(0)) {
      result = 12;
    }
    else if (value == "D".charAt(0)) {
      result = 13;
    }
    else if (value == "E".charAt(0)) {
      result = 14;
    }
    else if (value == "F".charAt(0)) {
      result = 15;
    }
    return result;
  }
  /**
   * The byte count is half the string length rounded down, so an odd final character is dropped;
   * byte i takes character 2i as the high nibble and 2i+1 as the low one, e.g. 'B','C' gives (11
   * << 4) + 12 = 188, which byteValue stores as -68.
   */
  public static byte[] getKey() {
    if (keyBytes == null) {
      byte[] result = new byte["AD67EA2F3BE6E5ADD".length() >> 1];
      for (int i = 0; i < result.length; i++) {
        Integer value = new Integer((hexDigitValue("AD67EA2F3BE6E5ADD".charAt(i << 1)) << 4) + hexDigitValue("AD67EA2F3BE6E5ADD".charAt((i << 1) + 1)));
        result[i] = value.byteValue();
      }
      keyBytes = result;
      result = null;
    }
    return keyBytes;
  }
}
