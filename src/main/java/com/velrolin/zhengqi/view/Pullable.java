/*
 * Lets a view report whether it can currently be pulled down or up.
 */
package com.velrolin.zhengqi.view;

public interface Pullable
{
    public boolean canPullDown();
    
    public boolean canPullUp();
}
