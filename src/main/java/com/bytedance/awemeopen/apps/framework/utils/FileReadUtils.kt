/*
 * Reads a whole text file into one string.
 */
package com.bytedance.awemeopen.apps.framework.utils

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object FileReadUtils {
    @JvmStatic
    fun readFile(file: File): String{
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(file))
            var s = br.readLine()
            val sb = StringBuilder()
            // readLine strips line terminators and none are added back, so lines "a" and "b" read
            // as "ab".
            while (s != null) {
                sb.append(s)
                s = br.readLine()
            }
            return sb.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
            return ""
        } finally {
            try {
                br?.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
