/*
 * Checks Sha1 against the JDK's MessageDigest SHA-1 and two fixed digests. It covers one-shot
 * digests over many lengths, streaming updates split off block boundaries, and reuse after
 * finalizeReset and reset.
 */
package io.github.quataro.sha1

import java.security.MessageDigest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals

internal class Sha1Test {
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    private fun reference(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-1").digest(data)

    private val data = ByteArray(200) { (it * 7).toByte() }

    @Test
    public fun digestKnownVectors() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(Sha1.digest("abc".toByteArray())))
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", hex(Sha1.digest(ByteArray(0))))
    }

    @Test
    public fun digestEveryLengthAcrossPaddingBranches() {
        // Lengths up to 130 reach three blocks. They include 56 to 63 and 120 to 127, where the
        // 0x80 byte and the 8-byte length no longer fit in the last block.
        for (len in 0..130) {
            val input = data.copyOf(len)
            assertContentEquals(reference(input), Sha1.digest(input), "length $len")
        }
    }

    @Test
    public fun streamingInUnevenPieces() {
        val h = Sha1()
        h.update(data.copyOfRange(0, 10))
        // This piece starts at byte 10 and crosses the block boundaries at 64 and 128.
        h.update(data.copyOfRange(10, 140))
        h.update(data.copyOfRange(140, 200))
        assertContentEquals(Sha1.digest(data), h.finalize())
    }

    @Test
    public fun reuseAfterFinalizeResetAndReset() {
        val h = Sha1()
        h.update(data)
        h.finalizeReset()
        h.update("abc".toByteArray())
        assertContentEquals(Sha1.digest("abc".toByteArray()), h.finalizeReset())
        h.update(data)
        // Reset drops the 200 buffered bytes, so only the next 20 count.
        h.reset()
        h.update(data.copyOf(20))
        assertContentEquals(reference(data.copyOf(20)), h.finalize())
    }
}
