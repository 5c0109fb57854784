/*
 * Sends a start-restore request to the server and turns the XML reply into a tree of ArchiveRecord
 * nodes. startRestore sends the job parameters through HttpStreamOpener, wraps the response in a
 * ProgressStream and passes it to parseResponse. parseResponse roots the tree at the backup set's
 * file and gives that root to RecordXmlHandler during parsing.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class RestoreStartRequest extends ListProvider {
    private String host;
    private String login;
    private String password = null;
    private String restoreJob;
    private String backupSet = null;
    private String setPrefix = null;
    private String backupJob = null;
    private AppContext session;

    public RestoreStartRequest(AppContext session, String host, String login, String password,
                               String restoreJob, String backupSet, String setPrefix, String backupJob) {
        super(session, new BackupSelection(session), new RestoreProgress());
        this.host = host;
        this.login = login;
        this.password = password;
        this.restoreJob = restoreJob;
        this.backupSet = backupSet;
        this.setPrefix = setPrefix;
        this.backupJob = backupJob;
        this.session = session;
    }

    public final ArchiveRecord startRestore() throws IOException, ParserConfigurationException, SAXException {
        HashMap params = new HashMap();
        // S1 joins setPrefix and backupJob and appends a space, e.g. "P" and "J" give "PJ ". A
        // null prefix adds the text "null", because StringBuffer.append writes that for a null
        // string.
        params.put("S1", new StringBuffer().append(setPrefix).append(backupJob).append(" ").toString());
        params.put("RJOB", restoreJob);
        params.put("LOGIN", login);
        // HashMap accepts null values, so a null password or backup set goes into the request as a
        // null entry.
        params.put("PWD", password);
        params.put("BSET", backupSet);
        params.put("BJOB", backupJob);
        HttpStreamOpener opener = new HttpStreamOpener(session);
        InputStream responseStream = opener.openStream("/obs/restore/obm/startRestore.do", params);
        try {
            return parseResponse(new ProgressStream(responseStream));
        } finally {
            // The response stream is closed in finally even when parsing fails.
            responseStream.close();
        }
    }

    protected final ArchiveRecord parseResponse(InputStream inputStream)
            throws IOException, ParserConfigurationException, SAXException {
        // The root record is named after the session's file for this backup set and is the node
        // the handler is given to fill.
        File backupFile = session.getBackupSetFile(backupSet);
        File dir = backupFile.getParentFile();
        String fileName = backupFile.getName();

        ArchiveRecord rootNode = new ArchiveRecord(dir, fileName, new BackupSetEntry());
        // The reply is decoded as UTF-8 whatever its XML declaration says, because the parser is
        // handed a character stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
        InputSource source = new InputSource(reader);
        RecordXmlHandler handler = new RecordXmlHandler(this, rootNode);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // external entities in the response are not resolved
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser parser = factory.newSAXParser();
        parser.parse(source, handler);

        return rootNode;
    }
}
