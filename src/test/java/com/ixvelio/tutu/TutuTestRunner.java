package com.ixvelio.tutu;

import com.ixvelio.tutu.app.helper.AppHelper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * RobolectricTestRunner whose sandbox does not load org.apache.http.* itself. Robolectric's sandbox class loader
 * reads a class from android-all before the test class path, and android-all carries old copies of 22
 * org.apache.http classes (HttpConnectionParams, HttpParams, conn.ssl.SSLSocketFactory, ...). Without this,
 * httpcore 4.4 / httpclient 4.5 API missing from those copies fails with NoSuchMethodError at run time.
 * It also starts the stand-in server once per JVM, before any Application reads the server setting, and
 * shares it with the sandbox (the server, Gson and this class stay outside it).
 */
public class TutuTestRunner extends RobolectricTestRunner {
    public static final StubServer SERVER = startServer();

    public TutuTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private static StubServer startServer() {
        try {
            StubServer server = new StubServer(0);
            System.setProperty(AppHelper.URL_PREFIX_PROPERTY, server.getPrefix());
            return server;
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("stubserver.")
                .doNotAcquirePackage("com.google.gson.")
                .doNotAcquireClass(TutuTestRunner.class)
                .build();
    }
}
