package unnamed;

/**
 * Thread to enqueue entries to blocking list at defined rate
 */
class EnqueueThread extends Thread {

  BlockingBuffer queue;

  FileList pacer;

  /**
   * Loops until an exception escapes. It puts an increasing counter about every 500 ms, paced by
   * the pacer.
   */
  public final void run() {

    try {
      int i = 0;
      while (true) {
        synchronized (queue) {
          Integer obj = new Integer(i++);
          queue.put(obj);
          System.out.println(TimeZoneUtil.timestamp() + "Enqueued i="
                             + obj.toString());
        }
        pacer.pause(500L);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

} // class EnqueueThread
