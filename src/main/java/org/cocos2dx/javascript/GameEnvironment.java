/*
 * Static app-wide values: a data file path and two startup flags.
 */
package org.cocos2dx.javascript;

public class GameEnvironment
{
	public static final String QUICKGAMEFILE = "/qmsl/quickgameyxqs3.dat";
	public static boolean firstTime = false;
	public static boolean initSDK = false;
}
