/*
 * Generates five seconds of traces into one writer and log lines into another, then checks that
 * flattening the read-back traces gives the same entries as the log, counting duplicates.
 */
package tracer

import java.io.{PrintWriter, StringWriter}
import java.time.Instant

import org.json4s.native.Serialization
import org.junit.Assert._
import org.junit.Test

class TracesGeneratorTest {

  import TracesGenerator.formats

  @Test def tracesAndLogsDescribeTheSameCalls(): Unit = {
    val traces = new StringWriter
    val log = new StringWriter
    val start = Instant.parse("2013-10-23T10:12:35.010Z")
    TracesGenerator.generateRandomTraces(new PrintWriter(traces), new PrintWriter(log), start, start.plusSeconds(5), 20)

    val readTraces = traces.toString.linesIterator.map(Serialization.read[Trace](_)).toList
    val entries = log.toString.linesIterator.map(line => ParsingUtils.parseLine(line).get).toList
    val expected = readTraces.flatMap(TracesGenerator.flatten)
    assertTrue(readTraces.nonEmpty)
    assertEquals(expected.size, entries.size)
    assertTrue(expected.diff(entries).isEmpty)
    // Root calls are logged with the client span "null", so the spans of those entries must be the
    // traces' root spans.
    assertEquals(readTraces.map(_.root.span).toSet, entries.filter(_.clientSpan == "null").map(_.span).toSet)
  }
}
