/*
 * Supplies one of three RxJava schedulers chosen by kind, with get handing each request to
 * createScheduler. The IO and computation schedulers come from Schedulers and are checked through
 * Dagger's Preconditions, while the main-thread scheduler comes from RxAndroid and is checked by
 * hand.
 */
package app.provider;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import modules.ContextModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulerFactory implements Factory {

    /**
     * Fixed at construction; any value other than 0 and 1, negative ones included, reaches the
     * default branch.
     */
    public final int kind;
    public final ContextModule module;

    public SchedulerFactory(ContextModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get() {
        // Every branch calls createScheduler, which switches on kind again and makes the actual
        // choice.
        switch (kind) {
            case 0:
                return createScheduler();
            case 1:
                return createScheduler();
            default:
                return createScheduler();
        }
    }

    /**
     * Kind 0 returns the IO scheduler and kind 1 the computation one. Any other kind returns the
     * main-thread scheduler and throws NullPointerException when that is null.
     */
    public final Scheduler createScheduler() {
        switch (kind) {
            case 0:
                {
                    Scheduler scheduler = Schedulers.io();
                    Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                    return scheduler;
                }
            case 1:
                {
                    Scheduler scheduler = Schedulers.computation();
                    Preconditions.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                    return scheduler;
                }
            default:
                {
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    if (scheduler == null) {
                        // This message differs from the checkNotNull message in the other
                        // branches, so a failure can be traced to the main-thread source.
                        throw new NullPointerException("scheduler == null");
                    }
                    return scheduler;
                }
        }
    }
}
