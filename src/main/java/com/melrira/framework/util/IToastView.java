/*
 * A one-method contract that lets a prompt's owner cancel the prompt's view.
 */
package com.melrira.framework.util;

/**
 * 提示视图：提示消失时取消其动画等
 */
public interface IToastView {
    void cancel();
}
