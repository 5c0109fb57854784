/*
 * SAX callback that turns the attributes of each F element into one readRecord call on the target
 * record. ROOT and all other elements produce nothing, and end events are ignored.
 */
package unnamed;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads records from XML files
 */
public class RecordXmlHandler extends DefaultHandler {

  private ArchiveRecord target;
  private final ListProvider context;
  private int depth = 0;

  public RecordXmlHandler(ListProvider base, ArchiveRecord arec) {

    context = base;
    depth = 0;
    target = arec;
  }

  public final void startElement(String uri, String localName,
                                 String qName, Attributes attributes) throws SAXException {

    String name = localName;
    try {
      // Parsers that are not namespace aware report an empty local name, so the qualified name is
      // used instead.
      if ("".equals(name))
        name = qName;
      if ("ROOT".equals(name))
        return;
      if ("F".equals(name)) {
        if (attributes == null)
          return;
        // Attributes that are absent stay as empty strings, D stays false and Z stays 0.
        String E = "", J = "", N = "", S = "", T = "", C = "", Y = "", O = "";
        String B = "", R = "";
        boolean D = false;
        String date = null;
        long Z = 0L;

        int len = attributes.getLength();
        for (int i = 0; i < len; i++) {
          String qname = attributes.getQName(i);
          if ("E".equals(qname))
            E = attributes.getValue(i);
          else if ("J".equals(qname))
            J = attributes.getValue(i);
          else if ("N".equals(qname))
            N = attributes.getValue(i);
          else if ("S".equals(qname))
            S = attributes.getValue(i);
          else if ("T".equals(qname))
            T = attributes.getValue(i);
          else if ("C".equals(qname))
            C = attributes.getValue(i);
          else if ("Y".equals(qname))
            Y = attributes.getValue(i);
          else if ("O".equals(qname))
            O = attributes.getValue(i);
          else if ("D".equals(qname)) {
            date = attributes.getValue(i);
            // D is true only for the exact value "Y"; "y" or "yes" give false.
            D = "Y".equals(date);
          }
          else if ("B".equals(qname))
            B = attributes.getValue(i);
          else if ("R".equals(qname))
            R = attributes.getValue(i);
          else if ("Z".equals(qname)) {
            date = attributes.getValue(i);
            // A non-numeric Z value throws NumberFormatException, which is not converted into a
            // SAXException.
            Z = date == null ? 0 : Long.parseLong(date);
          }
        } // for
        // The argument order differs from the parse order: O is passed before Y.
        target.readRecord(E, J, N, S, T, C, O, Y, D, B, R, Z);
      }
    }
    catch (IOException e) {
      // Only the message of the IOException is kept.
      throw new SAXException(e.getMessage());
    }
  }

  public final void endElement(String uri, String localName,
                               String qName) {}

}
