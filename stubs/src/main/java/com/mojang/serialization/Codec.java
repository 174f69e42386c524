// Stand-in for Mojang's DataFixerUpper Codec: only what the mod and the host stand-in call.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    /** Host: decodes a value from its (here empty) settings. */
    A decode();

    /** A codec without fields, whose every decode gives the supplier's value. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return value::get;
    }
}
