/*
 * Implicitly wraps Scala functions as Java Runnable or Function objects for Java APIs.
 */
package com.peltevel.util

import java.util.function.{ Function => JavaFunction }

import scala.language.implicitConversions

object PelteVelPredef {

  // Java interop
  implicit def fnToRunnable(fn: () => Unit): Runnable =
    new Runnable { def run() = fn() }

  /**
   * The bounds allow a narrower input type C and a wider output type D.
   */
  implicit def scalaFnToJavaFn[A, B, C <: A, D >: B](fn: A => B): JavaFunction[C, D] =
    new JavaFunction[C, D] {
      def apply(a: C) = fn(a)
    }
}
