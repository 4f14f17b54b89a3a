/*
 * Method annotation kept at runtime so that both converter factories can read it and pass its
 * codes to ConverterCheckData.check.
 */
package com.ralbevo.androidcore.apisdk.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这些错误码按成功处理，交给调用方
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExceptHandlerCodeError {
    int[] value();
}
