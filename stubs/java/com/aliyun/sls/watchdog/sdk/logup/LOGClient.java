// Stand-in for the log SDK's LOGClient: posts log groups to the log service over HTTP, the cached ones by SlsConfig's cachePush delay, period and limit.
package com.aliyun.sls.watchdog.sdk.logup;

import android.content.Context;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.aliyun.sls.watchdog.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.watchdog.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.watchdog.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.watchdog.sdk.request.PostLogRequest;
import com.aliyun.sls.watchdog.sdk.result.PostLogResult;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LOGClient {

    private static final MediaType JSON = MediaType.parse("application/json");
    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "sls-log");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ScheduledExecutorService cacheTimer = Executors.newSingleThreadScheduledExecutor(DAEMON);
    private static final Runnable POST_CACHED = new Runnable() {
        @Override
        public void run() {
            current.postCachedLogs();
        }
    };
    private static ScheduledFuture<?> cacheTask;
    /** The client built last; it sends the cached rows. */
    private static volatile LOGClient current;

    private final String endpoint;
    private final CredentialProvider credentialProvider;
    private final OkHttpClient client;
    private final int maxErrorRetry;
    private final ExecutorService executor;

    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(configuration.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(configuration.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
        this.maxErrorRetry = configuration.maxErrorRetry;
        int threads = Math.max(1, configuration.maxConcurrentRequest);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), DAEMON);
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
        SLSDatabaseManager.getInstance().setupDB(context);
        current = this;
        synchronized (LOGClient.class) {
            if (cacheTask != null) cacheTask.cancel(false);
            cacheTask = cacheTimer.scheduleWithFixedDelay(POST_CACHED, SlsConfig.getCachePushDelay(), SlsConfig.getCachePushPeriod(), TimeUnit.MILLISECONDS);
        }
    }

    /** Sends the cached rows now (SLSDatabaseManager calls it when they reach SlsConfig's limit). */
    static void postCachedLogsNow() {
        cacheTimer.execute(POST_CACHED);
    }

    /** Posts on a background thread; the callback runs there too. */
    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        final String json = request.mLogGroup.LogGroupToJsonString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(endpoint, request.mProject, request.mLogStoreName, json);
                } catch (LogException e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onSuccess(request, new PostLogResult());
            }
        });
    }

    /** Sends up to SlsConfig's limit of cached rows, oldest first; stops at the first refused one. */
    private void postCachedLogs() {
        try {
            SLSDatabaseManager database = SLSDatabaseManager.getInstance();
            for (LogEntity entity : database.queryRecordFromDB(SlsConfig.getCachePushLimit())) {
                post(entity.getEndPoint(), entity.getProject(), entity.getStore(), entity.getJsonString());
                database.deleteRecordFromDB(entity);
            }
        } catch (LogException | RuntimeException e) {
            SLSLog.logError("LOGClient: cached logs not sent: " + e.getMessage());
        }
    }

    /** POST http://endpoint/logstores/store/shards/lb with the project and the STS credentials in headers. */
    private void post(String endpoint, String project, String logStore, String json) throws LogException {
        String base = endpoint.startsWith("http://") || endpoint.startsWith("https://") ? endpoint : "http://" + endpoint;
        // Unlike the Log Service SDK, which sends each post to the project's own host (the project
        // name put before the endpoint) with an Authorization signature, this stub posts to the
        // bare endpoint, names the project only in the x-log-project header, and adds no
        // signature.
        Request.Builder builder = new Request.Builder()
                .url(base + "/logstores/" + logStore + "/shards/lb")
                .header("x-log-project", project)
                .post(RequestBody.create(JSON, json));
        if (credentialProvider instanceof StsTokenCredentialProvider) {
            StsTokenCredentialProvider sts = (StsTokenCredentialProvider) credentialProvider;
            builder.header("x-log-accesskeyid", String.valueOf(sts.getAccessKeyId()))
                    .header("x-acs-security-token", String.valueOf(sts.getSecurityToken()));
        }
        IOException failure = null;
        for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
            try (Response response = client.newCall(builder.build()).execute()) {
                if (response.isSuccessful()) return;
                throw new LogException(String.valueOf(response.code()), response.body().string());
            } catch (IOException e) {
                failure = e;
            }
        }
        throw new LogException("LogClientError", String.valueOf(failure.getMessage()));
    }
}
