// Stand-in that takes the place of android-query 0.25.9's own AQuery (see stubs/ in README). It is
// the same class plus post(url, JSONObject, type, callback), which the app calls and 0.25.9 lacks:
// the JSON is sent as the UTF-8 body of a POST, as the form posts of PromotionManagerImpl are.
package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.callback.AjaxCallback;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Activity act) {
        super(act);
    }

    public AQuery(View root) {
        super(root);
    }

    public AQuery(Context context) {
        super(context);
    }

    public AQuery(Activity act, View root) {
        super(act, root);
    }

    public <K> AQuery post(String url, JSONObject jo, Class<K> type, AjaxCallback<K> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(POST_ENTITY, new StringEntity(jo.toString(), "UTF-8"));
        callback.header("Content-Type", "application/json");
        return ajax(url, params, type, callback);
    }
}
