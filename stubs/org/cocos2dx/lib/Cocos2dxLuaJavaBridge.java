// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxLuaJavaBridge (native calls into the Lua VM).
// There is no Lua VM here: a call prints "lua <id> <- <value>" and keeps the last value per function id;
// reference counts are kept as the engine keeps them (a function Lua hands to Java holds one reference;
// 0 means released).
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    private static final Map<Integer, String> sLastValues = new HashMap<Integer, String>();
    private static final Map<Integer, Integer> sRefCounts = new HashMap<Integer, Integer>();

    /** Calls the Lua function with one string; answers what the Lua function returns (these return nothing: 0). */
    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("lua " + luaFunctionId + " <- " + value);
        sLastValues.put(luaFunctionId, value);
        return 0;
    }

    /** Adds a reference; answers the new count. */
    public static synchronized int retainLuaFunction(int luaFunctionId) {
        int count = refCount(luaFunctionId) + 1;
        sRefCounts.put(luaFunctionId, count);
        return count;
    }

    /** Drops a reference; answers the new count (0: released). */
    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        int count = Math.max(0, refCount(luaFunctionId) - 1);
        sRefCounts.put(luaFunctionId, count);
        return count;
    }

    /** For tests: the last value passed to the function, or null. */
    public static synchronized String getLastValue(int luaFunctionId) {
        return sLastValues.get(luaFunctionId);
    }

    /** For tests: the function's reference count (1 until Java retains or releases it). */
    public static synchronized int getRefCount(int luaFunctionId) {
        return refCount(luaFunctionId);
    }

    private static int refCount(int luaFunctionId) {
        Integer count = sRefCounts.get(luaFunctionId);
        return count == null ? 1 : count;
    }
}
