/*
 * Extends the base result with the user record cu and the membership status vip, both null until
 * parsed in. Cu holds four string fields: user id, phone, nickname and avatar.
 */
package com.tallaria.talens.Beans;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

/**
 * 用户信息：cu 是用户本身，vip 是会员状态
 */
public class UserDataBean extends ResultBean {
    private Cu cu;
    private Vip vip;

    public Cu getCu() {
        return cu;
    }

    public Vip getVip() {
        return vip;
    }

    public static class Cu {
        private String user_id;
        private String tel;
        private String nickname;
        private String headimg;

        public String getUser_id() {
            return user_id;
        }

        public String getTel() {
            return tel;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
