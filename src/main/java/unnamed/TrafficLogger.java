/*
 * Keeps a ring of 60 samples of the per-tick counters bpsThisTick and msThisTick. Each time the
 * pause of 2000 on the owner's throttle returns, run moves both counters into the current slot and
 * resets them, stopping once the owner is stopped or aborted. The getters sum only the slots that
 * have been filled.
 */
package unnamed;

class TrafficLogger implements Runnable {
        public TrafficLogger( ReceiverBase owner ) {
            this.owner = owner;
            this.bpsArray = new long[ 60 ];
            this.msArray = new long[ 60 ];
            this.idx = 0;
            this.startTime = System.currentTimeMillis();
            this.totalBytes = 0;
            totalN = 0;
            msThisTick = 0;
            bpsThisTick = 0;
            // -1 marks a slot no tick has filled yet, so an empty slot is not confused with a tick
            // that recorded zero.
            for( int i = 0; i < 60; i++ ) {
                // we store values as a long so -1 means not used
                bpsArray[i] = -1;
            }
            for( int i = 0; i < 60; i++ ) {
                // we store values as a long so -1 means not used
                msArray[i] = -1;
            }
        }

        public final void run() {
            String name = Thread.currentThread().getName();
            while( true ) {
                owner.throttle.pause( 2000 );
                if( !owner.stopped && !owner.aborted ) {
                    // update our survey
                    synchronized( this ) {
                        bpsArray[idx] = bpsThisTick;
                        msArray[idx] = msThisTick;
                        bpsThisTick = 0;
                        msThisTick = 0;
                    }
                    // idx wraps from 59 back to 0, so after 60 ticks each new sample overwrites
                    // the oldest.
                    idx++;
                    idx %= 60;
                } else
                    break;
            }
            // Sent once the loop ends, naming the thread that ran it.
            owner.sink.fireDebugEvent( name + " Completed" );
        }
		
        public final long getAverageThroughput() {
            int cnt = 0;
            long bpsTotal = 0;
            for( int i = 0; i < 60; i++ ) {
                if( bpsArray[i] != -1 ) {
                    bpsTotal += bpsArray[i];
                    cnt++;
                    cnt++;
                }
            }
            // Returns 0 while every slot is still -1, avoiding a division by zero.
            if( cnt == 0 )
                return 0;
            return bpsTotal / cnt;
        }
		
        public final long getAverageLatency() {
            int cnt = 0;
            long msTotal = 0;
            for( int i = 0; i < 60; i++ ) {
                if( msArray[i] != -1 ) {
                    msTotal += msArray[i];
                    cnt++;
                    cnt++;
                }
            }
            // Returns 0 while every slot is still -1, avoiding a division by zero.
            if( cnt == 0 )
                return 0;
            return msTotal / cnt;
        }

		private long[] bpsArray;
		private long[] msArray;
        final long startTime;
        private int idx;
		long totalBytes;
		long msThisTick, bpsThisTick;
		long totalN;
        private final ReceiverBase owner;
}
