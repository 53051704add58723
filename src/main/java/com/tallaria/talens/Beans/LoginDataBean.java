package com.tallaria.talens.Beans;

import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;

/**
 * 账号密码登录返回的用户：id、key、头像、手机号，与验证码登录返回的相同
 */
public class LoginDataBean extends LoginInfoBean.Data {
}
