/*
 * Configuration whose private constructor takes a Builder, and the Builder holds only an internal
 * push host URL string.
 */
package com.selmelia.business.module.cisng

/**
 * 语音评测的配置
 */
class CisngConfig private constructor(builder: Builder) {
    class Builder {
        internal var pushHostUrl: String = ""

    }
}
