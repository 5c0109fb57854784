/*
 * Bounded FIFO buffer where put always appends, then blocks the caller until its item has moved
 * into the first capacity slots, while take never blocks and returns null when empty. Every put or
 * take ends with notifyAll so waiting producers recheck their position. release wakes all waiters
 * and lets them return at once. All methods synchronize on the instance, and wait gives up that
 * lock while blocked.
 */
package unnamed;

import java.util.LinkedList;

public class CountingSemaphore implements BlockingBuffer
{
   private LinkedList items;
   private int capacity;
   private boolean released;
   
   public CountingSemaphore(int capacity)
   {
      this.items = new LinkedList();
      this.released = false;
      this.capacity = capacity;
   }
   
   private final synchronized boolean isFull()
   {
      return this.items.size() >= this.capacity;
   }
   
   public final synchronized boolean isEmpty()
   {
      return this.items.size() == 0;
   }
   
   public final synchronized void put(Object item) throws InterruptedException
   {
      enqueueTimed(item, -1L);
   }
   
   public final synchronized void enqueueTimed(Object item, long timeoutMillis) throws InterruptedException
   {
      if (!this.isFull())
      {
         this.items.add(item);
      }
      else
      {
         if (timeoutMillis == -1L)
         {
            this.items.add(item);
            // Position comes from lastIndexOf, which compares with equals. Example: capacity 2
            // holding [a,b]; put c gives [a,b,c] with index 2 > 1, so it waits; a take leaves
            // [b,c], index 1, and put returns.
            while (!this.released && this.items.lastIndexOf(item) > this.capacity - 1)
            {
               this.wait();
            }
         }
         else
         {
            this.items.add(item);
            long deadline = System.currentTimeMillis() + timeoutMillis;
            while (!this.released && this.items.lastIndexOf(item) > this.capacity - 1)
            {
               long remaining = deadline - System.currentTimeMillis();
               if (remaining <= 0L)
               {
                  // On timeout the item is taken out again and the caller gets
                  // InterruptedException.
                  this.items.remove(item);
                  throw new InterruptedException("Enqueue timeout!");
               }
               
               this.wait(remaining);
            }
         }
      }
      this.notifyAll();
   }
   
   public final synchronized Object take()
   {
      if (!this.isEmpty())
      {
         Object item = this.items.removeFirst();
         this.notifyAll();
         return item;
      }
      else
      {
         return null;
      }
   }
   
   /**
    * Drains by discarding items, and each take wakes producers whose items move forward.
    */
   public final synchronized void close()
   {
      while (!this.isEmpty())
      {
         this.take();
      }
   }

   /**
    * Nothing here clears released, so later puts past capacity also return without waiting.
    */
   public final synchronized void release()
   {
      this.released = true;
      this.notifyAll();
   }
}
