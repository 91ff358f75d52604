/*
 * Runs one hand-padded block for "abc" through compress from the initial state and expects the
 * known digest words.
 */
package io.github.quataro.sha1.compress

import io.github.quataro.sha1.SHA1_INITIAL_STATE
import kotlin.test.Test
import kotlin.test.assertContentEquals

@OptIn(ExperimentalUnsignedTypes::class)
internal class CompressTest {
    private val abcBlock = ByteArray(BLOCK_SIZE).also {
        "abc".toByteArray().copyInto(it)
        // 0x80 ends the three message bytes, and the last byte holds the length in bits: 3 × 8 =
        // 24 = 0x18.
        it[3] = 0x80.toByte()
        it[63] = 0x18
    }

    @Test
    public fun compressPaddedAbcBlock() {
        val state = SHA1_INITIAL_STATE.toUIntArray()
        compress(state, arrayOf(abcBlock))
        val expected = uintArrayOf(0xA999_3E36u, 0x4706_816Au, 0xBA3E_2571u, 0x7850_C26Cu, 0x9CD0_D89Du)
        assertContentEquals(expected, state)
    }
}
