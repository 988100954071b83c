/*
 * Passes objects between callers through a process-wide map: push stores an object under a fresh
 * increasing id, and pop returns it once and removes it. All access locks on the K_ENV string
 * constant.
 */
package com.zenroro.app.utils;

import java.util.HashMap;

public class ParamDeliver {
    public static final String K_ENV = "Env";
    
    private static long cache_pos = 0;
    private static HashMap<Long, Object> cache = new HashMap<Long, Object>();
    
    public static long push(Object obj) {
        synchronized(K_ENV) {
            // Ids start at 1 and are never reused, even after clean.
            cache_pos++;
            cache.put(cache_pos, obj);
            return cache_pos;
        }
    }
    
    public static Object pop(long pos) {
        synchronized(K_ENV) {
            return cache.remove(pos);
        }
    }
    
    public static void clean() {
    	synchronized(K_ENV) {
    		cache.clear();
    	}
    }
}
