package com.belsaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.bean.User;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import shopserver.ShopServer;

/** Tests run the app against the shop server stand-in, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        System.setProperty("belsaren.api", server.baseUrl());
        // The request classes keep the Retrofit interface they built first, bound to the first test's server and
        // screen (static, so it outlives a test): each test builds its own.
        for (String family : new String[] {"User", "Cart", "Coupon", "Main", "Order", "Product", "ProductSet"}) {
            for (Field field : Class.forName("com.belsaren.http." + family + "Request").getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType().isInterface()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The screens' buses sit in a static map too: screens left from earlier tests would hear this test's replies.
        Field buses = com.BaseApplication.class.getDeclaredField("busMap");
        buses.setAccessible(true);
        ((java.util.Map<?, ?>) buses.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("belsaren.api");
    }

    protected GSBApplication app() {
        return (GSBApplication) RuntimeEnvironment.getApplication();
    }

    /** An account on the server, logged in as the login screen leaves it. */
    protected User logIn(String phone, String password) {
        User user = new Gson().fromJson(server.addUser(phone, password), User.class);
        app().setUserInfo(user);
        return user;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the server's replies and the main thread's timers run, 100 ms of the clock a step. Tasks run one at a
     * time and at most 1000 a step, so an animation that reposts itself at once can't hold the clock still.
     */
    protected static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 8; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long until = SystemClock.uptimeMillis() + 100;
            for (int n = 0; n < 1000; n++) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (looper.isIdle() && (next == 0 || next > until)) {
                    break;
                }
                if (next > SystemClock.uptimeMillis()) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(next - SystemClock.uptimeMillis()));
                }
                looper.runOneTask();
            }
            if (SystemClock.uptimeMillis() < until) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(until - SystemClock.uptimeMillis()));
            }
        }
    }

    /** Scrolls the list to its end and stops there twice before the next page can come, as a quick thumb may. */
    protected static void stopAtTheEndTwice(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Method stopped = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        stopped.setAccessible(true);
        stopped.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        stopped.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        settle();
    }

    /** The size of the loaded picture an image view shows (the server's placeholders are 160x120), or "". */
    protected static String picture(View image) {
        Drawable shown = ((ImageView) image).getDrawable();
        Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        return bitmap == null ? "" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** The screen that the app asked to start last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts the view shows, one after another. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
