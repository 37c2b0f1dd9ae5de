/*
 * A string-keyed cache with two levels: an in-memory LRU that is bounded by value size, and one
 * file per key in a named folder under the app's cache directory. The file is named by
 * EncryptDecryptUtil.hashSHA of the key's UTF-8 bytes. Each write goes to both levels. A read
 * tries memory first, then the file, and copies a file hit into memory. Expired entries are
 * removed from both levels as they are met. A file holds a header line "A <expiry millis> <value
 * length>", then the key line, then the raw value bytes.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 缓存管理类
 */
public final class ACache {
    private static final String TAG = ACache.class.getSimpleName();
    /**
     * This is the memory budget in the units sizeOf returns: bytes for byte values and two per
     * char for strings, so it fits about 524288 chars.
     */
    public static final int DEFAULT_MEMSIZE = 1024 * 1024;
    private static final byte LINE_SEPERATOR = '\n';
    private final File rootDir;
    private final Memcache memcache;

    /**
     * Keeps one instance per cache name for the life of the process. Later calls with the same
     * name get that instance, and their memsize is ignored.
     */
    private static ConcurrentMap<String, ACache> instanceMap = new ConcurrentHashMap<String, ACache>();

    private static class Memcache extends LruCache<String, CacheItem> {

        public Memcache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, CacheItem cacheItem) {
            // The LRU limit counts the size of the values, not the number of entries, and keys are
            // not counted. An item bigger than the whole budget is soon evicted from memory but
            // can still be read from its file.
            return cacheItem.valueSize;
        }

    }

    public static ACache get(Context context) {
        return get(context, "ACache", DEFAULT_MEMSIZE);
    }

    public static ACache get(Context context, String cacheName) {
        return get(context, cacheName, DEFAULT_MEMSIZE);
    }

    public static ACache get(Context context, String cacheName, int memsize) {
        ACache instance = instanceMap.get(cacheName);
        if(null == instance) {
            File cacheDir = new File(context.getCacheDir(), cacheName);
            createDirs(cacheDir);
            if(memsize <= 0) {
                memsize = DEFAULT_MEMSIZE;
            }
            instance = new ACache(cacheDir, memsize);
            // If two threads miss at once, both build an instance. putIfAbsent keeps the first one
            // stored, and the other thread returns that one instead of its own.
            ACache oldInstance = instanceMap.putIfAbsent(cacheName, instance);
            if(null != oldInstance) {
                instance = oldInstance;
            }
        }
        return instance;
    }

    private static void createDirs(File dir) {
        dir.mkdirs();
    }

    private ACache(File rootDir, int memsize) {
        this.rootDir = rootDir;
        this.memcache = new Memcache(memsize);
    }

    private boolean validCache(CacheItem item) {
        // timeStamp holds the expiry time, not the creation time. Items put without a timeout
        // carry Long.MAX_VALUE and never fail this check.
        boolean valid = item.timeStamp >= System.currentTimeMillis();
        if(!valid) {
            // 过期了应该清除
            removeCacheFile(rootDir, item.key);
            memcache.remove(item.key);
        }
        return valid;
    }

    public String getString(String key) {
        String value = null;
        CacheItem item = this.memcache.get(key);
        if(item != null) {
            // An expired memory hit returns null with no file fallback, since validCache has just
            // deleted the file. A memory item keeps the form it was stored in, so reading an item
            // put as bytes with getString gives null.
            if(validCache(item)) {
                Log.i(TAG, "get memcache string key=" + key);
                value = item.stringValue;
            } else {
                Log.i(TAG, "expire memcache string key=" + key);
            }
        } else {
            // On a memory miss, the file is parsed as text (asString true) and the result is kept
            // in memory for later reads.
            item = loadCacheFromFile(rootDir, key, true);
            if(item != null) {
                Log.i(TAG, "get filecache string key=" + key);
                this.memcache.put(key, item);
                value = item.stringValue;
            }
        }
        return value;
    }

    public String getAsString(String key) {
        return getString(key);
    }

    public byte[] getBytes(String key) {
        byte[] value = null;
        CacheItem item = this.memcache.get(key);
        if(item != null) {
            if(validCache(item)) {
                Log.i(TAG, "get memcache bytes key=" + key);
                value = item.byteValue;
            } else {
                Log.i(TAG, "expire memcache bytes key=" + key);
            }
        } else {
            item = loadCacheFromFile(rootDir, key, false);
            if(item != null) {
                Log.i(TAG, "get filecache bytes key=" + key);
                this.memcache.put(key, item);
                value = item.byteValue;
            }
        }
        return value;
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    public void put(String key, String value, int saveTimeout) {
        long expireTime;
        // A timeout of zero or less means the entry never expires.
        if(saveTimeout <= 0) {
            expireTime = Long.MAX_VALUE;
        } else {
            // saveTimeout is in seconds, and 1000L keeps the product in long arithmetic so large
            // timeouts do not overflow int. For example, a timeout of 60 gives now + 60000 ms.
            expireTime = System.currentTimeMillis() + saveTimeout * 1000L;
        }
        CacheItem item = new CacheItem(key, expireTime, value);
        this.memcache.put(key, item);
        // The memory entry is set even if the file write fails, because the boolean result here is
        // not used.
        saveCacheFile(rootDir, item);
        Log.i(TAG, "put cache string key=" + key);
    }

    public void put(String key, byte[] value) {
        put(key, value, 0);
    }

    public void put(String key, byte[] value, int saveTimeout) {
        long expireTime;
        if(saveTimeout <= 0) {
            expireTime = Long.MAX_VALUE;
        } else {
            expireTime = System.currentTimeMillis() + saveTimeout * 1000L;
        }
        CacheItem item = new CacheItem(key, expireTime, value);
        this.memcache.put(key, item);
        saveCacheFile(rootDir, item);
        Log.i(TAG, "put cache bytes key=" + key);
    }

    public void clear() {
        // Only plain files in the folder are deleted and the memory level is emptied. The instance
        // stays registered under its name.
        clearCacheFiles(rootDir);
        memcache.evictAll();
    }

    /**
     * 缓存对象
     */
    private static class CacheItem {
        final String key;
        final long timeStamp;
        final String stringValue;
        final byte[] byteValue;
        final int valueSize;

        CacheItem(String key, long timeStamp, String stringValue) {
            this.key = key;
            this.timeStamp = timeStamp;
            this.stringValue = stringValue;
            this.byteValue = null;
            // The string size is estimated at two bytes per UTF-16 char, not its UTF-8 length. For
            // example, "abc" counts as 6.
            this.valueSize = stringValue == null ? 0 : stringValue.length() * 2;
        }

        CacheItem(String key, long timeStamp, byte[] byteValue) {
            this.key = key;
            this.timeStamp = timeStamp;
            this.stringValue = null;
            this.byteValue = byteValue;
            this.valueSize = byteValue == null ? 0 : byteValue.length;
        }
    }

    private static File getFileByKey(File rootDir, String key) {
        String fileName = EncryptDecryptUtil.hashSHA(key.getBytes(Charsets.UTF8));
        // A null hash means the key has no file: loading finds nothing, saving writes nothing and
        // removing reports success.
        return fileName == null ? null : new File(rootDir, fileName);
    }

    private static CacheItem loadCacheFromFile(File rootDir, String key, boolean asString) {
        CacheItem cacheItem = null;
        File cacheFile = getFileByKey(rootDir, key);
        if(cacheFile != null && cacheFile.exists()) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(cacheFile, "r");
                // 无效或过期的缓存跳出后删除文件
                read: {
                    String line = raf.readLine();
                    if(line == null) {
                        break read;
                    }
                    // 判断格式是否正常
                    // HEADERTAG TIMEOUT DATASIZE
                    String[] hearders = line.split(" ");
                    if(hearders.length < 3) {
                        break read;
                    }
                    long expireTime;
                    long valuelen;
                    try {
                        expireTime = Long.parseLong(hearders[1]);
                        valuelen = Long.parseLong(hearders[2]);
                    } catch(NumberFormatException e) {
                        Log.w(TAG, "Load header error: " + line);
                        break read;
                    }
                    // 判断数据是否过期
                    if(expireTime < System.currentTimeMillis()) {
                        // 过期应该删除
                        break read;
                    }
                    String cacheKey = raf.readLine();
                    // readLine() makes one char of each byte; the key line was written as UTF-8.
                    if(cacheKey != null) {
                        cacheKey = new String(cacheKey.getBytes(StandardCharsets.ISO_8859_1), Charsets.UTF8);
                    }
                    // The stored key is compared so that two keys hashing to the same file name
                    // never return each other's value.
                    if(!key.equals(cacheKey)) {
                        Log.w(TAG, "Hash conflict key=" + key + " fileKey=" + cacheKey);
                        break read;
                    }

                    // The check rejects a truncated value before the buffer is allocated. For
                    // example, a file with 10 bytes left after the key line and a declared length
                    // of 12 is dropped. Bytes beyond the declared length are ignored.
                    if(raf.length() - raf.getFilePointer() < valuelen) {
                        Log.w(TAG, "File size error");
                        break read;
                    }

                    byte[] bytes = null;
                    // A declared length of 0 yields a null value, not an empty one. So put("k",
                    // "") reads back as null, though the file is kept because cacheItem is not
                    // null.
                    if(valuelen > 0) {
                        bytes = new byte[(int)valuelen];
                        raf.readFully(bytes);
                    }
                    if(asString) {
                        String stringValue = (bytes == null) ? null : new String(bytes, Charsets.UTF8);
                        cacheItem = new CacheItem(key, expireTime, stringValue);
                    } else {
                        cacheItem = new CacheItem(key, expireTime, bytes);
                    }
                }
            } catch (FileNotFoundException e) {
                // The file may have vanished between exists() and opening it; this path returns
                // without trying to delete it.
                return null;
            } catch (IOException e) {
                Log.w(TAG, "load error", e);
            } finally {
                if(raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {

                    }
                }
            }

            if(null == cacheItem) {
                Log.i(TAG, "expire filecache key=" + key + " string=" + asString);
                cacheFile.delete();
            }
        }
        return cacheItem;
    }

    private static boolean saveCacheFile(File rootDir, CacheItem cacheItem) {
        boolean success = false;
        File cacheFile = getFileByKey(rootDir, cacheItem.key);
        if(cacheFile != null) {
            DataOutputStream dos = null;
            try {
                byte[] bytes;
                if(cacheItem.stringValue != null) {
                    bytes = cacheItem.stringValue.getBytes(Charsets.UTF8);
                } else if(cacheItem.byteValue != null) {
                    bytes = cacheItem.byteValue;
                } else {
                    bytes = new byte[0];
                }

                // For example, "hello" with no timeout gives the header "A 9223372036854775807 5",
                // followed by the key line and the five UTF-8 bytes.
                String header = "A " + Long.toString(cacheItem.timeStamp) + " " + Integer.toString(bytes.length);
                // FileOutputStream truncates any existing file, so a new value for a key replaces
                // the old one completely.
                dos = new DataOutputStream(new FileOutputStream(cacheFile));
                // 写入数据头
                dos.write(header.getBytes(Charsets.UTF8));
                dos.write(LINE_SEPERATOR);
                // 写入数据key
                dos.write(cacheItem.key.getBytes(Charsets.UTF8));
                dos.write(LINE_SEPERATOR);

                // 写入数据
                dos.write(bytes);
                dos.flush();
                success = true;
            } catch (IOException e) {
                Log.w(TAG, "save error", e);
            } finally  {
                if(dos != null) {
                    try {
                        dos.close();
                    } catch (Exception e2) {

                    }
                }
            }
        }
        return success;
    }

    private static boolean removeCacheFile(File rootDir, String key) {
        File cacheFile = getFileByKey(rootDir, key);
        // This returns true when there is no file to delete. validCache ignores the result either
        // way.
        return cacheFile == null || !cacheFile.exists() || cacheFile.delete();
    }

    private static void clearCacheFiles(File rootDir) {
        // listFiles returns null if the folder is missing or unreadable, and the loop is skipped
        // then.
        File[] cacheFiles = rootDir.listFiles();
        if(cacheFiles != null) {
            for(File cacheFile : cacheFiles) {
                if(cacheFile.isFile()) {
                    cacheFile.delete();
                }
            }
        }
    }
}
