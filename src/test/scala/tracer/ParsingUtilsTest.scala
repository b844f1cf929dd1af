/*
 * Checks that a LogEntry written by entryToLogLine parses back to an equal entry, and that a line
 * with a single timestamp and an arrow-joined span pair yields None.
 */
package tracer

import java.time.Instant

import org.junit.Assert._
import org.junit.Test

class ParsingUtilsTest {

  @Test def logLinesRoundTrip(): Unit = {
    val entry = LogEntry(Instant.parse("2013-10-23T10:12:35.010Z"), Instant.parse("2013-10-23T10:12:35.068Z"),
      "o3f6grj5", "service6", "null", "e7g4xj6u")
    assertEquals(Some(entry), ParsingUtils.parseLine(ParsingUtils.entryToLogLine(entry)))
    assertEquals(None, ParsingUtils.parseLine("2013-10-23T10:12:35.010Z o3f6grj5 service6 itktgehl->e7g4xj6u"))
  }
}
