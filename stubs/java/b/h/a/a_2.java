// Stand-in for the SDK's string decoder, which is not part of this source: it hands back
// the text it is given, so every hidden string stays as it is written in the code.
package b.h.a;

public final class a_2 {

    private a_2() {
    }

    public static String a(String text) {
        return text;
    }
}
