// Stand-in for the Unity plugin core's object store (com.stansassets.core.utility, not served):
// objects kept for the game under non-zero ids.
package com.stansassets.core.utility;

import java.util.HashMap;

public class d_2 {
    private static final HashMap<Integer, Object> objects = new HashMap<>();
    private static int nextId = 1;

    public static int a(Object object) {
        int id = nextId++;
        objects.put(id, object);
        return id;
    }

    public static Object b(int id) {
        return objects.get(id);
    }
}
