/*
 * Turns text carrying <em ...>...</em> tags into a SpannableString with the tags stripped and each
 * tag's inner text coloured. parseEmTag copies the input's existing spans through collectSpans,
 * then loops: it finds the first remaining tag, lets adjustSpans move the copied spans to where
 * they land once that tag is gone, strips the tag and records a colour range from extractColor.
 * Every method first offers its call to PatchProxy with changeQuickRedirect, and if the result is
 * supported it returns that result instead of running its own body.
 */
package com.evsaria.android.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.regex.Pattern

object EmTagUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Group 0 is the whole tag with its inner text and group 1 is the inner text; the lazy group
     * stops at the first </em>, and '.' does not cross line breaks.
     */
    private val EM_PATTERN: Pattern

    fun parseEmTag(sequence: CharSequence?): CharSequence? {
        val result = PatchProxy.proxy(arrayOf<Any?>(sequence), this, changeQuickRedirect, false, 30804)
        if (result.isSupported) {
            return result.result as CharSequence?
        }

        // Null, empty, or text lacking '<em' or '</em>' is returned as the same object, with its
        // spans untouched.
        if (sequence == null || TextUtils.isEmpty(sequence) || !containsEmTag(sequence)) {
            return sequence
        }
        var content = sequence.toString()
        Log.e("EmTagUtils", "parseEmTag, content length = " + content.length)
        var matcher = EM_PATTERN.matcher(content)
        val colorList: MutableList<Triple<String, Int, Int>> = ArrayList<Triple<String, Int, Int>>()
        var spans = collectSpans(sequence)
        while (matcher.find()) {
            if (matcher.groupCount() < 1) {
                continue
            }
            val begin: String? = matcher.group(0)
            if (begin == null) {
                continue
            }
            val end: String? = matcher.group(1)
            if (end == null) {
                continue
            }
            val emStart = matcher.start(0)
            val emEnd = matcher.end(0)
            val beginLen = begin.length
            val endLen = end.length
            // innerShift counts every character removed (opening tag plus '</em>') and tagShift
            // counts the opening tag alone: for 'a<em color=#00FF00>bc</em>d' the match is [1,26),
            // innerShift = 23 and tagShift = 18.
            val innerShift = beginLen - endLen
            val tagShift = innerShift - "</em>".length
            if (spans.isNotEmpty()) {
                spans = adjustSpans(emStart, emEnd, tagShift, innerShift, spans)
            }
            // The replacement is literal, not a regex; the matcher is then rebuilt on the shorter
            // string, so each find starts over and its positions already exclude earlier tags.
            content = content.replaceFirst(begin, end, false)
            // The colour range is the inner text in the new string: [1, 26 - 23) = [1, 3), the
            // 'bc' of 'abcd'.
            colorList.add(Triple(extractColor(begin), emStart, emEnd - innerShift))
            matcher = EM_PATTERN.matcher(content)
        }
        val spanString = SpannableString(content)
        if (spans.isNotEmpty()) {
            val contentLength = spanString.length
            for (span in spans) {
                val obj: Any = span.span
                val spanStart = span.start
                val spanEnd = span.end
                val flags = span.flags
                // A span is set only when 0 <= start <= end <= new length, so a range left outside
                // the text is dropped rather than passed to setSpan.
                if (spanStart < 0) {

                } else if (spanStart <= spanEnd) {
                    if (spanEnd <= contentLength) {
                        spanString.setSpan(obj, spanStart, spanEnd, flags)
                    }
                }
            }
        }
        for (info in colorList) {
            // Color.parseColor throws IllegalArgumentException for a value it cannot read; #FF6880 is
            // used then.
            val color = try {
                Color.parseColor(info.first)
            } catch (ex: IllegalArgumentException) {
                Color.parseColor("#FF6880")
            }
            spanString.setSpan(ForegroundColorSpan(color), info.second, info.third, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanString
    }

    // Moves the existing spans to where their text ends up once the <em> tags are removed.
    private fun adjustSpans(emStart: Int, emEnd: Int, tagShift: Int, innerShift: Int, spans: List<SpanInfo>): List<SpanInfo> {
        val result = PatchProxy.proxy(arrayOf<Any?>(java.lang.Integer.valueOf(emStart), java.lang.Integer.valueOf(emEnd), java.lang.Integer.valueOf(tagShift), java.lang.Integer.valueOf(innerShift), spans), this, changeQuickRedirect, false, 30803)
        if (result.isSupported) {
            return result.result as List<SpanInfo>
        }

        val list = ArrayList<SpanInfo>()
        for (span in spans) {
            val spanStart = span.start
            val spanEnd = span.end
            // Each span is placed by its position against the tag [emStart, emEnd): wholly before
            // stays; wholly after shifts left by innerShift; covering the tag loses innerShift
            // from its end; crossing the tag's start is cut at emStart; crossing its end starts at
            // emEnd - innerShift; inside shifts left by tagShift. With tag [1,26), innerShift 23
            // and tagShift 18, [30,35) becomes [7,12) and [19,21) becomes [1,3).
            if (spanEnd < emStart) {
                list.add(span)
            } else if (spanStart > emEnd) {
                list.add(SpanInfo(spanStart - innerShift, spanEnd - innerShift, span.flags, span.span))
            } else if (spanStart <= emStart && emEnd <= spanEnd) {
                list.add(SpanInfo(spanStart, spanEnd - innerShift, span.flags, span.span))
            } else if (spanStart < emStart && spanEnd < emEnd) {
                list.add(SpanInfo(spanStart, emStart, span.flags, span.span))
            } else if (spanStart > emStart && spanEnd > emEnd) {
                list.add(SpanInfo(emEnd - innerShift, spanEnd - innerShift, span.flags, span.span))
            } else if (emStart < spanStart && spanEnd < emEnd) {
                list.add(SpanInfo(spanStart - tagShift, spanEnd - tagShift, span.flags, span.span))
            } else {
                // A span fitting none of the cases is logged and left out of the result.
                Log.e("EmTagUtils", "span [" + spanStart + ", " + spanEnd + "], emTag = [" + emStart + ", " + emEnd + "]")
            }
        }
        return list
    }

    private fun collectSpans(sequence: CharSequence?): List<SpanInfo> {
        val result = PatchProxy.proxy(arrayOf<Any?>(sequence), this, changeQuickRedirect, false, 30800)
        if (result.isSupported) {
            return result.result as List<SpanInfo>
        }

        val spanInfos: MutableList<SpanInfo> = ArrayList<SpanInfo>()
        // Text that is not Spanned has no spans to carry over.
        if (sequence !is Spanned) {
            return spanInfos
        }
        val spanned: Spanned = sequence
        val allSpans = spanned.getSpans(0, spanned.length, Any::class.java)
        if (allSpans != null && allSpans.isNotEmpty()) {
            for (span in allSpans) {
                val spanStart = spanned.getSpanStart(span)
                val spanEnd = spanned.getSpanEnd(span)
                val spanFlags = spanned.getSpanFlags(span)
                spanInfos.add(SpanInfo(spanStart, spanEnd, spanFlags, span))
            }
        }
        return spanInfos
    }

    private fun containsEmTag(sequence: CharSequence?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(sequence), this, changeQuickRedirect, false, 30802)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // A substring check that spares the regex; passing it does not promise a match.
        return if (sequence == null || !sequence.contains("<em") || !sequence.contains("</em>")) {
            false
        } else {
            true
        }
    }

    private fun extractColor(tagBegin: String): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(tagBegin), this, changeQuickRedirect, false, 30801)
        if (result.isSupported) {
            return result.result as String
        }

        // The colour is taken after the first '=' of the first space-separated piece before '>'
        // that contains 'color=': '<em color=#00FF00>' gives '#00FF00', and no such piece gives
        // '#FF6880'.
        val endIndex = tagBegin.indexOf(">")
        if (endIndex < 0 || endIndex >= tagBegin.length) {
            return ""
        }
        val tag = tagBegin.substring(0, endIndex)
        val substrings = tag.split(" ")
        if (substrings.isNotEmpty()) {
            for (string in substrings) {
                if (string.contains("color=")) {
                    return try {
                        string.substring(string.indexOf("=") + 1)
                    } catch (ex: Exception) {
                        "#FF6880"
                    }
                }
            }
        }
        return "#FF6880"
    }

    init {
        EM_PATTERN = Pattern.compile("<em[^>]*>(.*?)</em>")
    }
}
