package org.cocos2dx.javascript;

import android.util.Log;

/**
 * Base of the three ad wrappers: status is read and set by each of them.
 */
public abstract class BaseAdContainer {
    /**
     * Null until a subclass sets it; name and codeId are only logged.
     */
    protected AdStatus status;

    public BaseAdContainer(String name, String codeId) {
        Log.i("xxx", name + "广告 codeId = " + codeId);
    }
}
