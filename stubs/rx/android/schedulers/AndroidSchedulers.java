// Stand-in for RxAndroid's AndroidSchedulers (an AAR, not usable here): the main-thread scheduler, handing on to RxJava with the main Looper.
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    /**
     * A scheduler whose work is posted to the main Looper.
     */
    public static Scheduler mainThread() {
        // Each call makes a new scheduler; RxAndroid's mainThread returns one shared scheduler.
        return Schedulers.from(new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }
}
