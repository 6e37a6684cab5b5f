// Stand-in for the SDK's string decoder, which is not part of this source: it hands back
// the text it is given, so every hidden string stays as it is written in the code.
package strings.decoding.util;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
