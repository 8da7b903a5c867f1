/*
 * Keeps preference values in an in-memory map, read once from an XML file when the instance is
 * made, and rewrites the whole file on each commit. Reads take the instance lock and return a
 * stored value only when its type matches exactly, else the default. An editor buffers puts,
 * removals and a clear flag. On commit it applies them under both locks, writes the file, then
 * calls each listener once per changed key.
 */
package com.evsaria.android.sp_module.utils.storage;

import android.content.SharedPreferences;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * SharedPreferences kept in one XML file of the platform's preference format, for a file that
 * SharedPreferencesUtil2 places itself. The file is read once, when the instance is made; each
 * commit or apply writes it whole.
 */
public class FileSharedPreferences implements SharedPreferences {
    /**
     * Stored in an editor's changes to mean removal, whether from remove or a null string or set;
     * also the dummy value in the listener map, and compared by identity.
     */
    private static final Object NOT_THERE = new Object();
    private final File file;
    private final Map<String, Object> values = new HashMap<>();
    /**
     * Listeners are weak keys, so one not referenced elsewhere can drop out without being
     * unregistered.
     */
    private final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners = new WeakHashMap<>();

    /** mode is the platform's file mode; only private files are made here. */
    public FileSharedPreferences(File file, int mode) {
        this.file = file;
        // Only the constructor reads the file, so later changes made to it from outside are not
        // seen.
        load();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        // A missing file leaves the map empty; the first commit creates it.
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            Map<String, ?> map = XmlUtils.readMapXml(in);
            if (map != null) {
                values.putAll(map);
            }
        } catch (Exception e) {
            // an unreadable file starts empty
        }
    }

    /**
     * Returns false when the parent directory cannot be made or the write throws; commit returns
     * this, while the in-memory values keep the change either way.
     */
    private synchronized boolean write() {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // FileOutputStream truncates, so the file is rewritten whole.
        try (OutputStream out = new FileOutputStream(file)) {
            XmlUtils.writeMapXml(values, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        // A copy, so callers cannot change the stored map.
        return new HashMap<>(values);
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = values.get(key);
        // The set is copied here and in putStringSet, so callers never share the stored set.
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defValues;
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        Object v = values.get(key);
        // Types must match exactly: after putInt("n", 5), getLong("n", 0) returns 0.
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        Object v = values.get(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public Editor edit() {
        return new FileEditor();
    }

    @Override
    public synchronized void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.put(listener, NOT_THERE);
    }

    @Override
    public synchronized void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    private final class FileEditor implements Editor {
        private final Map<String, Object> changes = new HashMap<>();
        private boolean clear;

        private Editor put(String key, Object value) {
            // Guards the buffered changes; commit takes this lock inside the instance lock, so the
            // order is instance first, then editor.
            synchronized (this) {
                changes.put(key, value);
            }
            return this;
        }

        @Override
        public Editor putString(String key, String value) {
            return put(key, value == null ? NOT_THERE : value);
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            return put(key, values == null ? NOT_THERE : new HashSet<>(values));
        }

        @Override
        public Editor putInt(String key, int value) {
            return put(key, value);
        }

        @Override
        public Editor putLong(String key, long value) {
            return put(key, value);
        }

        @Override
        public Editor putFloat(String key, float value) {
            return put(key, value);
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return put(key, value);
        }

        @Override
        public Editor remove(String key) {
            return put(key, NOT_THERE);
        }

        /**
         * At commit the clear is applied before this editor's puts, whatever the call order:
         * putInt("a", 1) then clear() still leaves a = 1.
         */
        @Override
        public synchronized Editor clear() {
            clear = true;
            return this;
        }

        @Override
        public boolean commit() {
            Set<String> changed = new HashSet<>();
            Set<OnSharedPreferenceChangeListener> toNotify;
            boolean written;
            synchronized (FileSharedPreferences.this) {
                synchronized (this) {
                    if (clear) {
                        changed.addAll(values.keySet());
                        values.clear();
                    }
                    for (Map.Entry<String, Object> e : changes.entrySet()) {
                        if (e.getValue() == NOT_THERE) {
                            // Removing a key that is absent reports no change.
                            if (values.remove(e.getKey()) != null) {
                                changed.add(e.getKey());
                            }
                        } else if (!e.getValue().equals(values.put(e.getKey(), e.getValue()))) {
                            changed.add(e.getKey());
                        }
                    }
                    // Resets the editor so it can be reused.
                    changes.clear();
                    clear = false;
                }
                written = write();
                // Listeners are copied under the lock and called after it is released, so their
                // calls back into this instance do not run under commit's lock.
                toNotify = new HashSet<>(listeners.keySet());
            }
            for (OnSharedPreferenceChangeListener listener : toNotify) {
                for (String key : changed) {
                    // Listeners are called even when the write failed, with keys in no fixed
                    // order.
                    listener.onSharedPreferenceChanged(FileSharedPreferences.this, key);
                }
            }
            return written;
        }

        @Override
        public void apply() {
            // Writes synchronously like commit, and drops the result.
            commit();
        }
    }
}
