package com.lanvatia.cube.policy;

/**
 * @Description: 应用对每个评测结果调用的后处理器
 * <p/>
 * No voiced-sound rule of the vendor is in these sources, so the result is passed on unchanged.
 */
public class SonantPostProcess extends PostProcess {

    @Override
    public String process(String jsonResult) {
        return jsonResult;
    }
}
