package io.github.quataro.sha1.compress

/**
 * Size of a SHA-1 block in bytes.
 */
public const val BLOCK_SIZE: Int = 64

/**
 * Compress the state over the supplied blocks.
 */
@OptIn(ExperimentalUnsignedTypes::class)
public fun compress(state: UIntArray, blocks: Array<ByteArray>) {
    // It returns nothing, so the updated hash words are left in state.
    compressSoft(state, blocks)
}
