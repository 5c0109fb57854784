/*
 * Vector of TextValue items built from strings; getItem casts, so an element of any other type
 * throws ClassCastException.
 */
package unnamed;

import java.util.Vector;

public class ItemList extends Vector
{
   public ItemList(int i, int j)
   {
      super(i, j) ; 
   }   
   
   public final TextValue getItem(int i)
   {
      return (TextValue)elementAt(i) ;
   }
   
   public final void addItem(String s)
   {
      addElement(new TextValue(s)) ; 
   }
}
