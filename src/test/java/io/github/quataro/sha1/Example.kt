package io.github.quataro.sha1

/**
 * Prints the SHA-1 digest of each argument's UTF-8 bytes, the way sha1sum prints.
 */
public fun main(args: Array<String>) {
    val hasher = Sha1()
    // Maven's -Dexec.arguments hands an empty argument in as null.
    for (arg: String? in args) {
        val text = arg.orEmpty()
        hasher.update(text.toByteArray())
        val hex = hasher.finalizeReset().joinToString("") { "%02x".format(it) }
        println("$hex  $text")
    }
}
