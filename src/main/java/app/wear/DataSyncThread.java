package app.wear;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataRequest;
import com.ixvoza.smartwatchcommonlib.enums.ErrorType;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import f.f.a.b.d.i.a;
import f.f.a.b.d.i.g_2;
import f.f.a.b.d.i.i.g2;
import f.f.a.b.d.i.i.o0;
import f.f.a.b.h.e.e_2;
import f.f.a.b.h.e.i_2;
import f.f.a.b.i.d_2;
import f.f.a.b.k.h_2;
import f.f.a.b.k.k_2;
import f.f.a.b.k.l_2;
import f.f.a.b.k.m_2;
import f.f.a.b.k.n.j_2;
import f.f.a.b.k.n.s0;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Sends a data map to the connected wearable nodes and disconnects afterwards.
 */
public class DataSyncThread extends Thread implements f.f.a.b.d.i.c.a, f.f.a.b.d.i.c.b_2 {
    public h_2 dataMap;
    public String path, nodeId;
    public f.f.a.b.d.i.c apiClient;

    public DataSyncThread(h_2 buffer, String path, String id, boolean result, String nodeId, ErrorType error) {
        this.path = path;
        this.nodeId = nodeId;

        // The passed map is filled in place: timestamp, tag, result and message_error are added to
        // the caller's object.
        dataMap = buffer;
        long timestamp = Calendar.getInstance().getTimeInMillis();
        dataMap.a.put("timestamp", timestamp);
        dataMap.a.put("tag", id);
        dataMap.a.put("result", result);
        h_2 data = dataMap;
        String str;
        if (error != null) {
            str = error.getId();
        } else {
            str = "";
        }
        // Without an error an empty string is sent, so the key is always present.
        data.a.put("message_error", str);

        // Builds the wearable API client and connects it
        Context context = VodafoneTVLibApp.getContext();
        HashSet scopes = new HashSet<>();
        AbstractCollection requiredScopes = new HashSet<>();
        ArrayMap settingsMap = new ArrayMap<>();
        ArrayMap apis = new ArrayMap<>();
        f.f.a.b.d.b_2 availability = f.f.a.b.d.b_2.c_3;
        a.a_2<f.f.a.b.i.b.a, f.f.a.b.i.a> clientBuilder = d_2.c;
        ArrayList connectionCallbacks = new ArrayList<>();
        ArrayList failedListeners = new ArrayList<>();
        Looper mainLooper = context.getMainLooper();
        String packageName = context.getPackageName();
        String contextClassName = context.getClass().getName();
        a wearableApi = m_2.e;
        f.a.a.c0.d_2.q(wearableApi, "Api must not be null");
        apis.put(wearableApi, null);
        if (wearableApi.a == null) {
            throw new NullPointerException();
        }
        List impliedScopes = Collections.emptyList();
        requiredScopes.addAll(impliedScopes);
        scopes.addAll(impliedScopes);
        f.a.a.c0.d_2.q(this, "Listener must not be null");
        connectionCallbacks.add(this);
        f.a.a.c0.d_2.q(this, "Listener must not be null");
        failedListeners.add(this);
        // Always holds here, since exactly one API, the Wearable API, was added.
        f.a.a.c0.d_2.d(!apis.isEmpty(), "must call addApi() to add at least one API");
        f.f.a.b.i.a defaultOptions = f.f.a.b.i.a.m;
        f.f.a.b.i.a options = apis.containsKey(d_2.e) ? (f.f.a.b.i.a) apis.get(d_2.e) : defaultOptions;
        f.f.a.b.d.l.c clientSettings = new f.f.a.b.d.l.c(null, scopes, settingsMap, 0, null, packageName, contextClassName, options, false);
        Map apiSettings = clientSettings.d;
        ArrayMap apiFlags = new ArrayMap<>();
        ArrayMap clients = new ArrayMap<>();
        ArrayList callbackWrappers = new ArrayList<>();
        Iterator iterator = apis.keySet().iterator();
        a accountApi = null;
        while (true) {
            boolean hasNext = iterator.hasNext();
            boolean hasClientBuilder = false;
            if (!hasNext) {
                break;
            }
            a api = (a) iterator.next();
            Object apiOptions = apis.get(api);
            boolean hasSettings;
            if (apiSettings.get(api) != null) {
                hasSettings = true;
            } else {
                hasSettings = false;
            }
            apiFlags.put(api, hasSettings);
            g2 callbacks = new g2(api, hasSettings);
            callbackWrappers.add(callbacks);
            if (api.a != null) {
                hasClientBuilder = true;
            }
            f.a.a.c0.d_2.t(hasClientBuilder, "This API was constructed with a SimpleClientBuilder. Use getSimpleClientBuilder");
            a.f_2 client = api.a.a(context, mainLooper, clientSettings, apiOptions, callbacks, callbacks);
            clients.put(api.a(), client);
            // Only one API that needs a sign-in account may be added; a second one throws.
            if (client.g()) {
                if (accountApi != null) {
                    String apiName = api.c;
                    String otherApiName = accountApi.c;
                    throw new IllegalStateException(apiName + " cannot be used with " + otherApiName);
                }
                accountApi = api;
            }
        }
        if (accountApi != null) {
            f.a.a.c0.d_2.u(true,
                    "Must not set an account in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead",
                    accountApi.c);
            f.a.a.c0.d_2.u(scopes.equals(requiredScopes),
                    "Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                    accountApi.c);
        }
        int clientMode = o0.l(clients.values(), true);
        ReentrantLock lock = new ReentrantLock();
        f.f.a.b.d.i.c wearableClient = new o0(context, lock, mainLooper, clientSettings, availability, clientBuilder, apiFlags,
                connectionCallbacks, failedListeners, clients, -1, clientMode, callbackWrappers);
        // The client is added to a shared static set, guarded by that same set.
        synchronized (f.f.a.b.d.i.c.a) {
            f.f.a.b.d.i.c.a.add(wearableClient);
        }
        apiClient = wearableClient;
        // The connection starts here, when the thread is created, before run is called.
        wearableClient.d();
    }

    public final void disconnectClient() {
        // Disconnects whether the client is connected or still connecting.
        Boolean connected = apiClient.h() || apiClient.i();
        if (connected) {
            apiClient.e();
        }
    }

    @Override
    public void run() {
        l_2 nodeApi = m_2.b;
        f.f.a.b.d.i.c client = apiClient;
        // Blocks this thread until the list of connected nodes comes back.
        l_2.a nodesResult = (l_2.a) client.f(new s0(client)).c();
        //Send the dataItem to the wearable
        List<k_2> list = nodesResult.P();

        for (k_2 node : list) {
            // An empty or null nodeId sends to every connected node; otherwise only the node with
            // that id gets it.
            if (TextUtils.isEmpty(nodeId) || node.getId().equals(nodeId)) { // if there is node id, only send to that node
                String p = path;
                f.a.a.c0.d_2.p(p, "path must not be null");
                PutDataRequest putDataRequest = PutDataRequest.F0(p);
                Map<String, Object> map = new HashMap<>();
                h_2 data = dataMap;
                for (String key : data.c()) {
                    map.put(key, data.a(key));
                }
                // A zero value asks for the data item to be synced without delay.
                putDataRequest.g = 0L;
                f.f.a.b.k.c dataApi = m_2.a;
                f.f.a.b.d.i.c wearableClient = apiClient;
                PutDataRequest dataRequest = putDataRequest;
                f.f.a.b.h.e.d_2 message = new f.f.a.b.h.e.d_2();
                ArrayList<Asset> assets = new ArrayList<>();
                // Keys are written in sorted order, so the same map always serializes to the same
                // bytes.
                TreeSet<String> sortedKeys = new TreeSet<>(map.keySet());
                e_2[] entries = new e_2[sortedKeys.size()];
                String[] keys = (String[]) sortedKeys.toArray(new String[sortedKeys.size()]);
                int min = Math.min(keys.length, sortedKeys.size());
                for (int i = 0; i < min; i++) {
                    String key = keys[i];
                    Object value = map.get(key);
                    entries[i] = new e_2();
                    entries[i].c = key;
                    entries[i].d = f.f.a.b.d.l.s.a.Y1(assets, value);
                }
                message.c = entries;
                byte[] bytes = new byte[message.e()];
                try {
                    i_2 output = new i_2(bytes, 0, bytes.length);
                    message.b(output);
                    // The buffer is sized from the computed message size, so leftover space means
                    // the written size did not match.
                    if (output.a_4.remaining() != 0) {
                        throw new IllegalStateException(String.format("Did not write as much data as expected, %s bytes remaining.", new Object[]{Integer.valueOf(output.a_4.remaining())}));
                    }
                    dataRequest.f_4 = bytes;
                    int size = assets.size();
                    for (int index = 0; index < size; index++) {
                        // Assets collected while serializing are attached under their list index
                        // as a string key: "0", "1" and so on.
                        String assetKey = Integer.toString(index);
                        Asset asset = assets.get(index);
                        if (assetKey == null) {
                            StringBuilder sb = new StringBuilder(26 + String.valueOf((Object) asset).length());
                            sb.append("asset key cannot be null: ");
                            sb.append((Object) asset);
                            throw new IllegalStateException(sb.toString());
                        } else if (asset == null) {
                            throw new IllegalStateException(assetKey.length() != 0 ? "asset cannot be null: key=".concat(assetKey) : new String("asset cannot be null: key="));
                        } else {
                            if (Log.isLoggable("DataMap", 3)) {
                                String assetText = String.valueOf(asset);
                                assetKey.length();
                                assetText.length();
                            }
                            dataRequest.J0(assetKey, asset);
                        }
                    }
                    // Blocks until the put completes; a failed status is read but not acted on.
                    g_2 result = (f.f.a.b.k.c.a) wearableClient.f(new j_2(wearableClient, dataRequest)).c();
                    if (!result.i0().F0()) {
                        result.i0();
                    }
                } catch (IOException e) {
                    throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
                }
            }
        }
        // always disconnect
        disconnectClient();
    }

    @Override
    public void g(@Nullable Bundle bundle) {
    }

    @Override
    public void f(int ii) {
        disconnectClient();
    }

    @Override
    public void l(@NonNull ConnectionResult connectionResult) {
        disconnectClient();
    }
}
