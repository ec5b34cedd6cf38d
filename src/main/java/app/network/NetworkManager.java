/*
 * Checks the device's active network and VPN state, asks the connectivity service for a Wi-Fi,
 * cellular or combined network, and binds the process to that network. It also reads the current
 * Wi-Fi SSID to classify the connected device by name. connect and connectTransport build RxJava
 * Observables through schedule. Each subscription registers a NetworkCallback in the static
 * requestCallbacks map, and that callback completes the emitter with true or false. Timeouts are
 * retried through retryCount, which both flows reset and share, and the timeout handlers store a
 * preference flag that onAvailable reads later. getInstance hands out one shared instance, and
 * reset drops it.
 */
package app.network;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.lordenor.lib.cache.SharedPreferencesProvider;
import com.lordenor.lib.utils.BaseUtils;

import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

import app.util2.LogWriter;

import errors.VpnConnectedException;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class NetworkManager {
    public static final String TAG = "NetManagerImpl";
    /**
     * Keyed by NetworkRequest, so createNetworkCallback refuses a request equal to one already
     * registered. The map is static, so its entries outlive any single instance until
     * unregisterAllCallbacks or reset clears them.
     */
    public final static HashMap<NetworkRequest, ConnectivityManager.NetworkCallback> requestCallbacks = new HashMap<>();
    /**
     * Preference key written by both timeout handlers and read in onAvailable. Only whether a
     * value is present is checked, so either stored string has the same effect.
     */
    public static final String WIFI_TIMEOUT_KEY = "wifi_connect_timeout";
    /**
     * Counts the errors seen by the current connect or connectTransport chain. Both methods reset
     * it at start, so running them at the same time makes them share one count.
     */
    public int retryCount = 0;

    /**
     * The last SSID read by fetchWifiSsid, with quotes removed. It is null until a read happens,
     * and also when no SSID was found; the device checks fill it lazily.
     */
    public String wifiSsid = null;

    @SuppressLint("WifiManagerLeak")
    public NetworkManager() {
    }

    // --------------------------------------------------
    // 工具方法：通用调度
    // --------------------------------------------------
    public final <T> Observable<T> schedule(ObservableOnSubscribe<T> source) {
        // Every source times out after 5 s with a TimeoutException, which the retry handlers treat
        // as the one retryable error. The two subscribeOn calls apply outer-first, so the work
        // runs on the main-thread scheduler and the background scheduler is effectively
        // unused.
        return Observable.create(source)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // --------------------------------------------------
    // CONNECT
    // --------------------------------------------------
    public Observable<Boolean> connect() {
        // The count is reset when the chain is built, not on subscription. Subscribing again to
        // the same returned Observable therefore starts from whatever count is left over.
        retryCount = 0;
        return schedule(this::subscribeNetwork)
                .retryWhen(this::applyConnectRetry);
    }

    /**
     * Runs on every subscription, retries included. If a VPN is active, it waits and then fails
     * with VpnConnectedException, which the retry handler passes on. Below API 24, or when neither
     * Wi-Fi nor cellular is active, it emits true at once. Otherwise it registers a Wi-Fi request,
     * and the callback emits the result later.
     */
    private void subscribeNetwork(ObservableEmitter<Boolean> emitter) throws Throwable {

        if (Build.VERSION.SDK_INT >= 23) {
            if (hasVpnTransport()) {
                try {
                    // The 1.8 s pause is shorter than the 5 s timeout set in schedule, so the VPN
                    // error reaches the retry handler rather than a TimeoutException.
                    Thread.sleep(1800);
                } catch (Exception e) {
                    // 忽略中断
                }
                throw new VpnConnectedException();
            }
        } else {
            if (isVpnConnected()) {
                try {
                    Thread.sleep(1800);
                } catch (Exception e) {
                    // 忽略中断
                }
                throw new VpnConnectedException();
            }
        }

        if (Build.VERSION.SDK_INT < 24) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        boolean hasCellular = hasCellularTransport();
        boolean hasWifi = hasWifiTransport();
        if (!hasCellular && !hasWifi) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        // This request always asks for Wi-Fi, even when only cellular is active.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        ConnectivityManager.NetworkCallback callback =
                createNetworkCallback(emitter, request, new int[]{NetworkCapabilities.TRANSPORT_WIFI});

        if (connectivityManager == null) {
            emitter.onNext(false);
            emitter.onComplete();
        } else {
            // A null callback means an equal request is already in requestCallbacks. In that case
            // the subscription reports true without registering again.
            if (callback == null) {
                emitter.onNext(true);
                emitter.onComplete();
            } else {
                // Only the callback completes the emitter from here. If none of its methods fires
                // within 5 s, the timeout in schedule raises a TimeoutException.
                connectivityManager.requestNetwork(request, callback);

            }
        }
    }

    /**
     * retryWhen supplies the stream of errors, and handleConnectError maps each one. An emitted
     * timer item makes the source subscribe again, while a returned error ends the chain.
     */
    private ObservableSource applyConnectRetry(Observable single) throws Throwable {
        return single.flatMap((Function<Throwable, ObservableSource>) this::handleConnectError);
    }

    private ObservableSource handleConnectError(Throwable error) throws Throwable {
        // Worked case: the first timeout raises the count to 1 and retries after 1 ms, and the
        // second raises it to 2 and retries again. The third error of any kind raises it to 3 and
        // is passed on. So there are at most two retries, and a non-timeout error also uses up a
        // count before it is passed on.
        retryCount++;
        if (retryCount >= 3) {
            return Observable.error(error);
        }
        if (error instanceof TimeoutException) {
            // Once this flag is stored, onAvailable in a later attempt's callback emits true.
            // Before that, onAvailable only binds the process and leaves the result to the other
            // callback methods. Because preferences persist, later attempts keep seeing the flag.
            SharedPreferencesProvider.putValue(
                    BaseUtils.getContext(),
                    WIFI_TIMEOUT_KEY,
                    "timeOut");
            // Clearing requestCallbacks lets the retried subscribeNetwork register an equal
            // request instead of having it refused as a duplicate.
            unregisterAllCallbacks();
            return Observable.timer(
                    1L,
                    TimeUnit.MILLISECONDS);
        }
        return Observable.error(error);
    }

    // --------------------------------------------------
// CONNECT_TRANSPORT
// --------------------------------------------------
    public Observable<Boolean> connectTransport(int transport) {
        retryCount = 0;
        // retryWhen comes after flatMap, so a retry subscribes to prepareDisconnect again as well.
        // Every attempt therefore unregisters the old callbacks before it requests the transport.
        return prepareDisconnect()
                .flatMap(unused -> requestTransport(transport, unused))
                .retryWhen(this::applyTransportRetry);
    }

    /**
     * Emits true once, after clearing all registered callbacks, on the threads that schedule
     * chooses.
     */
    public Observable<Boolean> prepareDisconnect() {
        return schedule(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Boolean> emitter) throws Throwable {
                unregisterAllCallbacks();
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    private ObservableSource<Boolean> requestTransport(int transport, Boolean unused) throws Throwable {
        return schedule((ObservableEmitter<Boolean> emitter) -> subscribeTransport(transport, emitter));
    }

    /**
     * Transport code 1 asks for a cellular network with internet capability, and code 2 asks for
     * cellular or Wi-Fi with internet. Any other code asks for Wi-Fi with no internet requirement.
     * Codes 1 and 2 first check the active network and emit false at once if it has none of the
     * needed transports.
     */
    private void subscribeTransport(int requestedTransport, ObservableEmitter<Boolean> emitter) throws Throwable {

        if (Build.VERSION.SDK_INT < 24) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }

        int[] required = null;
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        switch (requestedTransport) {

            case 1: {
                boolean hasCellular = hasCellularTransport();

                if (hasCellular) {
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    required = new int[]{NetworkCapabilities.TRANSPORT_CELLULAR};
                } else {
                    required = null;
                }
                break;
            }

            case 2: {
                boolean hasCellular = hasCellularTransport();
                boolean hasWifi = hasWifiTransport();

                if (hasCellular || hasWifi) {
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    // Putting several transport types on one request lets a network of either type
                    // satisfy it.
                    required = new int[]{
                            NetworkCapabilities.TRANSPORT_CELLULAR,
                            NetworkCapabilities.TRANSPORT_WIFI
                    };
                } else {
                    required = null;
                }
                break;
            }

            default: {
                // Wi-Fi
                required = new int[]{NetworkCapabilities.TRANSPORT_WIFI};
                break;
            }
        }

        if (required != null) {
            for (int transport : required) {
                builder.addTransportType(transport);
            }
            NetworkRequest request = builder.build();
            // The callback is created only when the service exists, so the false path below leaves
            // no map entry behind.
            ConnectivityManager.NetworkCallback callback = connectivityManager == null ? null : createNetworkCallback(emitter, request, required);

            if (connectivityManager == null) {
                emitter.onNext(false);
                emitter.onComplete();
            } else {

                // A null callback again means an equal request is already registered, and this is
                // reported as true.
                if (callback == null) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    connectivityManager.requestNetwork(request, callback);

                }
            }
        } else {
            // Reached when code 1 or 2 found no matching active transport.
            emitter.onNext(false);
            emitter.onComplete();
        }
    }

    private ObservableSource applyTransportRetry(Observable upstream) throws Throwable {
        return upstream.flatMap((Function<Throwable, ObservableSource>) this::handleTransportError);
    }

    /**
     * Counts the same way as handleConnectError, with at most two retries after 1 ms. It does not
     * unregister callbacks itself, because every retry runs prepareDisconnect again.
     */
    private ObservableSource handleTransportError(Throwable error) throws Throwable {
        retryCount++;
        if (retryCount >= 3) {
            return Observable.error(error);
        }
        if (error instanceof TimeoutException) {
            SharedPreferencesProvider.putValue(
                    BaseUtils.getContext(),
                    WIFI_TIMEOUT_KEY,
                    "timeout");
            return Observable.timer(
                    1L,
                    TimeUnit.MILLISECONDS);
        }
        return Observable.error(error);
    }


    // --------------------------------------------------
    // 资源清理
    // --------------------------------------------------
    public void unregisterAllCallbacks() {
        // Locks the shared map while iterating and clearing it. When the service is missing, the
        // entries are dropped without being unregistered.
        synchronized (requestCallbacks) {
            for (Map.Entry<NetworkRequest, ConnectivityManager.NetworkCallback> entry :
                    requestCallbacks.entrySet()) {
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(entry.getValue());
                }
            }
            requestCallbacks.clear();
        }
    }

    /**
     * After close, both managers are null, so most checks return false. This lasts until
     * hasVpnTransport fetches both services again; on API 23 and up, connect and fetchWifiSsid
     * call hasVpnTransport.
     */
    public void close() {
        retryCount = 0;
        unregisterAllCallbacks();
        connectivityManager = null;
        wifiManager = null;
    }

    public static NetworkManager instance;

    /**
     * Clears the map without unregistering its callbacks with the system service, then drops the
     * singleton. The next getInstance builds a new instance with fresh service references.
     */
    public static void reset() {
        requestCallbacks.clear();
        instance = null;
    }

    /**
     * Field initialisers run when the instance is constructed, so the BaseUtils context must be
     * ready before the first NetworkManager is built.
     */
    public ConnectivityManager connectivityManager =
            (ConnectivityManager) BaseUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    public WifiManager wifiManager = (WifiManager) BaseUtils.getContext().getSystemService(Context.WIFI_SERVICE);

    /**
     * Uses the legacy type of the active network. It returns false when there is no service or no
     * active network; isMobileConnected works the same way.
     */
    public boolean isWifiConnected() {
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // WiFi的type是ConnectivityManager.TYPE_WIFI
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isMobileConnected() {
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // // 手机网络的type是ConnectivityManager.TYPE_MOBILE
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Unlike isWifiConnected, this reads the transport flags from the active network's
     * capabilities. Any missing piece gives false.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean hasWifiTransport() {
        if (connectivityManager == null) return false;
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) return false;

        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) return false;

        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean hasCellularTransport() {
        if (connectivityManager == null) return false;

        Network network = connectivityManager.getActiveNetwork();
        if (network == null) return false;

        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) return false;

        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * Legacy type check, used below API 23 in place of hasVpnTransport.
     */
    public boolean isVpnConnected() {
        if (connectivityManager == null) return false;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // VPN的type是ConnectivityManager.TYPE_VPN；
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_VPN;
    }

    /**
     * This is the only check that fetches both services again after close has nulled them. Calling
     * it restores the managers for later methods.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean hasVpnTransport() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) BaseUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiManager = (WifiManager) BaseUtils.getContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (connectivityManager == null) return false;
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) return false;
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * Returns null when an equal request is already registered, and callers treat that as success.
     * Otherwise the new callback is stored in requestCallbacks before it is returned, so
     * unregisterAllCallbacks can reach it. The emitter keeps only the first completion and drops
     * later callback events.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final ConnectivityManager.NetworkCallback createNetworkCallback(ObservableEmitter<Boolean> emitter, NetworkRequest request, final int[] transportTypes) {
        if (requestCallbacks.containsKey(request)) {
            return null;
        }

        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                // The manager is read through the static accessor each time, so binding is skipped
                // once close has nulled it.
                if (getConnectivityManager(NetworkManager.this) != null) {
                    getConnectivityManager(NetworkManager.this).bindProcessToNetwork(network);
                }
                String wifiTimeoutKey = SharedPreferencesProvider.getStringValue(BaseUtils.getContext(), WIFI_TIMEOUT_KEY);
                // The attempt completes with true here only once a timeout flag has been stored.
                // Otherwise onAvailable leaves the result to the other callback methods.
                if (wifiTimeoutKey != null) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }

            @Override
            public void onLost(@NonNull Network network) {
                emitter.onNext(false);
                emitter.onComplete();
            }

            @Override
            public void onUnavailable() {
                emitter.onNext(false);
                emitter.onComplete();
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {

                boolean hasOne = false;

                // For example, with required set to {CELLULAR, WIFI}, a Wi-Fi network gives true.
                // With only {WIFI}, a change reporting a cellular-only network gives false.
                for (int transport : transportTypes) {
                    if (capabilities.hasTransport(transport)) {
                        hasOne = true;
                        break;
                    }
                }

                emitter.onNext(hasOne);
                emitter.onComplete();
            }
        };

        requestCallbacks.put(request, networkCallback);
        return networkCallback;
    }

    /**
     * 将 int 形式的 IPv4 地址转换为点分十进制字符串
     *
     * @param i IPv4 地址
     * @return 点分十进制字符串
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                ((i >> 24) & 0xFF);
    }

    public static ConnectivityManager getConnectivityManager(NetworkManager networkManager) {
        return networkManager.connectivityManager;
    }

    /**
     * Uses the DHCP server address; a value of 0 produces the not-found line. Otherwise the SSID
     * line goes through getInstance, so an active VPN makes fetchWifiSsid throw out of this
     * method.
     */
    public static String describeConnection() {
        StringBuilder builder = new StringBuilder();
        WifiManager wifi = (WifiManager) BaseUtils.getApplication().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifi.getDhcpInfo();
        if (dhcpInfo.serverAddress == 0) {
            builder.append("未找到IP信息\n");
        } else {
            builder.append("当前IP").append(":").append(NetworkManager.intToIp(dhcpInfo.serverAddress)).append("\n");
            builder.append("当前网络：").append(NetworkManager.getInstance().fetchWifiSsid()).append("\n");
        }
        return builder.toString();
    }

    /**
     * Creates the shared instance lazily under the class lock; reset sets it back to null.
     */
    public static NetworkManager getInstance() {
        synchronized (NetworkManager.class) {
            if (instance == null) {
                instance = new NetworkManager();
            }
            return instance;
        }
    }

    /**
     * Throws VpnConnectedException when a VPN is active. From API 28 the SSID comes from WifiInfo
     * with quotes stripped, and a value containing "unknown ssid" becomes null. Below API 28 it is
     * the active network's extra info, read only while connected. The result, null included,
     * overwrites wifiSsid.
     */
    public String fetchWifiSsid() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (hasVpnTransport()) {
                throw new VpnConnectedException();
            }
        } else {
            if (isVpnConnected()) {
                throw new VpnConnectedException();
            }
        }
        String wifiSSID = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                if (wifiInfo.getSSID() != null) {
                    wifiSSID = wifiInfo.getSSID().replace("\"", "");
                    if (wifiSSID.contains("unknown ssid")) {
                        wifiSSID = null;
                    }
                }
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getExtraInfo() != null) {
                    wifiSSID = networkInfo.getExtraInfo().replace("\"", "");
                }
            }
        }

        wifiSsid = wifiSSID;
        return wifiSSID;
    }

    /**
     * The SSID is lowercased but the prefix is not, so callers must pass prefixes in lowercase. A
     * cached non-null SSID is reused; only a null triggers a new read, and that read can throw
     * VpnConnectedException.
     */
    public final boolean hasSsidPrefix(String prefix) {
        if (wifiSsid == null) {
            fetchWifiSsid();
        }
        return wifiSsid != null && wifiSsid.toLowerCase().startsWith(prefix);
    }

    public boolean isX4sDevice() {
        return hasSsidPrefix("x4s_");
    }

    public boolean isN2sDevice() {
        return hasSsidPrefix("n2s_");
    }

    public boolean isN4Device() {
        return hasSsidPrefix("n4_");
    }

    public boolean isE1Device() {
        // Either of two prefixes matches. If no SSID can be found, each of the two calls tries to
        // read it again.
        return hasSsidPrefix("e1_") || hasSsidPrefix("e1 lite_");
    }

    public boolean isS2Device() {
        return hasSsidPrefix("s2_");
    }

    public boolean isN5Device() {
        return hasSsidPrefix("n5_");
    }

    public boolean isF1Device() {
        return hasSsidPrefix("f1_");
    }

    /**
     * Case-insensitive substring test. It logs asynchronously both when the SSID cannot be read
     * and when it does not match.
     */
    public boolean isBrandDevice() {
        if (wifiSsid == null) {
            fetchWifiSsid();
        }

        if (wifiSsid == null) {
            LogWriter.Companion.getInstance(BaseUtils.getContext()).logAsync("E", this, "isBrandDevice 未获取的WiFi信息", null);
            return false;
        }

        if (wifiSsid.toLowerCase().contains("_vantrue_")) {
            return true;
        }

        LogWriter.Companion.getInstance(BaseUtils.getContext()).logAsync("E", this, "isBrandDevice Wifi不匹配: " + wifiSsid + "\n ", null);

        return false;
    }

    /**
     * True if any of the four prefix checks matches; they are evaluated in order and stop at the
     * first match.
     */
    public boolean isSpecialDevice() {
        return isS2Device() || isX4sDevice() || isN4Device() || isN2sDevice();
    }

    /**
     * Models whose light setting (2119) is titled "indicator light" instead of "recording status
     * light". The first commit names no such model (its settings screens only ask), so none is
     * listed yet.
     */
    public boolean isIndicatorLightDevice() {
        return false;
    }

}
