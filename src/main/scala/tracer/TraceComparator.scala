/*
 * Checks from the command line whether two files hold the same traces, with one JSON Trace per
 * line and line order ignored. Each line is parsed and hashed on its own, and the hashes are
 * sorted. The sorted list is then hashed into one digest per file, and main compares the two
 * digests byte by byte. Duplicate lines still count, so the two files must match in multiplicity.
 */
package tracer

import java.util

import com.peltevel.util.{HashHelper, JavaTimeSerializers}
import org.json4s.{Formats, NoTypeHints}
import org.json4s.native.Serialization
import org.json4s.ParserUtil.ParseException

object TraceComparator {

  implicit val formats: Formats = Serialization.formats(NoTypeHints) ++ JavaTimeSerializers.all

  def main(args: Array[String]): Unit = {
    if (args.size != 2) {
      System.err.println("This program should be called with two file names (containing traces) as arguments")
      System.exit(1)
    }
    val expected = hashTracesInFile(args(0))
    val actual = hashTracesInFile(args(1))

    println("Are files equivalent?: " + util.Arrays.equals(expected, actual))
  }

  def hashTracesInFile(fileName: String): Array[Byte] = {
    val source = scala.io.Source.fromFile(fileName)
    val hashes = source.getLines().map{line =>
      try {
        val trace = Serialization.read[Trace](line)
        HashHelper.hash(trace)
      } catch {
        case e: ParseException => throw new Exception(s"Could not parse line: '$line'", e)
        case e: org.json4s.MappingException => throw new Exception(s"Invalid json tree: '$line': ${e.msg}")
      }
    }

    // Sorting makes the digest independent of line order, and toIndexedSeq forces the lazy line
    // iterator before the source is closed.
    val sortedHashes = try hashes.toIndexedSeq.sorted finally source.close()
    import HashHelper.byteArray2Hashable

    HashHelper.hashSeq(sortedHashes)
  }

  implicit val byteArrayOrdering: Ordering[Array[Byte]] =
    // Compares arrays element by element as signed bytes, giving a lexicographic order.
    Ordering.by((b: Array[Byte]) => b.toIterable)

}
