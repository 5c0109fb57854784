/*
 * Holds one entry of twelve fields: id, name, job, size, date, location, count, state, enabled,
 * status, note and duration. Two constructors parse them from strings and one takes typed values.
 * writeTo and readFrom carry all twelve in one fixed order through a binary stream. A string date
 * may be a 17-digit yyyyMMddHHmmssSSS stamp or epoch milliseconds.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public class BackupSetEntry extends ArchiveSource
{
    /**
        Constructor
    */
    public BackupSetEntry()
    {
	}

    /**
        Constructor
    */
    public BackupSetEntry( String dno, String name, String job, String size,
        String date, String location, String count, String state, boolean enabled)
    {
        // Values above 19700000000000000 are read as a yyyyMMddHHmmssSSS stamp, since any such
        // stamp for 1970 or later exceeds it; a millisecond count such as 1500000000000 is far
        // smaller and becomes a Date directly. A non-numeric date, size or count throws
        // NumberFormatException.
        long dat = Long.parseLong(date);
        if( dat > 19700000000000000L )
        {
            String pattern = "yyyyMMddHHmmssSSS";
            this.date = TimeZoneUtil.parseDate(date, pattern);
        }
        else
        {
            // Try plain millis
            this.date = new Date(dat);
        }
        this.size = Long.parseLong( size );
        // The dno argument becomes the id; this constructor leaves status and note null and
        // duration 0.
        this.id = dno;
        this.name = name;
        this.job = job;
        this.location = location;
        this.count = Long.parseLong( count );
        this.state = state;
        this.enabled = enabled;
    }

    /**
        Constructor. Add duration.
    */
    public BackupSetEntry( String dno, String name, String job, String size,
        String date, String location, String count, String state, boolean enabled, String type, String error, long duration )
    {
        // Parses as the constructor above does, then stores type as status and error as note.
        this.id = dno;
        this.name = name;
        this.job = job;
        this.size = Long.parseLong( size );
        long dat = Long.parseLong(date);
        if( dat > 19700000000000000L )
        {
            String pattern = "yyyyMMddHHmmssSSS";
            this.date = TimeZoneUtil.parseDate(date, pattern);
        }
        else
        {
            // Try plain millis
            this.date = new Date(dat);
        }
        this.location = location;
        this.count = Long.parseLong( count );
        this.state = state;
        this.enabled = enabled;
        this.status = type;
        this.note = error;
        this.duration = duration;
    }

    /**
        Constructor.
    */
    public BackupSetEntry( String dno, String name, String job, long size,
        Date date, String location, long count, String state, boolean enabled, String type, String error, long duration )
    {
        // Takes values already typed, so nothing is parsed and date is kept as given, null
        // included.
        this.id = dno;
        this.name = name;
        this.job = job;
        this.size = size;
        this.date = date;
        this.location = location;
        this.count = count;
        this.state = state;
        this.enabled = enabled;
        this.status = type;
        this.note = error;
        this.duration = duration;
    }

    /**
     * Order must match readFrom field for field; a null date is written as 0, and a null status or
     * note as "".
     */
    public final void writeTo( DataOutput out ) throws IOException
    {
        out.writeUTF( id );
        out.writeUTF( name );
        out.writeUTF( job );
        out.writeLong( size );
        out.writeLong( date == null ? 0 : date.getTime() );
        out.writeUTF( location );
        out.writeLong( count );
        out.writeUTF( state );
        out.writeBoolean( enabled );
        out.writeUTF( status == null ? "" : status );
        out.writeUTF( note == null ? "" : note );
        out.writeLong( duration );
    }

    public final void readFrom( DataInput in ) throws IOException
    {
        this.id = in.readUTF();
        this.name = in.readUTF();
        this.job = in.readUTF();
        this.size = in.readLong();
        // A date written as 0 comes back as Date(0), not null, and an empty status or note comes
        // back as "" rather than null.
        this.date = new Date( in.readLong() );
        this.location = in.readUTF();
        this.count = in.readLong();
        this.state = in.readUTF();
        this.enabled = in.readBoolean();
        this.status = in.readUTF();
        this.note = in.readUTF();
        this.duration = in.readLong();
    }

    /**
     * Returns an empty entry whose fields stay at defaults until readFrom fills them.
     */
    public final DataRecord newInstance()
    {
        return new BackupSetEntry();
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getJob() {
        return job;
    }

    public final long getSize() {
        return size;
    }

    public final Date getDate() {
        return date;
    }

    public final String getLocation() {
        return location;
    }

    /**
     * True for any state except "T", null included.
     */
    public final boolean isNotDone() {
        return !"T".equals( state );
    }

    public final String getState() {
        return state;
    }

    public final String getStatus() {
        return status;
    }

    public final String getNote() {
        return note;
    }
	
    public final long getDuration() {
        return duration;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final long getCount() {
        return count;
    }

    /**
     * Joins job and name with no separator, so job "a" and name "bc" give "abc".
     */
    public final String toString()
    {
        return job + name;
    }

/************************************************************************* 
            -------------------------------------------------	
                Class Fields
            -------------------------------------------------	
*************************************************************************/

    private String id, name, job, location, state, status, note;
    /**
     * Numbers default to 0, strings to null and enabled to false until a constructor or readFrom
     * sets them.
     */
    private long size, count, duration;
    private Date date;
    private boolean enabled;
}
