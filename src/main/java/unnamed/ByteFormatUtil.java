/*
 * Formats byte counts as short text with a k, M or G suffix chosen by size, and converts an int to
 * and from a four-byte big-endian array. Both formatters compare the absolute value against 1024,
 * 1024² and 1024³, so negative counts get suffixes too, and anything below 1024 is printed as the
 * plain number. intToBytes and bytesToIntAt are inverses: 258 becomes {0, 0, 1, 2} and back again.
 */
package unnamed;

import java.text.NumberFormat;

public class ByteFormatUtil {
  private static long startTime = System.currentTimeMillis();
  /**
   * The caller's precision caps the fraction digits in every suffixed branch.
   * NumberFormat.getInstance follows the default locale, so separators vary by machine.
   */
  public static final String formatBytesWithPrecision(long bytes, int precision) {
    NumberFormat formatter = NumberFormat.getInstance();
    formatter.setMaximumFractionDigits(precision);
    if (Math.abs(bytes) >= 1073741824L) return formatter.format(bytes / 1.0737418E09F) + "G";
    if (Math.abs(bytes) >= 1048576L) return formatter.format(bytes / 1048576.0F) + "M";
    if (Math.abs(bytes) >= 1024L) return formatter.format((float)(bytes / 1024L)) + "k";
    return Long.toString(bytes);
  }
  /**
   * The number of fraction digits is fixed per unit: two for G, one for M and one for k. For
   * example, 1572864 bytes takes the M branch and gives 1.5M.
   */
  public static final String formatBytes(long bytes) {
    NumberFormat formatter = NumberFormat.getInstance();
    if (Math.abs(bytes) >= 1073741824L) {
      float scaleBytes = (float)bytes / 1.0737418E09F;
      formatter.setMaximumFractionDigits(2);
      return formatter.format(scaleBytes) + "G";
    }
    if (Math.abs(bytes) >= 1048576L) {
      float scaleBytes = (float)bytes / 1048576.0F;
      formatter.setMaximumFractionDigits(1);
      return formatter.format(scaleBytes) + "M";
    }
    if (Math.abs(bytes) >= 1024L) {
      float scaleBytes = (float)(bytes / 1024L);
      formatter.setMaximumFractionDigits(1);
      return formatter.format(scaleBytes) + "k";
    }
    return Long.toString(bytes);
  }
  public static final byte[] intToBytes(int value) {
    byte[] buffer = new byte[4];
    buffer[0] = (byte)(value >> 24 & 0xFF);
    buffer[1] = (byte)(value >> 16 & 0xFF);
    buffer[2] = (byte)(value >> 8 & 0xFF);
    buffer[3] = (byte)(value & 0xFF);
    return buffer;
  }
  public static final int bytesToInt(byte[] bytes) { return bytesToIntAt(bytes, 0); }
  /**
   * Returns 0 for a null array or for fewer than four bytes past offset, which is the same result
   * as a stored zero. Each byte is lifted to 0..255 before shifting, so {0, 0, 0, (byte)0xFF}
   * gives 255, not -1.
   */
  public static final int bytesToIntAt(byte[] bytes, int offset) {
    if (bytes == null) return 0;
    if (bytes.length - offset < 4) return 0;
    int a = bytes[offset];
    if (a < 0) a += 256;
    int b = bytes[(offset + 1)];
    if (b < 0) b += 256;
    int c = bytes[(offset + 2)];
    if (c < 0) c += 256;
    int d = bytes[(offset + 3)];
    if (d < 0) d += 256;
    return (a << 24) + (b << 16) + (c << 8) + d;
  }
}
