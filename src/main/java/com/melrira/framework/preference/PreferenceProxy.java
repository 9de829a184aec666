/*
 * Turns an interface whose methods carry preference annotations into a working object backed by
 * one SharedPreferences file. create reads the file name from the interface's @FileName and
 * returns a dynamic proxy, and each call goes to invoke. invoke picks the read, single-write or
 * multi-write path from the method's annotation. keyExtension builds key suffixes, has tests
 * parameter annotations, and put stores one value by its runtime type. Every call on a proxy uses
 * the SharedPreferences instance captured when create built it.
 */
package com.melrira.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrira.framework.preference.annotation.FileName;
import com.melrira.framework.preference.annotation.Get;
import com.melrira.framework.preference.annotation.KeyExtension;
import com.melrira.framework.preference.annotation.MultSet;
import com.melrira.framework.preference.annotation.MultSetParam;
import com.melrira.framework.preference.annotation.Param;
import com.melrira.framework.preference.annotation.Set;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 由注解接口生成SharedPreferences读写实现：
 * 接口上@FileName为文件名；@Get读取（按返回类型boolean/int/long/String，默认false/0/0/""，
 * boolean默认值取defaultBoolean）；@Set写入值参数（@Param标注的参数，未标注时为第一个非@KeyExtension参数）；
 * @KeyExtension参数以"_"拼接到key后；@MultSet按各参数的@MultSetParam一次写入多个key。
 */
public class PreferenceProxy {

    @SuppressWarnings("unchecked")
    public <T> T create(Context context, Class<T> service) {
        FileName fileName = service.getAnnotation(FileName.class);
        if (fileName == null) {
            throw new IllegalArgumentException(service.getName() + " has no @FileName");
        }
        final SharedPreferences sp = context.getSharedPreferences(fileName.value(), Context.MODE_PRIVATE);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    // Calls such as toString, equals or hashCode are answered by this
                    // PreferenceProxy object, not by the preference logic.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // A method with no parameters arrives with null args; the empty array lets the
                    // loops below run zero times.
                    return invoke(sp, method, args == null ? new Object[0] : args);
                });
    }

    private Object invoke(SharedPreferences sp, Method method, Object[] args) {
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        Get get = method.getAnnotation(Get.class);
        if (get != null) {
            // @Get("score") with a @KeyExtension argument "42" reads the key score_42.
            String key = get.value() + keyExtension(paramAnnotations, args);
            Class<?> type = method.getReturnType();
            // Primitive and boxed return types match alike; any other return type falls through to
            // a string read with default "".
            if (type == boolean.class || type == Boolean.class) {
                return sp.getBoolean(key, get.defaultBoolean());
            } else if (type == int.class || type == Integer.class) {
                return sp.getInt(key, 0);
            } else if (type == long.class || type == Long.class) {
                return sp.getLong(key, 0L);
            }
            return sp.getString(key, "");
        }
        Set set = method.getAnnotation(Set.class);
        if (set != null) {
            String key = set.value() + keyExtension(paramAnnotations, args);
            int valueIndex = -1;
            // A @Param parameter wins and stops the scan; otherwise the first parameter without
            // @KeyExtension is kept. For (@KeyExtension String uid, int v) the value index is 1.
            for (int i = 0; i < args.length; i++) {
                if (has(paramAnnotations[i], Param.class)) {
                    valueIndex = i;
                    break;
                }
                if (valueIndex == -1 && !has(paramAnnotations[i], KeyExtension.class)) {
                    valueIndex = i;
                }
            }
            if (valueIndex == -1) {
                throw new IllegalArgumentException(method.getName() + " has no value parameter");
            }
            // apply updates memory at once and writes to disk in the background.
            SharedPreferences.Editor editor = sp.edit();
            put(editor, key, args[valueIndex]);
            editor.apply();
            return null;
        }
        if (method.getAnnotation(MultSet.class) != null) {
            SharedPreferences.Editor editor = sp.edit();
            // Only parameters with @MultSetParam are written, each under its own key with no
            // extension added; all writes share one editor and one apply.
            for (int i = 0; i < args.length; i++) {
                for (Annotation a : paramAnnotations[i]) {
                    if (a instanceof MultSetParam) {
                        put(editor, ((MultSetParam) a).value(), args[i]);
                    }
                }
            }
            editor.apply();
            return null;
        }
        throw new UnsupportedOperationException(method.getName() + " has no preference annotation");
    }

    /**
     * Extensions "u1" and 3 give "_u1_3", a null argument adds "_null", and no extension gives "".
     */
    private static String keyExtension(Annotation[][] paramAnnotations, Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (has(paramAnnotations[i], KeyExtension.class)) {
                sb.append('_').append(args[i]);
            }
        }
        return sb.toString();
    }

    private static boolean has(Annotation[] annotations, Class<? extends Annotation> type) {
        for (Annotation a : annotations) {
            if (a.annotationType() == type) return true;
        }
        return false;
    }

    // A null value removes the key.
    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
    }
}
