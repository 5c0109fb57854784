/*
 * File entry pairing a File with a given name, passed unchanged to FileEntry2.
 */
package unnamed;

import java.io.File;

public class NamedFile2 extends FileEntry2
 {
   public NamedFile2(File file, String name)
   {
      super(file, name);
   }
 }
