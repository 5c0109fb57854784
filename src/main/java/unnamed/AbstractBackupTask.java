/*
 * Decrypts and, for every transform id except 0, inflates one backup file at a time into a target
 * path. When the stream cannot be opened, it asks the user for a new key through a dialog.
 * decryptFile drives processFile, which calls openCipherStream and then copyStream.
 * openCipherStream must run first because it sets countingStream, whose raw byte count copyStream
 * reads for progress. Output goes to a temporary file that replaces the target only after
 * copyStream sets complete; bytesCopied carries across files so total progress keeps growing over
 * a whole run.
 */
package unnamed;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import com.ahsay.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

public abstract class AbstractBackupTask {

  protected static final ObcRes messages = AppContext.getObcRes();

  /**
   * Both messages are looked up once per instance; this one is thrown by copyStream when it sees
   * cancelled raised.
   */
  protected final String interruptedMessage = messages
      .getMessage("USER_INTERRUPTED");

  protected final String incorrectKeyMessage = messages
      .getMessage("DECRYPTOR_INCORRECT_KEY");

  /**
   * processFile resets complete, and only copyStream sets it, after reaching end of stream.
   * Nothing here resets cancelled, so once it is raised every later copy stops before its first
   * chunk.
   */
  protected boolean complete, cancelled = false;

  protected StatusReporter reporter;

  private FileList throttle = new FileList();

  /**
   * Running sum over every file copied by this task, used as the base for total progress.
   */
  private long bytesCopied = 0L;

  /**
   * Wraps the raw file stream after the resume skip, so its count is encrypted bytes consumed from
   * disk, not decrypted bytes written.
   */
  private CountingInputStream countingStream;

  private Dialog owner;

  public AbstractBackupTask(StatusReporter reporter, Dialog owner) {
    this.reporter = reporter;
    this.owner = owner;
  }

  /**
   * The timestamp is applied whenever processFile returns without throwing.
   */
  public final void decryptFile(File encryptedFile, File decryptedFile,
      String algorithm, String encryptionKey, int resumePosition,
      long backupFileTimeStamp) throws ApplicationException {
    processFile(encryptedFile, decryptedFile, algorithm, encryptionKey,
        resumePosition);
    setFileTime(decryptedFile, backupFileTimeStamp);
  }

  protected void processFile(File encryptedFile, File decryptedFile,
      String algorithm, String encryptionKey, int resumePosition)
      throws ApplicationException {
    try {
      // getParent is used, so decryptedFile must have a parent path; missing directories are
      // created before the temporary file is opened.
      File dirFile = new File(decryptedFile.getParent());
      dirFile.mkdirs();
      // Data is written here first, so a failed or cancelled copy never leaves a partial file
      // under the target name.
      File tmpFile = new File(dirFile, "_decrypt.tmp");
      InputStream is = null;
      OutputStream os = null;
      this.complete = false;
      try {
        is = openCipherStream(encryptedFile, resumePosition, algorithm,
            encryptionKey);
      } catch (IOException e1) {
        // If the stream cannot be opened, the user is asked for a key. Choice 2 skips the file and
        // 0 rethrows, turning a bad compressed header or padding into the incorrect-key message.
        // Choice 1 retries with the entered password.
        PasswordCallback cb = new PasswordCallback();
        IntValueHolder valueHolder = new IntValueHolder();
        PasswordRequestDialog dialog = new PasswordRequestDialog(this.owner,
            "Input", messages.getMessage("INPUT_ENCRYPT_KEY"), cb,
            valueHolder);
        dialog.setVisible(true);
        if (valueHolder.getValue() == 2) {
          String message = messages.formatMessage("RESTORE_ENCRYPT_SKIP",
              decryptedFile.getAbsolutePath());
          throw new MessageException(message);
        }
        if (valueHolder.getValue() == 0) {
          if (e1 instanceof ZipException
              || e1.getCause() instanceof BadPaddingException)
            throw new ApplicationException(this.incorrectKeyMessage);
          throw e1;
        }
        // Retries by recursion with the entered password, so each failing key opens the dialog
        // again; the outer call returns once the inner one has finished.
        if (valueHolder.getValue() == 1) {
          processFile(encryptedFile, decryptedFile, algorithm, cb.getPassword(),
              resumePosition);
          return;
        }
      }
      os = new FileOutputStream(tmpFile);
      // The 8 KB buffer matches the chunk size read by copyStream.
      os = new BufferedOutputStream(os, 8192);
      try {
        copyStream(is, os);
      } finally {
        if (is != null)
          is.close();
        if (os != null)
          os.close();
        if (!this.complete)
          tmpFile.delete();
      }
      if (this.complete) {
        // The existing target is removed first because File.renameTo does not replace an existing
        // file on every platform.
        if (decryptedFile.exists())
          decryptedFile.delete();
        tmpFile.renameTo(decryptedFile);
      } else {
        tmpFile.delete();
      }
      // The two working-file names used for full and delta restore data get no per-file status
      // message.
      if (!decryptedFile.getName().equals("_restoreFull.tmp")
          && !decryptedFile.getName().equals("_restoreDelta.tmp"))
        this.reporter.reportStatus("DECRYPT_MGR_FILE_DECRYPTED");
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      this.reporter.reportError(e.getLocalizedMessage());
    }
  }

  protected final void copyStream(InputStream is, OutputStream os)
      throws IOException, ApplicationException {
    // Reads and writes in 8 KB chunks and polls cancelled before each read, so a cancel takes
    // effect within one chunk.
    byte[] buf = new byte[8192];
    long fileBytesCopied = 0L;
    try {
      while (true) {
        if (this.cancelled)
          throw new ApplicationException(this.interruptedMessage);
        int num = is.read(buf, 0, buf.length);
        if (num == -1)
          break;
        os.write(buf, 0, num);
        Long l = new Long(fileBytesCopied);
        this.reporter.setFileProgress(l);
        l = new Long(this.bytesCopied + fileBytesCopied);
        this.reporter.setTotalProgress(l);
        // Progress counts bytes taken from the encrypted file through countingStream, not bytes
        // written to os.
        fileBytesCopied = this.countingStream.getBytesRead();
      }
      this.complete = true;
    } finally {
      // Runs in finally so that a cancelled or failed copy still adds its partial count to the
      // running total.
      this.bytesCopied += fileBytesCopied;
      Long l = new Long(this.bytesCopied);
      this.reporter.setTotalProgress(l);
    }
  }

  /**
   * The caller owns the returned stream and must close it; the file is positioned at
   * resumePosition before any decryption.
   */
  protected final InputStream openCipherStream(File f, int resumePosition,
      String algorithm, String encryptionKey)
      throws NoSuchPaddingException, IOException, NoSuchAlgorithmException {
    InputStream fileIn = new BufferedInputStream(new FileInputStream(f),
        8192);
    InputStream is = fileIn;
    // The resume offset is skipped before countingStream wraps the stream, so the counts start at
    // the resume point.
    is.skip(resumePosition);
    this.countingStream = new CountingInputStream(is);
    ProgressListener settings = new ProgressListener();
    settings.setEncryptionKey(encryptionKey);
    // The transform ids 0 (stored as it is) and 8193 (compressed only) name no cipher.
    settings.setAlgorithm("0".equals(algorithm) || "8193".equals(algorithm) ? ""
        : algorithm);
    // A null cipher, as for an empty algorithm, lets the counted bytes pass through without
    // decryption.
    Cipher cipher = settings.getCipher();
    if (cipher != null) {
      CipherInputStream cis = new CipherInputStream(this.countingStream,
          cipher);
      is = new ProgressStream(cis);
    } else {
      is = new ProgressStream(this.countingStream);
    }
    // Every transform but 0 compressed the data before encrypting it. Reading the first byte
    // checks the compressed header, so a wrong key fails here, while the stream is opened.
    if (!"0".equals(algorithm)) {
      is = new ProgressStream(new InflaterInputStream(is));
      try {
        is.mark(1);
        is.read();
        is.reset();
      } catch (IOException e) {
        // The file handle is closed before rethrowing because the caller never receives a stream
        // it could close.
        try {
          fileIn.close();
        } catch (IOException ignored) {
        }
        throw e;
      }
    }
    return is;
  }

  /**
   * Looks up and calls setLastModified(long) through reflection; every exception is swallowed, so
   * the timestamp is best effort and never fails a restore.
   */
  protected final void setFileTime(File f, long timeInMillis) {
    try {
      Method setLastModified = f.getClass().getMethod("setLastModified",
          new Class[]{Long.TYPE});
      setLastModified
          .invoke(f, new Object[]{new Long(timeInMillis)});
    } catch (Exception e) {
    }
  }

}
