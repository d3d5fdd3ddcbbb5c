/*
 * Walks views on the main thread and reports each pass. While polling is on, a 200 ms handler loop
 * runs q(), which resets the counters, lets l() build JSON trees with processors from c and
 * lookups in d, and hands the trees to the c_2 publisher. It then tells listeners how many views
 * were recorded and how long the pass took. A non-null static handler i marks polling as active;
 * c() starts it and k() stops it. The processor calls back into a(View, ...) for each view during
 * traversal.
 */
package e.e.a.a.a.m;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import e.e.a.a.a.j.f_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class a implements e.e.a.a.a.h.a.a_2 {
    /**
     * Single shared instance, created in the static block.
     */
    private static a g;
    private static Handler h;
    private static final Runnable j;
    /**
     * Polling handler; null whenever polling is stopped.
     */
    private static Handler i;
    private static final Runnable k;
    private e.e.a.a.a.h.b c;
    private c_2 e_4;
    private List<e_2> a_4;
    private b d;
    /**
     * Start time of the current pass, in the nanosecond unit that d() converts.
     */
    private long f;
    /**
     * Number of views recorded in the current pass, reported to the listeners.
     */
    private int b_3;

    /**
     * Listeners of this subtype also receive the raw nanosecond duration.
     */
    public interface d_2 extends e_2 {
        void b(int count, long nanos);
    }

    public interface e_2 {
        void a(int count, long millis);
    }

    static {
        a tracker = new a();
        g = tracker;
        h = new Handler(Looper.getMainLooper());
        i = null;
        j = new Runnable() {
            @Override
            public void run() {
                a.p().q();
            }
        };
        // Runs a pass and schedules the next one every 200 ms while polling is active.
        k = new Runnable() {
            @Override
            public void run() {
                // Stopping sets i to null, so the next tick posts nothing and the loop ends.
                if (a.i != null) {
                    a.i.post(a.j);
                    a.i.postDelayed(a.k, 200);
                }
            }
        };
    }

    /**
     * Package-private; callers reach the instance through p().
     */
    a() {
        ArrayList arrayList = new ArrayList();
        this.a_4 = arrayList;
        this.d = new b();
        this.c = new e.e.a.a.a.h.b();
        this.e_4 = new c_2(new b$d());
    }

    private void d(long nanos) {
        List<e_2> list = this.a_4;
        if (list.size() > 0) {
            for (e_2 listener : list) {
                // Every listener gets the count and milliseconds; d_2 listeners get the
                // nanoseconds as well.
                listener.a(this.b_3, TimeUnit.NANOSECONDS.toMillis(nanos));
                if (listener instanceof d_2) {
                    ((d_2) listener).b(this.b_3, nanos);
                }
            }
        }
    }

    private void e(View view, e.e.a.a.a.h.a processor, JSONObject json, e.e.a.a.a.m.d_2 position) {
        // The final flag is true only for PARENT_VIEW positions.
        processor.b(view, json, this, position == e.e.a.a.a.m.d_2.PARENT_VIEW);
    }

    private void f(String str, View view, JSONObject json) {
        e.e.a.a.a.h.a processor = this.c.b();
        String value = this.d.b(str);
        // A child node is added for str only when d holds a value for it.
        if (value != null) {
            JSONObject childJson = processor.a(view);
            e.e.a.a.a.j.b.f(childJson, str);
            e.e.a.a.a.j.b.k(childJson, value);
            e.e.a.a.a.j.b.h(json, childJson);
        }
    }

    /**
     * When d knows an id for the view, the JSON is tagged with it and d.m() is called; true makes
     * a() skip that view's subtree.
     */
    private boolean g(View view, JSONObject json) {
        String id = this.d.a(view);
        if (id == null) {
            return false;
        }
        e.e.a.a.a.j.b.f(json, id);
        this.d.m();
        return true;
    }

    private void i(View view, JSONObject json) {
        b.a info = this.d.g(view);
        if (info != null) {
            e.e.a.a.a.j.b.e(json, info);
        }
    }

    public static a p() {
        return g;
    }

    /**
     * r() must run before l() and s() after it, so that the measured time covers exactly one
     * build.
     */
    private void q() {
        r();
        l();
        s();
    }

    private void r() {
        this.b_3 = 0;
        this.f = e.e.a.a.a.j.d_2.a();
    }

    private void s() {
        d(e.e.a.a.a.j.d_2.a() - this.f);
    }

    private void t() {
        // Idempotent: while a handler exists, repeated calls do nothing. The first pass runs
        // immediately, and k then repeats every 200 ms.
        if (i == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            i = handler;
            handler.post(j);
            i.postDelayed(k, 200);
        }
    }

    private void u() {
        Handler handler = i;
        if (handler != null) {
            handler.removeCallbacks(k);
            i = null;
        }
    }

    @Override
    public void a(View view, e.e.a.a.a.h.a processor, JSONObject json) {
        // Views failing f_2.d are neither added nor counted.
        if (!f_2.d(view)) {
            return;
        }
        e.e.a.a.a.m.d_2 position = this.d.i(view);
        if (position == e.e.a.a.a.m.d_2.UNDERLYING_VIEW) {
            return;
        }
        // The child is attached to the parent JSON before it is filled, so later additions appear
        // in the tree.
        JSONObject childJson = processor.a(view);
        e.e.a.a.a.j.b.h(json, childJson);
        if (!g(view, childJson)) {
            i(view, childJson);
            e(view, processor, childJson, position);
        }
        this.b_3++;
    }

    public void c() {
        t();
    }

    /**
     * Stops polling and drops all listeners, then has the publisher run a() on the main looper.
     */
    public void h() {
        k();
        this.a_4.clear();
        h.post(new Runnable() {
            @Override
            public void run() {
                a.this.e_4.a();
            }
        });
    }

    public void k() {
        u();
    }

    void l() {
        // d.j() prepares d before any reads, and d.l() runs once the trees are built.
        this.d.j();
        long timestamp = e.e.a.a.a.j.d_2.a();
        e.e.a.a.a.h.a processor = this.c.a();
        if (this.d.h().size() > 0) {
            // One JSON tree per entry of d.h(), each published with a one-element id set.
            for (String str : this.d.h()) {
                JSONObject json = processor.a(null);
                f(str, this.d.f(str), json);
                e.e.a.a.a.j.b.d(json);
                HashSet<String> hashSet = new HashSet<>();
                hashSet.add(str);
                this.e_4.d(json, hashSet, timestamp);
            }
        }
        // The parent-view tree is built only when d.c() has entries; otherwise the publisher's a()
        // runs instead. All publications in a pass share one timestamp.
        if (this.d.c().size() > 0) {
            JSONObject json = processor.a(null);
            e(null, processor, json, e.e.a.a.a.m.d_2.PARENT_VIEW);
            e.e.a.a.a.j.b.d(json);
            this.e_4.c(json, this.d.c(), timestamp);
        } else {
            this.e_4.a();
        }
        this.d.l();
    }
}
