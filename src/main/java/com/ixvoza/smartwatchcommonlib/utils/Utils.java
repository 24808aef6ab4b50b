/*
 * Converts model objects to and from Java serialization bytes, turns bitmaps into Wearable assets
 * and adds watch backgrounds to notifications. objectToBytes writes any Serializable object, while
 * bytesToObject reads only classes that pass isAllowedClass. The typed readers call bytesToObject
 * and return null on null input, on a read failure or on a wrong type, so callers check for null
 * rather than catching exceptions.
 */
package com.ixvoza.smartwatchcommonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.wearable.Asset;
import com.ixvoza.smartwatchcommonlib.model.ChannelEpgRequestInfo;
import com.ixvoza.smartwatchcommonlib.model.Channels;
import com.ixvoza.smartwatchcommonlib.model.Program;

import com.ixvoza.vtv.nz.R;

import com.google.android.gms.common.internal.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Utils {
	
	public final static String TAG = "Utils";

	private static final String MODEL_PACKAGE_PREFIX = "com.ixvoza.smartwatchcommonlib.model.";

	/**
	 * Library types a serialized model graph may contain besides the model classes. A class
	 * missing here, such as a different collection type, makes bytesToObject return null.
	 */
	private static final Set<String> ALLOWED_CLASSES = new HashSet<>(Arrays.asList(
			"java.lang.String",
			"java.lang.Number",
			"java.lang.Integer",
			"java.lang.Long",
			"java.lang.Double",
			"java.lang.Boolean",
			"java.lang.Enum",
			"java.util.ArrayList",
			"java.util.LinkedList",
			"java.util.HashMap",
			"java.util.LinkedHashMap",
			"java.util.TreeMap"));

	/**
	 * Matches by exact name or by the model package prefix, which also admits nested types such as
	 * ChannelEpgRequestInfo$Mode.
	 */
	private static boolean isAllowedClass(String name) {
		return name.startsWith(MODEL_PACKAGE_PREFIX) || ALLOWED_CLASSES.contains(name);
	}

	/**
	 * Asset here is the Wearable class, not the model Asset. PNG is lossless, so the quality value
	 * 100 has no effect.
	 */
	public static Asset createAssetFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);

		byte asset[] = buffer.toByteArray();
		Preconditions.checkNotNull(asset);

		return Asset.createFromBytes(asset);
	}

	public static void addNotificationsWatchParams(NotificationCompat.Builder nBuilder, Bitmap background,
			Context context) {
		NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
		// Without a supplied bitmap, the packaged default background is decoded so the
		// notification always carries one.
		if (background != null)
			wearableExtender.setBackground(background);
		else
			wearableExtender.setBackground(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_default));

		nBuilder.extend(wearableExtender);
	}

	/**
	 * Returns null instead of throwing when writing fails, for example when the object graph
	 * contains a field that is not Serializable.
	 */
	public static byte[] objectToBytes(Object obj) {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    ObjectOutput out = null;
	    byte[] bytes = null;
	    try {
	        out = new ObjectOutputStream(bos);   
	        out.writeObject(obj);
	        bytes = bos.toByteArray();
	    } catch (IOException e) {
	    } finally {
	        try {
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException ex) {
	        }
	        try {
	            bos.close();
	        } catch (IOException ex) {
	        }
	    }
	    return bytes;
	}
	
	public static Object bytesToObject(byte[] bytes) {
		if (bytes == null)
			return null;
		
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ObjectInputStream in = null;
		Object object = null;
		try {
			in = new ObjectInputStream(bis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Checked for every class descriptor in the stream before it is loaded, so one
					// disallowed type anywhere in the graph aborts the read with an IOException
					// and leaves object null.
					if (!isAllowedClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			object = in.readObject();

		} catch (ClassNotFoundException|IOException e) {
		} finally {
			try {
				bis.close();
			} catch (IOException ex) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
			}
		}
		
		return object;
	}
	
	public static Map<Integer, List<Program>> bytesToPrograms(byte[] bytes) {
		Object o = bytesToObject(bytes);
		if (o != null)
			try {
				// The cast checks only that the object is a Map, and a non-Map's
				// ClassCastException is caught here, giving null. Key and element types are not
				// checked, so a mismatch surfaces only when the caller reads entries.
				return (Map<Integer, List<Program>>) o;
			} catch (Exception e) {
			}
		
		return null;
	}
	
	public static Channels bytesToChannels(byte[] bytes) {
		Object o = bytesToObject(bytes);
		if (o != null && o instanceof Channels)
			return (Channels) o;
		
		return null;
	}
	
	public static ChannelEpgRequestInfo bytesToChannelEpgRequestInfo(byte[] bytes) {
		Object o = bytesToObject(bytes);
		if (o != null && o instanceof ChannelEpgRequestInfo)
			return (ChannelEpgRequestInfo) o;
		
		return null;
	}
	
}
