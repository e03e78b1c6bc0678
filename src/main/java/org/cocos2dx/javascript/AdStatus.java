/*
 * Three load states that each ad wrapper moves between.
 */
package org.cocos2dx.javascript;

public enum AdStatus {
    LOADING,
    LOADED,
    ERROR
}
