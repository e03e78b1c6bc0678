/*
 * Carries messages between Java and the game's script layer as flat JSON objects keyed by op.
 * Outgoing messages are built as strings, escaped, and evaluated as a call to
 * Platforms.platformCtrl.native2ts on the GL thread; incoming ones are parsed on the UI thread and
 * dispatched by op to the activity and its three ad containers. The show and hide ops do nothing
 * until an initParams message has created the containers.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeTS {
    /**
     * Evaluation is queued onto the GL thread, where the script engine runs, so callers may be on
     * any thread.
     */
    private static void _native2ts(final String json) {
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("xxx","native2ts 发送："+json);
                // Escape for embedding inside a single-quoted JS string literal
                String escaped = json.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                Cocos2dxJavascriptJavaBridge.evalString("Platforms.platformCtrl.native2ts('" + escaped + "')");
            }
        });
    }

    public static void native2ts(String op) {
        _native2ts("{\"op\":\"" + op + "\"}");
    }

    /**
     * params alternates keys and values, so an odd length makes params[i + 1] throw. Example: op
     * "win" with {"a", "1", "b", null} sends {"op":"win","a":"1","b":null}; every value is sent as
     * a quoted string or null.
     */
    public static void native2ts(String op, String[] params) {
        String json = "";
        for (int i = 0; i < params.length; i += 2) {
            json += ",\"" + params[i] + "\":" + (params[i + 1] == null ? "null" : "\"" + params[i + 1] + "\"");
        }
        _native2ts("{\"op\":\"" + op + "\"" + json + "}");
    }

    public static void ts2native(final String json) {
        // Runs on the UI thread because the handlers create and attach views and SDK objects.
        AppActivity.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("xxx","ts2native 接收："+json);
                JsonObjectReader parser = new JsonObjectReader();
                boolean state = parser.parse(json);
                if (!state) {
                    Log.e("xxx","解析 JSON 失败！");
                    return;
                }
                String op = parser.getString("op");
                // Throws if the message has no op, if parser.getString returns null.
                if (op.equals("ready")) {
                    AppActivity.appActivity.ready();
                } else if (op.equals("initParams")) {
                    // Each initParams replaces all three containers, and every new container
                    // starts loading in its constructor.
                    AppActivity.appActivity.bannerAdContainer = new BannerAdContainer(parser.getString("bannerId"));
                    AppActivity.appActivity.rewardAdContainer = new RewardAdContainer(parser.getString("rewardId"));
                    AppActivity.appActivity.insertAdContainer = new InsertAdContainer(parser.getString("insertId"));
                } else if (op.equals("showBannerAd")) {
                    if (AppActivity.appActivity.bannerAdContainer != null)
                        AppActivity.appActivity.bannerAdContainer.show(parser.getInt("dx"), parser.getInt("dy"), parser.getInt("offsetX"), parser.getInt("offsetY"));
                } else if (op.equals("hideBannerAd")) {
                    if (AppActivity.appActivity.bannerAdContainer != null)
                        AppActivity.appActivity.bannerAdContainer.hide();
                } else if (op.equals("showRewardAd")) {
                    if (AppActivity.appActivity.rewardAdContainer != null)
                        AppActivity.appActivity.rewardAdContainer.show();
                } else if (op.equals("showInsertAd")) {
                    if (AppActivity.appActivity.insertAdContainer != null)
                        AppActivity.appActivity.insertAdContainer.show();
                } else {
                    Log.e("xxx","未知 op："+op);
                }
            }
        });
    }
}
