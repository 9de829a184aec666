/*
 * Wraps each method annotated with SingleClick and lets the call through only when XClickUtil
 * judges the click not too fast. The first View argument names the clicked view; calls with no
 * View argument run unchanged.
 */
package com.melrira.aophelper.aop.click;

import android.view.View;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
@SuppressWarnings("ALL")
public class SingleClickAspect {
    // What ajc adds to a singleton aspect; woven code reaches the instance through aspectOf().
    public static final SingleClickAspect ajc$perSingletonInstance = new SingleClickAspect();

    public static SingleClickAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * The empty body is never run; AspectJ uses this method only as the named pointcut the advice
     * refers to.
     */
    @Pointcut("execution(@com.melrira.aophelper.aop.click.SingleClick " +
            "* *(..))")
    //方法切入点
    public void methodAnnotated() {

    }

    @Around("methodAnnotated()")//在连接点进行方法替换
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // Only the first View-typed argument counts, so for a method taking (View a, View b)
        // clicks are debounced on a.
        View view = null;
        Object[] args = joinPoint.getArgs();
        for (Object object : args) {
            if (object instanceof View) {
                view = (View) object;
                break;
            }
        }
        if (view == null) {
            joinPoint.proceed();
            return;
        }
        //获取方法签名
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        //获取方法上的注解
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;//没有注解
        }
        SingleClick aspectAnnotation = method.getAnnotation(SingleClick.class);
        // With the default 500 ms, a second click on the same view 300 ms after an accepted one is
        // swallowed: proceed is skipped and the method never runs.
        if (!XClickUtil.isFastDoubleClick(view, aspectAnnotation.value())) {
            joinPoint.proceed();//执行原方法
        }
    }


}
