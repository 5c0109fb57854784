/*
 * Least-recently-used cache keyed by strings, with a HashMap index for lookup and a circular
 * doubly linked list of TimestampedNode entries around a sentinel. The most recently used entry
 * sits at sentinel.prev and the eldest at sentinel.next. get and put move a hit to the most recent
 * end, or touch it if it is already there. Before put inserts a new key, it asks the subclass's
 * shouldEvict and, if told to, removes the eldest entry first. Every public method synchronizes on
 * the map, and lookups scan the ten most recent nodes before falling back to the index.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class LinkedLruMap
{
   /**
    * Holds no key or value; the list is empty when the sentinel's next and prev point to itself.
    */
   protected TimestampedNode sentinel ; 
   protected HashMap index ;
   
   public LinkedLruMap(int size)
   {
      index = new HashMap(size) ; 
      sentinel = new TimestampedNode(null, null, null, null) ;
      sentinel.next = sentinel.prev = sentinel ; 
   }
   
   // Abstract method. Subclasses must override this
   // to tell the map when to remove the eldest entry 
   public abstract boolean shouldEvict() ; 
   
   
   public final synchronized Object get(String key)
   {
      TimestampedNode node = findEntry(key) ;
      if (node == null) return null ;
      else
      {
         moveToFront(node) ; 
         return node.getValue() ; 
      }
   }
   
   public final synchronized Map.Entry put(String key, Object value)
   {
      TimestampedNode node = findEntry(key) ; 
      
      if (node != null)
      {
         // For an existing key, the previous value is returned in a fresh node and nothing is
         // evicted, because the size does not grow.
         TimestampedNode oldNode = new TimestampedNode(key, node.getValue()) ; 
         node.setValue(value) ; 
         moveToFront(node) ; 
         return oldNode ; 
      }
      
      
      KeyValueEntry eldest = null ;
      
      if (shouldEvict())
      {
         // The entry after the sentinel is the least recently used; it is removed before the
         // insert and returned to the caller. When no eviction is asked for, the method returns
         // null.
         eldest = sentinel.next ; 
         
         if (eldest != sentinel)
         {
            remove((String)eldest.getKey()) ;
         }
      }      
     
      insert(key, value) ;
      
      return eldest ; 
   }   
   
   public final synchronized Set entries()
   {
      Set set = new HashSet() ;
      // Walks from the most recent entry backwards and copies each one into a new node. The set is
      // therefore a snapshot, changing it does not touch the map, and being a HashSet it keeps no
      // order.
      TimestampedNode node = sentinel.prev ; 
   
      while (node != sentinel)
      {
         set.add(new TimestampedNode((String)node.getKey(), node.getValue())) ;         
         node = node.prev ; 
      }
      
      return set ;       
   }
   
   public final synchronized Object remove(String key)
   {
      TimestampedNode node = findEntry(key) ;
      
      if (node == null) return null ; 
      else
      {
         node.unlink();
         index.remove(key) ;     
         return node.getValue() ;
      }     
   }
   
   public final synchronized void clear()
   {
      TimestampedNode node = sentinel.prev ;
      TimestampedNode nextNode ; 
      
      // Unlinks every node so that the removed nodes keep no references to one another.
      while (node != sentinel)
      {
         nextNode = node.prev ; 
         
         node.next = null ; 
         node.prev = null ; 
      
         node = nextNode ; 
      }      
      
      sentinel.next = sentinel.prev = sentinel ; 
      
      index.clear() ; 
   }
   
   private final synchronized void insert(String key, Object value)
   {
      TimestampedNode node = findEntry(key) ;
     
      // put only reaches insert for new keys, but an existing key is still handled by updating it
      // in place.
      if (node == null)
      {
         node = new TimestampedNode(key, value);
         index.put(key, node);     
         moveToFront(node) ;
      }
      else
      {
         node.setValue(value) ; 
         moveToFront(node) ;
      }            
   }
    
   private final synchronized  TimestampedNode findEntry(String key)
   {
      // Both paths find the same node, because insert adds each node to the index and the list
      // together and remove takes it out of both.
      TimestampedNode node = findInList(key) ;
      
      if (node != null)
      {
         return node ; 
      }
      else
      {
         node = (TimestampedNode)index.get(key) ;
         
         if (node == null) return null ;
         else return node ; 
      }
   }
   
   private final synchronized TimestampedNode findInList(String key)
   {
      // We only find in the top 10th entries 
      TimestampedNode node = sentinel.prev ;
      
      int count = 0 ; 
      // Checks at most the ten most recently used nodes. The sentinel ends the walk early, so its
      // null key is never compared.
      while (count < 10 && node != sentinel) 
      {
         if (node.getKey().equals(key)) 
         {
            return node ; 
         }
         
         count++ ; 
         node = node.prev ; 
      }
      
      return null ; 
   }   
   
   /**
    * Moves the node to sentinel.prev, the most recently used end, by unlinking it and appending it
    * there.
    */
   private final void moveToFront(TimestampedNode node) 
   {
      if (node == null) return ; 
      else
      // Is this already last?
      if(node == sentinel.prev) 
      {      
         node.touch();      
         return;
      }      
      // Remove from list
      node.unlink();      
      // Insert at end of list
      sentinel.addLast(node);
   }
}
