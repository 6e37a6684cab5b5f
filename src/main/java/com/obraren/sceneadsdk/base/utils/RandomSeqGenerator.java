/*
 * Produces random ids: a UUID with its dashes removed, giving 32 hex characters, and a
 * non-negative int.
 */
package com.obraren.sceneadsdk.base.utils;

import java.util.Random;
import java.util.UUID;

/**
 * 随机序列id
 */
public class RandomSeqGenerator {

    private static final Random RANDOM = new Random();

    /**
     * 会话id
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 正整数随机序列id
     */
    public static int next() {
        // The bound is exclusive, so results range from 0 to Integer.MAX_VALUE - 1.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }
}
