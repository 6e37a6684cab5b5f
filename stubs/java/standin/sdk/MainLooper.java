// Part of the ad-network SDK stand-ins (Kuaishou, CSJ): how their ads answer, callbacks posted on the main
// looper, and "shown" once the view the app was handed is attached to a window.
package standin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class MainLooper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainLooper() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs the callbacks in order, each in its own main-looper turn, as the SDK's player reports them. */
    public static void postInOrder(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }

    /** Runs {@code onShown} once the view the app was handed is on screen. */
    public static void whenAttached(View view, Runnable onShown) {
        if (view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
