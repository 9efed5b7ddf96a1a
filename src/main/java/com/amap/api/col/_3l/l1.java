/*
 * Declares an interface with one method, d, which takes nothing and returns nothing.
 */
package com.amap.api.col._3l;

public abstract interface l1
{
  public abstract void d();
}
