/*
 * Checks that hashTracesInFile, reading one JSON trace per line, ignores line order but not
 * content, and names bad lines in its error messages.
 */
package tracer

import java.nio.file.Files
import java.util.Arrays

import org.junit.Assert._
import org.junit.Test

class TraceComparatorTest {

  def trace(id: String, service: String, end: String) =
    s"""{"id":"$id","root":{"start":"2013-10-23T10:12:35.010Z","end":"2013-10-23T10:12:35.$end","service":"$service","span":"s$id","calls":[]}}"""

  /**
   * Writes the lines to a temporary file and deletes it after hashing, even when hashing throws.
   */
  def hash(lines: String*): Array[Byte] = {
    val file = Files.createTempFile("traces", ".txt")
    Files.write(file, lines.mkString("\n").getBytes)
    try TraceComparator.hashTracesInFile(file.toString) finally Files.delete(file)
  }

  def failure(line: String): String =
    // fail() throws an AssertionError, which is not an Exception, so a line that hashes without
    // error fails the test instead of returning a message.
    try { hash(line); fail(); "" } catch { case e: Exception => e.getMessage }

  @Test def lineOrderDoesNotMatterButContentDoes(): Unit = {
    val a = trace("a", "service1", "020Z")
    val b = trace("b", "service2", "030Z")
    val original = hash(a, b)
    assertTrue(Arrays.equals(original, hash(b, a)))
    assertFalse(Arrays.equals(original, hash(a, trace("b", "service3", "030Z"))))
    assertFalse(Arrays.equals(original, hash(a, trace("b", "service2", "031Z"))))
  }

  @Test def badLinesAreNamed(): Unit = {
    assertTrue(failure("not json").startsWith("Could not parse line: 'not json'"))
    assertTrue(failure("""{"id":"a"}""").startsWith("Invalid json tree"))
  }
}
