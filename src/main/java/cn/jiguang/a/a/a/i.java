/*
 * Status callback that, only on code 0, forwards two fields of its parent h.
 */
package cn.jiguang.a.a.a;

import cn.jiguang.d.d.p;

final class i implements p {
 final  h a_9;
  
  @Override
  public final void a(int statusCode) {
    if(0==statusCode) {
      a.a().a(this.a_9.b, this.a_9.f);
    } 
  }
  
  i(h parent) {
    this.a_9 = parent;
  }
}
