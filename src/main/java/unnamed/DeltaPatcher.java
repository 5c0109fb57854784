/*
 * Rebuilds a target file by replaying a delta file against a base file. Delta events are read in
 * order: an AppendBlockEvent writes its own bytes to the output, and a UseBlockEvent copies a byte
 * range from the base file. A CloseUnit event ends the run. The base file is read at random
 * positions, while the delta and the output are used strictly in sequence.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class DeltaPatcher {
    private File baseFile;
    private File deltaFile;

    public DeltaPatcher() {
    }

    public DeltaPatcher(File baseFile, File deltaFile) {
        this.baseFile = baseFile;
        this.deltaFile = deltaFile;
    }

    /**
     * The base file is opened first. If the target cannot be created, the base is closed before
     * the exception is rethrown, so no handle is left open.
     */
    public final void applyDelta(File targetFile) throws IOException, DeltaException {
        RandomAccessFile raf = new RandomAccessFile(this.baseFile, "r");
        OutputStream fos;
        try {
            fos = new FileOutputStream(targetFile);
        } catch (IOException e) {
            raf.close();
            throw e;
        }
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(this.deltaFile));
            try {
                while (true) {
                    BlockEvent be = BlockEvent.read(dis);
                    // CloseUnit must come before any further reads; events after it are never
                    // consumed.
                    if (be instanceof CloseUnit) {
                        break;
                    }
                    if (be instanceof AppendBlockEvent) {
                        fos.write(((AppendBlockEvent) be).getData());
                    } else if (be instanceof UseBlockEvent) {
                        UseBlockEvent ube = (UseBlockEvent) be;
                        // Each reference block seeks independently, so blocks may reuse or reorder
                        // base ranges. Copying goes in 32 KB chunks, e.g. length 70000 gives
                        // 32768, 32768, then 4464.
                        raf.seek(ube.getOffset());
                        long length = ube.getLength();
                        byte[] buffer = new byte[32768];
                        while (length > 0) {
                            // Taking the minimum with the buffer length keeps the int cast in
                            // range even for long lengths.
                            int n = raf.read(buffer, 0, (int) Math.min(length, (long) buffer.length));
                            // If the base ends inside the range, copying stops early and no error
                            // is raised, so the output is shorter.
                            if (n == -1) {
                                break;
                            }
                            fos.write(buffer, 0, n);
                            length -= (long) n;
                        }
                    }
                }
            } finally {
                dis.close();
            }
        } finally {
            raf.close();
            fos.close();
        }
    }
}
