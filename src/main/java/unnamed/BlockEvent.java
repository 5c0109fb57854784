/*
 * Abstract base for units of a delta stream. read takes one type byte, creates the matching
 * subclass and lets it read its own body through readFrom; data produced by writeTo has to start
 * with that matching code for read to rebuild it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class BlockEvent {
    public abstract void writeTo(DataOutputStream out) throws IOException;

    protected abstract void readFrom(DataInputStream in) throws IOException;

    public static final BlockEvent read(DataInputStream inputStream) throws DeltaException {
        try {
            byte typeCode = inputStream.readByte();
            BlockEvent event;
            // Codes map 0 to HeaderUnit, 1 to AppendBlockEvent, 2 to UseBlockEvent and 3 to
            // CloseUnit; any other byte throws DeltaException before the body is read.
            if (typeCode == 0) {
                event = new HeaderUnit();
            } else {
                if (typeCode == 1) {
                    event = new AppendBlockEvent();
                } else {
                    if (typeCode == 2) {
                        event = new UseBlockEvent();
                    } else {
                        if (typeCode == 3) {
                            event = new CloseUnit();
                        } else {
                            throw new DeltaException("[DeltaUnit.read][DeltaExpt] Invalid Delta type");
                        }
                    }
                }
            }
            event.readFrom(inputStream);
            return event;
        } catch (IOException e) {
            // Any IOException, including end of stream while reading the type byte, is rethrown as
            // a DeltaException that keeps only its message.
            throw new DeltaException(
                    new StringBuffer().append("[DeltaUnit.read][IOException] ").append(e.getMessage()).toString());
        }
    }
}
