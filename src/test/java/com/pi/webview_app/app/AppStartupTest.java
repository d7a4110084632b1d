/*
 * Checks the app's start and the parts it installs: the application chain, Tinker, config, API
 * registration, crash handlers and the first-open report. Report tests bind a local HTTP server on
 * the address configured as ad_post_url, then call firrstOpen and read the queries it sends and
 * the VERSION_KEY preference it leaves behind. Crash tests set their own default handler first, so
 * that the handler under test takes it as the one to pass crashes on to.
 */
package com.pi.webview_app.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;

import com.pi.api.platform.PluginInit;
import com.pi.util.AppUtil;
import com.pi.util.OkHttpUtils;
import com.pi.webview_app.crash.CrashHandler;
import com.pi.webview_app.tinker.CoreApplication;
import com.pi.webview_app.tinker.util.TinkerManager;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;


@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {
    /**
     * Read when the test instance is built, after Robolectric has started the app, so it holds the
     * handler that the start installed.
     */
    private final Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
    private HttpServer server;

    /**
     * Tests replace the default handler and may start a server, so both are put back after each
     * test to keep the next one clean.
     */
    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Follows the chain the start builds, from the manifest's TrueApplication and the Tinker
     * ApplicationLike wrapping CoreApplication to AppUtil's AppApplication, the loaded config, the
     * registered APIs and the crash handler.
     */
    @Test
    public void startRunsEveryPartInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TrueApplication);
        ApplicationLike like = TinkerManager.getTinkerApplicationLike();
        assertTrue(like.getApplication() instanceof CoreApplication);
        assertTrue(Tinker.isTinkerInstalled());

        assertTrue(AppUtil.getApp() instanceof AppApplication);
        assertEquals("1", AppUtil.getConfig("android_code_version"));
        assertNull(AppUtil.getConfig("no_such_key"));
        assertTrue(PluginInit.getApiClass("com.pi.api.base.App") != null);
        assertTrue(appHandler.getClass().getName().endsWith("CrashCollectHandler"));
    }

    /** The server answers each report with the given status; returns the query strings it got. */
    private BlockingQueue<String> serveReports(int status) throws Exception {
        // The start's own report, sent before this server listens, must be over first.
        Field client = OkHttpUtils.class.getDeclaredField("mClient");
        // mClient is private, so reflection is the only way to reach the OkHttp dispatcher and its
        // count of running calls.
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).dispatcher();
        // Waits at most 100 × 50 ms = 5 s for the running calls to reach zero.
        for (int i = 0; i < 100 && dispatcher.runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        URI url = URI.create(AppUtil.getConfig("ad_post_url"));
        // The config must point at the loopback address, or the server below could not stand in
        // for it.
        assertEquals("127.0.0.1", url.getHost());
        BlockingQueue<String> queries = new LinkedBlockingQueue<>();
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return queries;
    }

    private static int versionKeyAfterWait(int expected) throws InterruptedException {
        Context app = AppUtil.getApp();
        // Polls for up to 50 × 100 ms = 5 s. It then returns the value actually stored, which is 0
        // when the key is missing, so a wrong value shows up in the caller's assertion.
        for (int i = 0; i < 50 && PreferenceManager.getDefaultSharedPreferences(app).getInt("VERSION_KEY", 0) != expected; i++) {
            Thread.sleep(100);
        }
        return PreferenceManager.getDefaultSharedPreferences(app).getInt("VERSION_KEY", 0);
    }

    @Test
    public void reportIsSentUntilOneSucceeds() throws Exception {
        AppApplication app = (AppApplication) AppUtil.getApp();
        BlockingQueue<String> queries = serveReports(200);
        // No channel metadata is set, so the query ends with an empty channel, and a success
        // stores VERSION_KEY 1.
        app.firrstOpen();
        String query = queries.poll(5, TimeUnit.SECONDS);
        String oaid = app.getSharedPreferences("oaid_helper", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals("OAID=" + oaid + "&channel=", query);
        assertEquals(1, versionKeyAfterWait(1));

        // With VERSION_KEY already 1, a second firrstOpen sends nothing within half a second.
        app.firrstOpen();
        assertNull(queries.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void failedReportIsSentAgainWithTheChannelOfItsType() throws Exception {
        AppApplication app = (AppApplication) AppUtil.getApp();
        BlockingQueue<String> queries = serveReports(500);
        Bundle metaData = new Bundle();
        // Replaces the package's metadata with a bundle the loop can change before each call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // Each row pairs a channel type with the channel name the query must end with. Types 0 and
        // 5 have no name, so their query ends with "channel=".
        Object[][] table = {{15, "mi"}, {24, "huawei"}, {17, "vivo"}, {23, "oppo"}, {9, "uc9you"},
                {32, "yyb"}, {0, ""}, {5, ""}};
        for (Object[] row : table) {
            metaData.putInt("quicksdk_channel_type", (Integer) row[0]);
            app.firrstOpen();
            String query = queries.poll(5, TimeUnit.SECONDS);
            assertTrue(query, query.endsWith("&channel=" + row[1]));
        }
        // Every report got a 500, so VERSION_KEY is never set and each firrstOpen sends the report
        // again.
        assertEquals(0, versionKeyAfterWait(0));
    }

    @Test
    public void outsideTheMainProcessOnlyCrashHandlerRunsAndWritesAReport() throws Exception {
        // A process name with a suffix marks a process other than the main one.
        ShadowApplication.setProcessName("com.pi.webview_app:remote");
        Throwable[] handedOn = new Throwable[1];
        // Set before onCreate, so that CrashHandler takes this lambda as the handler to pass
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        Application app = RuntimeEnvironment.getApplication();
        AppApplication other = new AppApplication();
        // attachBaseContext is protected, so it is called by reflection to attach the new
        // application as the system would.
        java.lang.reflect.Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(other, app.getBaseContext());
        other.onCreate();

        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // In this process the app keeps the AppApplication from the start; the new instance does
        // not take its place.
        assertFalse(AppUtil.getApp() == other);
        RuntimeException crash = new RuntimeException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);
        assertSame(crash, handedOn[0]);
        // The crash report is written under files/crash and starts with the time, then holds the
        // thread, the exception and the device facts.
        File[] reports = new File(app.getFilesDir(), "crash").listFiles();
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report, report.contains("thread: worker") && report.contains("java.lang.RuntimeException: boom")
                && report.contains("model: " + Build.MODEL) && report.contains("android_version: " + Build.VERSION.RELEASE)
                && report.startsWith("time: "));
    }

    @Test
    public void crashInTheMainProcessIsLoggedAndEndsTheProcess() {
        // The main process's handler logs the throwable under the tag PiLog and kills the process.
        appHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("main crash"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowLog.getLogsForTag("PiLog").stream().anyMatch(l -> l.msg.contains("Throwable: main crash")));
    }

    @Test
    public void fastCrashCleansThePatchAndLaterCrashKeepsIt() {
        ApplicationLike like = TinkerManager.getTinkerApplicationLike();
        // The patch info and lock files sit in Tinker's patch directory for this app.
        String patch = SharePatchFileUtil.getPatchDirectory(like.getApplication()).getAbsolutePath();
        File info = SharePatchFileUtil.getPatchInfoFile(patch);
        File lock = SharePatchFileUtil.getPatchInfoLockFile(patch);
        Throwable[] handedOn = new Throwable[1];
        // Set before initFastCrashProtect, so the wrapper passes crashes on to this lambda.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        TinkerManager.initFastCrashProtect();
        RuntimeException crash = new RuntimeException();

        // Patch info is written for this build's fingerprint, so Tinker treats it as a patch
        // installed on this device.
        SharePatchInfo installed = new SharePatchInfo("", "0123456789abcdef0123456789abcdef", false, false, Build.FINGERPRINT, "odex");
        assertTrue(SharePatchInfo.rewritePatchInfoFileWithLock(info, installed, lock));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The first crash comes before the clock is moved on, so it falls under FAST_CRASH_MILLIS,
        // and cleaning marks the new version for removal.
        assertTrue(SharePatchInfo.readAndCheckPropertyWithLock(info, lock).isRemoveNewVersion);
        assertSame(crash, handedOn[0]);

        // The info is written again to clear that mark before the second case.
        assertTrue(SharePatchInfo.rewritePatchInfoFileWithLock(info, installed, lock));
        // Eleven seconds is past the ten-second limit, so a crash after this is not counted as a
        // fast crash and the patch stays.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertFalse(SharePatchInfo.readAndCheckPropertyWithLock(info, lock).isRemoveNewVersion);
    }
}
