package com.bytedance.awemeopen.apps.framework.feed.desc

/**
 * Substring the source which implement char sequence and will ensure not broken a char.
 *
 * @receiver Char sequence
 * @param startIndex Start index
 * @param endIndex End index
 *
 * @return Char sequence or char sequence implementor
 */
fun CharSequence.substringSafely(startIndex: Int, endIndex: Int): CharSequence {
    // A negative, empty, reversed or too-long range returns the whole receiver instead of
    // throwing.
    if (startIndex < 0 || endIndex < 0 || endIndex - startIndex < 1 || endIndex > this.length) {
        return this
    }
    // Passes a length, not an end index.
    return this.adjustSurrogateRange(startIndex, endIndex - startIndex)
}


/**
 * Adjust the [start, start + length) range so that it does not split a surrogate pair.
 *
 * After the operation, the first and last chars will only be char instead of part of a block
 *
 * @receiver Char sequence implementor
 * @param start Start position (inclusive)
 * @param length Length of the sequence.
 *
 * @return sub sequence of range [start, length] with start char and end char is integrity.
 */
private fun CharSequence.adjustSurrogateRange(start: Int, length: Int): CharSequence {
    // Drop a trailing high surrogate whose low half lies outside the range.
    var newLength = length
    var newStart = start
    // A trailing high surrogate's low half lies outside the range. For "a😀" with [0, 2) the result
    // is "a".
    if (Character.isHighSurrogate(this[newStart + newLength - 1])) {
        newLength -= 1
    }
    // Starting on a low surrogate means its high half precedes the range, so it is skipped. At
    // index 0 the char is kept.
    if (newStart > 0 && Character.isLowSurrogate(this[newStart])) {
        newStart += 1
        newLength -= 1
    }
    // The length never goes below zero.
    return this.subSequence(newStart, newStart + if (newLength > 0)  newLength else 0)
}
