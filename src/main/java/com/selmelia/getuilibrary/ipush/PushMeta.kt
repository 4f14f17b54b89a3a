package com.selmelia.getuilibrary.ipush

/**
 *  App ID、App Key 和 App Secret 是开发者注册个推开发者帐号后获得的
 *  请登录个推开发者网站后在开发者页面中获取
 * */
interface PushMeta {
    /**
     * Holds the App ID, App Key and App Secret from the Getui developer account.
     */
    companion object {
        val APP_ID = ""
        val APP_KEY = ""
        val App_SECRET = ""
    }
}
