/*
 * Pushes one data map to connected wearable nodes on its own thread. The constructor adds a
 * timestamp, tag, result flag and error id to the given map and starts connecting a Wearable API
 * client; run() then fetches the connected nodes, puts the map as an urgent data item at the path
 * on each matching node, waiting for every put in turn, and disconnects. Callers construct it and
 * then call start().
 */
package app.wear;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.ixvoza.smartwatchcommonlib.enums.ErrorType;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import java.util.Calendar;
import java.util.List;

/**
 * Sends a data map to the connected wearable nodes and disconnects afterwards.
 */
public class DataSyncThread extends Thread implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public DataMap dataMap;
    public String path, nodeId;
    public GoogleApiClient apiClient;

    public DataSyncThread(DataMap buffer, String path, String id, boolean result, String nodeId, ErrorType error) {
        this.path = path;
        this.nodeId = nodeId;

        dataMap = buffer;
        // The current time in milliseconds makes each sent map differ even when the rest repeats;
        // the caller's map is changed in place.
        long timestamp = Calendar.getInstance().getTimeInMillis();
        dataMap.putLong("timestamp", timestamp);
        dataMap.putString("tag", id);
        dataMap.putBoolean("result", result);
        DataMap data = dataMap;
        String str;
        if (error != null) {
            str = error.getId();
        } else {
            // A missing error is sent as an empty string rather than left out.
            str = "";
        }
        data.putString("message_error", str);

        // Builds the wearable API client and connects it
        Context context = VodafoneTVLibApp.getContext();
        GoogleApiClient wearableClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient = wearableClient;
        wearableClient.connect();
    }

    public final void disconnectClient() {
        // Guarded so it can run from run() and from the connection callbacks without disconnecting
        // an already closed client.
        Boolean connected = apiClient.isConnected() || apiClient.isConnecting();
        if (connected) {
            apiClient.disconnect();
        }
    }

    @Override
    public void run() {
        GoogleApiClient client = apiClient;
        // await() blocks this worker thread, which is why the sending runs in run() rather than on
        // the caller's thread.
        NodeApi.GetConnectedNodesResult nodesResult = Wearable.NodeApi.getConnectedNodes(client).await();
        //Send the dataItem to the wearable
        List<Node> list = nodesResult.getNodes();

        for (Node node : list) {
            // TextUtils.isEmpty treats null as empty, so a null nodeId sends to every connected
            // node.
            if (TextUtils.isEmpty(nodeId) || node.getId().equals(nodeId)) { // if there is node id, only send to that node
                PutDataMapRequest mapRequest = PutDataMapRequest.create(path);
                mapRequest.getDataMap().putAll(dataMap);
                PutDataRequest dataRequest = mapRequest.asPutDataRequest();
                // Urgent asks for the data item to be synced without delay.
                dataRequest.setUrgent();
                // Each put is awaited before the next node, so nodes are written one after
                // another.
                DataApi.DataItemResult result = Wearable.DataApi.putDataItem(apiClient, dataRequest).await();
                if (!result.getStatus().isSuccess()) {
                    result.getStatus();
                }
            }
        }
        // always disconnect
        disconnectClient();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int ii) {
        // A suspended or failed connection releases the client through the same guarded
        // disconnect.
        disconnectClient();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        disconnectClient();
    }
}
