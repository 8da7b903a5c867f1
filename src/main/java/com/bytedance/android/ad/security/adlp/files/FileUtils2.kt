/*
 * Stream and file helpers: readBytes and copy both go through the 4096-byte loop in copyLarge,
 * zipDirectory packs a directory's top-level files into one archive, and readFileBytes loads a
 * whole file into an array sized from its length, returning null when the file is absent or
 * reading fails.
 */
package com.bytedance.android.ad.security.adlp.files

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal object FileUtils2 {

    @JvmStatic
    @Throws(IOException::class)
    fun readBytes(input: InputStream): ByteArray {
        val output = ByteArrayOutputStream()
        copy(input, output)
        return output.toByteArray()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copy(input: InputStream, output: OutputStream): Int {
        val count = copyLarge(input, output)
        // The byte total is a Long, and a count above Int.MAX_VALUE cannot fit an Int, so -1 is
        // returned even though every byte was still copied.
        return if (count > Int.MAX_VALUE.toLong()) -1 else count.toInt()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyLarge(input: InputStream, output: OutputStream): Long {
        val buffer = ByteArray(4096)
        var count: Long = 0
        while (true) {
            // Reads until the stream signals its end with -1; neither stream is closed here, so
            // the caller owns both.
            val n = input.read(buffer)
            if (-1 == n) {
                break
            }

            output.write(buffer, 0, n)
            count += n
        }
        return count
    }

    @JvmStatic
    fun zipDirectory(dir: String, zipPath: String?) {
        val d = File(dir)
        if (!d.isDirectory) {
            throw IllegalArgumentException(("Compress: not a directory:  $dir"))
        }
        val fs = d.list()
        val readContent = ByteArray(4096)
        var readCount: Int
        val zos = ZipOutputStream(FileOutputStream(zipPath))
        var f: File
        var fis: FileInputStream
        try {

        for (i in fs) {
            f = File(d, i)
            // Only direct children that are files get zipped; subdirectories are skipped, not
            // recursed into.
            if (f.isDirectory) {
                continue
            }

            fis = FileInputStream(f)
            try {
            // Each entry is named by the text after the last slash of its path, so all entries sit
            // flat at the archive root.
            zos.putNextEntry(ZipEntry(f.path.substringAfterLast("/")))
            readCount = fis.read(readContent)
            while (readCount != -1) {
                zos.write(readContent, 0, readCount)
                readCount = fis.read(readContent)
            }

            } finally {
            fis.close()
            }
        }
        } finally {
        zos.close()
        }
    }

    @JvmStatic
    fun readFileBytes(s: String?): ByteArray? {
        var content: ByteArray? = null
        val f = File(s)
        if (!f.exists()) {
            return null
        }

        try {
            val fis = FileInputStream(f)
            val len: Int = f.length().toInt()
            content = ByteArray(len)
            var i: Int
            var k = 0
            // Reads 1000-byte chunks while more than 1000 bytes of the array remain; for a
            // 2500-byte file this fills up to offset 2000, and the loop below reads the last 500
            // bytes one at a time.
            while (k + 1000 < content!!.size) {
                i = fis.read(content, k, 1000)
                if (i == -1) break
                k += i

            }

            i = k
            while (i < content.size) {
                content[i] = fis.read().toByte()
                i++

            }

            fis.close()
        } catch (e: Exception) {
            e.printStackTrace()
            content = null
        }

        return content
    }
}
