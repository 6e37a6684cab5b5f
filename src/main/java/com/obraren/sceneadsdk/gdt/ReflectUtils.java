package com.obraren.sceneadsdk.gdt;

import java.lang.reflect.Field;

/**
 * 反射读取 SDK 对象内部字段
 */
public class ReflectUtils {

    /**
     * 读取 clazz 中声明的字段 fieldName 在 target 上的值
     */
    public static Object getFieldValue(Object target, Class<?> clazz, String fieldName) throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }
}
