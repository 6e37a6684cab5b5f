// Stand-in for the SDK's byte decoder (the byte-level twin of the string decoders, not part of this source):
// it hands back the bytes it is given.
package com.obraren.sceneadsdk.support;

public final class ByteDecoder {

    private ByteDecoder() {
    }

    public static byte[] decode(byte[] bytes) {
        return bytes;
    }
}
