/*
 * Lets json4s read an Instant from epoch milliseconds, an ISO-8601 string or null, and write it as
 * an ISO-8601 string.
 */
package com.peltevel.util

import java.time.Instant
import java.time.format.DateTimeFormatter

import org.json4s.JsonAST.{JInt, JNull, JString}
import org.json4s.CustomSerializer

object JavaTimeSerializers {
  def all = List(
    JInstantSerializer
  )
}

case object JInstantSerializer
  extends CustomSerializer[Instant](_ => ({

    case JInt(num) => Instant.ofEpochMilli(num.toLong)
    case JString(s) => Instant.from(DateTimeFormatter.ISO_INSTANT.parse(s))
    case JNull => null

  }, {

    // Instant.toString gives ISO-8601 form, so the JString case above reads it back.
    case x: Instant => JString(x.toString)

  }))
