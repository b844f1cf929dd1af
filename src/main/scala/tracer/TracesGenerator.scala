/*
 * Generates synthetic request traces over a time window, writing each trace as JSON to one writer
 * and per-call log lines to another. generateRandomTraces cuts the window into 30-second chunks,
 * and generateScrambledRandomTraces fills each chunk. Log entries are buffered per chunk, sorted
 * by end time, then lightly shuffled, so log disorder never crosses a chunk boundary.
 */
package tracer

import java.io._
import java.time.Instant

import com.peltevel.util.{JavaTimeSerializers, RandomHelper}
import org.json4s._
import org.json4s.native.Serialization

import scala.collection.mutable.ListBuffer

object TracesGenerator {

  import org.json4s.native.Serialization.write

  implicit val formats = Serialization.formats(NoTypeHints) ++ JavaTimeSerializers.all

  def generateRandomTraces(tracesWriter: PrintWriter,
                           logWriter: PrintWriter,
                           start: Instant,
                           end: Instant,
                           requestsPerSecond: Int): Unit = {
    if (start.compareTo(end) < 0) {
      // The chunk end is not capped at end, so the final chunk can run up to 30 s past it.
      val limit = start.plusSeconds(30)
      generateScrambledRandomTraces(tracesWriter, logWriter, start, limit, requestsPerSecond)
      generateRandomTraces(tracesWriter, logWriter, limit, end, requestsPerSecond)
    }
  }

  def generateScrambledRandomTraces(tracesWriter: PrintWriter,
                                    logWriter: PrintWriter,
                                    start: Instant,
                                    end: Instant,
                                    requestsPerSecond: Int): Unit = {
    // toInt truncates the sampled gap, so a gap can be 0 ms and several traces can share one
    // instant.
    def newInterval(reqPerMs: Double) = RandomHelper.sampleExponentialDist(reqPerMs).toInt

    // Example: 200 requests per second gives 0.2 requests per millisecond.
    val reqPerMs = requestsPerSecond.toDouble / 1000
    var current = start
    val entriesBuffer = ListBuffer[LogEntry]()
    while (current.compareTo(end) < 0) {
      // The time advances before the trace is generated, so the first trace falls after start and
      // the last can fall at or past end.
      current = current.plusMillis(newInterval(reqPerMs))
      val trace = TraceGenerator.generateRandomTrace(current)
      tracesWriter.println(write(trace))
      // collect log entries
      entriesBuffer ++= flatten(trace)
    }

    val entries = entriesBuffer.sortBy(_.end)
    scrambleWithProbability(entries, 0.2).foreach(entry => logWriter.println(ParsingUtils.entryToLogLine(entry)))
  }

  def scrambleWithProbability[A](seq: Seq[A], prob: Double): Seq[A] = {
    val mutable = collection.mutable.ArrayBuffer.empty[A]
    mutable ++= seq
    // An element swapped forward can be swapped again at the next index, so it can drift several
    // places. An empty or one-element sequence runs no iterations.
    for (i <- 0 until mutable.size - 1) {
      if (scala.util.Random.nextDouble() < prob) {
        val tmp = mutable(i)
        mutable(i) = mutable(i + 1)
        mutable(i + 1) = tmp
      }
    }

    mutable.toSeq
  }

  def flatten(trace: Trace): Seq[LogEntry] = {
    // The root call gets the literal string "null" as its client span.
    flattenImpl(trace.root, trace.id, "null")
  }

  def flattenImpl(call: Call, traceId: String, clientSpan: String): Seq[LogEntry] = {
    val descendants = call.calls.flatMap(child => flattenImpl(child, traceId, call.span))
    // Children are emitted before their parent, which is post-order.
    descendants :+ LogEntry(call.start, call.end, traceId, call.service, clientSpan, call.span)
  }

  def main(args: Array[String]): Unit = {
    val instant = Instant.parse("2013-10-23T10:12:35.010Z")

    val traceWriter = new PrintWriter(new FileWriter("traces.txt"))
    val logWriter = new PrintWriter(new FileWriter("log.txt"))

    val requestsPerSecond = 200
    // 180 seconds yields six 30-second chunks.
    generateRandomTraces(traceWriter, logWriter, instant, instant.plusSeconds(180), requestsPerSecond)

    traceWriter.close()
    logWriter.close()
  }
}
