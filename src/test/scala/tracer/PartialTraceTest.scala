/*
 * Checks that PartialTrace.entries loses no adds made from several threads at once: 4 threads
 * times 10000 distinct entries must give 40000.
 */
package tracer

import java.time.Instant

import org.junit.Assert._
import org.junit.Test

class PartialTraceTest {

  @Test def entriesFromSeveralThreadsAllArrive(): Unit = {
    val partial = new PartialTrace("t")
    val now = Instant.now()
    val threads = for (t <- 0 until 4) yield new Thread(new Runnable {
      def run(): Unit = for (i <- 0 until 10000) partial.entries.add(LogEntry(now, now, "t", "s", "null", s"$t-$i"))
    })
    threads.foreach(_.start())
    threads.foreach(_.join())
    assertEquals(40000, partial.entries.size)
  }
}
