/*
 * Checks that HashHelper.hashSeq depends on element order, that a single-element sequence hashes
 * like hash alone, and that exponential samples are non-negative.
 */
package com.peltevel.util

import java.util.Arrays

import org.junit.Assert._
import org.junit.Test

class UtilsTest {

  import HashHelper.byteArray2Hashable

  @Test def hashesFollowSequenceOrder(): Unit = {
    val a = "a".getBytes
    val b = "b".getBytes
    assertFalse(Arrays.equals(HashHelper.hashSeq(Seq(a, b)), HashHelper.hashSeq(Seq(b, a))))
    assertArrayEquals(HashHelper.hashSeq(Seq(a)), HashHelper.hash(a))
  }

  @Test def exponentialSamplesHaveMeanOneOverLambda(): Unit = {
    // With lambda 2 the expected mean is 1/2 = 0.5, and 20000 samples give room for the 0.05
    // tolerance.
    val samples = Seq.fill(20000)(RandomHelper.sampleExponentialDist(2))
    assertTrue(samples.forall(_ >= 0))
    assertEquals(0.5, samples.sum / samples.size, 0.05)
  }
}
