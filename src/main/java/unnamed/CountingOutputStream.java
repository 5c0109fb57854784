/*
 * Forwards every write unchanged to the wrapped stream and adds its byte length to count.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CountingOutputStream extends FilterOutputStream {
        public CountingOutputStream( OutputStream owner ) {
            super( owner );
            this.owner = owner;
        }

        /**
         * A single byte goes through the array path, adding exactly one to count.
         */
        public final void write( int b ) throws IOException {
            write( new byte[] { (byte) b } );
        }

        public final void write( byte[] b ) throws IOException {
            write( b, 0, b.length );
        }

        public final void write( byte[] b, int off, int len ) throws IOException {
            owner.write( b, off, len );
            // count grows only after the wrapped write returns, so a write that throws adds
            // nothing.
            count += len;
        }

		int count = 0;
		private OutputStream owner;
}
