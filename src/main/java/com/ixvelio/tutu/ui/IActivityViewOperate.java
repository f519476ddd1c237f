/*
 * Adds exitActivity to the IViewOperate contract.
 */
package com.ixvelio.tutu.ui;

public interface IActivityViewOperate extends IViewOperate {
    /**
     * 退出Activity
     */
    void exitActivity();
}
