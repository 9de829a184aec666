/*
 * Debounces methods annotated with SingleItemClick by view and item position, calling the original
 * method only when XClickUtil reports no fast repeat. Calls whose arguments lack a View or an
 * Integer position run without any check.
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
public class SingleItemClickAspect {
    // What ajc adds to a singleton aspect; woven code reaches the instance through aspectOf().
    public static final SingleItemClickAspect ajc$perSingletonInstance = new SingleItemClickAspect();

    public static SingleItemClickAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @Pointcut("execution(@com.melrira.aophelper.aop.click.SingleItemClick " +
            "* *(..))")
    //方法切入点
    public void methodAnnotated() {

    }

    @Around("methodAnnotated()")//在连接点进行方法替换
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        View view = null;
        // -1 means no position was found, so a real position argument of -1 also skips the check.
        int position = -1;
        Object[] args = joinPoint.getArgs();
        // A later View overwrites an earlier one until both are found: for (parent, itemView, 3,
        // id) with both first arguments Views, view ends as itemView and position as 3, while a
        // long id is no Integer.
        for (Object object : args) {
            if (object instanceof View) {
                view = (View) object;
            } else if (object instanceof Integer) {
                position = (int) object;
            }

            if (view != null && position != -1) {
                break;
            }
        }
        if (view == null || position == -1) {
            joinPoint.proceed();
            return;
        }
        //获取方法签名
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();
        //获取方法上的注解
        if (!method.isAnnotationPresent(SingleItemClick.class)) {
            return;//没有注解
        }
        SingleItemClick aspectAnnotation = method.getAnnotation(SingleItemClick.class);
        // The position is part of the key, so tapping another row of the same list is not a
        // repeat.
        if (!XClickUtil.isFastDoubleItemClick(view, position, aspectAnnotation.value())) {
            joinPoint.proceed();//执行原方法
        }
    }


}
