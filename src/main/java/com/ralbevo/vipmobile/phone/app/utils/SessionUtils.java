package com.ralbevo.vipmobile.phone.app.utils;

import com.selmelia.business.databean.startup.EffectiveContractData;
import com.selmelia.business.module.login.UserDataUtils;
import com.selmelia.business.module.startup.StartUtils;
import com.ralbevo.androidcore.utils.SharedPreferencesHelper;
import com.ralbevo.androidcore.utils.TraceLog;

import java.util.ArrayList;
import java.util.List;

public class SessionUtils {
    //不是牛津合同
    public static final int OXFORD_CONTRACT_NONE = 0;
    //仅牛津合同
    public static final int OXFORD_CONTRACT_ONLY = 1;
    //牛津和其他合同同时存在
    public static final int OXFORD_CONTRACT_MULTI = 2;

    public static String getSessionType(int sessionType) {
        return StartUtils.Companion.getNameBySessionType(sessionType);
    }

    public static boolean isLobbySession(int sessiontype) {
        if (sessiontype == 10 || sessiontype == 20 || sessiontype == 93 || sessiontype == 99 ||
                sessiontype == 96 || sessiontype == 84 || sessiontype == 72 || sessiontype == 32) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是数学大厅
     */
    public static Boolean isMathLobby(int sessionType) {
        if (sessionType == 84 || sessionType == 32) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为数学课
     */
    public static Boolean isMathCourse(int sessionType) {
        if (sessionType == 84 || sessionType == 83 || sessionType == 30 || sessionType == 31 || sessionType == 32) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为原Jinaoe数学课
     */
    public static Boolean isJinaoeMathCourse(int sessionType) {
        if (sessionType == 30 || sessionType == 31 || sessionType == 32) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为数学1v1
     */
    public static Boolean isMathOneOnOne(int sessionType) {
        return sessionType == 83 || sessionType == 30;
    }

    /**
     * 判断是否为牛津课程类型
     */
    public static boolean isOxfordType(int SessionType) {
        if (72 == (SessionType) ||
                70 == (SessionType) ||
                71 == (SessionType) ||
                73 == (SessionType)) {
            return true;
        }
        return false;
    }

    /**
     * @return 是否只有牛津合同
     */
    public static boolean isOxfordOrSingleContract() {
        return isOxfordType() == OXFORD_CONTRACT_ONLY;
    }

    public static int isOxfordType() {
        int type = OXFORD_CONTRACT_NONE;
        if (UserDataUtils.getUserDataBean() != null) {
            boolean isOxfordContract = UserDataUtils.getUserDataBean().getOxfordEnglishClassType();
            boolean isOtherContract = UserDataUtils.getUserDataBean().getNormalEnglishClassType()
                    || UserDataUtils.getUserDataBean().getNormalMathClassType();
            if (isOtherContract && isOxfordContract) {
                type = OXFORD_CONTRACT_MULTI;
            } else if (isOxfordContract) {
                type = OXFORD_CONTRACT_ONLY;
            } else if (isOtherContract) {
                type = OXFORD_CONTRACT_NONE;
            }

            TraceLog.i("type:" + type);

        }

        return type;
    }

    /**
     * 获取学习目标
     */
    public static List<Integer> getLearnTargetType() {
        List<Integer> typeLis = new ArrayList<>();
        boolean isMath = false;
        boolean isEnglish = false;
        EffectiveContractData.Data effectiveData = SharedPreferencesHelper.getObject(EffectiveContractData.Data.class.getName(), EffectiveContractData.Data.class);
        if (effectiveData != null && effectiveData.getAvailableSessionType() != null && effectiveData.getAvailableSessionType().length > 0) {
            for (int i = 0; i < effectiveData.getAvailableSessionType().length; i++) {
                if (SessionUtils.isMathCourse(effectiveData.getAvailableSessionType()[i])) {
                    isMath = true;
                } else {
                    isEnglish = true;
                }
            }
            if (isEnglish && isMath) {
                typeLis.add(1);
                typeLis.add(2);
            } else if (isEnglish) {
                typeLis.add(1);
            } else {
                typeLis.add(2);
            }
        }
        return typeLis;
    }

    public static String getLearnTargetTypeString() {
        List<Integer> typeL = getLearnTargetType();
        StringBuilder buffer = new StringBuilder();
        if (typeL.size() == 1) {
            buffer.append(String.valueOf(typeL.get(0)));
        } else if (typeL.size() > 1) {
            buffer.append(String.valueOf(typeL.get(0))).append(",").append(String.valueOf(typeL.get(1)));
        }

        return buffer.toString();
    }
}
