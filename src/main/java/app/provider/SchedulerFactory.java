package app.provider;

import kb.s_2;

import modules.ContextModule;

// Type: SchedulerFactory
public final class SchedulerFactory implements i8.b_2 {

    public final int kind;
    public final ContextModule module;

    public SchedulerFactory(ContextModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    /**
     * Every branch leads to createScheduler, so the kind is only looked at there.
     */
    @Override
    public final Object get() {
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
     * Kind 0 returns fc.a_2.a and kind 1 returns fc.a_2.b. Any other kind reads lb.a_2.a and
     * throws NullPointerException when that field is null.
     */
    public final s_2 createScheduler() {
        switch (kind) {
            case 0:
                {
                    s_2 scheduler = fc.a_2.a;
                    f4.a_2.v(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                    return scheduler;
                }
            case 1:
                {
                    s_2 scheduler = fc.a_2.b;
                    f4.a_2.v(scheduler, "Cannot return null from a non-@Nullable @Provides method");
                    return scheduler;
                }
            default:
                {
                    lb.b_2 scheduler = lb.a_2.a;
                    if (scheduler == null) {
                        throw new NullPointerException("scheduler == null");
                    }
                    return scheduler;
                }
        }
    }
}
