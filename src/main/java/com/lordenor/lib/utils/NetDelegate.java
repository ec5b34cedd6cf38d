package com.lordenor.lib.utils;

import com.lordenor.lib.net.AbNetDelegate;

import java.util.Arrays;

public class NetDelegate {

    /**
     * @param headCode   不需要公共的请求头就传true
     * @param printPayLoad 是否打印回传的内容 不打印传false
     * @param logRequestShowResult 是否打印请求结果
     * @param listClassName 指定回传日志打印 的类
     */
    public static void registerNet(boolean headCode, boolean printPayLoad, boolean logRequestShowResult, String... listClassName) {
        // These are static flags, so each call overwrites the settings of any earlier call.
        AbNetDelegate.HEADER_CLOSE = headCode;
        AbNetDelegate.LOG_REQUEST = printPayLoad;
        // Class names accumulate over repeated calls and are never removed here, so duplicates can
        // build up.
        AbNetDelegate.LOG_CLASS.addAll(Arrays.asList(listClassName));
        AbNetDelegate.LOG_REQUEST_SHOW_RESULT = logRequestShowResult;
    }
}
