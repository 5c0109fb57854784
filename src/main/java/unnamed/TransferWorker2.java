/*
 * Worker loop that takes CompressedBlock messages from a shared BlockingBuffer and writes them to
 * the output stream. Each block is stamped with the worker's message type, the next sequence id
 * and the window size from the FlowController. The bytes of each block are added to the shared
 * TrafficLogger under its lock, and after every pass the manager applies a throttle based on the
 * configured limit and the average latency. When the manager is stopped, the worker writes one
 * flagged ErrorMessage and ends. Other failures are retried every five seconds until a count is
 * exceeded.
 */
package unnamed;

import java.io.OutputStream;

class TransferWorker2 implements Runnable 
{
   private OutputStream output;
   private String threadName ; 
   
   private BlockingBuffer queue ;    
   
   private TrafficLogger stats ; 
   private TimeoutChecker task ; 
   private FlowController context ; 
   
   private byte messageType ;       
   private final ReceiverBase manager ; 
     
   public TransferWorker2(ReceiverBase manager, 
                          OutputStream output,                          
                          byte type,
                          BlockingBuffer queue, 
                          TrafficLogger stats, 
                          TimeoutChecker task,
                          FlowController context) 
   {
      this.manager = manager ;    
      this.output = output;           
      this.messageType = type ;                 
      
      this.queue = queue ; 
      this.stats = stats ; 
      this.task = task ; 
      this.context = context ; 
   }

   // Implement runnable
   public final void run()
   {
      CompressedBlock block ; 
      
      threadName = Thread.currentThread().getName() ; 
      int failCount = 0 ;  
      
      while (true)
      {
         try
         {     
            block = null ; 
            
            // Stop request: a final ErrorMessage with its flag set is written, and the loop ends
            // without taking more blocks from the queue.
            if (this.manager.stopped)
            {
               block = new ErrorMessage(context.nextId(), context.getWindowSize(), manager.source.getMode());                    
               block.setFlag(true) ; 
               manager.stampTime(task) ; 
                              
               block.writeCompressed(output, manager.source.isAuthRequired()) ;
               break ;
             }
             else
             {
                 // The take and the wait share the queue's lock. wait releases it until another
                 // thread notifies the queue, and continue then rechecks the stop flag before
                 // taking again.
                 synchronized (queue)
                 {
                    // Waiting if there's no data 
                    block = (CompressedBlock)queue.take() ; 
    
                    if (block == null)
                    {
                       queue.wait() ; 
                       continue ; 
                    }
                 }
             }
              
            block.setMode(messageType) ;
            block.setSequence(context.nextId()) ;  
            block.setCount(context.getWindowSize()) ; 
            
            // The manager's time is stamped for the timeout task both before and after the write.
            manager.stampTime(task) ;                  
            
            block.writeCompressed(output, manager.source.isAuthRequired());
            
            manager.stampTime(task) ;  
           
            synchronized (stats)
            {  
                long bytesRead = block.getBytesRead() ; 
                        
                stats.msThisTick += bytesRead ;
                stats.totalBytes += bytesRead ; 
            }
            
            // A block that is not an ErrorMessage, or is one of the three named types, ends the
            // worker only when its mode, set above from messageType, is non-zero. Any other
            // ErrorMessage ends it at once.
            if (block instanceof ListTreeRequest || block instanceof ControlMessage ||
                block instanceof DefaultSetting || !(block instanceof ErrorMessage))
            {
               if (block.getMode() != 0)
               { 
                  break ;
               }
            }            
            else
            {
               break ;
            }
         }
         catch (BackupException3 bft)
         {
            manager.sink.fireErrorEvent(bft) ; 
         }
         catch (Exception ez)
         {
            // User stop
            if (this.manager.isStopped())
            {
               break ; 
            }
            else
            {
                // Report an error once the retries are used up
                if (failCount++ > 4320L)
                {
                  DefaultMessage msg = new DefaultMessage(ez.getMessage()) ; 
                  manager.sink.fireErrorEvent(msg) ; 
                  break ;
                }
                else
                {
                   manager.sink.fireDebugEvent(threadName + " Retrying .." + ez.getMessage()) ; 
                   
                   // Wait 5 second before retry
                   manager.throttle.pause(5 * 1000) ; 
                }
            }
         }
         finally
         {
            // Runs after every pass, including the continue after a wait and each break, so the
            // throttle is always updated.
            long threshold = manager.source.getConfig().getLimit((byte) 1) ; 
            long latency = stats.getAverageLatency() ; 
            ReceiverBase.applyThrottle(manager, threshold, latency) ; 
         }
      }
      
      // Complete
      manager.sink.fireDebugEvent(threadName + " Completed") ;      
   }
}
