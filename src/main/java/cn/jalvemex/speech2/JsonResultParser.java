/*
 * Joins the first candidate "w" of each "ws" entry's "cw" list from a JSON result into one string.
 */
package cn.jalvemex.speech2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResultParser {

    // 取每个分词结果的第一个候选词并拼接
    public static String parseWords(String resultString) {
        StringBuffer ret = new StringBuffer();
        // On any parse error, the words appended before the failure are returned. For ws [he, llo,
        // missing cw], the result is "hello".
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(resultString));
            JSONArray items;
            items = joResult.getJSONArray("ws");
            for (int i = 0; i < items.length(); i++) {
                JSONArray subItems = items.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = subItems.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
