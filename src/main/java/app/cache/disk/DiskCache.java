package app.cache.disk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Cache implementation that caches files directly onto the hard disk in the specified
 * directory. The default disk usage size is 5MB.
 */
public class DiskCache implements Cache {
	/**
	 * Map of the Key, CacheHeader pairs
	 */
	public final Map<String, CacheEntry> entries =
		new LinkedHashMap<>(16, .75f, true);

	/**
	 * Total amount of space currently used by the cache in bytes.
	 */
	public long totalSize = 0;

	/**
	 * The root directory to use for the cache.
	 */
	public final File rootDirectory;

	/**
	 * The maximum size of the cache in bytes.
	 */
	public final int maxSize;

	/**
	 * Constructs an instance of the DiskCache at the specified directory.
	 *
	 * @param rootDirectory The root directory of the cache.
	 */
	public DiskCache(final File rootDirectory) {
		this.rootDirectory = rootDirectory;
		// 8192 * 640 = 5,242,880 bytes, the 5 MB named in the class comment.
		maxSize = 8192 * 640;
	}

	/**
	 * Read a byte from a stream.
	 *
	 * @param is The input stream to read from.
	 * @throws java.io.EOFException if a byte is not available to be read.
	 */
	public static int readByte(final InputStream is) throws IOException {
		final int ch = is.read();
		if (ch == -1) {
			throw new EOFException();
		}
		return ch;
	}

	/**
	 * Read an integer from a stream.
	 *
	 * @param is The input stream to read from.
	 */
	public static int readInt(final InputStream is) throws IOException {
		int n = 0;
		// Little-endian, least significant byte first, matching writeInt. readByte returns 0..255,
		// so the top byte's shift sets the sign bit only when that byte is 128 or more.
		n |= (readByte(is) << 0);
		n |= (readByte(is) << 8);
		n |= (readByte(is) << 16);
		n |= (readByte(is) << 24);
		return n;
	}

	/**
	 * Read a long from a stream.
	 *
	 * @param is The input stream to read from.
	 */
	public static long readLong(final InputStream is) throws IOException {
		long n = 0;
		// Each byte is widened to long before shifting. An int shifted by 32 or more would wrap
		// the shift distance modulo 32.
		n |= ((readByte(is) & 0xFFL) << 0);
		n |= ((readByte(is) & 0xFFL) << 8);
		n |= ((readByte(is) & 0xFFL) << 16);
		n |= ((readByte(is) & 0xFFL) << 24);
		n |= ((readByte(is) & 0xFFL) << 32);
		n |= ((readByte(is) & 0xFFL) << 40);
		n |= ((readByte(is) & 0xFFL) << 48);
		n |= ((readByte(is) & 0xFFL) << 56);
		return n;
	}

	/**
	 * Read a String from a stream.
	 *
	 * @param is The input stream to read from.
	 */
	public static String readString(final InputStream is) throws IOException {
		// The length is stored as an 8-byte long by writeString and cut to int here.
		final int n = (int) readLong(is);
		final byte[] b = readBytes(is, n);
		return new String(b, StandardCharsets.UTF_8);
	}

	/**
	 * Read a byte array from a stream.
	 *
	 * @param is The input stream to read from.
	 * @param length The expected number of bytes.
	 * @throws java.io.IOException if the number of bytes read did not match the expected length.
	 */
	public static byte[] readBytes(final InputStream is, final int length) throws IOException {
		final byte[] bytes = new byte[length];
		int pos = 0;
		int count;

		// read may return fewer bytes than asked, so this loops until the array is full or the
		// stream ends.
		while (pos < length && ((count = is.read(bytes, pos, (length - pos))) != -1)) {
			pos += count;
		}

		if (pos != length) {
			throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
		}

		return bytes;
	}

	/**
	 * Counting FilterInputStream that keeps track of how many bytes are read.
	 */
	public static class CountingInputStream extends FilterInputStream {
		/**
		 * Counts every byte passed through, so after readHeader it equals the header length.
		 */
		public int bytesRead = 0;

		public CountingInputStream(final InputStream in) {
			super(in);
		}

		@Override
		public int read() throws IOException {
			final int result = super.read();
			if (result != -1) {
				++bytesRead;
			}
			return result;
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int result = super.read(buffer, offset, count);
			if (result != -1) {
				bytesRead += result;
			}
			return result;
		}
	}

	/**
	 * Writes an int to the specified stream.
	 *
	 * @param os The output stream to write to.
	 * @param n The integer to write.
	 */
	public static void writeInt(final OutputStream os, final int n) throws IOException {
		// Little-endian, the inverse of readInt.
		os.write((n >> 0) & 0xff);
		os.write((n >> 8) & 0xff);
		os.write((n >> 16) & 0xff);
		os.write((n >> 24) & 0xff);
	}

	/**
	 * Writes a String to the specified stream.
	 *
	 * @param os The output stream to write to.
	 * @param s The String to write.
	 */
	public static void writeString(final OutputStream os, final String s) throws IOException {
		final byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeLong(os, b.length);
		os.write(b, 0, b.length);
	}

	/**
	 * Writes a long to the specified stream.
	 *
	 * @param os The output stream to write to.
	 * @param n The long to write.
	 */
	public static void writeLong(final OutputStream os, final long n) throws IOException {
		os.write((byte) (n >>> 0));
		os.write((byte) (n >>> 8));
		os.write((byte) (n >>> 16));
		os.write((byte) (n >>> 24));
		os.write((byte) (n >>> 32));
		os.write((byte) (n >>> 40));
		os.write((byte) (n >>> 48));
		os.write((byte) (n >>> 56));
	}

	/**
	 * @see Cache#initialize()
	 */
	@Override
	public synchronized void initialize() {
		// A missing directory is created and nothing is loaded, since there are no files yet.
		if (!rootDirectory.exists()) {
			if (!rootDirectory.mkdirs()) {
				rootDirectory.getAbsolutePath();
			}
			return;
		}

		// listFiles returns null when the path is not a readable directory.
		final File[] files = rootDirectory.listFiles();
		if (files == null) {
			return;
		}

		for (final File file : files) {
			BufferedInputStream fis = null;
			try {
				fis = new BufferedInputStream(new FileInputStream(file));
				final CacheEntry entry = CacheEntry.readHeader(fis);
				// The header does not store a size, so the whole file length is used, header
				// included.
				entry.size = file.length();
				putEntry(entry.key, entry);
			} catch (IOException e) {
				// A file with a bad magic number or a short header is deleted rather than left on
				// disk.
				if (file != null) {
					file.delete();
				}
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (final IOException ignored) {
				}
			}
		}
	}

	/**
	 * @see Cache#get(String)
	 */
	@Override
	public synchronized Cache.Entry get(final String key) {
		// With the access-ordered map, a hit also moves the key to the most recently used end.
		final CacheEntry entry = entries.get(key);

		if (entry == null) {
			return null;
		}

		final File file = getFileForKey(key);
		CountingInputStream cis = null;

		try {
			cis = new CountingInputStream(new BufferedInputStream(new FileInputStream(file)));
			CacheEntry.readHeader(cis);
			// Data length is the file length minus the header bytes already read. A file shorter
			// than that count gives a negative size, caught below.
			final byte[] data = readBytes(cis, (int) (file.length() - cis.bytesRead));
			return entry.toResponse(data);
		} catch (final IOException | NegativeArraySizeException e) {
			file.getAbsolutePath();
			e.toString();

			// An unreadable entry is dropped from both the map and the disk.
			remove(key);
		} finally {
			try {
				if (cis != null) {
					cis.close();
				}
			} catch (final IOException ignored) {
				return null;
			}
		}

		return null;
	}

	/**
	 * @see Cache#put(String, Cache.Entry)
	 */
	@Override
	public synchronized void put(final String key, final Cache.Entry entry) {
		if (key == null || entry == null) {
			return;
		}

		// Space is made before writing, based on the data length only.
		pruneIfNeeded(entry.data.length);
		final File file = getFileForKey(key);
		BufferedOutputStream fos = null;
		try {
			fos =
				new BufferedOutputStream(new FileOutputStream(file));
			final CacheEntry e = new CacheEntry(key, entry);
			// A failed header write throws so the catch deletes the partial file.
			if (!e.writeHeader(fos)) {
				fos.close();
				file.getAbsolutePath();
				throw new IOException();
			}

			fos.write(entry.data);
			fos.close();
			// The entry is registered only after the header and data are fully written.
			putEntry(key, e);
		} catch (final IOException e) {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (final IOException ignored) {
			}
			if (!file.delete()) {
				file.getAbsolutePath();
			}
		}
	}

	@Override
	public synchronized void remove(final String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		final HashSet<String> entriesToDelete = new HashSet<>();
		// A paginated key removes every entry containing the part before the marker
		if (key.contains("_paginated:")) {
			final String prefix = key.split("_paginated:")[0];
			for (final String entryKey : entries.keySet()) {
				// contains matches the prefix anywhere in the key, not only at the start.
				if (!TextUtils.isEmpty(entryKey) && (entryKey.contains(prefix))) {
					entriesToDelete.add(entryKey);
				}
			}
		} else {
			entriesToDelete.add(key);
		}

		removeEntries(entriesToDelete);
	}

	/**
	 * Marks the entry stale (soft TTL 0), and with fullExpire also expired (TTL 0).
	 */
	@Override
	public synchronized void invalidate(final String key, final boolean fullExpire) {
		final Cache.Entry entry = get(key);
		if (entry != null) {
			entry.softTtl = 0;
			if (fullExpire) {
				entry.ttl = 0;
			}
			put(key, entry);
		}
	}

	@Override
	public synchronized void clear() {
		final File[] files = rootDirectory.listFiles();
		if (files != null) {
			for (final File file : files) {
				file.delete();
			}
		}
		entries.clear();
		totalSize = 0;
	}

	public synchronized void removeWithPrefix(final String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		final HashSet<String> entriesToDelete = new HashSet<>();
		for (final String entryKey : entries.keySet()) {
			// Unlike remove, only keys that begin with the given text match.
			if (!TextUtils.isEmpty(entryKey) && (entryKey.startsWith(key))) {
				entriesToDelete.add(entryKey);
			}
		}

		removeEntries(entriesToDelete);
	}

	/**
	 * Creates a pseudo-unique filename for the specified cache key.
	 *
	 * @param key The key to generate a file name for.
	 * @return A pseudo-unique filename.
	 */
	public final String getFilenameForKey(final String key) {
		// The file name is the two halves' hash codes joined as decimal. For example, "abcd" gives
		// "ab" → 3105 and "cd" → 3169, so "31053169". An odd length puts the extra character in
		// the second half. Different keys can map to the same file.
		final int firstHalfLength = key.length() / 2;
		String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode())
			+ String.valueOf(key.substring(firstHalfLength).hashCode());
		return localFilename;
	}

	public File getFileForKey(final String key) {
		return new File(rootDirectory, getFilenameForKey(key));
	}

	/**
	 * Prunes the cache to fit the amount of bytes specified.
	 *
	 * @param neededSpace The amount of bytes we are trying to fit into the cache.
	 */
	public final void pruneIfNeeded(final int neededSpace) {
		// Strict comparison, so reaching exactly maxSize triggers pruning.
		if ((totalSize + neededSpace) < maxSize) {
			return;
		}
		SystemClock.elapsedRealtime();
		// entries is access-ordered, so iteration starts with the least recently used key.
		final Iterator<Map.Entry<String, CacheEntry>> iterator =
			entries.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<String, CacheEntry> iteratorEntry = iterator.next();
			final CacheEntry e = iteratorEntry.getValue();
			final boolean deleted = getFileForKey(e.key).delete();
			if (deleted) {
				// If the delete fails, the entry still leaves the map but totalSize is not
				// reduced.
				totalSize -= e.size;
			} else {
				getFilenameForKey(e.key);
			}
			iterator.remove();

			// Pruning stops once usage drops below 90%: 5,242,880 * 0.9 = 4,718,592 bytes.
			if ((totalSize + neededSpace) < maxSize * (float) 0.9) {
				break;
			}
		}
		SystemClock.elapsedRealtime();
	}

	/**
	 * Puts the entry with the specified key into the cache.
	 *
	 * @param key The key to identify the entry by.
	 * @param entry The entry to cache.
	 */
	public final void putEntry(final String key, final CacheEntry entry) {
		// Replacing a key adjusts totalSize by the size difference, so the old entry is not
		// counted twice.
		if (!entries.containsKey(key)) {
			totalSize += entry.size;
		} else {
			final CacheEntry oldEntry = entries.get(key);
			totalSize += (entry.size - oldEntry.size);
		}
		entries.put(key, entry);
	}

	/**
	 * Removes the provided keys from the cache map and the disk storage.
	 *
	 * @param listToDelete The keys to be removed.
	 */
	public final synchronized void removeEntries(Set<String> listToDelete) {
		for (String key : listToDelete) {
			// Deletion of the file is attempted even for keys not in the map.
			boolean deleted = getFileForKey(key).delete();

			CacheEntry entry = entries.get(key);
			if (entry != null) {
				totalSize -= entry.size;
				entries.remove(key);
			}

			if (!deleted) {
				getFilenameForKey(key);
			}
		}
	}

	/**
	 * Handles holding onto the cache headers for an entry.
	 */
	public static class CacheEntry {
		/**
		 * The size of the data identified by this CacheEntry. (This is not
		 * serialized to disk.)
		 */
		public long size;

		/**
		 * The key that identifies the cache entry.
		 */
		public String key;

		/**
		 * ETag for cache coherence.
		 */
		public String etag;

		/**
		 * Date of this response as reported by the server.
		 */
		public long serverDate;

		/**
		 * The last modified date for the requested object.
		 */
		public long lastModified;

		/**
		 * TTL for this record.
		 */
		public long ttl;

		/**
		 * Soft TTL for this record.
		 */
		public long softTtl;

		/**
		 * Headers from the response resulting in this cache entry.
		 */
		public Map<String, String> responseHeaders;

		public CacheEntry() {
		}

		/**
		 * Instantiates a new CacheEntry object from the data read from the
		 * InputStream argument. Typically used to initialize cache entries
		 * from the existing DiskCache.
		 *
		 * @param is The InputStream from which data should be read
		 * @throws java.io.IOException
		 */
		@SuppressWarnings("ResultOfMethodCallIgnored")
		public static CacheEntry readHeader(final InputStream is) throws IOException {
			final CacheEntry localEntry = new CacheEntry();
			final int localMagic = readInt(is);
			// A mismatched magic number marks the file as not written by writeHeader.
			if (localMagic != 538247942) {
				throw new IOException();
			}
			localEntry.key = readString(is);
			localEntry.etag = readString(is);
			// writeHeader stores a null etag as an empty string, and this turns it back into null.
			if (localEntry.etag.equals("")) {
				localEntry.etag = null;
			}
			localEntry.serverDate = readLong(is);
			localEntry.lastModified = readLong(is);
			localEntry.ttl = readLong(is);
			localEntry.softTtl = readLong(is);
			final int size = readInt(is);
			// Zero headers give an immutable empty map, never null. toResponse shares this map.
			final Map<String, String> result = (size == 0)
				? Collections.<String, String>emptyMap()
				: new HashMap<String, String>(size);
			for (int i = 0; i < size; i++) {
				final String key = readString(is).intern();
				final String value = readString(is).intern();
				result.put(key, value);
			}
			localEntry.responseHeaders = result;
			return localEntry;
		}

		/**
		 * Converts this CacheEntry to a Cache.Entry by assigning
		 * CacheEntry values to the Cache.Entry data.
		 *
		 * @param data the byte[] to assign to the new Cache.Entry
		 */
		public Cache.Entry toResponse(final byte[] data) {
			final Cache.Entry response = new Cache.Entry();
			response.data = data;
			response.etag = this.etag;
			response.serverDate = this.serverDate;
			response.lastModified = this.lastModified;
			response.ttl = this.ttl;
			response.softTtl = this.softTtl;
			response.responseHeaders = this.responseHeaders;
			return response;
		}

		/**
		 * Creates a new CacheEntry object with header and data information.
		 *
		 * @param key The key that identifies the cache
		 * @param entry The Cache.Entry from which the header
		 * data will be read
		 */
		public CacheEntry(final String key, final Cache.Entry entry) {
			// Only the data length is counted, not the header written before it.
			this.size = entry.data.length;
			this.key = key;
			this.etag = entry.etag;
			this.serverDate = entry.serverDate;
			this.lastModified = entry.lastModified;
			this.ttl = entry.ttl;
			this.softTtl = entry.softTtl;
			this.responseHeaders = entry.responseHeaders;
		}

		/**
		 * Writes the contents of this CacheEntry to the specified OutputStream.
		 */
		public boolean writeHeader(final OutputStream os) {
			try {
				writeInt(os, 538247942);
				writeString(os, key);
				writeString(os, etag == null ? "" : etag);
				writeLong(os, serverDate);
				writeLong(os, lastModified);
				writeLong(os, ttl);
				writeLong(os, softTtl);
				final Map<String, String> responseHeaders = this.responseHeaders;
				if (responseHeaders != null) {
					writeInt(os, responseHeaders.size());
					for (final Map.Entry<String, String> entry : responseHeaders.entrySet()) {
						writeString(os, entry.getKey());
						writeString(os, entry.getValue());
					}
				} else {
					// Null headers are written as count 0 and read back as an empty map.
					writeInt(os, 0);
				}
				// Flushing pushes the header into the underlying stream before the caller writes
				// the data.
				os.flush();
				return true;
			} catch (final IOException e) {
				e.toString();
				return false;
			}
		}

	}
}
