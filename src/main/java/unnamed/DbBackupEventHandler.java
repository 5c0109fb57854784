/*
 * Turns backup events into log lines, using the logger that RequestGenerator returns for the held
 * monitor. Errors go to both the error log and the error-detail log. Block events become info
 * lines showing offsets and sizes in hex. Delta progress becomes status lines. Each text is built
 * by formatting a resource message.
 */
package unnamed;

/**
 * Logs errors, block events and delta progress of a database backup
 */
class DbBackupEventHandler extends EventAdapter2 {

  private final RequestGenerator monitor;

  DbBackupEventHandler( RequestGenerator o ) {

    monitor = o;
  }

  public final void doError( LogEvent evt) {

    RequestGenerator.getLogger( monitor ).logError( evt.toString() );
    RequestGenerator.getLogger( monitor ).logErrorDetail( evt.toString() );
  }

  public final void emitBlockEvent( LogEvent evt) {

    // The payload must be a BlockEvent, or this cast throws ClassCastException; blocks that are
    // neither append nor use events are ignored.
    BlockEvent block = (BlockEvent) evt.getPayload();
    if( block instanceof AppendBlockEvent ) {

      AppendBlockEvent append = (AppendBlockEvent) block;
      long off = append.getOffset();
      long siz = append.getSize();
      // Offset and size are shown in lowercase hex without padding, e.g. offset 4096 and size 255
      // become "1000" and "ff".
      Object[] args = new Object[]{ Long.toHexString( off ),
              Long.toHexString( siz ) };

      String msg = RequestGenerator.getResources().formatMessage( "DB_EMIT_APPEND_BLOCK", args );
      RequestGenerator.getLogger( monitor ).logInfo( msg );
    } else if( block instanceof UseBlockEvent ) {

      UseBlockEvent use = (UseBlockEvent) block;
      long off = use.getOffset();
      long siz = use.getSize();
      Object[] args = new Object[]{ Long.toHexString( off ),
              Long.toHexString( siz ) };
      String msg = RequestGenerator.getResources().formatMessage( "DB_EMIT_USE_BLOCK", args );
      RequestGenerator.getLogger( monitor ).logInfo( msg );
    }
  }

  public final void onDeltaInfoStart( LogEvent evt) {

    String result = evt.toString();
    // The event text is passed as the single format argument, while the percent handler wraps it
    // in an Object array.
    String msg = RequestGenerator.getResources().formatMessage( "DB_DOWNLOAD_DELTA_INFO_START", result );
    RequestGenerator.getLogger( monitor ).logStatus( msg );
  }

  public final void onDeltaInfoEnd( LogEvent evt) {

    String result = evt.toString();
    String msg = RequestGenerator.getResources().formatMessage( "DB_DOWNLOAD_DELTA_INFO_END", result );
    RequestGenerator.getLogger( monitor ).logStatus( msg );
  }

  public final void onDeltaPercent( LogEvent evt) {

    String result = evt.toString();
    Object[] args = new Object[]{result};
    String msg = RequestGenerator.getResources().formatMessage( "DB_GENERATE_DELTA_PERCENT", args );
    RequestGenerator.getLogger( monitor ).logStatus( msg );
  }
}
