/*
 * Parses a JSON response string once, in the constructor, into a status code, a status message and
 * a payload of the caller's class; the getters and setters only expose the stored values.
 */
package com.wellalia.wowojin.model.result;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装Json对象
 */
public class PacketJson<T> {

    private int statecode;

    private String statedesc;

    private T data;

    private Gson gson;

    /**
     * 有参构造方法
     *
     * @param result
     * @param cls
     */
    public PacketJson(String result, Class<T> cls) {
        this.gson = new Gson();
        try {
            // 拼装通用部分和动态对象
            JSONObject object = new JSONObject(result);
            // Each key is read only if present, so a missing key leaves its field at the default:
            // 0 for statecode, null for statedesc and data.
            if (object.has("statecode")) {
                this.statecode = object.getInt("statecode");
            }

            if (object.has("statedesc")) {
                this.statedesc = object.getString("statedesc");
            }

            if (object.has("data")) {
                this.data = gson.fromJson(object.getString("data"), cls);
            }
        } catch (JSONException e) {
            // Malformed input is only logged, leaving every field at its default.
            e.printStackTrace();

        }
    }

    public int getStatecode() {
        return statecode;
    }

    public void setStatecode(int statecode) {
        this.statecode = statecode;
    }

    public String getStatedesc() {
        return statedesc;
    }

    public void setStatedesc(String statedesc) {
        this.statedesc = statedesc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
