package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigFile
{

/**
    Constructor
*/
    public ConfigFile() { }

/**
    Constructor
*/
    public ConfigFile( File file ) {
        this.file = file;
    }

/**
    Load the attributes from the file.
*/
    public final void load()
			    throws IOException, BackupException {
        loadAttributes();
    }

		
/**
    Save the attributes to the file.
*/
    public void save()
			    throws IOException {
		writeAttributes();
    }
		
/**
    Add a configuration parameter, or remove it when the value is null. A key=value longer than
    255 UTF-8 bytes, more than a record's length byte holds, is refused.
*/
    public final void setAttribute( String key, String value )
			    {
		if ( value == null )
		    removeAttribute( key );
		else if ( ( key + "=" + value ).getBytes( StandardCharsets.UTF_8 ).length > 255 )
		    throw new IllegalArgumentException( "[ConfigFile.setAttrib] Attribute \"" + key + "\" is longer than 255 bytes." );
		else
		    attributes.put( key, value );
    }
		
/**
    Get a configuration parameter.
*/
    public final String getAttribute( String key ) {
	return (String) attributes.get( key );
    }
		
/**
    Remove a configuration parameter.
*/
    public final Object removeAttribute( String key ) {
		return (String) attributes.remove( key );
    }
		
/**
    Load the configuration file.
*/
    private final void loadAttributes()
				  throws IOException, BackupException {
        if( !file.exists() )
            throw new IOException( "File \"" + file.getName() + "\" does not exist." );

        int currentLen;
        attributes.clear();
        FileInputStream fis = new FileInputStream( file );
        try {
            while( ( currentLen = fis.read() ) != -1 )
                readAttribute( currentLen, fis );
        } finally {
            fis.close();
        }
    }

/**
    Read one attribute of the given length in bytes.
*/
    private final void readAttribute( int byteSize, InputStream inputStream )
			    throws IOException, BackupException {
        byte[] eachByte = new byte[byteSize];
        int bytesRead = inputStream.read( eachByte );
        if( bytesRead != -1 && bytesRead == byteSize ) {
            String eachLine = new String( unmask( eachByte ), "UTF8" );
            int seperator = eachLine.indexOf("=");
            if( seperator == -1 )
                throw new BackupException( "[ConfigFile.readAttrib] Character '=' not found " );
            else
                this.putAttribute( eachLine.substring( 0, seperator ),
                                   eachLine.substring( seperator + 1 ));
        } else
            throw new BackupException( "[ConfigFile.readAttrib] Fail to read " +
                                            Integer.toString( byteSize ) +" bytes from configuration file." );
		}
				
/**
    Put attribute into the map and throw exception if the key is null.
*/
    private final void putAttribute( String attrKey, String attrVal )
			    throws BackupException {
		if( attrKey == null )
		    throw new BackupException( "[ConfigFile.readAttrib] Attribute is null." );
		else
		    attributes.put( attrKey, attrVal );
    }

/**
    Create the parent directories of the given file if it does not exist.
*/
    private final void ensureParentDir( File file ) {
        if( !file.exists() && file.getParent() != null ) {
            File paths = new File( file.getParent() );
            paths.mkdirs();
        }
    }
	
/**
    Write all the attributes to file.
*/
    private final void writeAttributes() throws IOException
			    {
		ensureParentDir( file );
		FileOutputStream fos = new FileOutputStream( file );
		try
                {
		    Set attEntrySet = attributes.entrySet(); // Get the entire key->value set
		    Iterator iKeys = attEntrySet.iterator(); // Get an iterator of the set
		    while( iKeys.hasNext() ) {
		        Map.Entry eKeys = (Map.Entry) iKeys.next(); // Get each Map.Entry
		        String sKey = (String) eKeys.getKey();
		        String sValue = (String) eKeys.getValue();
		        writeAttribute( sKey, sValue, fos );
	    	}
		} finally {
            fos.close();
        }
    }

/**
    Write the attribute to output stream.
*/
    private final void writeAttribute(String key, String value, OutputStream fos)
			    throws IOException
    {
		String sLine = "";
		sLine = key + "=" + value;
		byte[] lineBytes = sLine.getBytes( "UTF8" );
		byte[] eachByte = new byte[sLine.length()]; // Create new array of bytes as specified by length
		eachByte[0] = (byte) lineBytes.length; // Write the no. of bytes as the 1st byte
		fos.write( eachByte, 0, 1 ); // Write the byte to the file.
		fos.write( applyXorMask( lineBytes ) ); // Write the masked line data
    }
		
/**
    Apply xor mask to a byte sequence.
*/
    private final byte[] applyXorMask(byte[] pbData) {
        // start value of the rolling mask, decreased by 3 per byte
        int psMask = 0xe9;
        for( int d = 0; d < pbData.length; d++ ) {
            pbData[d] = (byte) (psMask ^ pbData[d]);
            psMask -= 3;
        }
		return pbData;
        }
		
/**
    Unmask the attributes.
*/
    private final byte[] unmask(byte[] pbMaskedData) {
        return applyXorMask(pbMaskedData);
    }
		
/**
    Return the configuration file.
*/
    public final File getFile() {
		return file;
    }

/**
    File name of this configuration file
*/
private File file;

/**
    Attributes
*/
    private HashMap attributes = new HashMap( 64 );
		
}
