/*
 * Checks that the conversions imported from PelteVelPredef let Scala functions stand where Java
 * expects a Runnable or a java.util.function.Function.
 */
package com.peltevel.util

import java.util.Optional

import org.junit.Assert._
import org.junit.Test

class PelteVelPredefTest {

  import PelteVelPredef._

  @Test def scalaFunctionsServeJava(): Unit = {
    var ran = false
    val fn: () => Unit = () => ran = true
    val thread = new Thread(fn)
    thread.start()
    // Waiting on join makes the thread's write to ran visible before the assertion.
    thread.join()
    assertTrue(ran)

    val length: CharSequence => Integer = s => s.length
    assertEquals(Optional.of(3), Optional.of("abc").map[Number](length))
  }
}
