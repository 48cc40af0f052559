// Stand-in for a JCore (JPush) internal type: a callback that gets a status code.
package cn.jiguang.d.d;

public interface p {

    void a(int statusCode);
}
