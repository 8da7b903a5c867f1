/*
 * Collects the parts of a multipart body under keys: text values, byte arrays with a file name,
 * and files. Parts go into a HashSet, so iteration order is not the order in which they were
 * added.
 */
package com.ss.android.socialbase.basenetwork.model;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class HttpMutiPart {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inner rather than static, so each part needs an enclosing HttpMutiPart instance, which the
     * add methods supply.
     */
    public class StringPart implements Ipart {
        String name;
        String value;

        public StringPart(String name,String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }
        @Override
        public Object getValue() {
            return value;
        }
    }
    public class DataPart implements Ipart {
        String name;
        byte[] value;
        String fileName;

        public DataPart(String name, byte[] value, String fileName) {
            this.name = name;
            this.value = value;
            this.fileName = fileName;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Object getValue() {
            return value;
        }

        public String getFileName() {
            return fileName;
        }
    }
    public class FilePart implements Ipart {
        String name;
        File value;

        public FilePart(String name,File value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String getName() {
            return name;
        }
        @Override
        public Object getValue() {
            return value;
        }
    }
    public interface Ipart {
        String getName();
        Object getValue();
    }
    /**
     * No part type overrides equals, so each add stores a new entry, even for a repeated key and
     * value.
     */
    Set<Ipart> mMultiPartSet = new HashSet<Ipart>();

    public Set<Ipart> getmMultiPartSet() {
        // Returns the live set itself, so a caller that changes it changes this object's parts.
        return mMultiPartSet;
    }

    public void addStringPart(String key,String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 6375).isSupported) {
            return;
        }
        mMultiPartSet.add(new StringPart(key,value));
    }

    public void addDataPart(String key,byte[] value,String fileName) {
        if (PatchProxy.proxy(new Object[]{key, value, fileName}, this, changeQuickRedirect, false, 6376).isSupported) {
            return;
        }
        mMultiPartSet.add(new DataPart(key,value,fileName));
    }

    public void addFilePart(String key,File value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 6374).isSupported) {
            return;
        }
        mMultiPartSet.add(new FilePart(key,value));
    }


}
