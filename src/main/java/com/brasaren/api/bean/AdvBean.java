/*
 * Holds the parsed reply of the ad-plan request: a result code string and one Plan with its id,
 * duration, video settings and list of ad entries. Both classes expose only getters, so the values
 * come from whatever fills the object; unset strings and the list stay null, numbers 0 and the
 * flag false.
 */
package com.brasaren.api.bean;

import java.util.List;

/**
 * The ad-plan server's answer: a result code and, on success, the plan.
 */
public class AdvBean {
    private String code;
    private Plan data;

    public String getCode() {
        return code;
    }

    public Plan getData() {
        return data;
    }

    public static class Plan {
        private String planId;
        private int duration;
        private int initTimesForVideos;
        private boolean loopVideos;
        private List<AdvInfoBean> advs;

        public String getPlanId() {
            return planId;
        }

        public int getDuration() {
            return duration;
        }

        public int getInitTimesForVideos() {
            return initTimesForVideos;
        }

        public boolean isLoopVideos() {
            return loopVideos;
        }

        public List<AdvInfoBean> getAdvs() {
            return advs;
        }
    }
}
