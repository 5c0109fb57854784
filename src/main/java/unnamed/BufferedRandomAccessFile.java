package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Keeps one page of 2^bits bytes of the file in memory. bufferStart is page aligned, bufferValid
 * counts the bytes of the page that are loaded or written, and dirty marks a page not yet written
 * out. Multi-byte values are big-endian.
 */
public class BufferedRandomAccessFile implements DataOutput, DataInput {
  private File file;
  private RandomAccessFile raf;
  private String mode;
  private byte[] buffer;
  private int bufferValid;
  private boolean dirty;
  private long position;
  private long bufferStart;
  private long fileLength;
  /**
   * Clears the low bits of a position: with 10 bits the mask is ~1023, so position 2500 maps to
   * the page at 2048.
   */
  private long bufferMask;

  public BufferedRandomAccessFile(File file, String mode) throws IOException {
	 this(file, mode, 10); // 1024 bytes size
  }

  public BufferedRandomAccessFile(File file, String mode, int iBufferBitLength) throws IOException {
    	this.file = file;
    	this.mode = mode;
    	
    	if(iBufferBitLength <= 0) {
    		throw new IllegalArgumentException("iBufferBitLength must be greater than zero");
    	}
    
    	int sz = 1 << iBufferBitLength;
    	bufferMask = ~(sz-1);
    	buffer = new byte[sz];
    	
    	// Missing parent directories are created so the open below can create the file.
    	File dir = file.getParentFile();
    	
    	if(dir != null) {
    		if(!dir.exists()) 
        	    	dir.mkdirs();
    	}
    	
    	raf = new RandomAccessFile(file, mode);
    	dirty = false;
    	// position and bufferStart start at -1 so that seek(0) takes neither early return and
    	// loads page 0.
    	position = -1;
    	bufferStart = -1;
    	bufferValid = 0;
    	// From here fileLength is tracked in memory and grows with writes; it is not re-read from
    	// disk.
    	fileLength = file.length();
    	seek(0);
  }
  
  public final void readFully(byte[] b) throws IOException {
	if (readIntoBuffer(b, 0, b.length) < b.length) throw new EOFException();
  }

  public final void readFully(byte[] b, int off, int len) throws IOException {
	if (readIntoBuffer(b, off, len) < len) throw new EOFException();
  }

  /**
   * Does not move the position and always returns -1.
   */
  public final int skipBytes(int n) {
	return -1;
  }

  public final boolean readBoolean() throws IOException {
	byte[] buffer = new byte[1];
	readFully(buffer);
	
	// Only the byte value 1 reads as true; every other value is false.
	if(buffer[0] == 1)
		 return true;
	else return false;
  }

  public final byte readByte() throws IOException {
    byte[] b = new byte[1];
    readFully(b);
    return b[0];
  }

  public final int readUnsignedByte() throws IOException {
    byte[] b = new byte[1];
    readFully(b);
    return b[0] & 0xff;
  }

  public final short readShort() throws IOException {
    byte[] b = new byte[2];
    readFully(b);

    int b0 = (b[0] & 0xff);
    int b1 = (b[1] & 0xff);
    
    // Masked values are 0 to 255, so this never throws; readFully throws at the end of the file.
    if (( b0 | b1 ) < 0) throw new EOFException();
    return (short)((b0 <<  8) | (b1 <<  0));
  }

  public final int readUnsignedShort() throws IOException {
    byte[] b = new byte[2];
    readFully(b);

    int b0 = (b[0] & 0xff);
    int b1 = (b[1] & 0xff);
    
    if (( b0 | b1 ) < 0) throw new EOFException();
    return  (b0 <<  8) | (b1 <<  0);
  }

  public final char readChar() throws IOException {
    // All multi-byte reads must be done via readIntoBuffer
    byte [] readBuffer = new byte[2];
    readFully(readBuffer);

    int b0 = (readBuffer[0] & 0xff);
    int b1 = (readBuffer[1] & 0xff);
    
    if (( b0 | b1 ) < 0) throw new EOFException();
    return (char)((b0 <<  8) | (b1 <<  0));
  }

  public final int readInt() throws IOException {
    byte[] readBuffer = new byte[4];
    readFully(readBuffer);

    int b0 = (readBuffer[0] & 0xff);
    int b1 = (readBuffer[1] & 0xff);
    int b2 = (readBuffer[2] & 0xff);
    int b3 = (readBuffer[3] & 0xff);
    
    if (( b0 | b1 | b2 | b3 ) < 0) throw new EOFException();
    
    return (b0 << 24) | (b1 << 16) | (b2 << 8) | (b3 << 0);
  }

  public final long readLong() throws IOException {
	byte[] readBuffer = new byte[8];
    readFully(readBuffer);

    long b0 = (long) (readBuffer[0] & 0xff);
    long b1 = (long) (readBuffer[1] & 0xff);
    long b2 = (long) (readBuffer[2] & 0xff);
    long b3 = (long) (readBuffer[3] & 0xff);
    long b4 = (long) (readBuffer[4] & 0xff);
    long b5 = (long) (readBuffer[5] & 0xff);
    long b6 = (long) (readBuffer[6] & 0xff);
    long b7 = (long) (readBuffer[7] & 0xff);
    
    if (( b0 | b1 | b2 | b3 | b4 | b5 | b6 | b7) < 0) throw new EOFException();
    return (b0 << 56) | (b1 << 48) | (b2 << 40) | (b3 << 32) | (b4 << 24) | (b5 << 16) | (b6 << 8) | (b7 << 0);
  }

  public final float readFloat() throws IOException {
    return Float.intBitsToFloat(readInt());
  }

  public final double readDouble() throws IOException {
    return Double.longBitsToDouble(readLong());
  }
  
  private final static int EOF = -1;
  
  /**
   * Bytes map one-to-one to chars. A line ends at "\n", "\r" or "\r\n".
   */
  public final String readLine() throws IOException {
    StringBuffer line = new StringBuffer();
    int c = -1;
    boolean eol = false;

    while (!eol) {
      switch (c = readRawByte()) {
        case EOF:
        case '\n':
          eol = true;
          break;
        case '\r':
          eol = true;
          // After "\r" the next byte is peeked; if it is not "\n" the position goes back so that
          // byte is read next time.
          long cur = getPosition();
          if ((readRawByte()) != '\n') {
            seek(cur);
          }
          break;
        default:
            line.append((char) c);
            break;
      }
    }
    
    if ((c == EOF) && (line.length() == 0))
      return null;
    return line.toString();
  }

  public final String readUTF() throws IOException {
    // Reads the two-byte length prefix and then that many UTF-8 bytes, as writeUTF writes them.
    int len = readUnsignedShort();
    
    if(len == 0) return "";
    byte[] sb = new byte[len];
    readFully(sb);
    
    return new String(sb, "UTF8");
  }
  
  public final void write(int b) throws IOException {
	byte buffer[] = new byte[1];
	buffer[0] = (byte)b;
	write(buffer, 0, buffer.length);
  }

  public final void write(byte[] b) throws IOException {
	write(b, 0, b.length);
  }
  
  public final void writeByte(int b) throws IOException {
	byte buffer[] = new byte[1];
	buffer[0] = (byte)b;
	write(buffer, 0, buffer.length);
  }

  public final void writeBoolean(boolean b) throws IOException {
	byte buffer[] = new byte[1];
	
	if(b)
		buffer[0] = (byte) 1;
	else buffer[0] = (byte) 0;
	
	write(buffer, 0, buffer.length);
  }

  public final void writeShort(int v) throws IOException {
    byte[] writeBuffer = new byte[2];

    writeBuffer[0] = (byte)((v >>> 8) & 0xFF);
    writeBuffer[1] = (byte)((v >>> 0) & 0xFF);
    write(writeBuffer, 0, writeBuffer.length);
  }
  
  public final void writeChar(int v) throws IOException {
	byte[] writeBuffer = new byte[2];

    writeBuffer[0] = (byte)((v >>> 8) & 0xFF);
    writeBuffer[1] = (byte)((v >>> 0) & 0xFF);
    write(writeBuffer, 0, writeBuffer.length);
  }

  public final void writeInt(int v) throws IOException {
    byte[] writeBuffer = new byte[4];

    writeBuffer[0] = (byte)((v >>> 24) & 0xFF);
    writeBuffer[1] = (byte)((v >>> 16) & 0xFF);
    writeBuffer[2] = (byte)((v >>>  8) & 0xFF);
    writeBuffer[3] = (byte)((v >>>  0) & 0xFF);
    write(writeBuffer, 0, writeBuffer.length);
  }
  
  public final void writeLong(long v) throws IOException {
    byte[] writeBuffer = new byte[8];

    writeBuffer[0] = (byte)((v >>> 56) & 0xFF);
    writeBuffer[1] = (byte)((v >>> 48) & 0xFF);
    writeBuffer[2] = (byte)((v >>> 40) & 0xFF);
    writeBuffer[3] = (byte)((v >>> 32) & 0xFF);
    writeBuffer[4] = (byte)((v >>> 24) & 0xFF);
    writeBuffer[5] = (byte)((v >>> 16) & 0xFF);
    writeBuffer[6] = (byte)((v >>>  8) & 0xFF);
    writeBuffer[7] = (byte)((v >>>  0) & 0xFF);
    write(writeBuffer, 0, writeBuffer.length);
  }

  public final void writeFloat(float v) throws IOException {
    writeInt(Float.floatToIntBits(v));
  }

  public final void writeDouble(double v) throws IOException {
    writeLong(Double.doubleToLongBits(v));
  }
  
  /**
   * Delegates to writeUTF, so the string gets a length prefix and UTF-8 bytes.
   */
  public final void writeBytes(String s) throws IOException {
    writeUTF(s);
  }

  public final void writeChars(String s) throws IOException {
    int len = s.length();
    byte[] b = new byte[2 * len];
    char[] toCharArray = new char[len];
    s.getChars(0, len, toCharArray, 0);
    
    int index = 0;
    for (int i = 0; i < len; i++) {
      b[index++] = (byte) (toCharArray[i] >>> 8);
      b[index++] = (byte) (toCharArray[i] >>> 0);
    }
    
    write(b, 0, b.length);
  }
  
  public final void writeUTF(String str) throws IOException {
    // Null and empty strings both write a zero length, which readUTF returns as "".
    if ( str == null || "".equals(str)) writeShort(0);
    else {
      byte[] b = str.getBytes("UTF8");
      writeShort(b.length);
      write(b);
    }
  }
  
  /**
   * Returns the byte as a value from 0 to 255, or -1 at the end of the file.
   */
  public final int readRawByte() throws IOException {
    byte[] b = new byte[1];
    if (readIntoBuffer(b, 0, 1) != 1) return EOF;

    
    	if(b[0] < 0) {
    			return 256 + b[0];
    	}
    	
    	else {
    	return b[0];
    	}

  }
  
  public final void seek(long pos) throws IOException {
    if(pos == position) return;  
    if(pos > fileLength) pos = fileLength;  // Force the seek position to the end of the file if past end
  
    // First, see if we can do the seek without touching the file;  This will be if
    // the position requested lies within the current buffer
    if (   bufferStart <= pos 
        && pos < bufferStart + bufferValid) {
      position = pos;
      return;    // Return having done nothing;  Buffer is good, don't touch file
    }

    // Is the current buffer dirty (has an pending write)?  If yes, write it
    flushBuffer();
    
    // Set before loadBuffer because the page start is derived from the position.
    position = pos;
    // Reload the buffer so that it holds the page containing the new position
    loadBuffer();
  }
  
  // This method reads from the buffer, reloading it page by page as needed;  If the current
  // position is already at the end of the file, it returns -1;  A read that runs past the
  // end of the file returns only the bytes that were available.
  public final int readIntoBuffer(byte[] b, int off, int len) throws IOException {
    if(len <= 0) return 0;
    if(position >= fileLength) return -1;
    long newpos = position + len;
    //  Is the data all in the current buffer?
    if (newpos <= bufferStart + bufferValid) {
      // Example: page at 2048, position 2100, len 50 copies from buffer offset 52.
      int bufOffset = (int)(position - bufferStart);
      System.arraycopy(buffer, bufOffset, b, off, len);
      position = newpos;
      return len;
    }
    
    // The read is split, some in buffer, and remaining at start of next page
    int bufOffset = (int)(position - bufferStart);
    // The rest of the current page is copied first. Each recursive call handles one further page,
    // and a -1 from it counts only the bytes already copied.
    int inBufLen = bufferValid - bufOffset;
    System.arraycopy(buffer, bufOffset, b,  off, inBufLen);
    // We have the data, but update the current pointer and position first !
    // and fill the buffer

    flushBuffer();
    // The position is now at the end of the valid data; if that is the end of the file, the
    // recursive call returns -1.
    position += inBufLen;
    loadBuffer(); 
    int moreLen = readIntoBuffer(b, off + inBufLen, len - inBufLen);
    
    if (moreLen == -1) return inBufLen;
    return inBufLen + moreLen;
  }
  
  public final void write(byte[] b, int off, int len) throws IOException {
    if(len <= 0) return;
    long newpos = position + len;
    long bufendpos = bufferStart + bufferValid;
    //  Is the data all in the current buffer?
    
    int bufOffset = (int)(position - bufferStart);
    // The whole write lands on bytes already valid in the page; the file length grows only if it
    // is passed.
    if (newpos <= bufendpos) {
      // Yes, just block copy it
      System.arraycopy(b, off, buffer, bufOffset, len);
      position = newpos;
      dirty = true;
      if(position > fileLength) fileLength = position;
      return;
    }
    
    // Now, this is a little complicated; The write extends beyond the end of the buffer,
    // but may still be within the buffers max length;  We do the following:
    // (1) if it still fits within the buffer's max length.....
    //     just block copy it, and update buffer valid and the file length
    if ( newpos <= bufferStart +  buffer.length) {
      System.arraycopy(b, off, buffer, bufOffset, len);
      position = newpos;
      dirty = true;
      fileLength = position; // We may have extended !
      // bufferValid is extended over the new bytes so flushBuffer writes them.
      bufferValid = (int)(position - bufferStart);
      return;
    }
    // (2) this means that it extends beyond max.  However, we note that part of the data
    // is within current page;  so, we write the remaining page (cause write will aways
    // put us at start of next page) and then recurse for the next page;
    int inBufLen = buffer.length - bufOffset;
    System.arraycopy(b, off, buffer, bufOffset, inBufLen);
    // Flush now, which forces the real write
    bufferValid = buffer.length;
    dirty = true;
    flushBuffer();
    position += inBufLen;
    if(position > fileLength) fileLength = position;  // Update the length if need be
    loadBuffer(); // We either have new data or are at eof;  So, we have to reload the buffer
    write(b, off + inBufLen, len - inBufLen);
    // One gotcha, once recursed, we come back and return;  So we do not update the file length here
  }
  
  private final void flushBuffer() throws IOException {
    if (dirty) {
      // Seeks only when the file pointer is elsewhere; after a page is written the pointer already
      // sits at the next page.
      if (raf.getFilePointer() != bufferStart)  raf.seek(bufferStart);
      if(bufferValid > 0) {
    	  raf.write(buffer, 0, bufferValid);
      }
      dirty = false;
    }
  }
  
  private final void loadBuffer() throws IOException {
    bufferStart = position & bufferMask;  // truncate to beginning of page
    // Is the buffer at the end of file?
    // If yes, the buffer holds no data
    if (fileLength == bufferStart) {
      bufferValid = 0;
    } else {
      raf.seek(bufferStart);
      // On the last page of the file this can be less than a full page.
      bufferValid = raf.read(buffer);
    }
    
    dirty = false;
  }
  
  public final long getPosition() {
    return position;
  }
  
  /**
   * Writes a dirty page without closing; close does the same before closing the file.
   */
  public final void flush() throws IOException {
    flushBuffer();
  }

  public final void close() throws IOException {
    flushBuffer();
    raf.close();
  }
}
