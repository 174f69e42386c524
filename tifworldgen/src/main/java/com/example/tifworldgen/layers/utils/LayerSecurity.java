package com.example.tifworldgen.layers.utils;

/** Keeps the map layers' data for the mod's own classes. */
public final class LayerSecurity {
    private static final String MOD_PACKAGE = "com.example.tifworldgen";
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private LayerSecurity() {
    }

    /** True when the class that called the layer's method is in the mod's package or below. */
    public static boolean isAuthorizedCaller() {
        // This is the layer class that called here. Its frames and this class's are skipped, so
        // the first frame left belongs to the layer's caller.
        Class<?> layer = WALKER.getCallerClass();
        // A package like com.example.tifworldgenx fails the check, and an empty remainder gives
        // false.
        return WALKER.walk(frames -> frames
                .map(StackWalker.StackFrame::getDeclaringClass)
                .dropWhile(type -> type == LayerSecurity.class || type == layer)
                .findFirst()
                .map(Class::getPackageName)
                .map(name -> name.equals(MOD_PACKAGE) || name.startsWith(MOD_PACKAGE + "."))
                .orElse(false));
    }
}
