package com.evsaria.android.reaction

/**
 * The reaction type a like is logged with, from the source code the like came with: 10 is the plain
 * like (digg); other sources are reactions logged by their code.
 */
object ReactionUtils {
    private const val SOURCE_DIGG = 10

    /** The same helper for callers that ask for an instance. */
    @JvmStatic
    val instance: ReactionUtils get() = this

    @JvmStatic
    fun getReactionType(source: Int): String = if (source == SOURCE_DIGG) "digg" else source.toString()

    @JvmStatic
    fun getDiggType(source: Int): String = getReactionType(source)

    @JvmStatic
    fun toReactionType(source: Int): String = getReactionType(source)
}
