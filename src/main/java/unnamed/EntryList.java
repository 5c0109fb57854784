/*
 * Keeps an ordered list of named DataEntry values and turns it into one byte array framed by a
 * start entry named B and an end entry named E, or reads such a list back from a stream.
 * putString, putBytes and addItem always append, so the same name can occur twice. putText and
 * putOrReplace overwrite the first entry with that name, and getBytes and getString also return
 * the first match. toByteArray writes the frame around the entries, and isValid expects it at both
 * ends of the list.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class EntryList {
  /**
   * The markers are encoded once and shared by every instance. getTotalLength and toByteArray add
   * their lengths around the entries.
   */
  private static final DataEntry startMarker = new DataEntry("B", "Y");
  private static final byte[] startBytes = startMarker.encode();
  private static final DataEntry endMarker = new DataEntry("E", "Y");
  private static final byte[] endBytes = endMarker.encode();
  private LinkedList entries;
  public EntryList() { entries = new LinkedList(); }
  public final void putString(String name, String value) { addItem(new DataEntry(name, value)); }
  public final void addItem(DataSource item) { entries.add(item); }
  public final void putBytes(String name, byte[] bytes) { addItem(new DataEntry(name, bytes)); }
  /**
   * Scans the list in order and returns the data of the first entry whose name is exactly equal,
   * or null when none matches. Null slots in the list are skipped.
   */
  public final byte[] getBytes(String name) {
    for ( Iterator ix = entries.iterator(); ix.hasNext();) {
      DataEntry dataEntry = (DataEntry)ix.next();
      if ( (dataEntry != null) && (dataEntry.getName().equals(name)) ) return dataEntry.getBytes();
    }
    return null;
  }
  /**
   * Decodes the first matching entry as UTF-8; a name that is not present gives null.
   */
  public final String getString(String name) {
    try {
      byte[] bytes = getBytes(name);
      if ( bytes == null) return null;
      return new String(bytes, "UTF8");
    } catch (UnsupportedEncodingException e) {}
    return "Encoding Exception";
  }
  public final void putLong(String name, long value) { putText(name, Long.toString(value)); }
  public final void putText(String name, String string) { try { putOrReplace(name, string.getBytes("UTF8")); } catch (UnsupportedEncodingException e) {} }
  /**
   * A replaced entry keeps its place in the list, so the serialized order stays the order in which
   * names were first inserted.
   */
  public final void putOrReplace(String name, byte[] bytes) {
    String[] names = new String[entries.size()];
    for (int i = 0; i < entries.size(); i++) {
      DataEntry dataEntry = (DataEntry)entries.get(i);
      if (!dataEntry.getName().equals(name)) continue;
      dataEntry.setData(bytes);
      return;
    }
    addItem(new DataEntry(name, bytes));
  }
  public int getTotalLength() {
    int total = 0;
    total += startBytes.length;
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      DataEntry dataEntry = (DataEntry)iterator.next();
      if (dataEntry != null) total += dataEntry.getSize();
    }
    total += endBytes.length;
    return total;
  }
  /**
   * Encodes each entry once, collects the pieces while summing their lengths, then copies them in
   * order into one array: start marker, entries, end marker. Null entries, and entries whose
   * encode returns null, are left out.
   */
  public byte[] toByteArray() {
    Vector vector = new Vector(256);
    int total = 0;
    total += startBytes.length;
    vector.addElement(startBytes);
    for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
      DataEntry dataEntry = (DataEntry)iterator.next();
      if (dataEntry != null) {
        byte[] buffer = dataEntry.encode();
        if (buffer == null) continue;
        total += buffer.length;
        vector.addElement(buffer);
      }
    }
    total += endBytes.length;
    vector.addElement(endBytes);
    byte[] result = new byte[total];
    int n = 0;
    for (int i = 0; i < vector.size(); i++) {
      byte[] buffer = (byte[])vector.elementAt(i);
      System.arraycopy(buffer, 0, result, n, buffer.length);
      n += buffer.length;
    }
    vector.clear();
    return result;
  }
  /**
   * Replaces the current list. Reading stops once the sizes of the entries read reach length, or
   * where the stream ends, and markers read from the stream become ordinary entries, which isValid
   * checks for.
   */
  public final void readFrom(InputStream input, int length) throws IOException {
    // The old list is dropped before reading starts, so an IOException midway leaves only the
    // entries read so far.
    entries = new LinkedList<>();
    int left = length;
    while (left > 0) {
      DataEntry entry = DataEntry.read(input);
      if (entry == null) break;
      left -= entry.getSize();
      addItem(entry);
    }
  }
  /**
   * On an empty list, getFirst throws NoSuchElementException.
   */
  public final boolean isValid() {
    DataEntry first = (DataEntry)entries.getFirst();
    DataEntry last = (DataEntry)entries.getLast();

    return (first.getName().equals("B")) && (last.getName().equals("E"));
  }
  public void clear() { entries.clear(); }
}
