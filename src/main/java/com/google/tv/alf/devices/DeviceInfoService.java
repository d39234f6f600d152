/*
 * Runs a TCP server on port 9555 that answers any request from an address on one of the device's
 * own subnets with an HTTP 200 response whose body is a JSON object of the device settings. A
 * TcpListenerThread accepts connections, checks each client with isLocalNetwork, and hands
 * accepted sockets to newClientConnection. That method reads the request headers and writes the
 * response on an AsyncTask. The server starts in onCreate only on pre-V3 devices with the
 * DEVICE_SETTINGS_SERVICE feature on, and it stops in onDestroy or when a connection arrives after
 * the feature has been turned off.
 */
package com.google.tv.alf.devices;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.tv.alf.config.DeviceSettingsResolver;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.util.CompatUtil;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.tvsearch.proto.ApiRequests;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This service allows remote devices on the local network to connect to the device over a TCP
 * connection and read its "device info", which includes the current user's lineup ID and various
 * other state data.
 */
public class DeviceInfoService extends Service {
    private static final String LOG_TAG = LogUtil.logTagFor(DeviceInfoService.class);
    // Port used for the TCP connection.
    private static final short DEVICE_INFO_PORT = 9555;
    /**
     * Non-null while a listener is running; startServer checks it to avoid opening a second
     * socket. Both stopServer and the thread itself clear it when the loop ends.
     */
    private TcpListenerThread mTcpListener;

    private void startServer() {
        if (mTcpListener != null) {
            Log.v(LOG_TAG, "Server already started.");
        } else {
            Log.v(LOG_TAG, "Starting up server.");
            try {
                // Binding throws an IOException if the port is already in use. The error is only
                // logged, and mTcpListener stays null.
                ServerSocket serverSocket = new ServerSocket(DEVICE_INFO_PORT);
                mTcpListener = new TcpListenerThread(serverSocket);
                mTcpListener.start();
                Log.i(LOG_TAG, "Created TCP socket listening on port " +
                        serverSocket.getLocalPort());
            } catch (IOException ex) {
                Log.e(LOG_TAG, "Failed to start", ex);
            }
        }
    }

    private void stopServer() {
        if (mTcpListener != null) {
            // Closing the socket makes the blocked accept throw, which ends the listener loop.
            // stopAccepting then waits up to a second for the thread to finish.
            mTcpListener.stopAccepting();
            mTcpListener = null;
        }
    }

    /**
     * Called on the listener thread for each accepted local client, and synchronized on the
     * service. The feature is checked again for every connection, so turning it off shuts the
     * server down when the next connection arrives.
     */
    private synchronized void newClientConnection(Socket socket) {
        Log.d(LOG_TAG, "Received connection for device info protocol.");
        if (!Feature.DEVICE_SETTINGS_SERVICE.isEnabled(this)) {
            stopServer();
            return;
        }
        // The socket is handled on an AsyncTask so the listener can return to accept. The finally
        // block closes the socket whether or not the response was written.
        new AsyncTask<Socket, Void, Void>() {
            @Override
            protected Void doInBackground(Socket... sockets) {
            try {
                BufferedReader input = new BufferedReader(
                        new InputStreamReader(sockets[0].getInputStream()));
                // The loop stops at the first blank or whitespace-only line, which ends the
                // request headers, or at end of stream. Any request body is never read.
                String str;
                // Read the HTTP Request, ignore everything but the empty line
                // that follows the request.
                while((str = input.readLine())!= null
                        && str.trim().length() != 0){
                    // No body is expected, this should end with an empty line.
                }

                PrintStream ps = new PrintStream(sockets[0].getOutputStream());
                JSONObject deviceSettings = getDeviceSettings();
                String deviceSettingsString = deviceSettings.toString();

                // return an http 200 with Json body
                ps.println("HTTP/1.1 200 OK");
                ps.println("Content-Type: application/json");
                ps.println("Content-Length: " + deviceSettingsString.length());
                // The empty line separates the headers from the body. The body is written with
                // print, so no line terminator follows the JSON.
                ps.println();
                ps.print(deviceSettingsString);
                ps.flush();
            } catch (IOException ex) {
                Log.e(LOG_TAG, "Connection error", ex);
            } finally {
                try {
                    sockets[0].close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Socket close", e);
                }
            }
            return null;
            }
        }.execute(socket);

    }


    /**
     * Get the device setting as a JSON object.
     * @return Device settings wrapped in a JSON object.
     */
    private JSONObject getDeviceSettings() {
        // Settings are resolved again on every request, so each client sees the current values.
        DeviceSettingsResolver deviceSettingsResolver = new DeviceSettingsResolver(this);
        JSONObject deviceSettings = new JSONObject();

        ApiRequests.DeviceSettings settings = deviceSettingsResolver.getDeviceSettings();
        try {
            // Lineup, device ID, HD exclusion, VOD flag, time zone, locale, channels and providers
            // are always written. The model, product, manufacturer, design, brand and GTV version
            // keys appear only when the settings proto has them set.
            deviceSettings.put("lineup", settings.getLineupId());
            deviceSettings.put("deviceid", settings.getDeviceId());
            if (settings.hasDeviceModel()) {
                deviceSettings.put("device_model", settings.getDeviceModel());
            }

            if (settings.hasDeviceProduct()) {
                deviceSettings.put("device_product", settings.getDeviceProduct());
            }

            if (settings.hasDeviceManufacturer()) {
                deviceSettings.put("device_manufacturer", settings.getDeviceManufacturer());
            }

            if (settings.hasDeviceDesign()) {
                deviceSettings.put("device_design", settings.getDeviceDesign());
            }

            if (settings.hasDeviceBrand()) {
                deviceSettings.put("device_brand", settings.getDeviceBrand());
            }

            if (settings.hasGtvPlatformVersion()) {
                deviceSettings.put("gtv_version", settings.getGtvPlatformVersion());
            }

            deviceSettings.put("exclude_hd", settings.getExcludeHdChannels());
            deviceSettings.put("has_vod", settings.getLineupHasVod());
            deviceSettings.put("timezone", settings.getTimeZone());
            deviceSettings.put("locale", settings.getLocale());
            JSONArray array = new JSONArray();
            for (String channelId : settings.getChannelList()) {
                array.put(channelId);
            }
            deviceSettings.put("channels", array);

            JSONArray providerArray = new JSONArray();
            List<Integer> providerList = settings.getSubscribedProvidersList();
            for (Integer provider : providerList) {
                providerArray.put(provider);
            }

            deviceSettings.put("providers", providerArray);
        } catch (JSONException ex) {
            // A JSONException stops filling in the object, but the partly built object is still
            // returned, so the client gets the keys written before the failure.
            Log.e(LOG_TAG, "Unable to create JSON object", ex);
        }
        return deviceSettings;
    }

    /**
     * Determine whether the machine is on the local area network by
     * comparing the client IP with the subnets of its network interfaces.
     */
    private boolean isLocalNetwork(InetAddress clientAddress) {
        // Raw address bytes are 4 long for IPv4 and 16 for IPv6. The length check below skips
        // interface addresses of the other family.
        byte[] clientAddr = clientAddress.getAddress();
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface ni : Collections.list(nis)) {
                for (InterfaceAddress ifAddr : ni.getInterfaceAddresses()) {
                    int prefixLength = ifAddr.getNetworkPrefixLength();
                    byte[] selfAddr = ifAddr.getAddress().getAddress();
                    // Mask a copy so the client address stays intact for the next interface.
                    if (selfAddr.length == clientAddr.length &&
                        match(applyMask(selfAddr, prefixLength),
                            applyMask(clientAddr.clone(), prefixLength))) {
                        return true;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e(LOG_TAG, "Unable to determine if connection is from local network. Rejecting.",
                    e);
        }
        // Reached when no interface shares a subnet with the client, and also after an error while
        // listing interfaces.
        return false;
    }

    /**
     * Applies the netmask of the given prefix length to an address and returns the modified
     * address.
     */
    private byte[] applyMask(byte[] ip, int prefixLength) {
        // Splits the prefix into whole bytes that are kept and leftover bits. For a /20 IPv4
        // prefix, lastByteIdx is 2 and lastBitsCount is 4, so byte 2 is ANDed with ~(0xff >> 4),
        // which keeps the top four bits (0xf0), and byte 3 is zeroed.
        int lastBitsCount = prefixLength % 8;
        int lastByteIdx = prefixLength / 8;

        // Convert part of mask that isn't byte aligned.
        if (lastByteIdx < ip.length) {
            // The compound assignment narrows the int result back to a byte and keeps only the top
            // lastBitsCount bits. With lastBitsCount 0 the mask is 0, so the whole byte is
            // cleared.
            ip[lastByteIdx] &= ~(0xff >> lastBitsCount);
        }

        // Convert the remaining octets.
        for (int i = lastByteIdx + 1; i < ip.length; i++) {
            ip[i] = 0;
        }

        // The input array is changed in place and also returned, so callers must pass arrays they
        // are free to modify.
        return ip;
    }

    /**
     * Compares two IP addresses and returns whether they are equal.
     */
    private boolean match(byte[] addr1, byte[] addr2) {
        // Arrays of different lengths, such as an IPv4 address against an IPv6 address, never
        // match.
        if (addr1.length == addr2.length) {
            for (int i = 0; i < addr1.length; i++) {
                if (addr1[i] != addr2[i])
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Otherwise the service stays idle and no socket is opened.
        if (!CompatUtil.isDeviceGtvV3OrAbove() &&
                Feature.DEVICE_SETTINGS_SERVICE.isEnabled(this)) {
            startServer();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Closes the listening socket. Connections already handed to AsyncTasks keep running until
        // they finish.
        stopServer();
        super.onDestroy();
    }

    /**
     * Accept loop for the server socket. It runs until the socket is closed, either by
     * stopAccepting from the service or after accept throws a SocketException.
     */
    private final class TcpListenerThread extends Thread {
        /**
         * Milliseconds that stopAccepting waits for the thread to end.
         */
        private static final int STOP_TIMEOUT = 1000;
        private final ServerSocket mSocket;

        public TcpListenerThread(ServerSocket socket) {
            super("TcpIpRemote");
            mSocket = socket;
        }

        @Override
        public void run() {
            Log.v(LOG_TAG, "Awaiting DeviceInfo connection on " + mSocket.getLocalPort());

            Socket client = null;
            SOCKET_LOOP:
            while (!mSocket.isClosed()) {
                try {
                    // Blocks until a client connects. Closing mSocket from another thread makes
                    // this throw a SocketException, which ends the loop.
                    client = mSocket.accept();
                    // Clients outside the device's subnets are closed immediately, without any
                    // response.
                    if (!isLocalNetwork(client.getInetAddress())) {
                        Log.v(LOG_TAG, "Rejected DeviceInfo connection from " +
                                client.getInetAddress());
                        client.close();
                    } else {
                        Log.v(LOG_TAG, "Accepted DeviceInfo connection from " +
                                client.getInetAddress());
                        if (client != null) {
                            Log.v(LOG_TAG, "Received new client connection for anymote");
                            newClientConnection(client);
                        }
                    }
                } catch (SocketException se) {
                    Log.w(LOG_TAG, "Socket was closed, exiting", se);
                    break SOCKET_LOOP;
                } catch (IOException ioe) {
                    // Other I/O errors from accept are only logged, and the loop tries again while
                    // the socket stays open.
                    Log.e(LOG_TAG, "Accept I/O exception", ioe);
                }
            }
            // Makes sure the socket is closed and clears the service's listener reference, so
            // startServer would open a new one.
            stopAccepting();
            mTcpListener = null;
        }

        public void stopAccepting() {
            try {
                // Closing the socket is what unblocks accept in run, and closing it again has no
                // effect.
                mSocket.close();
            } catch (IOException e) {
                Log.v(LOG_TAG, "Unable to close socket", e);
            }
            try {
                // Waits at most STOP_TIMEOUT milliseconds and returns even if the thread is still
                // running.
                this.join(STOP_TIMEOUT);
            } catch (InterruptedException e) {
                Log.v(LOG_TAG, "Interrupted exception", e);
            }
        }
    }
}
