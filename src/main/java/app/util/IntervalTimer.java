/*
 * Runs a repeating timer on RxJava's computation scheduler and hands each tick to a listener on
 * the Android main thread. The subscription is kept in disposable so dispose() can stop it. A
 * second startTicking overwrites that field without stopping the first subscription, so call
 * dispose() before starting again.
 */
package app.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class IntervalTimer {
    public Disposable disposable;

    public void dispose() {
        if (disposable != null
                && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // Emits a tick every period milliseconds, delivered on the main thread
    public void startTicking(long period, final TickListener listener) {
        // The first tick arrives after one period, not at once; tick values count up from 0, so
        // with period 500 the listener sees 0, 1, 2 at 500, 1000 and 1500 ms.
        Observable.interval(
                period,period, TimeUnit.MILLISECONDS,
                Schedulers.computation()).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // With a null listener the timer still runs, ticking silently until disposed.
                if (listener != null) {
                    listener.onTick(aLong);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public interface TickListener {
        void onTick(long tick);
    }
}
