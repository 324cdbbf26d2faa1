/*
 * Derives the current notification mode from user-set flags and a quiet-hours window. One cached
 * instance owns a SystemSettings object whose setters store the sound, vibration and mute values;
 * getCurSystemNoticeState reads them and returns the SystemSettingsState that
 * RingAndVibratorController.playRingAndVibrate uses to choose sound, vibration or neither. The
 * mute window is checked first, so it overrides both other flags. isSoundEnable and
 * isVbrationEnable return true without reading the settings.
 */
package com.elvavan.cnmeach.common.util.android;

import java.util.Date;

public class SystemNotificationEnvConfig {
    private static SystemNotificationEnvConfig instance;

    public static SystemNotificationEnvConfig getInstance() {
        if (instance == null) {
            instance = new SystemNotificationEnvConfig();
        }
        return instance;
    }

    /**
     * Returned by reference from getSystemSettings, so changes made through its setters show up in
     * the next getCurSystemNoticeState call.
     */
    private SystemSettings systemSettings = new SystemSettings();

    /**
     * MUTE_TIME and SOUND_AND_VIBRATION_ALL_OFF are the states for which RingAndVibratorController
     * plays nothing.
     */
    public enum SystemSettingsState {
        MUTE_TIME, SOUND_ONLY, VIBRATION_ONLY, SOUND_AND_VIBRATION_ALL_ON, SOUND_AND_VIBRATION_ALL_OFF
    }

    /**
     * 得到当前系统声音的设置状态，此状态包括 免打扰时段，只有铃声，只有震动，震动和铃声都开, 震动和铃声都关
     */
    public SystemSettingsState getCurSystemNoticeState() {
        // Example: with sound and vibration on and mute set from 22 to 7, a call at 23:00 returns
        // MUTE_TIME.
        if (isInMuteTime()) {
            return SystemSettingsState.MUTE_TIME;
        }
        // Both flags are tested before the single ones; in the other order, a both-on setting
        // would return SOUND_ONLY.
        if (systemSettings.getSoundState() && systemSettings.getVbrationState()) {
            return SystemSettingsState.SOUND_AND_VIBRATION_ALL_ON;
        }
        if (systemSettings.getSoundState()) {
            return SystemSettingsState.SOUND_ONLY;
        }
        if (systemSettings.getVbrationState()) {
            return SystemSettingsState.VIBRATION_ONLY;
        }
        return SystemSettingsState.SOUND_AND_VIBRATION_ALL_OFF;
    }

    public SystemSettings getSystemSettings() {
        return systemSettings;
    }

    /**
     * 是否在免打扰时间段（start，end）中
     * TODO: 应该特别注意用户，privacy中设置的mute时间，到底是用的24小时制还是12小时制
     */
    public boolean isInMuteTime() {
        boolean inMuteTime = false;
        if (!systemSettings.getMuteState()) {
            return inMuteTime;
        }
        Date curTime = new Date(System.currentTimeMillis());
        // Hour of day from 0 to 23 in the device's local time zone; minutes are ignored, so the
        // window moves in whole hours.
        int curHour = curTime.getHours();

        int muteStartTime = systemSettings.getMuteStartTime();
        int muteEndTime = systemSettings.getMuteEndTime();

        // Equal start and end means the whole day; with the default 0 and 0, turning mute on mutes
        // around the clock.
        if (muteStartTime != muteEndTime) {
            // Same-day range: 9 to 17 mutes from 9:00 through 16:59.
            if (muteStartTime < muteEndTime) {
                if (curHour >= muteStartTime && curHour < muteEndTime) {
                    // 当天时间 ，同一天内的start==>end
                    inMuteTime = true;
                }
            } else {
                // Overnight range: start is included and end is excluded, so 22 to 7 mutes from
                // 22:00 through 06:59.
                if (curHour >= muteStartTime || curHour < muteEndTime) {
                    // 跨天时间，从start==>00:00==>end
                    inMuteTime = true;
                }
            }
        } else {
            // 匹配全天，24小时
            inMuteTime = true;
        }
        return inMuteTime;
    }

    /**
     * 开启新消息提示铃声， TODO: 从设置项中获取最终回来修改这个地方
     */
    public boolean isSoundEnable() {
        return true;
    }

    /**
     * 开启新消息提示震动， TODO: 从设置项中获取最终回来修改这个地方，这个地方默认的情况下是开启的
     */
    public boolean isVbrationEnable() {
        return true;
    }

    /**
     * Inner class, so each instance is tied to an enclosing config. The defaults are sound and
     * vibration on, mute off, and both hours 0.
     */
    public class SystemSettings {
        private boolean soundEnabled = true;
        private boolean vibrationEnabled = true;
        private boolean muteEnabled = false;
        /**
         * Compared against the 0 to 23 value from Date.getHours; the setters store any int without
         * checking its range.
         */
        private int muteStartTime = 0;
        private int muteEndTime = 0;

        public boolean getSoundState() {
            return soundEnabled;
        }

        public boolean getVbrationState() {
            return vibrationEnabled;
        }

        public boolean getMuteState() {
            return muteEnabled;
        }

        public int getMuteStartTime() {
            return muteStartTime;
        }

        public int getMuteEndTime() {
            return muteEndTime;
        }

        public void setSoundState(boolean isNotification) {
            this.soundEnabled = isNotification;
        }

        public void setVbrationState(boolean isVibration) {
            this.vibrationEnabled = isVibration;
        }

        public void setMuteState(boolean isMut) {
            this.muteEnabled = isMut;
        }

        public void setMuteStartTime(int startTime) {
            this.muteStartTime = startTime;
        }

        public void setMuteEndTime(int endTime) {
            this.muteEndTime = endTime;
        }
    }

}
