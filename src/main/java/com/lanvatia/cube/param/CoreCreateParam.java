/*
 * Builds the JSON text passed to the engine when it is created. The constructor fixes the cloud
 * server, timeouts and VAD flag. getCoreCreateParams joins these with the keys and provision file
 * read from the AIConfig singleton at call time, so AIConfig must be set up before that call.
 */
package com.lanvatia.cube.param;

import com.lanvatia.AIConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CoreCreateParam
 * <p/>
 * <br/> @cloudServer, 云服务地址
 * <br/> @connectTimeout, 连接超时 (秒)
 * <br/> @serverTimeout, 服务超时 (秒)
 * <br/> @vadEnable, 是否启用静音检测
 * <p/>
 * @Description: 创建引擎的参数; appKey, secretKey 及 provision 取自{@link AIConfig}
 */
public class CoreCreateParam {

    private final String cloudServer;
    private final int connectTimeout;
    private final int serverTimeout;
    private final boolean vadEnable;

    public CoreCreateParam(String cloudServer, int connectTimeout, int serverTimeout, boolean vadEnable) {
        this.cloudServer = cloudServer;
        this.connectTimeout = connectTimeout;
        this.serverTimeout = serverTimeout;
        this.vadEnable = vadEnable;
    }

    /**
     * @return 创建参数的 JSON 文本
     */
    public String getCoreCreateParams() throws JSONException {
        AIConfig config = AIConfig.getInstance();
        // Server and timeouts go into a nested cloud object, e.g.
        // {"server":...,"connectTimeout":10,"serverTimeout":20}, beside the top-level keys.
        JSONObject cloud = new JSONObject();
        cloud.put("server", cloudServer);
        cloud.put("connectTimeout", connectTimeout);
        cloud.put("serverTimeout", serverTimeout);
        JSONObject object = new JSONObject();
        object.put("appKey", config.getAppKey());
        object.put("secretKey", config.getSecretKey());
        object.put("provision", config.getProvisionFile());
        object.put("cloud", cloud);
        // The flag is sent as an integer, so true becomes "vadEnable":1 and false becomes 0.
        object.put("vadEnable", vadEnable ? 1 : 0);
        return object.toString();
    }
}
