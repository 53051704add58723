package com.tallaria.talens.Beans;

/**
 * 账号密码登录返回的用户：id、key、头像、手机号
 */
public class LoginDataBean {
    private String user_id;
    private String ukey;
    private String headimg;
    private String tel;

    public String getUser_id() {
        return user_id;
    }

    public String getUkey() {
        return ukey;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getTel() {
        return tel;
    }
}
