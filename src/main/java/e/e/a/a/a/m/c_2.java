/*
 * Queues publishing work on a b$d executor: a() queues a b$e task, while c() and d() queue b$g and
 * b$f tasks carrying the ids, JSON and timestamp. a(JSONObject) and b() store and return the
 * snapshot.
 */
package e.e.a.a.a.m;

import java.util.HashSet;

import org.json.JSONObject;

public class c_2 implements b$c.b {
    private JSONObject a;
    private final b$d b;

    public c_2(b$d executor) {
        this.b = executor;
    }

    public void a() {
        this.b.c(new b$e(this));
    }

    @Override
    public void a(JSONObject json) {
        this.a = json;
    }

    @Override
    public JSONObject b() {
        return this.a;
    }

    public void c(JSONObject json, HashSet<String> hashSet, long timestamp) {
        this.b.c(new b$g(this, hashSet, json, timestamp));
    }

    public void d(JSONObject json, HashSet<String> hashSet, long timestamp) {
        this.b.c(new b$f(this, hashSet, json, timestamp));
    }
}
