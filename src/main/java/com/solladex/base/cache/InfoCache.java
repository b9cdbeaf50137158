/*
 * Holds the current user, channel info and config list in memory; callers obtain it through
 * HiManager.getBean. Setting the user also persists it to shared preferences under "userinfo" as
 * JSON encoded with Des3. The Des3 key is built from Configuration.APP_SECRET by BUtil. Only the
 * user accessors are synchronized and persisted; configs and channel info live only in this
 * instance.
 */
package com.solladex.base.cache;

import com.solladex.base.HiManager;
import com.solladex.base.constant.Configuration;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.Config;
import com.solladex.base.entity.ISingleable;
import com.solladex.base.entity.User;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.BUtil;
import com.solladex.base.util.Des3;
import com.solladex.base.util.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class InfoCache implements Serializable, ISingleable {

    private User userInfo;
    private ChannelInfo mChannelInfo;
    private List<Config> configs;

    // 清除登录数据
    public synchronized void clearUserData() {
        // Goes through setUserInfo so the stored copy is rewritten too, not only the field.
        setUserInfo(null);
    }

    public synchronized User getUserInfo() {
        return userInfo;
    }

    public synchronized void setUserInfo(User userInfo) {
        // If encoding or saving throws, the exception is only printed and the field below is still
        // set, so memory and storage can differ.
        try {
            String phoneMd5 = BUtil.converIntsToString(Configuration.APP_SECRET);
            HiManager.getBean(SharedPrefManager.class).saveStringValue("userinfo", Des3.encode(phoneMd5, JsonUtil.toStringFromEntity(userInfo)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.userInfo = userInfo;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    public void setChannelInfo(ChannelInfo mChannelInfo) {
        this.mChannelInfo = mChannelInfo;
    }
}
