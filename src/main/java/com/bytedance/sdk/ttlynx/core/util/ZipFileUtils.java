/*
 * Detects zip files by their first four bytes and extracts an archive into a directory. It then
 * drops a gecko_activate_done marker inside the archive's top-level folder. unzip returns that
 * folder name, taken from the first entry, so callers can find the extracted package.
 */
package com.bytedance.sdk.ttlynx.core.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileUtils {
    //Zip 文件头四个字节：504B 0304（PK■■）
    private static byte[] zipLocalHeader = new byte[]{80, 75, 3, 4};
    //结尾签名： 504B 0506（PK■■）
    private static byte[] zipEndHeader = new byte[]{80, 75, 5, 6};

    public boolean isZipFile(String filePath) {
        File file = new File(filePath);
        return isZipFile(file);
    }

    public boolean isZipFile(File file) {
        boolean rst = false;
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return false;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] checkByte = new byte[4];
            // A file shorter than four bytes fails the length check, and the bytes must match one
            // of the two signatures exactly. Open or read errors are printed and leave the result
            // false.
            rst = is.read(checkByte, 0, 4) == 4 && (Arrays.equals(zipLocalHeader, checkByte) || Arrays.equals(zipEndHeader, checkByte));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) try {
                is.close();
            } catch (Exception e) {
            }

        }
        return rst;
    }

    public String unzip(String zipPath, String destDir) throws Exception {
        String APKBindingNameFlag = "";
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                // zip包内可能会有超出路径的文件，这里规避一下
                if (szName.contains("..")) {
                    // Any entry name containing .. stops extraction here; entries already written
                    // stay on disk, and the finally block still closes the stream.
                    throw new SecurityException("zip is not safe");
                }

                // Only the first entry sets the flag. For "pkg/js/index.js", climbing parents
                // gives "pkg/js" and then "pkg", whose getParent is null, so the flag becomes
                // "pkg".
                if (TextUtils.isEmpty(APKBindingNameFlag)) {
                    File parentDir = new File(szName);
                    while (!TextUtils.isEmpty(parentDir.getParent())) {
                        parentDir = parentDir.getParentFile();
                    }
                    APKBindingNameFlag = parentDir.getPath();
                }

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    // The substring above drops the last character, the trailing separator of a
                    // directory entry, so "pkg/img/" becomes "pkg/img".
                    File folder = new File(destDir + File.separator + szName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    File file = new File(destDir + File.separator + szName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                    int len;
                    byte[] buffer = new byte[1024];
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file gets only its own bytes.
                    while ((len = inZip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
        if (APKBindingNameFlag.endsWith("/")) {
            APKBindingNameFlag.replace("/", "");
        }
        // The marker is created only after every entry has been written, so its presence means
        // extraction finished without an exception.
        File file = new File(destDir + File.separator + APKBindingNameFlag + File.separator + "gecko_activate_done");
        if (!file.exists()) {
            file.createNewFile();
        }
        return APKBindingNameFlag;
    }
}
