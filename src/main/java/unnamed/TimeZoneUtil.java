/*
 * Builds GMT-offset labels for time zones from a fixed abbreviation table and wraps pattern-based
 * date parsing and formatting in a chosen locale and zone, with shorter overloads filling in the
 * defaults. It also prints a bracketed current timestamp, splits seconds into hours, minutes and
 * seconds, and turns a day number into a Date.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class TimeZoneUtil
{
    /**
     * Row r holds abbreviations for whole-hour offset r - 11, from GMT-11 in row 0 to GMT+12 in
     * row 23, and a row's first entry is its fallback label. Some abbreviations occur in several
     * rows, such as EST for -5 and +10, so an abbreviation alone does not fix an offset.
     */
    public static final String[][] ZONE_ABBREVIATIONS = { { "WST", "NUT", "SST" }, { "HADT", "HST", "TKT", "HST", "CKT", "TAHT" }, { "AKDT", "GAMT" }, { "PST", "PDT" }, { "MST", "MDT" }, { "CST", "CDT", "EAST", "GALT" }, { "EST", "EDT", "COT", "ECT", "CDT", "PET", "ACT", "GMT-05:00" }, { "AST", "PYT", "VET", "AMT", "GYT", "ADT", "BOT", "AMT", "CLT", "FKT" }, { "ART", "GFT", "BRT", "WGST", "PMDT", "UYT", "SRT" }, { "FNT", "GST" }, { "EGST", "AZOST", "CVT", "EGT" }, { "GMT", "WET", "WEST", "IST", "BST", "UTC" }, { "CET", "WAT", "CEST" }, { "EEST", "CAT", "SAST", "EET", "IDT" }, { "EAT", "AST", "ADT", "MSD" }, { "AQTST", "AZST", "GST", "GEST", "AMST", "SAMST", "SCT", "MUT", "RET" }, { "TMT", "KGST", "TJT", "PKT", "UZT", "YEKST", "IOT", "TFT", "MVT" }, { "MAWT", "ALMST", "LKT", "BDT", "NOVST", "BTT" }, { "ICT", "JAVT", "KRAST", "CXT" }, { "HKT", "CST", "BNT", "WST", "IRKST", "MYT", "PHT", "SGT", "BORT", "ULAT" }, { "JAYT", "KST", "JST", "YAKST", "PWT" }, { "EST", "DDUT", "VLAST", "ChST", "PGT", "TRUT" }, { "MAGST", "VUT", "SBT", "KOST", "NCT", "PONT" }, { "NZST", "ANAST", "PETST", "FJT", "TVT", "MHT", "NRT", "GILT", "WAKT", "WFT" } };

    public static final String formatZone(TimeZone tz)
    {
        StringBuffer sb = new StringBuffer(20);

        // The raw offset ignores daylight saving, and integer division truncates toward zero, so
        // +5:30 gives 5 and -3:30 gives -3.
        int offset = tz.getRawOffset() / 3600000;

        sb.append("GMT");

        if (offset < 0) {
            sb.append("-");
        }
        else {
            sb.append("+");
        }
        if (Math.abs(offset) < 10) {
            sb.append("0");
        }
        sb.append(Integer.toString(Math.abs(offset)));
        sb.append(":00 (");

        // Today's abbreviation in US English, which may be the daylight one such as PDT.
        String todaysZoneAbreviation = formatDateInZone(new Date(), "z", Locale.US, tz);

        boolean found = false;

        // Only whole-hour offsets -11 to +12 have a row; any other offset throws
        // ArrayIndexOutOfBoundsException.
        String[] zoneNames = ZONE_ABBREVIATIONS[(offset + 11)];

        for (int i = 0; i < zoneNames.length; i++)
        {
            if (zoneNames[i].equals(todaysZoneAbreviation)) {
                found = true;
                break;
            }
        }
        // Example: a GMT-8 zone showing PDT gives GMT-08:00 (PDT); if today's abbreviation is not
        // in its row, the row's first entry gives GMT-08:00 (PST).
        if (found)
            sb.append(todaysZoneAbreviation);
        else {
            sb.append(zoneNames[0]);
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * One label per table entry in table order, duplicates kept, from GMT-11:00 (WST) to GMT+12:00
     * (WFT); the table holds more than 100 entries, so the Vector grows past its initial capacity.
     */
    public static final Vector listZones()
    {
        Vector v = new Vector(100);

        for (int offset = 0; offset < ZONE_ABBREVIATIONS.length; offset++)
        {
            for (int i = 0; i < ZONE_ABBREVIATIONS[offset].length; i++)
            {
                StringBuffer sb = new StringBuffer(20);

                sb.append("GMT");

                int offsetFromGmt = offset - 11;

                if (offsetFromGmt < 0) {
                    sb.append("-");
                }
                else {
                    sb.append("+");
                }
                if (Math.abs(offsetFromGmt) < 10) {
                    sb.append("0");
                }
                sb.append(Integer.toString(Math.abs(offsetFromGmt)));
                sb.append(":00 (");
                sb.append(ZONE_ABBREVIATIONS[offset][i]);
                sb.append(")");

                v.addElement(sb.toString());
            }
        }
        return v;
    }

    public static final Date parseDateInZone(String s, String pattern, Locale l, TimeZone tz)
    {
        // The pattern replaces the style anyway. Returns null when parsing fails instead of
        // throwing.
        SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, l);

        formatter.applyPattern(pattern);
        // The zone decides how text without its own zone is read; parsing stops at the end of the
        // match, so trailing text is ignored.
        formatter.setTimeZone(tz);

        return formatter.parse(s, new ParsePosition(0));
    }

    public static final Date parseDateLocale(String s, String pattern, Locale l)
    {
        return parseDateInZone(s, pattern, l, TimeZone.getDefault());
    }

    public static final Date parseDate(String s, String pattern)
    {
        return parseDateLocale(s, pattern, Locale.getDefault());
    }

    public static final String formatDate(Date d, String pattern)
    {
        return formatDateLocale(d, pattern, Locale.getDefault());
    }

    public static final String formatDateLocale(Date d, String pattern, Locale l)
    {
        return formatDateInZone(d, pattern, l, TimeZone.getDefault());
    }

    public static final String formatDateInZone(Date d, String pattern, Locale l, TimeZone tz)
    {
        // A null date gives an empty string rather than an exception.
        if (d == null) {
            return "";
        }

        // 3 is DateFormat.SHORT; the pattern applied next replaces that style.
        SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(3, 3, l);

        formatter.applyPattern(pattern);
        formatter.setTimeZone(tz);
        // Replacing the calendar with a Gregorian one in tz makes formatting use Gregorian fields
        // in that zone, whatever the locale's own calendar is.
        formatter.setCalendar(new GregorianCalendar(tz));

        return formatter.format(d);
    }

    public static final String timestamp()
    {
        Calendar cal = Calendar.getInstance();

        // Reads YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND in the default zone;
        // MONTH is zero-based, hence the +1. The result has the form [yyyy/MM/dd HH:mm:ss], with
        // each field below 10 zero-padded.
        int year = cal.get(1);
        int month = cal.get(2) + 1;
        int day = cal.get(5);
        int hour = cal.get(11);
        int minute = cal.get(12);
        int second = cal.get(13);

        return "[" + Integer.toString(year) + "/" + (month < 10 ? "0" : "") + Integer.toString(month) + "/" + (day < 10 ? "0" : "") + Integer.toString(day) + " " + (hour < 10 ? "0" : "") + Integer.toString(hour) + ":" + (minute < 10 ? "0" : "") + Integer.toString(minute) + ":" + (second < 10 ? "0" : "") + Integer.toString(second) + "]";
    }

    public static final int[] splitSeconds(long sec)
    {
        // Example: 3725 gives 1 hour, 2 minutes and 5 seconds.
        int hours = (int)sec / 3600;
        int minutes = (int)(sec % 3600L) / 60;
        int seconds = (int)sec % 60;

        return new int[] { hours, minutes, seconds };
    }

    public static final Date julianDayToDate(long jd)
    {
        // Example: jd 2451545 gives j 68, y 99, k 11, then mo 1, da 1 and yr 2000.
        long i = jd + 68569L;
        long j = 4L * i / 146097L;

        i -= (146097L * j + 3L) / 4L;
        long y = 4000L * (i + 1L) / 1461001L;

        i -= 1461L * y / 4L - 31L;
        long k = 80L * i / 2447L;
        int mo = (int)(i - 2447L * k / 80L);

        long r = k / 11L;

        int da = (int)(k + 2L - 12L * r);
        int yr = (int)(100L * (j - 49L) + y + r);

        // da - 1 is passed as the zero-based month and mo as the day of month; the Date is local
        // midnight in the default zone.
        return new GregorianCalendar(yr, da - 1, mo).getTime();
    }
}
