/*
 * Errors for load and show failures, each carrying a message that getMessage() returns and
 * setMessage() replaces. Because enum constants are shared, a replaced message is seen by every
 * later user of that constant.
 */
package com.synovan.ads;

/**
 * 错误
 */

public enum AdError {
    LOAD_FAILED_TO_NO_FILL("ad no fill.", 1),//广告加载失败无广告填充
    LOAD_FAILED_TO_NO_MEDIATION("no mediation.", 2),//广告加载失败没有可以加载的广告
    SHOW_FAILED_TO_INVALID("ad invalid.", 20),//广告无效
    FAILED_TO_SHOW_NO_AD("no ad.", 21),//无广告
    FAILED_TO_SHOW_TIMEOUT("show timeout.", 22),//展示超时
    ;

    private String message;

    AdError(String message, int code){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
    }
}
