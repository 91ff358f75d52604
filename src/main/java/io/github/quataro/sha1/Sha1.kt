package io.github.quataro.sha1

/**
 * SHA-1 hasher state.
 *
 * Note that starting from SHA-1 collision attacks are practical,
 * so it's recommended to avoid this algorithm in
 * cryptographic application and other security-related contexts.
 */
public class Sha1 private constructor(
    private val core: Sha1Core,
) {
    private val buffer = ByteArray(64)
    private var bufferPos: Int = 0

    public constructor() : this(Sha1Core())

    public fun update(data: ByteArray) {
        var offset = 0
        var remaining = data.size
        // Top up a partial buffer first so bytes keep their order. If data runs out, remaining
        // becomes 0 and nothing below overwrites the buffer.
        if (bufferPos > 0) {
            val take = minOf(remaining, 64 - bufferPos)
            data.copyInto(buffer, bufferPos, offset, offset + take)
            bufferPos += take
            offset += take
            remaining -= take
            if (bufferPos == 64) {
                // The block is passed as a copy because buffer is reused for the next bytes.
                core.updateBlocks(arrayOf(buffer.copyOf()))
                bufferPos = 0
            }
        }
        // The buffer is empty here, so whole blocks go straight to the core. With bufferPos 10 and
        // 130 bytes: 54 complete the buffer, 64 form one block, and 12 are buffered.
        if (remaining >= 64) {
            val blocks = remaining / 64
            val blockArray = Array(blocks) {
                val start = offset + it * 64
                data.copyOfRange(start, start + 64)
            }
            core.updateBlocks(blockArray)
            offset += blocks * 64
            remaining -= blocks * 64
        }
        if (remaining > 0) {
            data.copyInto(buffer, 0, offset, offset + remaining)
            bufferPos = remaining
        }
    }

    /**
     * The state is not reset here; use finalizeReset before hashing new data.
     */
    public fun finalize(): ByteArray = core.finalizeFixedCore(buffer, bufferPos)

    public fun finalizeReset(): ByteArray {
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
        get() = 64

    public val outputSize: Int
        get() = 20

    public companion object {
        public fun new(): Sha1 = Sha1()

        public fun digest(data: ByteArray): ByteArray {
            val h = Sha1()
            h.update(data)
            return h.finalize()
        }
    }
}
