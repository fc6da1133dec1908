/*
 * Test helpers that stand in for the native engine. `call` finds a declared method by name and
 * argument count and invokes it, as a static call when given a Class. `field` reads a field,
 * walking up the superclass chain. `idle` runs the work queued on the main looper. `events` calls
 * UI_ProcessEvents and joins the returned event type numbers into one string.
 */
package com.valvizo.SexyAppFramework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Plays the native engine in tests: reaches the bridge's members, private ones too, as JNI does. */
public final class Engine {
    @SuppressWarnings("unchecked")
    public static <T> T call(Object target, String name, Object... args) throws Exception {
        // A Class target means a static call on that class; any other target is searched on its
        // own runtime class only, not on its superclasses.
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            // Matching is by name and argument count only, so the first overload with that count
            // in getDeclaredMethods order wins.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return (T) m.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // Walks up to Object; when the topmost class also lacks the field, the last
                // NoSuchFieldException is rethrown.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AndroidGameApp app(SexyAppFrameworkActivity activity) throws Exception {
        return field(activity, "mGameApp");
    }

    /** The event types that UI_ProcessEvents hands the engine, in order. */
    public static String events(Object app) throws Exception {
        // The buffer is read as an int count at offset 0, then one int per event from offset 4, so
        // 64 bytes hold 15 events. Types are joined with no separator: events 1 then 2 give "12",
        // and a false return gives "".
        ByteBuffer buf = ByteBuffer.allocate(64).order(ByteOrder.nativeOrder());
        String types = "";
        if ((Boolean) call(app, "UI_ProcessEvents", buf))
            for (int i = 0; i < buf.getInt(0); i++) types += buf.getInt(4 + 4 * i);
        return types;
    }
}
