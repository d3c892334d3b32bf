package com.telbevik.react.bridge.inter;

/**
 * 原生页面实现此接口，接收 RN 页面 goBack/go/goBackTo 回传的数据
 */
public interface IMCOnActivityResult {
    void didReceiveDataFromRN(String data);
}
