/*
 * A Rebound spring system bound to the looper from AndroidSpringLooperFactory; the private
 * constructor makes create() the only way to get one.
 */
package com.elvavan.cnmeach.common.view;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringLooper;

public class SpringSystem extends BaseSpringSystem {

  private SpringSystem(SpringLooper springLooper) {
    super(springLooper);
  }

  public static SpringSystem create() {
    SpringLooper springLooper = AndroidSpringLooperFactory.createSpringLooper();
    return new SpringSystem(springLooper);
  }
}
