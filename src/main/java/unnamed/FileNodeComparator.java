/*
 * Orders FileEntry4 or File objects with directories first, then by name through case-sensitive
 * String.compareTo; a null argument or any other type compares as equal.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileNodeComparator
    implements Comparator
{

    FileNodeComparator() { }

    public final int compare(Object o1, Object o2)
    {
        if(o1 == null || o2 == null)
            return 0;

		
        // The type of o1 picks the branch and o2 is cast to match, so mixing the types throws
        // ClassCastException. Example: directory "b" against file "a" gives -1.
        if( o1 instanceof FileEntry4 )
        {
            FileEntry4 nn1 = (FileEntry4) o1;
            FileEntry4 nn2 = (FileEntry4) o2;

            if( (!nn1.isDirectory()) && (nn2.isDirectory()) )
                return 1;
            if( (!nn2.isDirectory()) && (nn1.isDirectory()) )
                return -1;

            return nn1.getName().compareTo(nn2.getName());
        } 
        else if( o1 instanceof File )
        {
            File file1 = (File) o1;
            File file2 = (File) o2;

            // isFile and isDirectory query the disk, so a path existing as neither falls through
            // to the name comparison.
            if( (file1.isFile()) && (file2.isDirectory()) )
                return 1;
            if( (file2.isFile()) && (file1.isDirectory()) )
                return -1;

            String file1Name = file1.getName();
            String file2Name = file2.getName();

            if( file1Name == null )
                return -1;

            return file1Name.compareTo(file2Name);
        } 
        else
        {
            return 0;
        }

    }
}
