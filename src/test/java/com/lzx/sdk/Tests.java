package com.lzx.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lzx.sdk.reader_business.account.ClientCenter;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_widget.ReadPageActivity;
import com.lzx.sdk.reader_widget.ReaderHelper;
import com.lzx.sdk.reader_widget.page.PageView;
import com.lzx.stubserver.StubServer;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, the main looper, and a signed-in user set up by test code. */
public final class Tests {

    private Tests() {
    }

    /** Starts the stand-in server (once per JVM) and returns its base URL. */
    public static String server() {
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds; background HTTP answers arrive through it. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request of the app's HTTP client is running and its answers are delivered. */
    public static void quiesce() {
        await(() -> HttpClientFactory.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle(200);
    }

    /** Lets the main looper and the background work it waits for settle for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Opens the reader as the app does (ReaderHelper.openReadPageAt; chapter -1 = none) and waits
     * until its page is laid out.
     */
    public static ActivityController<ReadPageActivity> openReader(String novelId, int chapter) {
        server();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderHelper.openReadPageAt(Tests.class, caller, novelId, chapter);
        ActivityController<ReadPageActivity> reader = Robolectric.buildActivity(ReadPageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible();
        PageView page = reader.get().findViewById(R.id.arp_pageView);
        await(() -> page.getPageLoader(false).getPageStatus() == 2);
        return reader;
    }

    /**
     * Signs a user in the way the host would, without the host's key check: test code only. The
     * app then registers the signature with the server on its own.
     */
    public static void signIn(String signature) {
        try {
            Field field = ClientCenter.class.getDeclaredField("userInfo");
            field.setAccessible(true);
            field.set(null, new ClientUserInfo(signature).saveInSp());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
