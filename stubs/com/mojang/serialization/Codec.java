// Stand-in for Mojang's DataFixerUpper codecs: the codecs the mod names, as markers.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {};
}
