/*
 * Generates 500 random traces and checks each id and span against an eight-character pattern,
 * nesting depth of at most five, and that every child call lies within its parent's time range.
 */
package tracer

import java.time.Instant

import org.junit.Assert._
import org.junit.Test

class TraceGeneratorTest {

  val id = "[a-z2-7]{8}"

  def check(call: Call, level: Int): Unit = {
    assertTrue(call.span.matches(id))
    assertTrue(level <= 5)
    assertFalse(call.end.isBefore(call.start))
    for (child <- call.calls) {
      assertFalse(child.start.isBefore(call.start))
      assertFalse(child.end.isAfter(call.end))
      check(child, level + 1)
    }
  }

  @Test def randomTracesAreWellFormed(): Unit = {
    for (_ <- 0 until 500) {
      val trace = TraceGenerator.generateRandomTrace(Instant.ofEpochMilli(System.currentTimeMillis()))
      assertTrue(trace.id.matches(id))
      check(trace.root, 1)
    }
  }
}
