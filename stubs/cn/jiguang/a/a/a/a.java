// Stand-in for a JCore (JPush) internal type: the receiver of a finished request's values; no push service here.
package cn.jiguang.a.a.a;

class a {
    private static final a INSTANCE = new a();

    static a a() {
        return INSTANCE;
    }

    void a(String b, String f) {
    }
}
