/*
 * Runtime method annotation whose value defaults to true. A bare @NonHandlerError turns the
 * error-code check off; @NonHandlerError(false) leaves it on.
 */
package com.ralbevo.androidcore.apisdk.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口返回的错误码不做统一处理，原样交给调用方
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NonHandlerError {
    boolean value() default true;
}
