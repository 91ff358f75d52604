/*
 * Sha1 turns a byte stream into a 20-byte SHA-1 digest by collecting input into 64-byte blocks and
 * passing whole blocks to Sha1Core, which keeps the state words and the block count. Callers call
 * update any number of times, then finalize or finalizeReset. The finalizing call hands the
 * partial buffer to the core for padding.
 */
package io.github.quataro.sha1

import io.github.quataro.sha1.compress.BLOCK_SIZE

/**
 * SHA-1 hasher state.
 *
 * Note that SHA-1 collision attacks are practical,
 * so it's recommended to avoid this algorithm in
 * cryptographic application and other security-related contexts.
 */
public class Sha1 private constructor(
    private val core: Sha1Core,
) {
    private val buffer = ByteArray(BLOCK_SIZE)
    /**
     * Number of bytes held in buffer. After update returns it is always between 0 and 63.
     */
    private var bufferPos: Int = 0

    public constructor() : this(Sha1Core())

    public fun update(data: ByteArray) {
        var offset = 0
        var remaining = data.size
        // Topping up the partial buffer first keeps the bytes in order. For example, with
        // bufferPos 60 and 10 new bytes, 4 bytes fill the block, which is compressed, and 6 bytes
        // go on.
        if (bufferPos > 0) {
            val take = minOf(remaining, BLOCK_SIZE - bufferPos)
            data.copyInto(buffer, bufferPos, offset, offset + take)
            bufferPos += take
            offset += take
            remaining -= take
            if (bufferPos == BLOCK_SIZE) {
                // The copy is needed because buffer is reused for later input.
                core.updateBlocks(arrayOf(buffer.copyOf()))
                bufferPos = 0
            }
        }
        // For example, with 150 remaining bytes, 2 blocks (128 bytes) are compressed straight from
        // data and 22 bytes are buffered.
        if (remaining >= BLOCK_SIZE) {
            val blocks = remaining / BLOCK_SIZE
            val blockArray = Array(blocks) {
                val start = offset + it * BLOCK_SIZE
                data.copyOfRange(start, start + BLOCK_SIZE)
            }
            core.updateBlocks(blockArray)
            offset += blocks * BLOCK_SIZE
            remaining -= blocks * BLOCK_SIZE
        }
        if (remaining > 0) {
            data.copyInto(buffer, 0, offset, offset + remaining)
            bufferPos = remaining
        }
    }

    public fun finalize(): ByteArray = core.finalizeFixedCore(buffer, bufferPos)

    public fun finalizeReset(): ByteArray {
        // After the digest is taken, the core and buffer are cleared so the object can hash new
        // input.
        val out = core.finalizeFixedCore(buffer, bufferPos)
        core.reset()
        buffer.fill(0)
        bufferPos = 0
        return out
    }

    public fun reset() {
        core.reset()
        buffer.fill(0)
        bufferPos = 0
    }

    public val blockSize: Int
        get() = BLOCK_SIZE

    public val outputSize: Int
        get() = SHA1_OUTPUT_SIZE

    public companion object {
        public fun new(): Sha1 = Sha1()

        public fun digest(data: ByteArray): ByteArray {
            val h = Sha1()
            h.update(data)
            return h.finalize()
        }
    }
}
