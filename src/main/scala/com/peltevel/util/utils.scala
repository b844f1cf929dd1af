/*
 * Hashes Hashable values with a MessageDigest, SHA-256 by default, and draws exponentially
 * distributed random numbers.
 */
package com.peltevel.util

import java.security.MessageDigest
import java.util.concurrent.ThreadLocalRandom

trait Hashable { def updateDigest(digest: MessageDigest): Unit }

object HashHelper {

  implicit def byteArray2Hashable(array: Array[Byte]): Hashable =
    new Hashable { def updateDigest(digest: MessageDigest): Unit = digest.update(array) }

  val defaultHash = "SHA-256"

  def hash(obj: Hashable, hashType: String = defaultHash): Array[Byte] = hashSeq(Seq(obj), hashType)

  def hashSeq[A <% Hashable](objs: Seq[A], hashType: String = defaultHash): Array[Byte] = {
    val hasher = MessageDigest.getInstance(hashType)
    // Each object updates the same digest in sequence order, so reordering the inputs changes the
    // hash.
    objs.foreach(_.updateDigest(hasher))
    hasher.digest()
  }
}

object RandomHelper {
  // Inverse transform sampling of the exponential distribution
  def sampleExponentialDist(lambda: Double): Double = {
    val random = ThreadLocalRandom.current()
    // Since nextDouble is in [0, 1), 1 - nextDouble lies in (0, 1], which avoids log(0); lambda 2
    // with a draw of 0.5 gives ln(0.5)/-2 ≈ 0.347.
    math.log(1 - random.nextDouble()) / (-lambda)
  }
}
