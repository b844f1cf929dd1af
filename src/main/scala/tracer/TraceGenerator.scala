/*
 * Prints 1000 random call trees that all start at the same instant. A trace's length is drawn from
 * RandomHelper's exponential sampler, and the root call spans all of it. Each call places random
 * non-overlapping child intervals inside its own interval and recurses, with fewer children at
 * deeper levels.
 */
package tracer

import java.nio.charset.StandardCharsets
import java.time.Instant
import java.util.concurrent.ThreadLocalRandom

import com.peltevel.util.RandomHelper
import org.apache.commons.codec.binary.Base32

object TraceGenerator {

  /**
    * This is just a sample of names
    */
  val services = Seq("service1", "service2", "service3", "service4", "service5", "service6", "service7", "service8", "service9")

  val base32Encoder = new Base32()

  def main(args: Array[String]): Unit = {
    val now = Instant.ofEpochMilli(System.currentTimeMillis())
    for (_ <- 0 until 1000) {
      println(generateRandomTrace(now))
    }
  }

  def generateRandomTrace(start: Instant): Trace = {
    val traceId = generateRandomId()
    val lengthMs = RandomHelper.sampleExponentialDist(0.003).toInt
    val end = start.plusMillis(lengthMs)
    val root = generateRandomCall(start, end, level = 1)
    Trace(traceId, root)
  }

  def generateRandomCall(start: Instant, end: Instant, level: Int): Call = {
    val spanId = generateRandomId()
    val random = ThreadLocalRandom.current()
    val service = services(random.nextInt(services.size))

    // Computes floor(5·u/level) with u in [0,1), so level 1 gives 0–4 children, level 2 gives 0–2,
    // levels 3–4 give 0–1 and level 5 gives none, which ends recursion.
    val numberOfCalls = (1.0 / level * 5 * random.nextDouble()).toInt

    val ranges = genRandomRanges(start, end, qtty = numberOfCalls)
    val children = for {
      (start, end) <- ranges
    } yield {
      generateRandomCall(start, end, level + 1)
    }
    Call(start, end, service, spanId, children.toIndexedSeq)
  }

  /**
    * Generate qtty ranges within a parent range
    */
  private def genRandomRanges(min: Instant, max: Instant, qtty: Int): Seq[(Instant, Instant)] = {
    val random = ThreadLocalRandom.current()
    val neededEpochs = qtty * 2
    val epochs = for (_ <- 0 until neededEpochs) yield {
      // The upper bound of nextLong is exclusive, so +1 lets max itself be drawn.
      random.nextLong(min.toEpochMilli, max.toEpochMilli + 1)
    }
    val sortedEpochs = epochs.sorted
    // Pairs consecutive sorted points into ranges, so points 3,7,9,12 give [3,7] and [9,12].
    // Ranges may be zero-length or touch at an endpoint.
    for (i <- 0 until qtty) yield {
      val j = i * 2
      (Instant.ofEpochMilli(sortedEpochs(j)), Instant.ofEpochMilli(sortedEpochs(j + 1)))
    }
  }

  def generateRandomId(): String = {
    val randomArray = new Array[Byte](5)
    ThreadLocalRandom.current().nextBytes(randomArray)

    val base32 = base32Encoder.encode(randomArray)
    // 5 bytes make 40 bits, which is exactly 8 base32 characters with no padding.
    assert(base32.size == 8)
    new String(base32, StandardCharsets.US_ASCII).toLowerCase()
  }

}
