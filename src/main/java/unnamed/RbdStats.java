/*
 * Compares a file against block records of an earlier version and emits a delta as units. A header
 * comes first, then literal file ranges and references to matching old blocks, then a close unit.
 * run loads the records through getFullPairs, sorts them and indexes them by the low 16 bits of
 * their weak checksum. scanStream then slides a rolling checksum window over the file. A weak hit
 * is confirmed by comparing the window's MD5 with the record's digest before a block reference is
 * emitted. Subclasses supply the records and receive every unit through emitUnit, and any
 * exception from the run goes to progress.fireError.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public abstract class RbdStats implements Runnable, BlockSizes {

  // The first index table
  private int[] firstIndex = new int[65536];

  // The list that holds the matches
  private ArrayList matches = new ArrayList(1024);

  // The path of the file to iterate through
  private String path;

  private BlockSizeSetting source;

  // Length of the file
  private long totalLength;

  private RecordList pairs;

  private EventDispatcher3 progress;

  private boolean stopped = false;

  private NamedSource input;

  public abstract RecordList getFullPairs(BlockSizeSetting source)
      throws DeltaException;

  public abstract void emitUnit(BlockSizeSetting rbdParams, BlockEvent unit)
      throws DeltaException;

  public RbdStats(BlockSizeSetting source, String path, long totalLength,
      EventDispatcher3 progress) {
    this.source = source;
    this.path = path;
    this.totalLength = totalLength;
    this.progress = progress;

    // Marked entries as empty
    for (int i = 0; i < this.firstIndex.length; i++)
      this.firstIndex[i] = -1;
  }

  /**
   * The order is required: buildIndex needs pairs, and the match lookups in scanStream need
   * firstIndex.
   */
  public final void run() {
    try {
      this.pairs = getFullPairs(this.source);
      buildIndex();
      scanStream();
    } catch (Exception e) {
      this.progress.fireError(e);
    }
  }

  /**
   * After sorting, firstIndex holds the first sorted position of each 16-bit key. collectMatches
   * scans forward from there until the key changes, so it relies on the comparator keeping records
   * with equal keys adjacent.
   */
  private final void buildIndex() {
    Collections.sort(this.pairs, new BlockRecordComparator());

    int i = 0;
    for (Iterator iterator = this.pairs.iterator(); iterator.hasNext(); i++) {
      BlockRecord pair = (BlockRecord) iterator.next();
      int index = pairKey(pair);
      if (this.firstIndex[index] == -1)
        this.firstIndex[index] = i;
    }
  }

  /**
   * processedBytes is the file offset of the last byte taken into the window, starting at -1.
   * lastCopyPosition is the offset of the last byte already covered by an emitted unit, and every
   * byte between the two is still owed to the output.
   */
  private final void scanStream() throws IOException, DeltaException {
    int availableBytes = 0;
    int minPairLength = 0;
    long processedBytes = -1L;
    long lastCopyPosition = -1L;
    int composedWindowSize = 0;

    int chunkPosition = 0;
    byte[] chunkBuffer = null;

    int b0 = 0;
    int blockSize = this.source.getBlockSize();

    int collisionCount = 0;
    int compareCount = 0;
    byte[] chunkData = null;
    // Used as a modulus, so windowBuffer is a ring holding the latest blockSize bytes; this wraps
    // correctly only when blockSize is a power of two.
    long mask = blockSize - 1;
    byte[] windowBuffer = new byte[blockSize];
    BlockTracker hashCodeGen = new RollingChecksum(blockSize);

    this.input = new NamedSource(this.path);
    // No match check happens until the window holds at least this many bytes.
    minPairLength = this.pairs.getMinIndex();
    try {
      // Progress moves in tenths of totalLength. For example, 1,000,000 bytes fires a percentage
      // each time processedBytes passes another 100,000.
      long unitProgress = this.totalLength / 10L;
      long nextProgressPoint = unitProgress;
      this.progress.fireWarning(new Integer(0));
      HeaderUnit header = new HeaderUnit();
      emitUnit(this.source, header);
      chunkBuffer = new byte[32768];
      while (true) {
        if (availableBytes <= 0) {
          if ((b0 = this.input.read(chunkBuffer)) == -1) {
            this.progress.fireWarning(new Integer(100));
            // At end of file, every unmatched byte after the last emitted unit becomes one literal
            // range. For example, lastCopyPosition 4095 and processedBytes 9999 emit 5904 bytes
            // from offset 4096.
            long tailLength = processedBytes - lastCopyPosition;
            if (tailLength > 0L) {
              long tailOffset = lastCopyPosition + 1L;
              emitFileRange(tailOffset, tailLength);
            }
            CloseUnit closeUnit = new CloseUnit();
            emitUnit(this.source, closeUnit);
            return;
          }
          availableBytes = b0;
          chunkPosition = 0;
        }

        if (nextProgressPoint < processedBytes) {
          this.progress.fireWarning(new Integer(
              (int) (processedBytes * 100L / this.totalLength)));
          nextProgressPoint += unitProgress;
        }

        // Otherwise the window is below minPairLength and the chunk holds enough to reach it,
        // which the final branch handles.
        if ((composedWindowSize >= minPairLength)
            || (minPairLength > composedWindowSize + availableBytes)) {
          // With too little data to fill a block, the rest of the chunk is absorbed and more is
          // read without any match check.
          if (composedWindowSize + availableBytes < blockSize) {
            hashCodeGen.update(chunkBuffer, chunkPosition, availableBytes);
            for (int k = chunkPosition; k < chunkPosition + availableBytes; k++)
              windowBuffer[(int) ((processedBytes += 1L) & mask)] = chunkBuffer[k];

            composedWindowSize += availableBytes;
            availableBytes = 0;
            continue;
          }

          // Fills the window to exactly blockSize, leaving the rest of the chunk for byte-by-byte
          // rolling.
          if ((composedWindowSize < blockSize)
              && (blockSize <= composedWindowSize + availableBytes)) {
            b0 = blockSize - composedWindowSize;
            hashCodeGen.update(chunkBuffer, chunkPosition, b0);
            for (int k = chunkPosition; k < chunkPosition + b0; k++)
              windowBuffer[(int) ((processedBytes += 1L) & mask)] = chunkBuffer[k];

            composedWindowSize = blockSize;
            chunkPosition += b0;
            availableBytes -= b0;
          } else {
            // With a full window, the checksum slides one byte and the new byte overwrites the
            // oldest byte's ring slot.
            hashCodeGen.updateByte(chunkBuffer[chunkPosition]);
            windowBuffer[(int) ((processedBytes += 1L) & mask)] = chunkBuffer[chunkPosition];

            chunkPosition++;
            availableBytes--;
          }
        } else {
          // Grows the window straight to minPairLength so that shorter records can be checked.
          b0 = minPairLength - composedWindowSize;
          hashCodeGen.update(chunkBuffer, chunkPosition, b0);
          for (int k = chunkPosition; k < chunkPosition + b0; k++)
            windowBuffer[(int) ((processedBytes += 1L) & mask)] = chunkBuffer[k];

          composedWindowSize = minPairLength;
          chunkPosition += b0;
          availableBytes -= b0;
        }

        compareCount++;
        collectMatches(hashCodeGen.getChecksum(), composedWindowSize);

        if (this.matches.isEmpty()) {
          continue;
        }

        // For a full window the oldest byte sits at (processedBytes+1) masked; windowDigest
        // handles a window that wraps past the end of the ring.
        if (composedWindowSize == blockSize) {
          chunkData = windowDigest(windowBuffer,
              (int) (processedBytes + 1L & mask), blockSize);
        } else {
          chunkData = windowDigest(windowBuffer,
              (int) (processedBytes + 1L - composedWindowSize & mask),
              composedWindowSize);
        }
        for (Iterator it1 = this.matches.iterator(); it1.hasNext();) {
          if (this.stopped) {
            return;
          }
          collisionCount++;
          BlockRecord pair = (BlockRecord) it1.next();
          if (!Arrays.equals(chunkData, pair.getDigest())) {
            continue;
          }

          // These are the literal bytes before the matched window. For example, lastCopyPosition
          // -1, blockSize 4096 and processedBytes 9999 emit 5904 bytes from offset 0.
          long directLength = processedBytes - lastCopyPosition - blockSize;
          if (directLength > 0L) {
            long directOffset = lastCopyPosition + 1L;
            emitFileRange(directOffset, directLength);
          }
          UseBlockEvent useBlock = new UseBlockEvent(pair.getOffset(), pair
              .getLength());
          emitUnit(this.source, useBlock);
          // The window and checksum restart empty after a match, so matched blocks never overlap.
          lastCopyPosition = processedBytes;
          composedWindowSize = 0;

          hashCodeGen.reset();

          break;
        }
      }
    } finally {
      this.input.close();
    }
  }

  /**
   * Reads the literal range from a separate stream starting at parentBlockOffset and emits it in
   * pieces of at most blockSize bytes. Each piece gets an exact-length copy because chunkBuffer is
   * reused. With SystemProperty.lockFile set, the main input is closed first and reopened
   * afterwards at its saved position.
   */
  private final void emitFileRange(long parentBlockOffset, long blocksLength)
      throws IOException, DeltaException {
    byte[] chunkBuffer = new byte[this.source.getBlockSize()];
    long fpointer = this.input.getPosition();
    InputStream instream;
    if (SystemProperty.lockFile) {
      this.input.close();
      instream = new NamedSource(this.path);
    } else {
      instream = new FileInputStream(this.path);
    }
    int b0 = 0;
    try {
      instream.skip(parentBlockOffset);
      while (blocksLength > 0L) {
        b0 = blocksLength > chunkBuffer.length ? chunkBuffer.length
            : (int) blocksLength;
        if ((b0 = instream.read(chunkBuffer, 0, b0)) == -1) {
          // Stops early if the file ends before blocksLength bytes have been read.
          break;
        }
        byte[] buffer = new byte[b0];
        System.arraycopy(chunkBuffer, 0, buffer, 0, buffer.length);
        AppendBlockEvent appendBlock = new AppendBlockEvent(parentBlockOffset,
            b0, buffer);
        emitUnit(this.source, appendBlock);
        parentBlockOffset += b0;
        blocksLength -= b0;
      }
    } finally {
      instream.close();
    }
    if (SystemProperty.lockFile) {
      this.input = new NamedSource(this.path);
      this.input.skip(fpointer);
    }
  }

  /**
   * Candidates share the 16-bit bucket; only those whose full weak checksum and length both equal
   * the window's are kept.
   */
  private final void collectMatches(int signature, int targetLength) {
    this.matches.clear();

    int index = windowKey(signature);
    int start = this.firstIndex[index];
    if (start == -1)
      return;

    for (int i = start; i < this.pairs.size(); i++) {
      BlockRecord pair = (BlockRecord) this.pairs.get(i);
      if (index != pairKey(pair))
        break;

      if ((pair.getWeakChecksum() == signature)
          && (targetLength == pair.getLength())) {
        this.matches.add(pair);
      }
    }
  }

  /**
   * Bucket index into firstIndex, from 0 to 65535.
   */
  private final static int pairKey(BlockRecord pair) {
    return 0xFFFF & pair.getWeakChecksum();
  }

  private final static int windowKey(int signature) {
    return 0xFFFF & signature;
  }

  private final static byte[] windowDigest(byte[] data, int start, int len) {
    return StringUtil.md5Digest(data, start, len);
  }

  /**
   * Package-level access to the same bucket key as pairKey.
   */
  static final int pairBucket(BlockRecord pair) {
    return pairKey(pair);
  }
}
