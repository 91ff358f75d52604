package io.github.quataro.sha1.compress

/**
 * The SHA-1 compression function of FIPS 180-4, applied to the state for each block in order.
 */
@OptIn(ExperimentalUnsignedTypes::class)
internal fun compressSoft(state: UIntArray, blocks: Array<ByteArray>) {
    val w = UIntArray(80)
    for (block in blocks) {
        for (t in 0 until 16) {
            var word = 0u
            for (j in 0 until 4) {
                // Big-endian: the first byte of each word is the highest.
                word = (word shl 8) or (block[t * 4 + j].toUInt() and 0xFFu)
            }
            w[t] = word
        }
        for (t in 16 until 80) {
            w[t] = (w[t - 3] xor w[t - 8] xor w[t - 14] xor w[t - 16]).rotateLeft(1)
        }
        // Working words a to e, in order.
        val v = state.copyOf()
        for (t in 0 until 80) {
            val b = v[1]
            val c = v[2]
            val d = v[3]
            // Ch, Parity, Maj and Parity, one for each round of twenty steps.
            val f = when (t / 20) {
                0 -> (b and c) or (b.inv() and d)
                2 -> (b and c) or (b and d) or (c and d)
                else -> b xor c xor d
            }
            val k = when (t / 20) {
                0 -> 0x5A82_7999u
                1 -> 0x6ED9_EBA1u
                2 -> 0x8F1B_BCDCu
                else -> 0xCA62_C1D6u
            }
            val temp = v[0].rotateLeft(5) + f + v[4] + k + w[t]
            v[4] = d
            v[3] = c
            v[2] = b.rotateLeft(30)
            v[1] = v[0]
            v[0] = temp
        }
        for (i in state.indices) {
            state[i] += v[i]
        }
    }
}
