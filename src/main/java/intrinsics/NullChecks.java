/*
 * Provides static null-check helpers that throw a NullPointerException whose stack trace starts at
 * the caller, not inside this class. The class cannot be instantiated.
 */
package intrinsics;

import java.util.Arrays;

public class NullChecks
{
    private NullChecks() {}

    static public boolean equal(final Object a, final Object b) {
        // Null-safe equality: two nulls count as equal, and a null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }

    static public void requireNotNull(final Object object, final String name) {
        if(object == null) throw trimOwnStackTrace(new NullPointerException(name + " must not be null"));
    }

    static public void checkParameterNotNull(final Object object, final String name) {
        if(object == null) throwParameterNull(name);
    }

    private static String buildNullParamMessage(final String name) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        final String klassName = NullChecks.class.getName();
        int cnt = 0;

        // Skip frames up to and through this class to find the caller
        while(!stackTrace[cnt].getClassName().equals(klassName)) cnt++;
        while(stackTrace[cnt].getClassName().equals(klassName)) cnt++;

        final StackTraceElement caller = stackTrace[cnt];

        return "Parameter specified as non-null is null: " +
            "method " + caller.getClassName() + "." + caller.getMethodName() +
            ", parameter " + name;
    }

    private static <T extends Throwable> T trimOwnStackTrace(final T throwable) {
        return trimStackTrace(throwable, NullChecks.class.getName());
    }

    /**
     * Keeps only the frames after the last one from className. Example: [NullChecks, NullChecks,
     * Foo.bar, main] gives count 1, then 2, so the trace starts at Foo.bar. If no frame matches,
     * count goes from -1 to 0 and nothing is removed.
     */
    static <T extends Throwable> T trimStackTrace(final T throwable, final String className) {
        final StackTraceElement[] stackTrace = throwable.getStackTrace();
        final int length = stackTrace.length;

        int count = -1;

        for(int i = 0; i < length; i++) {
            if(className.equals(stackTrace[i].getClassName())) count = i;
        }
        count++;
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, count, length));
        return throwable;
    }

    private static void throwParameterNull(final String name) {
        throw trimOwnStackTrace(new NullPointerException(buildNullParamMessage(name)));
    }
}
