package io.github.quataro.sha1

import io.github.quataro.sha1.compress.BLOCK_SIZE
import io.github.quataro.sha1.compress.compress

/**
 * Number of 32-bit words in the SHA-1 state.
 */
public const val STATE_LEN: Int = 5

/**
 * SHA-1 initial state (H0-H4).
 */
public val SHA1_INITIAL_STATE: IntArray = intArrayOf(
    0x6745_2301.toInt(),
    0xEFCD_AB89.toInt(),
    0x98BA_DCFE.toInt(),
    0x1032_5476,
    0xC3D2_E1F0.toInt(),
)

/**
 * Output size in bytes (20 bytes = 160 bits).
 */
public const val SHA1_OUTPUT_SIZE: Int = 20

/**
 * Compute a 64-byte block where the last eight bytes store the bitwise
 * representation of the big-endian `bitLen` variable.
 */
private fun len64PaddingBe(
    buffer: ByteArray,
    bufferPos: Int,
    bitLen: ULong,
    compressor: (ByteArray) -> Unit,
) {
    val block = ByteArray(BLOCK_SIZE)
    buffer.copyInto(block, 0, 0, bufferPos)
    // The 0x80 marker needs bufferPos at most 63, so a full buffer must already have been
    // compressed.
    block[bufferPos] = 0x80.toByte()
    // The 8-byte length fits after the marker only when bufferPos is below 56; at 56 the marker
    // fills byte 56 and the length needs a second block.
    if (bufferPos < 56) {
        for (i in 0 until 8) {
            // Big-endian: the lowest byte of bitLen goes to index 63.
            block[63 - i] = ((bitLen shr (i * 8)) and 0xFFu).toByte()
        }
        compressor(block)
    } else {
        compressor(block)
        val tail = ByteArray(BLOCK_SIZE)
        for (i in 0 until 8) {
            tail[63 - i] = ((bitLen shr (i * 8)) and 0xFFu).toByte()
        }
        compressor(tail)
    }
}

/**
 * SHA-1 core: the state words and the count of blocks compressed into them.
 */
@OptIn(ExperimentalUnsignedTypes::class)
internal class Sha1Core {
    private var state: UIntArray = SHA1_INITIAL_STATE.toUIntArray()
    private var blockLen: ULong = 0u

    /**
     * Compress whole 64-byte blocks into the state.
     */
    internal fun updateBlocks(blocks: Array<ByteArray>) {
        blockLen += blocks.size.toULong()
        compress(state, blocks)
    }

    /**
     * Pad the buffered tail, compress it and return the state as the big-endian digest.
     */
    internal fun finalizeFixedCore(buffer: ByteArray, bufferPos: Int): ByteArray {
        val bitLen = (blockLen * BLOCK_SIZE.toULong() + bufferPos.toULong()) * 8u
        len64PaddingBe(buffer, bufferPos, bitLen) { compress(state, arrayOf(it)) }
        val out = ByteArray(SHA1_OUTPUT_SIZE)
        for (i in 0 until STATE_LEN) {
            for (j in 0 until 4) {
                out[i * 4 + j] = (state[i] shr (24 - j * 8)).toByte()
            }
        }
        return out
    }

    /**
     * Put back the initial state and a count of 0.
     */
    internal fun reset() {
        state = SHA1_INITIAL_STATE.toUIntArray()
        blockLen = 0u
    }
}
