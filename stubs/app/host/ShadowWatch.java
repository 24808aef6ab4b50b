package app.host;

import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.internal.zzcg;
import com.google.android.gms.wearable.internal.zzfn;
import com.google.android.gms.wearable.internal.zzfw;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the paired smartwatch and the Wearable data layer of Google Play services, which the
 * host (Robolectric on a plain JVM) lacks; robolectric.properties registers its shadows. The
 * library's own classes do the rest. A GoogleApiClient connects at once; one watch node
 * ({@link #NODE_ID}) is connected and keeps each data item put to it. {@link #send} hands a data
 * item of the watch to a WearableListenerService as the data layer does: onDataChanged on the
 * service's own looper, with a DataEventBuffer of one changed item (wear://watch/path, the map).
 */
public class ShadowWatch {

    public static final String NODE_ID = "watch";

    /** The data items the watch received, in order. */
    public static final List<PutDataRequest> received = new CopyOnWriteArrayList<>();

    /** The watch puts a data item (its path, e.g. /handheld/get_channels, and its map) for the service. */
    public static void send(WearableListenerService service, String path, DataMap map) {
        DataEventBuffer events = new Changed(Uri.parse(PutDataRequest.WEAR_URI_SCHEME + "://" + NODE_ID + path), map.toByteArray());
        new Handler(service.getLooper()).post(() -> service.onDataChanged(events));
    }

    /** A buffer of one data event, itself: the watch's data item changed. */
    static class Changed extends DataEventBuffer implements DataEvent {
        private final Item item;

        Changed(Uri uri, byte[] data) {
            super(null);
            item = new Item(uri, data);
        }

        @Override
        public Iterator<DataEvent> iterator() {
            return Collections.<DataEvent>singletonList(this).iterator();
        }

        @Override
        public int getType() {
            return TYPE_CHANGED;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }

        @Override
        public DataEvent freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }

    /** A data item: its wear:// address and its DataMap's bytes, with no assets. */
    static class Item implements DataItem {
        private final Uri uri;
        private byte[] data;

        Item(Uri uri, byte[] data) {
            this.uri = uri;
            this.data = data;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public DataItem setData(byte[] data) {
            this.data = data;
            return this;
        }

        @Override
        public Map<String, DataItemAsset> getAssets() {
            return Collections.emptyMap();
        }

        @Override
        public DataItem freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }

    /**
     * DataEventBuffer, whose own constructor reads a DataHolder: the library's DataHolder fails the
     * JVM's bytecode verifier, so the buffer above holds its one event itself.
     */
    @Implements(value = DataEventBuffer.class, isInAndroidSdk = false)
    public static class Buffer {
        @Implementation
        protected void __constructor__(DataHolder holder) {
        }
    }

    /** The client that GoogleApiClient.Builder builds. */
    @Implements(className = "com.google.android.gms.common.api.internal.zaaz", isInAndroidSdk = false)
    public static class Client {
        private boolean connected;

        @Implementation
        protected void connect() {
            connected = true;
        }

        @Implementation
        protected boolean isConnected() {
            return connected;
        }

        @Implementation
        protected boolean isConnecting() {
            return false;
        }

        @Implementation
        protected void disconnect() {
            connected = false;
        }
    }

    /** Wearable.NodeApi: the watch, as the library's own node and result classes (zzfw, zzfn). */
    @Implements(className = "com.google.android.gms.wearable.internal.zzfp", isInAndroidSdk = false)
    public static class Nodes {
        @Implementation
        protected PendingResult<NodeApi.GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(new zzfn(Status.RESULT_SUCCESS,
                    Collections.singletonList(new zzfw(NODE_ID, NODE_ID, 1, true))));
        }
    }

    /** Wearable.DataApi: the watch keeps the item; the library's own result class (zzcg) says done. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzcj", isInAndroidSdk = false)
    public static class Data {
        @Implementation
        protected PendingResult<DataApi.DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            received.add(request);
            return PendingResults.immediatePendingResult(new zzcg(Status.RESULT_SUCCESS, null));
        }
    }
}
