/*
 * Converts a LogEntry to and from one text line of the form "start end trace service
 * clientSpan->span"; parseLine gives None for lines that do not fit that shape.
 */
package tracer

import java.time.Instant

object ParsingUtils {

  val Pattern = """([^ ]+) ([^ ]+) ([^ ]+) ([^ ]+) ([^ ]+)->([^ ]+)""".r

  def entryToLogLine(logEntry: LogEntry): String = {
    s"${logEntry.start} ${logEntry.end} ${logEntry.trace} ${logEntry.service} ${logEntry.clientSpan}->${logEntry.span}"
  }

  def parseLine(line: String): Option[LogEntry] = line match {
    // A line with the right shape but malformed timestamps throws from Instant.parse instead of
    // returning None.
    case Pattern(startStr, endStr, trace, service, clientSpan, span) => {
      Some(LogEntry(Instant.parse(startStr), Instant.parse(endStr), trace, service, clientSpan, span))
    }
    case _ => None
  }

}
