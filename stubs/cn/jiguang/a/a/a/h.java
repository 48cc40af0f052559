// Stand-in for a JCore (JPush) internal type: holds the two values a finished request hands on.
package cn.jiguang.a.a.a;

class h {
    String b;
    String f;
}
