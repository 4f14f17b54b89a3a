/*
 * Base for processors that rewrite an engine JSON result. Subclasses must supply process(String).
 * The four-argument form ignores core type, rank and mode unless a subclass overrides it.
 */
package com.lanvatia.cube.policy;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

/**
 * @Description: 评测结果后处理器的基类
 */
public abstract class PostProcess {

    /**
     * @param jsonResult 引擎返回的 JSON 结果
     * @return 处理后的 JSON 结果
     */
    public abstract String process(String jsonResult);

    /**
     * Processors that need the core type, rank or mode override this; by default it is
     * {@link #process(String)}.
     */
    public String process(String jsonResult, CoreType coreType, Rank rankType, boolean online) {
        return process(jsonResult);
    }
}
