package smit.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread Pool
 */
public class ThreadPools {

   /**
    * Created lazily on first request and then reused, so every caller of getDefaultPool shares one
    * executor.
    */
   private static ThreadPool defaultPool = null;

   private static Object defaultPoolLock = new Object();

   private static ThreadPool altPool = null;

   private static Object altPoolLock = new Object();

   private static ThreadPool otherPool = null;

   private static Object otherPoolLock = new Object();

   private static Map<String, ThreadPool> poolsByName = new HashMap<String, ThreadPool>();

   private static Object poolsLock = new Object();

   public static ThreadPool getDefaultPool() {

      synchronized (defaultPoolLock) {
         if (defaultPool == null) {
            // Five core and five maximum threads with an unbounded queue; extra tasks wait in the
            // queue rather than growing the pool.
            defaultPool = new ThreadPool(5, 5, 5l);
         }
         return defaultPool;
      }
   }

   /**
    * Wraps a ThreadPoolExecutor that is built on first use and rebuilt if it has been shut down.
    */
   public static class ThreadPool {

      private ThreadPoolExecutor executor;

      /**
       * the number of threads to keep in the pool, even if they are idle, unless allowCoreThreadTimeOut is set
       */
      private int corePoolSize;

      /**
       * the maximum number of threads to allow in the pool
       */
      private int maxPoolSize;

      /**
       * when the number of threads is greater than the core, this is the maximum time that excess idle threads will wait for new tasks before terminating
       */
      private long keepAliveTime;

      /**
       * keepAliveTime is read as milliseconds when the executor is built.
       */
      private ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {

         this.corePoolSize = corePoolSize;
         this.maxPoolSize = maxPoolSize;
         this.keepAliveTime = keepAliveTime;
      }

      /**
       * A null command is silently ignored. Synchronized so two callers never build two executors
       * at once.
       */
      public synchronized void execute(Runnable command) {

         if (command != null) {

            if (executor == null || executor.isShutdown()) {
               executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
                  new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(command);
         }
      }
   }
}
