package com.ralbevo.androidcore.apisdk.http;

/**
 * 服务端返回码，app 在子类中加入业务码
 */
public class StatusCode extends Entry.Status {
}
