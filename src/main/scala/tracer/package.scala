import java.security.MessageDigest
import java.time.Instant
import java.util.concurrent.ConcurrentLinkedQueue

import scala.collection.immutable.Seq

import com.peltevel.util.Hashable

/**
  * Models of the log entries.
  */
package object tracer {

  case class Trace(
    id: String,
    root: Call
  ) extends Hashable {
    def updateDigest(digest: MessageDigest): Unit = {
      digest.update(id.getBytes)
      root.updateDigest(digest)
    }
  }

  case class Call(
    start: Instant,
    end: Instant,
    service: String,
    span: String,
    calls: Seq[Call]
  ) extends Hashable {
    def updateDigest(digest: MessageDigest): Unit = {
      // toByteArray gives the shortest two's-complement form, so the byte count varies with the
      // value, e.g. 0 gives one byte.
      digest.update(BigInt(start.toEpochMilli).toByteArray)
      digest.update(BigInt(end.toEpochMilli).toByteArray)
      digest.update(service.getBytes)
      digest.update(span.getBytes)
      // Children are fed in span order, so the digest does not depend on the order calls were
      // collected in; calls sharing a span keep their given order.
      for(call <- calls.sortBy(_.span)) call.updateDigest(digest)
    }
  }

  /**
    * Represents console log entry.
    *
    * @param start  Time indicating the start of the call.
    * @param end    Time indicating at the end of the call.
    * @param trace  Trace identifier.
    * @param service  Service name.
    * @param clientSpan   Name of the client span.
    * @param span   Name of the span.
    */
  case class LogEntry(start: Instant, end: Instant, trace: String, service: String, clientSpan: String,
    span: String)

  /**
    * Represents partially retrieved trace.
    *
    * @param id Trace id.
    */
  class PartialTrace(val id: String) {
    /**
     * Entries can be added from several threads without locking.
     */
    val entries = new ConcurrentLinkedQueue[LogEntry]()
  }
}
