package app.menu.loader;

import java.util.concurrent.TimeUnit;

/**
 * Base for page loaders; subclasses inherit the delayed subscription helper.
 */
public abstract class PageLoaderBase {
    @Deprecated
    public <T> void loadWithDelay(h.a.e_2<T> source, String key, String pageTag) {
        // One container per call; the consumer created below disposes this same container.
        h.a.k.a subscription = new h.a.k.a();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        h.a.d_2 scheduler = h.a.n.a.a_4;
        // Null checks run before the timer is built, so a null unit or scheduler fails here with
        // its message.
        h.a.m.b.b_2.a(unit, "unit is null");
        h.a.m.b.b_2.a(scheduler, "scheduler is null");
        // wait 50 ms, then switch to the source and drop the subscription once it emits
        subscription.b(new h.a.m.e.b.i_2(50L, unit, scheduler).d(new PageLoadMapper(key, pageTag, source)).k(h.a.n.a.b).i(new PageLoadConsumer(key, pageTag, subscription), h.a.m.b.a.d));
    }
}
