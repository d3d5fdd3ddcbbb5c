/*
 * Runs a request whose body depends on the subclass's t(). When t() returns a value, its d()
 * string goes under "result" and its c() map under "params" in the object r() supplies, and p()
 * sends it. A successful JSON reply is passed to b and a failure code to n. When t() returns null
 * nothing is sent and u() runs instead.
 */
package com.applovin.impl.sdk.g;

import com.applovin.impl.sdk.c$e;
import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class w extends y {

    protected w(String str, com.applovin.impl.sdk.n sdkVar) {
        super(str, sdkVar);
    }

    protected abstract void b(JSONObject jSONObject);

    @Override
    protected int q() {
        return a_4.B(com.applovin.impl.sdk.d.b.F0).intValue();
    }

    @Override
    public void run() {
        c$e fetchType = t();
        if (fetchType != null) {
            JSONObject deviceInfo = s(fetchType);
            com.applovin.impl.sdk.network.b.c_2<JSONObject> sVar = new com.applovin.impl.sdk.network.b.c_2<JSONObject>() {
                @Override
                public void c(JSONObject jSONObject, int i2) {
                    w.this.b(jSONObject); // 获取到返回成功处理
                }

                @Override
                public void b(int i2, String str) {
                    w.this.n(i2);
                }
            };
            p(deviceInfo, sVar);
        } else {
            u();
        }
    }

    /**
     * Builds on the object r() returns, so its existing fields stay in the body; "params" is left
     * out entirely when the map is null rather than sent as an empty object.
     */
    private JSONObject s(c$e fetchType) {
        JSONObject jSONObject = r();
        JsonUtils.putString(jSONObject, "result", fetchType.d());
        Map<String, String> params = fetchType.c();
        if (params != null) {
            JsonUtils.putJSONObject(jSONObject, "params", new JSONObject(params));
        }
        return jSONObject;
    }

    protected abstract void u();

    protected abstract c$e t();
}
