/*
 * Checks that json4s formats extended with JavaTimeSerializers.all read an Instant from an ISO
 * string or from epoch milliseconds, read JNull as null, and write an Instant back as the same ISO
 * string.
 */
package com.peltevel.util

import java.time.Instant

import org.json4s.{DefaultFormats, Extraction, Formats}
import org.json4s.JsonAST.{JInt, JNull, JString}
import org.junit.Assert._
import org.junit.Test

class JavaTimeSerializersTest {

  implicit val formats: Formats = DefaultFormats ++ JavaTimeSerializers.all

  @Test def instantsReadAndWrite(): Unit = {
    val instant = Instant.parse("2013-10-23T10:12:35.010Z")
    assertEquals(instant, Extraction.extract[Instant](JString("2013-10-23T10:12:35.010Z")))
    // The .010Z fraction fits in whole milliseconds, so toEpochMilli loses nothing and the instant
    // round-trips exactly.
    assertEquals(instant, Extraction.extract[Instant](JInt(instant.toEpochMilli)))
    assertNull(Extraction.extract[Instant](JNull))
    assertEquals(JString("2013-10-23T10:12:35.010Z"), Extraction.decompose(instant))
  }
}
