// Stand-in for the native player libraries libucamplayer.so / libyqffmpeg.so (not here; no sources
// or binaries): the JNI side of UcamPlayer as plain Java. It decodes nothing: start() opens the
// stream URL the way the player would and reports preparing (1), prepared (2) and playing (3) once
// the stream answers, an error (-1) when it cannot be opened and a timeout (5) when a playing
// stream ends; no frames are rendered. Events go through UcamPlayer.postEventFromNative like
// the native code's callbacks, and mNativeContext is set as the native code sets it.
package com.lornenex.app.lib.player.live;

import android.content.Context;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class UcamPlayerNative {

    private static final List<String> LIBRARIES = Arrays.asList("yqffmpeg", "ucamplayer");
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final AtomicLong NEXT_CONTEXT = new AtomicLong(1);
    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();

    private UcamPlayerNative() {
    }

    /** Stands in for System.loadLibrary of the two player libraries; any other name is absent. */
    public static void loadLibrary(String name) {
        if (!LIBRARIES.contains(name)) {
            throw new UnsatisfiedLinkError("no " + name + " in the player stand-in");
        }
    }

    public static void native_setup(Object thiz, Object weakThiz, Context context) {
        long id = NEXT_CONTEXT.getAndIncrement();
        SESSIONS.put(id, new Session(thiz, weakThiz));
        setNativeContext(thiz, id);
    }

    public static void _setDataSource(Object thiz, String path) {
        Session session = session(thiz);
        if (session != null) {
            session.url = path;
        }
    }

    public static void _setOption(Object thiz, int category, String name, String value) {
        Session session = session(thiz);
        if (session != null) {
            session.options.put(name, value);
        }
    }

    public static void _start(Object thiz) {
        Session session = session(thiz);
        if (session == null || session.thread != null) {
            return;
        }
        session.running = true;
        session.thread = new Thread(session::play, "ucamplayer");
        session.thread.setDaemon(true);
        session.thread.start();
    }

    public static void _stop(Object thiz) {
        Session session = session(thiz);
        if (session != null) {
            session.close();
        }
    }

    public static void _release(Object thiz) {
        long id = nativeContext(thiz);
        Session session = SESSIONS.remove(id);
        if (session != null) {
            session.close();
        }
        setNativeContext(thiz, 0);
    }

    private static Session session(Object thiz) {
        return SESSIONS.get(nativeContext(thiz));
    }

    private static Field contextField(Object thiz) throws NoSuchFieldException {
        Field field = thiz.getClass().getDeclaredField("mNativeContext");
        field.setAccessible(true);
        return field;
    }

    private static long nativeContext(Object thiz) {
        try {
            return contextField(thiz).getLong(thiz);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setNativeContext(Object thiz, long value) {
        try {
            contextField(thiz).setLong(thiz, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Session {
        final Object thiz;
        final Object weakThiz;
        final Map<String, String> options = new HashMap<>();
        volatile String url;
        volatile boolean running;
        volatile Thread thread;
        volatile AutoCloseable connection;

        Session(Object thiz, Object weakThiz) {
            this.thiz = thiz;
            this.weakThiz = weakThiz;
        }

        void play() {
            post(1, 0, 0, null);
            InputStream in;
            try {
                in = open(url);
            } catch (Exception e) {
                if (running) {
                    post(-1, -1, 0, "open " + url + ": " + e);
                }
                return;
            }
            if (!running) {
                return;
            }
            post(2, 0, 0, null);
            post(3, 0, 0, null);
            // Reads (and drops) the stream while playing; a stream that ends is a timeout.
            byte[] buffer = new byte[8192];
            try {
                while (running && in.read(buffer) >= 0) {
                    // nothing is decoded
                }
            } catch (Exception ignored) {
            }
            if (running) {
                post(5, 0, 0, null);
            }
        }

        private InputStream open(String url) throws Exception {
            if (url == null) {
                throw new IllegalArgumentException("no data source");
            }
            URI uri = URI.create(url);
            String scheme = uri.getScheme() == null ? "" : uri.getScheme();
            if (scheme.startsWith("http")) {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                http.setConnectTimeout(CONNECT_TIMEOUT_MS);
                http.setReadTimeout(CONNECT_TIMEOUT_MS);
                connection = http::disconnect;
                int code = http.getResponseCode();
                if (code != 200) {
                    throw new IllegalStateException("HTTP " + code);
                }
                return http.getInputStream();
            }
            // rtsp/rtmp/tcp: the stream's socket answers
            int port = uri.getPort() > 0 ? uri.getPort() : scheme.equals("rtmp") ? 1935 : 554;
            Socket socket = new Socket();
            connection = socket;
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
            return socket.getInputStream();
        }

        void close() {
            running = false;
            AutoCloseable c = connection;
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
            thread = null;
        }

        private void post(int what, int arg1, int arg2, Object obj) {
            try {
                Method method = thiz.getClass().getDeclaredMethod("postEventFromNative",
                        Object.class, int.class, int.class, int.class, Object.class);
                method.setAccessible(true);
                method.invoke(null, weakThiz, what, arg1, arg2, obj);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
